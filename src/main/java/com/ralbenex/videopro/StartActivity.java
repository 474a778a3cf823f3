/*
 * Home screen of a video and audio toolbox that routes every tool button through one gate before
 * opening that tool's file picker. A tool handler calls requestStoragePermission. On first launch
 * that method shows the privacy agreement, and on acceptance it requests READ_EXTERNAL_STORAGE.
 * Once the permission is granted, hasPaidAccess decides between two paths: store a tool code in
 * AppConfig.toolType, open the picker and finish this screen, or show the VIP upsell dialog.
 * onCreate also starts background work: a remote config fetch that may show the rating dialog, a
 * VIP status refresh, and a sync of any stored payment order. The privacyDialog field is shared by
 * several dialog flows, and the static gradeDialogShown flag lives as long as the process.
 */
package com.ralbenex.videopro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralbenex.videopro.activity.BindPhoneActivity;
import com.ralbenex.videopro.activity.LoginActivity;
import com.ralbenex.videopro.activity.OpenVipActivity;
import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.api.converter.JsonConverterFactory;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.listmusicandmymusic.ListMusicAndMyMusicActivity;
import com.ralbenex.videopro.listvideoandmyvideo.ListVideoAndMyAlbumActivity;
import com.ralbenex.videopro.listvideowithmymusic.ListVideoAndMyMusicActivity;
import com.ralbenex.videopro.model.BindStatusModel;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.model.PayStatusModel;
import com.ralbenex.videopro.model.VipStatusModel;
import com.ralbenex.videopro.phototovideo.SelectImageAndMyVideoActivity;
import com.ralbenex.videopro.update.UpdateUtils;
import com.ralbenex.videopro.util.AdConfig;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.PermissionRequester;
import com.ralbenex.videopro.util.SignUtil;
import com.ralbenex.videopro.util.ToastUtil;
import com.ralbenex.videopro.videocollage.ListCollageAndMyAlbumActivity;
import com.blankj.utilcode.util.AppUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself on the app bar in onCreate so that onOffsetChanged receives every collapse
 * offset and keeps toolbarVisible in step with the scroll position.
 */
