package com.ralbenex.videopro.model;

/**
 * Carries nothing beyond the code and msg it inherits.
 */
public class RegisterModel extends BaseModel {
}
