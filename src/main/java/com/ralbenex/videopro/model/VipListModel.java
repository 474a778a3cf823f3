/*
 * Its data is a list of entries, each holding pid, title, price and desc.
 */
package com.ralbenex.videopro.model;

import java.util.List;

public class VipListModel extends BaseModel {
    public List<DataBean> data;

    public static class DataBean {
        public String pid;
        public String title;
        public String price;
        public String desc;
    }
}
