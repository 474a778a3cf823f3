/*
 * Runs the launch screen. On first run (per AppPrefs) it shows a privacy and agreement dialog
 * whose highlighted phrases open UserAgreeActivity. Agreeing marks first run done, starts the ad
 * SDK, stores a time-based file name and schedules the move to StartActivity. A first refusal
 * shows a second dialog, and a second refusal kills the process. On later launches only the
 * handler's delayed work runs. Every route ends in goToStart, which cancels the pending message
 * 100 before opening StartActivity and finishing, so a fallback message cannot open StartActivity
 * a second time.
 */
package com.ralbenex.videopro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AdConfig;
import com.ralbenex.videopro.util.AppPrefs;
import com.blankj.utilcode.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends AppCompatActivity implements Handler.Callback {

    private static final int GRADE_CODE = 11;
    private static final int DELAY_MS = 5 * 1000;
    public static boolean isStarted = false;
    AlertDialog privacyDialog;
    /**
     * Created during instantiation on the main thread, so delayed messages and posted runnables
     * run there. The handler passes each message to handleMessage below.
     */
    private Handler handler = new Handler(this::handleMessage);

    public static AlertDialog showPrivacyDialog(Activity activity, String content, View.OnClickListener agree, View.OnClickListener disagree) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.privacy_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The dialog must be shown before the findViewById calls: AlertDialog installs the view
        // given to setView only when it is created on show, so looking it up earlier would give
        // null.
        dialog.show();

        TextView contentText = dialog.findViewById(R.id.privacy_content_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        String userAgreement = activity.getString(R.string.user_agreement);
        String privacyPolicy = activity.getString(R.string.privacy_policy);
        if (content.contains(userAgreement)) {
            // indexOf marks only the first occurrence of the phrase, and the contains check keeps
            // a missing phrase from producing a span at index -1.
            int start = content.indexOf(userAgreement);
            int color = activity.getResources().getColor(R.color.main);
            // Passing true draws the user agreement phrase at 1.1 times the size as well as in the
            // main colour. Tapping it opens UserAgreeActivity with the extra set to true.
            setLinkSpan(ssb, start, start + userAgreement.length(), color, true, v -> {
                Intent intent = new Intent(activity, UserAgreeActivity.class);
                intent.putExtra(UserAgreeActivity.EXTRA_IS_USER_AGREE, true);
                activity.startActivity(intent);
            });
        }
        if (content.contains(privacyPolicy)) {
            int start = content.indexOf(privacyPolicy);
            int color = activity.getResources().getColor(R.color.main);
            setLinkSpan(ssb, start, start + privacyPolicy.length(), color, true, v -> {
                Intent intent = new Intent(activity, UserAgreeActivity.class);
                intent.putExtra(UserAgreeActivity.EXTRA_IS_USER_AGREE, false);
                activity.startActivity(intent);
            });
        }

        // Without LinkMovementMethod, touches on the TextView are not routed to clickable spans,
        // so neither phrase would react.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        contentText.setText(ssb);

        TextView agreeText = dialog.findViewById(R.id.privacy_agree_continue);
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking first run done and starting ads happen before the caller's listener
                // runs, and they happen for both the first and the repeated dialog.
                AppPrefs.markFirstAppDone();
                AdConfig.getInstance().init(activity);
                agree.onClick(v);
            }
        });

        TextView disagreeText = dialog.findViewById(R.id.privacy_disagree);
        disagreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining is the caller's: a first refusal asks again, a second one ends the process.
                disagree.onClick(v);
            }
        });
        return dialog;
    }

    public static String formatTimestamp(long millis) {
        // Builds a new formatter on each call and uses the default time zone. The output is an
        // eight-digit year-month-day, then 24-hour hour, minutes and seconds, all separated by
        // underscores.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
        return formatter.format(new Date(millis));
    }

    private long parseFixedTime() {
        // Stays 0 when parsing throws, so callers get 0 rather than an exception.
        long timestamp = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = format.parse("2021-02-01 18:48:00");
            timestamp = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "时间转换出现问题");
        }
        return timestamp;
    }

    private void goToStart() {
        if (handler != null) {
            // The caller may be an early jump while the fallback message 100 is still queued.
            // Removing it stops handleMessage from starting StartActivity again a few seconds
            // later.
            handler.removeMessages(100);
        }
        startActivity(new Intent(SplashActivity.this, StartActivity.class).putExtra("initGrade", 100));
        finish();
    }

    /**
     * The span covers start inclusive to end exclusive. Text inserted at start joins the span, and
     * text inserted at end does not. When enlarge is true, the range is also drawn at 1.1 times
     * the surrounding size.
     */
    public static void setLinkSpan(SpannableStringBuilder ssb, int start, int end, int color, boolean enlarge, View.OnClickListener listener) {
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
        LinkSpan linkSpan = new LinkSpan(color, listener);
        ssb.setSpan(linkSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (enlarge)
            ssb.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shared by both dialogs. privacyDialog is reassigned when the second dialog appears, so
     * dismiss closes whichever one is current. After 1.5 s the runnable jumps to StartActivity;
     * message 100 at 5 s is the fallback.
     */
    private View.OnClickListener agreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppPrefs.setFileName(formatTimestamp(System.currentTimeMillis()));
            privacyDialog.dismiss();
            if (handler != null) {
                handler.sendEmptyMessageDelayed(100, DELAY_MS);
                handler.postDelayed(() -> jumpToStart(), 1500);
            }
        }
    };

    /**
     * When true, onResume goes straight to StartActivity.
     */
    boolean pendingJump = false;

    private void jumpToStart() {
        goToStart();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 100) {
            goToStart();
        }
        // Returning false tells the Handler the message was not fully consumed, so its own
        // handleMessage also runs. Message 100 has already been handled here by then.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(SplashActivity.this);
        // The first-run branch waits for the user's choice, so no message is scheduled until
        // agreeListener runs.
        if (AppPrefs.isFirstApp()) {
            // The app name fills two format placeholders in the first text. The repeated text
            // below takes it only once.
            privacyDialog = showPrivacyDialog(SplashActivity.this, getString(R.string.privacy_policy_user_agreement_content, AppUtils.getAppName(), AppUtils.getAppName()), agreeListener, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked because the dialog may already have been closed before the decline
                    // handler runs.
                    if (privacyDialog.isShowing()) {
                        privacyDialog.dismiss();
                    }
                    //二次弹窗
                    privacyDialog = null;
                    privacyDialog = showPrivacyDialog(SplashActivity.this, getString(R.string.privacy_policy_user_agreement_content_again, AppUtils.getAppName()), agreeListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            privacyDialog.dismiss();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                }
            });
        } else {
            // When alwaysTrue reports true, the screen stays for the full 5 s. Otherwise
            // StartActivity opens after 500 ms, and the 5 s message remains only as a fallback
            // that goToStart removes.
            if (AppPrefs.alwaysTrue()) {
                handler.sendEmptyMessageDelayed(100, DELAY_MS);
            } else {
                handler.postDelayed(() -> jumpToStart(), 500);
                handler.sendEmptyMessageDelayed(100, DELAY_MS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingJump) {
            goToStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen drops the pending move on to StartActivity
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
