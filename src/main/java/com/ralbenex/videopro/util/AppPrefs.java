/*
 * Wraps two private SharedPreferences files as typed static getters and setters. app_permanent
 * holds usage counters and first-run flags. app_config holds account, profile, location, token and
 * order fields. Every accessor looks the file up again through VideoApplication.getInstance(), and
 * this class caches nothing. Setters open a fresh editor and write one key with apply(), which
 * updates the in-memory values at once and saves to disk in the background, so a getter called
 * right after a setter already sees the new value. Getters fall back to fixed defaults when a key
 * is absent.
 */
package com.ralbenex.videopro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralbenex.videopro.VideoApplication;

public class AppPrefs {

    // --------------------- permanent: app_permanent -----------------

    public static SharedPreferences getPermanentPrefs() {
        // Android returns the same SharedPreferences instance for the same file name within a
        // process, so these separate lookups still share one in-memory state.
        return VideoApplication.getInstance().getSharedPreferences("app_permanent", Context.MODE_PRIVATE);
    }

    /**
     * 清空持久化存储
     **/
    public static void clearPermanentPrefs() {
        // Removes every key in app_permanent, including the "isFirstApp" flag, so the next
        // getFreeCount call seeds freeCount to 1 again; app_config is left as it is.
        getPermanentPrefs().edit().clear().apply();
    }

    public static void setFileName(String fileName) {
        getPermanentPrefs().edit().putString("fileName", fileName).apply();
    }

    public static String getFileName() {
        String fileName = getPermanentPrefs().getString("fileName", "");
        // Colons become underscores only on read, and the stored value keeps them: "12:30" is
        // saved as is and returned as "12_30". replaceAll takes a regex, but a colon has no
        // special meaning in one.
        fileName=fileName.replaceAll(":","_");
        return fileName;
    }

    /**
     * 文件命名序号自增并返回
     */
    public static int nextFileNameIndex() {
        // Reads the counter (0 if absent), adds one and stores it. apply() updates memory right
        // away, so the read below sees the new value; the first call ever stores and returns 1.
        // Once the stored value is Integer.MAX_VALUE, the next increment wraps to a negative
        // number, and the clamp below returns 0 for it.
        getPermanentPrefs().edit().putInt("addFileName", getPermanentPrefs().getInt("addFileName", 0) + 1).apply();
        //小于0切换成0
        return Math.max(getPermanentPrefs().getInt("addFileName", 0), 0);
    }

    /**
     * 获取免费的剩余使用次数
     */
    public static int getFreeCount() {
        Log.e("test", "首次进入");
        Log.e("test", "是否首次进入" + getPermanentPrefs().getBoolean("isFirstApp", true));
        // 第一次安装应用
        if (getPermanentPrefs().getBoolean("isFirstApp", true)) {
            // Runs once per install, or again after clearPermanentPrefs. The flag is cleared and
            // freeCount is seeded to 1 in one synchronous commit(), so the read below returns 1 on
            // the very first call. Later calls return the stored count, with a negative stored
            // value reported as 0.
            getPermanentPrefs().edit().putBoolean("isFirstApp", false).putInt("freeCount", 1).commit();
        }
        return Math.max(getPermanentPrefs().getInt("freeCount", 0), 0);
    }


    public static int getFirstAppNum(){
        // Counter under its own key "FirstAppnum", separate from both the "isFirstApp" and
        // "FirstApp" flags; it reads 0 until incrementFirstAppNum runs.
        return getPermanentPrefs().getInt("FirstAppnum", 0);
    }

    public static void incrementFirstAppNum(){
        getPermanentPrefs().edit().putInt("FirstAppnum", getFirstAppNum() + 1).apply();

    }



    /**
     * 剩余使用次数自增
     */
    public static void incrementFreeCount() {
        // Reads through getFreeCount, so on a fresh install the count is first seeded to 1 and
        // this call then stores 2. A stored negative value is read as 0 and becomes 1.
        getPermanentPrefs().edit().putInt("freeCount", getFreeCount() + 1).apply();
    }

