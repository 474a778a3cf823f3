/*
 * Adds nothing to BaseModel; Gson fills only the code and msg fields.
 */
package com.ralbenex.videopro.model;

public class BindAuthModel extends BaseModel {
}
