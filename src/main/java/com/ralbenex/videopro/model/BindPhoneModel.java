/*
 * An answer type whose only content is BaseModel's code and msg.
 */
package com.ralbenex.videopro.model;

public class BindPhoneModel extends BaseModel {
}
