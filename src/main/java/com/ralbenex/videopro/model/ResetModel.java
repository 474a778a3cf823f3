package com.ralbenex.videopro.model;

/**
 * Gson target whose data returns userName and userAvatar as strings.
 */
public class ResetModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String userName;
        public String userAvatar;
    }
}
