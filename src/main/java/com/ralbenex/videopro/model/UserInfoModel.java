package com.ralbenex.videopro.model;

/**
 * Its data carries userName, userAvatar, userNo and mobile, all read as strings.
 */
public class UserInfoModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String userName;
        public String userAvatar;
        public String userNo;
        public String mobile;
    }
}
