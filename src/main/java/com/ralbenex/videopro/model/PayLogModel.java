package com.ralbenex.videopro.model;

import java.util.List;

/**
 * Its data is a list, one entry per order, each holding orderNo, title, price, payStatus and
 * createTime as text.
 */
public class PayLogModel extends BaseModel {
    public List<DataBean> data;

    public static class DataBean {
        public String orderNo;
        public String title;
        public String price;
        public String payStatus;
        public String createTime;
    }
}