public class StartActivity extends AppCompatActivity
        implements AppBarLayout.OnOffsetChangedListener {

    public static boolean isAdEnabled = false;
    static final boolean debugMode = true;
    /**
     * Percent of the app bar's scroll range at which toolbarVisible flips. Both checks in
     * onOffsetChanged include the boundary, so exactly 20% first clears the flag and then sets it
     * again, leaving the toolbar counted as visible.
     */
    private static final int collapseThresholdPercent = 20;
    /**
     * Static, so it outlives each StartActivity instance. Tool launches finish this screen and
     * later screens may recreate it, yet the rating dialog still appears at most once per process.
     */
    private static boolean gradeDialogShown = false;
    FrameLayout bannerContainer;
    FrameLayout adContainer;
    int lastScrollOffset;
    /**
     * Holds whichever privacy dialog is currently on screen. Declining replaces it with the
     * second-chance dialog, so the listeners always reach the newest one through this field rather
     * than through a captured local.
     */
    AlertDialog privacyDialog;
    /**
     * Null-checked because an earlier decline path may already have cleared the field; the field
     * is always nulled afterwards so a stale dialog is never dismissed twice.
     */
    View.OnClickListener dismissPrivacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StartActivity.this.privacyDialog != null) {
                StartActivity.this.privacyDialog.dismiss();
            }
            StartActivity.this.privacyDialog = null;
        }
    };
    /**
     * Agree action for the privacy dialog opened from the VIP upsell. Marking first launch as done
     * makes later taps skip the agreement. Without a stored token the user is sent to log in; with
     * one, the purchase screen opens with request code 109.
     */
    View.OnClickListener loginOrVipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppPrefs.markFirstAppDone();
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                StartActivity.this.startActivity(new Intent(StartActivity.this, LoginActivity.class));
            } else {
                StartActivity.this.startActivityForResult(new Intent(StartActivity.this, OpenVipActivity.class), 109);
            }
        }
    };
    /**
     * Only records that first launch is done, without dismissing any dialog or navigating
     * anywhere.
     */
    View.OnClickListener noOpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppPrefs.markFirstAppDone();
        }
    };
    /**
     * Read from the launching intent's "initGrade" extra, defaulting to 0. Only the value 100,
     * together with first launch being over, triggers the VIP refresh and UpdateUtils.init in
     * onCreate.
     */
    private int initGrade;
    private Toolbar toolbar;
    private ImageView backdropImage;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private boolean toolbarVisible = true;
    /**
     * Starts at 1 and is overwritten from the app bar in onCreate and on every offset change. If
     * the range reads 0 before layout, the division in onOffsetChanged throws, and the catch
     * leaves the percentage at 0.
     */
    private int totalScrollRange = 1;
    private Dialog gradeDialog;
    private LinearLayout mineLayout;
    /**
     * Created only when a login token exists at onCreate time; otherwise it stays null.
     */
    private Set<Integer> selectedIds;
    private int selectionCount;
    /**
     * Rebuilt on every call to showFreeTrialDialog, so its button listeners always refer to the
     * dialog most recently shown.
     */
    private Dialog vipDialog;

    private void openAppInMarket() {

        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        this.startActivity(goToMarket);
    }

    /**
     * Does nothing when activity is null. Otherwise it opens the store page of the given package
     * in a new task.
     */
    private void openMarketForPackage(Activity activity, String packageName) {

        if (activity != null) {

            Uri uri = Uri.parse("market://details?id=" + packageName);

            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {

                activity.startActivity(goToMarket);

            } catch (Exception e) {

                activity.startActivity(goToMarket);
            }
        }
    }

    /**
     * Gate in front of every tool. On first launch the user must accept the privacy agreement
     * before the permission prompt appears. Declining once shows a second, reworded agreement.
     * Declining again only closes it, and because first launch stays flagged, the next tool tap
     * starts the agreement over.
     */
    private void requestStoragePermission(final PermissionRequester.PermissionCallbacks permissionCallbacks) {

        // Shared by both agreement dialogs. It dismisses whichever one is current, marks first
        // launch done so later calls go straight to the request, then hands permissionCallbacks to
        // PermissionRequester, which decides when onGranted or onDenied runs.
        View.OnClickListener agreeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.this.privacyDialog.dismiss();
                AppPrefs.markFirstAppDone();
                new PermissionRequester(StartActivity.this, permissionCallbacks, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}).requiresPermission();
            }
        };

        // On first launch the privacy agreement must be accepted before asking for storage access
        if (AppPrefs.isFirstApp()) {
            // The app name fills both placeholders of the agreement text. The decline listener
            // closes this dialog and opens the second-chance dialog in the same privacyDialog
            // field.
            this.privacyDialog = SplashActivity.showPrivacyDialog(this, getString(R.string.privacy_policy_user_agreement_content, AppUtils.getAppName(), AppUtils.getAppName()), agreeClickListener, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StartActivity.this.privacyDialog.isShowing()) {
                        StartActivity.this.privacyDialog.dismiss();
                    }
                    StartActivity.this.privacyDialog = null;
                    // Reuses agreeClickListener, so accepting here behaves exactly like accepting
                    // the first dialog.
                    StartActivity.this.privacyDialog = SplashActivity.showPrivacyDialog(StartActivity.this, StartActivity.this.getString(R.string.privacy_policy_user_agreement_content_again, AppUtils.getAppName()), agreeClickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Second refusal: the dialog closes, first launch stays set, and the
                            // tool the user tapped is not opened.
                            StartActivity.this.privacyDialog.dismiss();
                        }
                    });
                }
            });


        } else {
            // After first launch the agreement is skipped and the storage request is made at once.
            new PermissionRequester(this, permissionCallbacks, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}).requiresPermission();
        }
    }


    /**
     * Fetches remote settings that decide whether the rating dialog may show, and with what
     * chance. The blocking OkHttp execute call runs on a plain new Thread because network access
     * is not allowed on the main thread.
     */
    private void fetchGradeDialogConfig() {

        // Remote config decides whether, and how often, the rating dialog is shown
        Runnable runnable = new Runnable() {


            @Override

            public void run() {


                OkHttpClient client = new OkHttpClient().newBuilder().build();

                // Empty form body; the request is a POST with no fields, sent to the URL held in
                // the dialog_html string resource.
                FormBody formBody = new FormBody.Builder().build();

                String url = StartActivity.this.getString(R.string.dialog_html);

                Request request = new Request.Builder()

                        .url(url)

                        .post(formBody)

                        .build();

                try {


                    Response resp = client.newCall(request).execute();

                    JSONObject data = new JSONObject(resp.body().string()).getJSONObject("data");

                    // Any missing key along data, "30000", "open" or "probability" throws
                    // JSONException. That is caught below, so the rating dialog is simply not
                    // shown.
                    JSONObject dialogConfig = data.getJSONObject("30000");

                    boolean isOpen = dialogConfig.getBoolean("open");

                    int probability = dialogConfig.getInt("probability");

                    // nextInt(100) gives 0 to 99, so probability works as a percent. With 30, the
                    // 30 values from 0 to 29 pass, a 30% chance. With 0 it never passes, and with
                    // 100 or more it always does.
                    int randomNum = new Random().nextInt(100);

                    if (isOpen && randomNum < probability) {

                        // Dialogs must be built on the main thread, so the call is posted there
                        // from the worker thread.
                        StartActivity.this.runOnUiThread(new Runnable() {


                            @Override

                            public void run() {


                                // The reply may come after this screen has finished
                                if (!StartActivity.this.isFinishing() && !StartActivity.this.isDestroyed()) {
                                    StartActivity.this.showGradeDialog();
                                }
                            }
                        });
                    }
                } catch (IOException | JSONException e) {

                    e.printStackTrace();
                }
            }
        };

        // The thread is not tied to the activity's lifecycle, which is why the posted task checks
        // isFinishing and isDestroyed before touching any UI.
        new Thread(runnable).start();
    }

    /**
     * Asks the server, using the stored token, whether the account has a phone number bound. When
     * the reply's data says it has none, the bind screen opens, carrying the third-party
     * credentials so that it can complete the binding. Null data or an error leaves the user where
     * they are.
     */
    private void bindPhoneIfNeeded(String openId, String accessToken, String authName) {


        ApiClient.getAuthInfo(AppPrefs.getToken(), new ApiCallback<BindStatusModel>() {


            @Override
            public void showError(String msg, int code) {


                super.showError(msg, code);
            }


            @Override
            public void onSuccess(BindStatusModel model) {


                BindStatusModel.DataBean dataBean = model.data;

                if (dataBean != null && !dataBean.isBindMobile) {

                    StartActivity.this.startActivityForResult(new Intent(StartActivity.this, BindPhoneActivity.class).putExtra("openid", openId).putExtra("accessToken", accessToken).putExtra("authName", authName), 109);
                }
            }
        });
    }

    /**
     * Returns true while AppPrefs holds a positive free count; otherwise it returns
     * AppPrefs.alwaysTrue(). Tool handlers use the result to choose between launching the tool and
     * showing showFreeTrialDialog. Nothing here consumes a free use.
     */
    private boolean hasPaidAccess() {

        if (AppPrefs.getFreeCount() > 0) {
            return true;
        }
        return AppPrefs.alwaysTrue();
    }

    /**
     * The signature is computed over orderNo followed directly by outOrderNo. Only a successful
     * reply clears both stored numbers. After an error they remain, so the next onCreate that
     * meets its conditions queries the order again.
     */
    private void syncPayStatus(String orderNo, String outOrderNo) {


        ApiClient.queryPay(AppPrefs.getToken(), orderNo, SignUtil.sign(orderNo + outOrderNo), new ApiCallback<PayStatusModel>() {


            @Override
            public void showError(String msg, int code) {


                super.showError(msg, code);
            }


            @Override
            public void onSuccess(PayStatusModel model) {


                ToastUtil.show(model.msg);

                AppPrefs.setOrderNo("");

                AppPrefs.setOutOrderNo("");
            }
        });
    }

    private String formatTime(long timestamp) {


        // HH gives a 24-hour clock. A new formatter is built per call, in the default locale and
        // time zone, so no formatter instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    /**
     * Stores the VIP flag from the server's reply. Either kind of VIP sets it true, and null data
     * sets it false. When data is present but neither flag is set, the stored flag is left
     * unchanged and the user is prompted and sent to the purchase screen instead.
     */
    private void checkVipStatus() {


        ApiClient.getVipStatus(AppPrefs.getToken(), new ApiCallback<VipStatusModel>() {


            @Override
            public void showError(String msg, int code) {


                super.showError(msg, code);
            }


            @Override
            public void onSuccess(VipStatusModel model) {
                VipStatusModel.DataBean dataBean = model.data;

                if (dataBean != null) {


                    if (dataBean.isFVip) {


                        AppPrefs.setVip(true);

                    } else if (dataBean.isVip) {


                        AppPrefs.setVip(true);

                    } else {


                        ToastUtil.show(StartActivity.this.getString(R.string.need_vip));

                        StartActivity.this.startActivityForResult(new Intent(StartActivity.this, OpenVipActivity.class), 109);
                    }

                } else {
                    AppPrefs.setVip(false);

                }
            }
        });
    }

    /**
     * Upsell shown when hasPaidAccess fails. Touches outside the dialog do not close it, so one of
     * its buttons must be used. The transparent window background lets the layout's own shape
     * show.
     */
    private void showFreeTrialDialog() {

        ToastUtil.show(getString(R.string.free_done));

        this.vipDialog = new Dialog(this);

        this.vipDialog.setCanceledOnTouchOutside(false);

        this.vipDialog.setContentView(R.layout.vip_tip_dialog_layout);

        this.vipDialog.getWindow().setBackgroundDrawableResource(R.color.trans);

        this.vipDialog.show();

        // Both the close icon and the cancel text only dismiss the dialog.
        this.vipDialog.findViewById(R.id.closePopup).setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {


                StartActivity.this.vipDialog.dismiss();
            }
        });

        this.vipDialog.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {


                StartActivity.this.vipDialog.dismiss();
            }
        });

        // The upgrade button follows the same first-launch rule as the tools: the agreement comes
        // first, then login or purchase. vipDialog is not dismissed, so it stays open beneath
        // whatever this opens.
        this.vipDialog.findViewById(R.id.vip_up).setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {


                if (AppPrefs.isFirstApp()) {


                    // The decline path shows the second-chance agreement. That one is closed by
                    // dismissPrivacyListener, which also nulls privacyDialog.
                    StartActivity.this.privacyDialog = SplashActivity.showPrivacyDialog(StartActivity.this, StartActivity.this.getString(R.string.privacy_policy_user_agreement_content, AppUtils.getAppName(), AppUtils.getAppName()), StartActivity.this.loginOrVipListener, new View.OnClickListener() {


                        @Override


                        public void onClick(View v) {


                            if (StartActivity.this.privacyDialog != null) {


                                StartActivity.this.privacyDialog.dismiss();
                            }

                            StartActivity.this.privacyDialog = null;

                            StartActivity.this.privacyDialog = SplashActivity.showPrivacyDialog(StartActivity.this, StartActivity.this.getString(R.string.privacy_policy_user_agreement_content_again, AppUtils.getAppName()), StartActivity.this.loginOrVipListener, StartActivity.this.dismissPrivacyListener);
                        }
                    });

                } else if (TextUtils.isEmpty(AppPrefs.getToken())) {


                    StartActivity.this.startActivity(new Intent(StartActivity.this, LoginActivity.class));

                } else {


                    StartActivity.this.startActivityForResult(new Intent(StartActivity.this, OpenVipActivity.class), 109);
                }
            }
        });

        // Watching an ad is offered as an alternative to paying; the upsell dialog stays open
        // while the ad starts.
        this.vipDialog.findViewById(R.id.open_ad).setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {


                StartActivity.this.showOpenAd();
            }
        });
    }

    /**
     * Shows the rating dialog at most once per process and never after the user has gone to the
     * store. While the stored first-app count is still 0, the first call only increments it and
     * returns, so the earliest qualifying call never shows anything.
     */
    private void showGradeDialog() {


        if (AppPrefs.getFirstAppNum() == 0) {


            AppPrefs.incrementFirstAppNum();

            return;
        }

        if (!AppPrefs.isReviewed() && !gradeDialogShown) {


            // Guards against a second remote-config reply stacking another dialog on one that is
            // still showing.
            if (this.gradeDialog != null) {

                if (this.gradeDialog.isShowing()) {

                    return;
                }
            }
            this.gradeDialog = new Dialog(this);

            this.gradeDialog.setCanceledOnTouchOutside(false);

            this.gradeDialog.setContentView(R.layout.grade_dialog_layout);

            this.gradeDialog.getWindow().setBackgroundDrawableResource(R.color.trans);

            this.gradeDialog.findViewById(R.id.closePopup).setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View v) {


                    // Closing with the icon, "no thanks" or "next time" all just hide the dialog.
                    // None of them marks the app as reviewed, but gradeDialogShown still blocks it
                    // until the process restarts.
                    StartActivity.this.gradeDialog.cancel();
                }
            });

            this.gradeDialog.findViewById(R.id.no_thanks).setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View v) {


                    StartActivity.this.gradeDialog.dismiss();
                }
            });

            this.gradeDialog.findViewById(R.id.next_time).setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View v) {


                    if (StartActivity.this.gradeDialog.isShowing()) {


                        StartActivity.this.gradeDialog.dismiss();
                    }
                }
            });

            this.gradeDialog.findViewById(R.id.grade_support).setOnClickListener(new View.OnClickListener() {


                @Override


                public void onClick(View v) {


                    // The review is recorded only when a store app can handle market links.
                    // Otherwise a toast appears and the dialog stays open.
                    if (StartActivity.this.hasMarketInstalled(StartActivity.this)) {


                        AppPrefs.markReviewed();

                        StartActivity.this.openMarketForPackage(StartActivity.this, StartActivity.this.getPackageName());

                    } else {


                        ToastUtil.show(StartActivity.this.getString(R.string.no_market));
                    }
                }
            });

            this.gradeDialog.show();

            // Set only after the dialog is really shown, so early returns above do not use up this
            // process's single showing.
            gradeDialogShown = true;
        }
    }

    /**
     * Parses a fixed timestamp with a 12-hour pattern. On a parse failure it logs the error and
     * returns 0.
     */
    private long getFixedTimestamp() {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        long timestamp = 0;

        try {


            timestamp = sdf.parse("2021-02-01 18:48:00").getTime();

        } catch (Exception e) {


            e.printStackTrace();

            Log.e("test", "时间转换出现问题");
        }

        return timestamp;
    }

    /**
     * The View argument is ignored; it only opens the feedback screen.
     */
    private void openFeedback(View v) {


        startActivity(new Intent(this, FeedbackActivity.class));
    }

    /**
     * Logs in with third-party credentials. A reply whose code equals NEED_BIND_PHONE goes
     * straight to the bind screen. Otherwise the session fields are saved first and
     * bindPhoneIfNeeded runs next. That order matters, because bindPhoneIfNeeded reads the token
     * from AppPrefs. With null data, it runs with whatever token was already stored.
     */
    private void loginWithThirdParty(final String openId, final String accessToken, final String authName) {


        ApiClient.thirdLogin(openId, accessToken, authName, new ApiCallback<LoginModel>() {


            @Override
            public void showError(String msg, int code) {


                // Errors are only shown as a toast. The base showError is not called here, unlike
                // in the other callbacks.
                ToastUtil.show(msg);
            }


            @Override
            public void onSuccess(LoginModel model) {


                if (model.code == JsonConverterFactory.NEED_BIND_PHONE) {


                    StartActivity.this.startActivityForResult(new Intent(StartActivity.this, BindPhoneActivity.class).putExtra("openid", openId).putExtra("accessToken", accessToken).putExtra("authName", authName), 109);

                } else {


                    if (model.data != null) {


                        AppPrefs.setToken(model.data.token);

                        AppPrefs.setMemberName(model.data.userName);

                        AppPrefs.setAvatar(model.data.userAvatar);

                        AppPrefs.setMemberId(model.data.userNo);

                        // The login provider's name is stored as the token type, so later code can
                        // tell how this session was created.
                        AppPrefs.setTokenType(authName);
                    }
                    StartActivity.this.bindPhoneIfNeeded(openId, accessToken, authName);
                }
            }
        });
    }

    /**
     * Initializes the ad SDK with this activity, then records the ad as watched as soon as init
     * returns, without waiting for any ad callback in this code.
     */
    private void showOpenAd() {


        AdConfig.getInstance().init(this);

        AppPrefs.markAdWatched();
    }

    private void refreshVipStatus() {


        // The VIP query needs a login token, so no request is sent when none is stored.
        if (!TextUtils.isEmpty(AppPrefs.getToken())) {


            checkVipStatus();
        }
    }


    /**
     * Audio tool handler: once permission is granted and access is allowed, it stores tool code 18
     * and opens the music picker. Several tools share that picker and differ only in the code.
     */
    public void audiocompress(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    // Static shared state: it must be set before startActivity so that it already
                    // holds this tool's code when the next screen starts.
                    AppConfig.toolType = 18;

                    Intent intent = new Intent(StartActivity.this, ListMusicAndMyMusicActivity.class);

                    // CLEAR_TOP removes any screens above an existing instance of the picker, so
                    // the picker starts from a clean back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    // This screen closes after the launch, so it is not kept beneath the tool
                    // screen.
                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            // Denial does nothing. A later tap on the tool asks for the permission again through
            // requestStoragePermission.
            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Same flow as audiocompress, using tool code 20 and the same music picker.
     */
    public void audiocutter(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 20;

                    Intent intent = new Intent(StartActivity.this, ListMusicAndMyMusicActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Same flow as audiocompress, using tool code 19 and the same music picker.
     */
    public void audiojoiner(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 19;

                    Intent intent = new Intent(StartActivity.this, ListMusicAndMyMusicActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 4 and opens the shared video picker, which most video tools below also use
     * with their own codes.
     */
    public void audiovideomixer(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 4;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Converts the app bar offset into a percent of its scroll range with integer math. With a
     * range of 400, an offset of -100 gives 25, which clears toolbarVisible. An offset of -80
     * gives exactly 20, which restores it. An offset of -79 gives 19. Only the flag changes; no
     * view is updated here.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


        this.totalScrollRange = appBarLayout.getTotalScrollRange();

        int percentage = 0;

        try {


            // The offset is negative while collapsing, hence Math.abs. A range of 0 makes this
            // throw ArithmeticException, which is caught, leaving the percentage at 0.
            percentage = (Math.abs(verticalOffset) * 100) / this.totalScrollRange;

        } catch (Exception e) {


            e.printStackTrace();
        }

        if (percentage >= collapseThresholdPercent && this.toolbarVisible) {


            this.toolbarVisible = false;
        }

        if (percentage <= collapseThresholdPercent && !this.toolbarVisible) {


            this.toolbarVisible = true;
        }
    }


    /**
     * Uses tool code 9 and the shared video picker.
     */
    public void fastmotion(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 9;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Sets up the home screen and starts its background checks: the VIP refresh and update check
     * (gated by initGrade), the rating-config fetch, and the payment sync. Each runs independently
     * and reports back later through its own callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.startactivity);

        this.bannerContainer = findViewById(R.id.fl_banner_content);

        this.adContainer = findViewById(R.id.fl_ad_start_container);

        final AppBarLayout appBarLayout = findViewById(R.id.mainappbar);

        this.backdropImage = findViewById(R.id.mainbackdrop);

        this.mineLayout = findViewById(R.id.ll_mine);

        this.initGrade = getIntent().getIntExtra("initGrade", 0);

        appBarLayout.addOnOffsetChangedListener(this);

        // May read 0 before the first layout pass; onOffsetChanged refreshes it on every callback.
        this.totalScrollRange = appBarLayout.getTotalScrollRange();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            // On API 23 and above, read and write storage permissions are requested at once with
            // request code 101. The results arrive in onRequestPermissionsResult.
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
        }

        // Written on every creation to the separate "isFirstIn" preferences file, independent of
        // AppPrefs.isFirstApp, which gates the privacy dialogs.
        getApplication().getSharedPreferences("isFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();

        findViewById(R.id.tv_feedback).setOnClickListener(v -> {


            openFeedback(v);
        });

        // The VIP refresh and update check run only when the launching intent passed initGrade 100
        // and the first-launch agreement has already been handled.
        if (!AppPrefs.isFirstApp() && this.initGrade == 100) {


            refreshVipStatus();

            UpdateUtils.init();
        }

        if (!TextUtils.isEmpty(AppPrefs.getToken())) {


            this.selectedIds = new HashSet<>();
        }

        // Runs on every creation. gradeDialogShown and the review flag keep the dialog from
        // repeating within the process.
        fetchGradeDialogConfig();

        // A pending order is synced only when both order numbers are stored and no login token
        // exists.
        if (!AppPrefs.getOrderNo().isEmpty() && !AppPrefs.getOutOrderNo().isEmpty() && TextUtils.isEmpty(AppPrefs.getToken())) {


            syncPayStatus(AppPrefs.getOrderNo(), AppPrefs.getOutOrderNo());
        }

        initAnimations();

        initStatusViews();
    }

    private void initAnimations() {


    }

    private void initStatusViews() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return true;
    }


    /**
     * Handles three menu ids. Sharing sends shareText followed by appUrl as plain text, with no
     * chooser and no catch. The other two open URLs from AppConfig and show a toast if no app can
     * handle them. Every path still reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.shareapp) {


            String appUrl = AppConfig.shareText + AppConfig.appUrl;

            Intent intent = new Intent();

            intent.setAction("android.intent.action.SEND");

            intent.setType("text/plain");

            intent.putExtra("android.intent.extra.TEXT", appUrl);

            startActivity(intent);

        } else if (item.getItemId() == R.id.moreapp) {


            try {


                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.moreAppsUrl)));

            } catch (ActivityNotFoundException e) {


                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (item.getItemId() == R.id.rateus) {


            try {


                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.appUrl)));

            } catch (ActivityNotFoundException e) {


                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {


        super.onPause();
    }


    /**
     * Forwards permission results to EasyPermissions, with this activity as the receiver, after
     * the framework's default handling. This includes the request made in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onResume() {


        super.onResume();
    }


    /**
     * Uses tool code 21 and opens the image picker instead of a video picker.
     */
    public void phototovideo(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 21;

                    Intent intent = new Intent(StartActivity.this, SelectImageAndMyVideoActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    public boolean hasMarketInstalled(Context context) {


        Log.e("点击", "hasAnyMarketInstalled: ");

        Intent intent = new Intent();

        intent.setData(Uri.parse("market://details?id=android.browser"));

        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() != 0) {


            return true;
        }
        return false;
    }


    /**
     * Uses tool code 10 and the shared video picker.
     */
    public void slowmotion(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 10;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    @SuppressLint({"WrongConstant"})

    public void toMineActivity(View view) {


        // Opens MineActivity from the application context with CLEAR_TOP, then closes this screen,
        // the same way tool launches do.
        Intent intent = new Intent(this.getApplicationContext(), MineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
        Log.d("startAct", "toMine");
    }


    /**
     * Uses tool code 17 and opens the collage picker.
     */
    public void videocollage(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 17;

                    Intent intent = new Intent(StartActivity.this, ListCollageAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 2 and the shared video picker.
     */
    public void videocompress(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 2;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 11 and the shared video picker.
     */
    public void videocrop(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 11;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 1 and the shared video picker.
     */
    public void videocutter(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 1;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 8 and the shared video picker.
     */
    public void videoformatchange(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 8;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 6. It opens the videojoiner package's picker, a different class with the same
     * simple name, so it is fully qualified.
     */
    public void videojoin(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 6;

                    Intent intent = new Intent(StartActivity.this, com.ralbenex.videopro.videojoiner.ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 14 and the shared video picker.
     */
    public void videomirror(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 14;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 5 and the shared video picker.
     */
    public void videomute(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 5;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 16 and the shared video picker.
     */
    public void videoreverse(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 16;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 13 and the shared video picker.
     */
    public void videorotate(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 13;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 15 and the shared video picker.
     */
    public void videosplit(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 15;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 12 and the videotogif package's picker, fully qualified for the same reason
     * as videojoin.
     */
    public void videotogif(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 12;

                    Intent intent = new Intent(StartActivity.this, com.ralbenex.videopro.videotogif.ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 7 and shares the videotogif package's picker with videotogif; the picker
     * class is the same and only the code differs.
     */
    public void videotoimg(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @SuppressLint({"WrongConstant"})


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {

                    AppConfig.toolType = 7;

                    Intent intent = new Intent(StartActivity.this, com.ralbenex.videopro.videotogif.ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 3 and opens the picker that lists videos alongside saved music.
     */
    public void videotomp3(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 3;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyMusicActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }


    /**
     * Uses tool code 22 and the shared video picker; like every handler, it opens the upsell
     * dialog when hasPaidAccess fails.
     */
    @SuppressLint({"WrongConstant"})

    public void videowatermark(View view) {


        requestStoragePermission(new PermissionRequester.PermissionCallbacks() {


            @Override


            public void onGranted() {


                if (StartActivity.this.hasPaidAccess()) {


                    AppConfig.toolType = 22;

                    Intent intent = new Intent(StartActivity.this, ListVideoAndMyAlbumActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    StartActivity.this.startActivity(intent);

                    StartActivity.this.finish();

                } else {


                    StartActivity.this.showFreeTrialDialog();
                }
            }

            @Override


            public void onDenied(int requestCode, @NonNull List<String> perms) {


            }
        });
    }
}
