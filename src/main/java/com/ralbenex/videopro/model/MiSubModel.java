/*
 * Empty subclass; Gson sets just the inherited code and msg.
 */
package com.ralbenex.videopro.model;

public class MiSubModel extends BaseModel {
}
