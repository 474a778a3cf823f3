/*
 * Sets up the process before any screen opens: MultiDex, the utility library, MMKV storage, the
 * launch time, a static instance and a Chinese-locale flag. The ad SDK starts here only after
 * first run has been marked done; on first run SplashActivity's agree button starts it. A remote
 * config is then requested; its response may replace ServiceConfig.serviceIp and sets one static
 * flag on StartActivity and one on MineActivity. Failures are only printed, and the static
 * defaults remain.
 */
package com.ralbenex.videopro;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralbenex.videopro.api.ProtocolRequester;
import com.ralbenex.videopro.api.ServiceConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AdConfig;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.CacheFileHelper;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class VideoApplication extends Application {

    public static String appKey;
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String THIRD_PARTY_KEY = "YOUR_THIRD_PARTY_KEY";
    /**
     * Assigned in onCreate; getInstance and getContext return null before then.
     */
    private static VideoApplication instance;
    /**
     * Compares only the language code, so any Chinese locale sets it, whatever its country. It is
     * set once at start-up and is never reset while the process lives.
     */
    private static boolean isChineseLocale;

    /**
     * Empty until onCreate stores the start time.
     */
    public static String launchTimestamp = "";

    public static VideoApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    private void initSdk() {
        AdConfig.getInstance().init(this);
    }

    public static boolean isChineseLocale() {
        return isChineseLocale;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before any class of a secondary dex is loaded
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AndroidUtilCode: its provider (not merged here) initialised it at start-up, on the main thread
        Utils.init(this);
        // 初始化mmkv
        String root = MMKV.initialize(this);
        System.out.println("mmkv root: " + root);
        try {
            // The millisecond count as a decimal string.
            launchTimestamp = System.currentTimeMillis() + "";
            appKey = "YOUR_APP_KEY";
            instance = this;
            Locale locale = Locale.getDefault();
            if (locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                isChineseLocale = true;
            }
            // On first run AdConfig is left uninitialised until the user accepts the privacy
            // dialog.
            if (!AppPrefs.isFirstApp())
                initSdk();
            ProtocolRequester.get(getString(R.string.protocol_url), new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            // The body is read as a string only once, and this parse needs it as
                            // JSON.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            String serviceIp = jsonObject.optString("serviceIp", "");
                            // A missing or empty serviceIp leaves the existing ServiceConfig value
                            // in place.
                            if (!TextUtils.isEmpty(serviceIp))
                                ServiceConfig.serviceIp = serviceIp;
                            String vipConfig = jsonObject.optString("vipConfig");
                            // vipConfig is a JSON object carried as a string. When it is absent,
                            // optString returns an empty string, this constructor throws, and the
                            // catch below leaves both flags unchanged.
                            JSONObject vipJson = new JSONObject(vipConfig);
                            // Each flag falls back to false when its key is missing from
                            // vipConfig, but is not touched when parsing fails earlier.
                            StartActivity.isAdEnabled = vipJson.optBoolean("hauweiIsRecallPaySub", false);
                            MineActivity.vipStatusLoaded = vipJson.optBoolean("huaweiIsCloseVipRecall", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CacheFileHelper.clearCacheAsync(this);
    }
}
