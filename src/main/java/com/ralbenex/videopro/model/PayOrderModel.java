package com.ralbenex.videopro.model;

/**
 * Reads orderNo, outOrderNo and price, all as text, into data.
 */
public class PayOrderModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String orderNo;
        public String outOrderNo;
        public String price;
    }
}
