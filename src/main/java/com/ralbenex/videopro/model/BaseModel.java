/*
 * JsonConverterFactory reads every answer into these two fields first, before the requested type.
 */
package com.ralbenex.videopro.model;

/**
 * Every answer of the backend: a code (200 is success), a message, and in the subclasses a data part.
 */
public class BaseModel {
    public int code;
    public String msg;
}
