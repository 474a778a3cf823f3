/*
 * Declares no fields of its own, so only code and msg are read.
 */
package com.ralbenex.videopro.model;

public class HwOrderModel extends BaseModel {
}
