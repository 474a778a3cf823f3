/*
 * Holds the token, userName, userAvatar and userNo in data, all read as strings by Gson.
 */
package com.ralbenex.videopro.model;

public class LoginModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String token;
        public String userName;
        public String userAvatar;
        public String userNo;
    }
}
