package com.ralbenex.videopro.model;

/**
 * Reads isUpdate and forceUpdate as ints, and lastVersion, updateDesc and updateUrl as text.
 */
public class UpdateAppModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public int isUpdate;
        public String lastVersion;
        public String updateDesc;
        public String updateUrl;
        public int forceUpdate;
    }
}
