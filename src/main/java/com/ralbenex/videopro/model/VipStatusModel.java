/*
 * Carries the isVip and isFVip flags, plus vipVaildTime as text, in data.
 */
package com.ralbenex.videopro.model;

public class VipStatusModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public boolean isVip;
        public boolean isFVip;
        public String vipVaildTime;
    }
}