    /**
     * 剩余使用次数自减
     */
    public static void decrementFreeCount() {
        // Also reads through getFreeCount, so from 0 it stores -1, which getFreeCount still
        // reports as 0. Further calls keep storing -1 because each one starts from the clamped 0.
        getPermanentPrefs().edit().putInt("freeCount", getFreeCount() - 1).apply();
    }

    public static boolean isFirstApp() {
        // Reads "FirstApp", a different key from the "isFirstApp" flag that getFreeCount flips, so
        // the two flags change independently; this one stays true until markFirstAppDone runs.
        return getPermanentPrefs().getBoolean("FirstApp", true);
    }

    public static void markFirstAppDone() {
        getPermanentPrefs().edit().putBoolean("FirstApp", false).apply();
    }

    public static boolean isReviewed() {
        // False until markReviewed stores true; within this class only clearPermanentPrefs removes
        // the key again.
        return getPermanentPrefs().getBoolean("review", false);
    }

    /**
     * 标记使用者已评价
     */
    public static void markReviewed() {
        getPermanentPrefs().edit().putBoolean("review", true).apply();
    }


    // --------------------- config: app_config -----------------

    public static void setVipType(int sex) {
        // Kept in app_config, so after clearConfigPrefs getVipType returns 0.
        getConfigEditor().putInt("vipType", sex).apply();
    }

    public static int getVipType() {
        return getConfigPrefs().getInt("vipType", 0);
    }

