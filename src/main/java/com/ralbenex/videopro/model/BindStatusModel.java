package com.ralbenex.videopro.model;

/**
 * Holds the binding state in data: a flag for each of three bindings, plus the mobile text.
 */
public class BindStatusModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public boolean isBindMobile;
        public String mobile;
        public boolean isBindWechat;
        public boolean isBindQQ;
    }
}
