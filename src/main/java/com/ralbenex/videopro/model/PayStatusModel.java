package com.ralbenex.videopro.model;

/**
 * Gson target whose data carries a single boolean, isPay.
 */
public class PayStatusModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public boolean isPay;
    }
}