    /**
     * Holds account and profile fields; clearing this file leaves the permanent counters and flags
     * untouched.
     */
    public static SharedPreferences getConfigPrefs() {
        return VideoApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getConfigEditor() {
        // Returns a new editor on each call, so values put on one returned editor are saved only
        // when that same editor is applied or committed.
        return getConfigPrefs().edit();
    }

    /**
     * 清空配置
     */
    public static void clearConfigPrefs() {
        // Removes every app_config key, after which the getters return their defaults; for
        // example, getUserId gives "-1" and getLag gives "cn".
        getConfigPrefs().edit().clear().apply();
    }

    public static void setVip(boolean isMember) {
        getConfigEditor().putBoolean("isVip", isMember).apply();
    }

    public static boolean alwaysTrue() {
        return true;
    }

    public static void setHasStoreLocation(boolean hasLocation) {
        getConfigEditor().putBoolean("hasStoreLocation", hasLocation).apply();
    }

    public static boolean hasStoreLocation() {
        return getConfigPrefs().getBoolean("hasStoreLocation", false);
    }

    public static void setToken(String token) {
        getConfigEditor().putString("token", token).apply();
    }

    public static String getToken() {
        // Returns an empty string when no token is stored, so callers test for absence by
        // emptiness rather than null.
        return getConfigPrefs().getString("token", "");
    }

    public static void setTokenType(String tokenType) {
        getConfigEditor().putString("token_type", tokenType).apply();
    }

    public static String getTokenType() {
        return getConfigPrefs().getString("token_type", "");
    }

    //设置是否订阅会员
    public static void setSubVip(boolean isSubVip) {
        getConfigEditor().putBoolean("subVip", isSubVip).apply();
    }

    public static boolean isSubVip() {
        return getConfigPrefs().getBoolean("subVip", false);
    }

    //设置商店授权码
    public static void setStoreAuth(String auth) {
        getConfigEditor().putString("store_auth", auth).apply();
    }

    public static String getStoreAuth() {
        // Defaults to "0", not an empty string, when nothing is stored; getBizId uses the same "0"
        // default.
        return getConfigPrefs().getString("store_auth", "0");
    }


    //绑定用户订单号
    public static String getOrderNo(){
        return getConfigPrefs().getString("orderNo", "");
    }

    public static void setOrderNo(String orderNo){
        getConfigEditor().putString("orderNo", orderNo).apply();
    }

    //绑定用户外部订单号
    public static String getOutOrderNo(){
        return getConfigPrefs().getString("outOrderNo", "");
    }

    public static void setOutOrderNo(String outOrderNo){
        getConfigEditor().putString("outOrderNo", outOrderNo).apply();
    }

    //绑定用户的biz Id
    public static String getBizId(){
        return getConfigPrefs().getString("bizId", "0");
    }

    public static void setBizId(String bizId){
        getConfigEditor().putString("bizId", bizId).apply();
    }


    public static void setAvatar(String avatar) {
        getConfigEditor().putString("avatar", avatar).apply();
    }

    public static String getAvatar() {
        return getConfigPrefs().getString("avatar", "23");
    }

    public static void setNumber(String number) {
        getConfigEditor().putString("number", number).apply();
    }

    public static String getNumber() {
        return getConfigPrefs().getString("number", "000000");
    }

    public static void setProvince(String province) {
        getConfigEditor().putString("province", province).apply();
    }

    public static String getProvince() {
        return getConfigPrefs().getString("province", "");
    }

    public static void setCity(String city) {
        getConfigEditor().putString("city", city).apply();
    }

    public static String getCity() {
        return getConfigPrefs().getString("city", "");
    }

    public static void setBirthday(String birthday) {
        getConfigEditor().putString("birthday", birthday).apply();
    }

    public static String getBirthday() {
        return getConfigPrefs().getString("birthday", "");
    }


    public static void setAddress(String address) {
        getConfigEditor().putString("address", address).apply();
    }


    public static String getAddress() {
        return getConfigPrefs().getString("address", "南京");
    }

    public static void setLatitude(String latitude) {
        getConfigEditor().putString("latitude", latitude).apply();
    }


    public static String getLatitude() {
        // Coordinates are stored as strings, and both latitude and longitude read as "0" until
        // they are set.
        return getConfigPrefs().getString("latitude", "0");
    }

    public static void setLongitude(String longitude) {
        getConfigEditor().putString("longitude", longitude).apply();
    }

    public static String getLongitude() {
        return getConfigPrefs().getString("longitude", "0");
    }

    /**
     * Stores a text label under "sex" instead of the int, so getSex returns text and the int
     * passed in is not kept.
     */
    public static void setSex(int sex) {
        if (sex == 0) {
            getConfigEditor().putString("sex", "男").apply();
        } else if (sex == 1) {
            getConfigEditor().putString("sex", "男").apply();
        } else {
            getConfigEditor().putString("sex", "女").apply();
        }
    }


    public static String getSex() {
        return getConfigPrefs().getString("sex", "男");
    }

    public static void setMemberId(String member_id) {
        getConfigEditor().putString("member_id", member_id).apply();
    }

    public static String getMemberId() {
        return getConfigPrefs().getString("member_id", "");
    }

    public static void setMobile(String mobile) {
        getConfigEditor().putString("mobile", mobile).apply();
    }

    public static String getMobile() {
        return getConfigPrefs().getString("mobile", "13888888888");
    }

    public static void setMemberName(String memberName) {
        getConfigEditor().putString("member_name", memberName).apply();
    }


    public static String getMemberName() {
        return getConfigPrefs().getString("member_name", "");
    }

    public static void setUserId(String userId) {
        getConfigEditor().putString("user_id", userId).apply();
    }

    public static void setDomain(String domain) {
        getConfigEditor().putString("domain", domain).apply();
    }

    public static void setDescription(String description) {
        getConfigEditor().putString("description", description).apply();
    }

    public static String getDescription() {
        return getConfigPrefs().getString("description", "");
    }

    public static void setFollowNum(String followNum) {
        getConfigEditor().putString("follow_num", followNum).apply();
    }

    public static String getFollowNum() {
        // Follow, fans, likes, video and activity counts are all stored as strings, each
        // defaulting to "0", so callers must parse them before doing arithmetic.
        return getConfigPrefs().getString("follow_num", "0");
    }


    public static void setFansNum(String fansNum) {
        getConfigEditor().putString("fans_num", fansNum).apply();
    }

    public static String getFansNum() {
        return getConfigPrefs().getString("fans_num", "0");
    }

    public static void setFabulousNum(String fabulousNum) {
        getConfigEditor().putString("fabulous_num", fabulousNum).apply();
    }

    public static String getFabulousNum() {
        return getConfigPrefs().getString("fabulous_num", "0");
    }

    public static void setVideoNum(String videoNum) {
        getConfigEditor().putString("video_num", videoNum).apply();
    }

    public static String getVideoNum() {
        return getConfigPrefs().getString("video_num", "0");
    }

    public static void setActivityNum(String activityNum) {
        getConfigEditor().putString("activity_num", activityNum).apply();
    }

    public static String getActivityNum() {
        return getConfigPrefs().getString("activity_num", "0");
    }

    public static void setVideoLikeNum(String videoLikeNum) {
        getConfigEditor().putString("video_like_num", videoLikeNum).apply();
    }

    public static String getVideoLikeNum() {
        return getConfigPrefs().getString("video_like_num", "0");
    }

    public static void setVideoTypeName(String videoTypeName) {
        getConfigEditor().putString("video_type_name", videoTypeName).apply();
    }

    public static String getVideoTypeName() {
        return getConfigPrefs().getString("video_type_name", "分类");
    }

    public static void setVideoTypeId(String videoTypeId) {
        getConfigEditor().putString("video_type_id", videoTypeId).apply();
    }

    public static String getVideoTypeId() {
        // Default id "1" applies until a category is set, alongside the default name returned by
        // getVideoTypeName.
        return getConfigPrefs().getString("video_type_id", "1");
    }

    //获取用户id
    public static String getUserId() {
        // Returns "-1" when no user id is stored, which is also the value after clearConfigPrefs.
        return getConfigPrefs().getString("user_id", "-1");
    }

    //设置多语言标识
    public static void setLag(String lag) {
        getConfigEditor().putString("lag", lag).apply();
    }

    //获取多语言标识
    public static String getLag() {
        return getConfigPrefs().getString("lag", "cn");
    }


    //设置vip到期时间
    public static void setVipDate(String date) {
        getConfigEditor().putString("vipDate", date).apply();
    }

    //获取vip到期时间
    public static String getVipDate() {
        return getConfigPrefs().getString("vipDate", "");
    }


    /**
     * 获取是否需要密码登录
     **/
    public static boolean isPsdLogin() {
        return getConfigPrefs().getBoolean("psdlogin", false);
    }

    /**
     * 设置是否需要密码登录
     **/
    public static void setPsdLogin(boolean psdlogin) {
        getConfigEditor().putBoolean("psdlogin", psdlogin).apply();
    }

    /**
     * 设置设备注册id
     **/
    public static void setRegIds(String regIds) {
        getConfigEditor().putString("regIds", regIds).apply();
    }

    /**
     * 获取设备注册id
     **/
    public static String getRegIds() {
        return getConfigPrefs().getString("regIds", "");
    }

    /**
     * Stored settings in app_config: the renew button on the Mine screen hidden, buy records disabled.
     */
    public static boolean isRenewHidden() {
        return getConfigPrefs().getBoolean("renewHidden", false);
    }

    public static boolean isBuyRecordDisabled() {
        return getConfigPrefs().getBoolean("buyRecordDisabled", false);
    }

    /**
     * Records that the ad was shown; it grants no free use.
     */
    public static void markAdWatched() {
        // Saves the current epoch-millisecond time in app_permanent, so it outlives
        // clearConfigPrefs; each call overwrites the previous time.
        getPermanentPrefs().edit().putLong("adWatchedTime", System.currentTimeMillis()).apply();
    }

}
