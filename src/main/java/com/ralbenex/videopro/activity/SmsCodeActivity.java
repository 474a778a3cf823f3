/*
 * Shared flow for the SMS-code screens: one click handler opens the area picker, or checks the
 * number and then either requests a code or checks the code and password and calls submit. The
 * progress HUD is shown before every request. Each request's callbacks must dismiss it on success
 * and on error. A successful code request disables the code button for 60 seconds. onDestroy stops
 * the timer and the HUD.
 */
package com.ralbenex.videopro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.BaseModel;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.NameValidator;
import com.ralbenex.videopro.util.ToastUtil;

/**
 * Base of the screens that confirm a mobile number with an SMS code (PhoneLoginActivity,
 * ForgetPsdActivity, BindPhoneActivity, ResetPhoneActivity): the area code from
 * SelectAddressActivity, "get code" with a 60 s countdown, and the checked fields handed to
 * submit. A screen that asks for a password shows the ll_psd row.
 */
public abstract class SmsCodeActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * These view fields are package-private so subclasses can reach them.
     */
    EditText etPhone;
    EditText etCode;
    EditText etPsd;
    TextView tvNo;
    TextView tvCode;
    private KProgressHUD progressHud;
    /**
     * Null until the first code is sent.
     */
    private CountDownTimer countDownTimer;

    /** The smsType sent with the code request. */
    abstract String smsType();

    /**
     * Called after the fields are checked and the HUD is shown; an implementation must call
     * hideProgress on success and on error.
     */
    abstract void submit(String phone, String areaCode, String code, String psd);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPsd = findViewById(R.id.et_psd);
        tvNo = findViewById(R.id.tv_no);
        tvCode = findViewById(R.id.tv_code);
        findViewById(R.id.ll_no).setOnClickListener(this);
        tvCode.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // Built once and reused; being cancellable lets the user dismiss it while a request runs.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);
    }

    @Override
    public void onClick(View view) {
        String phone = etPhone.getText().toString().trim();
        // The area code is sent without its plus sign, for example "+44" becomes "44".
        String areaCode = tvNo.getText().toString().replace("+", "");
        if (view.getId() == R.id.ll_no) {
            // Only the resultCode is checked on return, not this request code 108.
            startActivityForResult(new Intent(this, SelectAddressActivity.class), 108);
            return;
        }
        // The number is checked before the code request and before submit, so neither goes out
        // with an empty or invalid number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.name_null));
            return;
        }
        if (!NameValidator.isValid(phone)) {
            ToastUtil.show(getString(R.string.name_error));
            return;
        }
        if (view.getId() == R.id.tv_code) {
            sendCode(phone, areaCode);
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.code_null));
            return;
        }
        String psd = etPsd.getText().toString().trim();
        // A password is required only when the subclass has shown the ll_psd row.
        if (findViewById(R.id.ll_psd).getVisibility() == View.VISIBLE && TextUtils.isEmpty(psd)) {
            ToastUtil.show(getString(R.string.psd_null));
            return;
        }
        showProgress();
        submit(phone, areaCode, code, psd);
    }

    private void sendCode(String phone, String areaCode) {
        showProgress();
        ApiClient.sendVerificationCode(phone, areaCode, smsType(), new ApiCallback<BaseModel>() {
            @Override
            public void showError(String msg, int code) {
                super.showError(msg, code);
                hideProgress();
            }

            @Override
            public void onSuccess(BaseModel model) {
                hideProgress();
                ToastUtil.show(model.msg);
                startCountdown();
            }
        });
    }

    private void startCountdown() {
        // The button stays disabled until onFinish, which blocks a second request during the
        // countdown.
        tvCode.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, for example 59 400 ms gives (59 400 + 999) / 1000 =
                // 60, shown as "60s", and 400 ms gives "1s".
                tvCode.setText(String.format("%ss", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                tvCode.setText(R.string.get_code);
                tvCode.setEnabled(true);
            }
        }.start();
    }

    /** Stores a log-in answer as LoginFragment does. */
    static void saveLogin(LoginModel.DataBean data, String mobile) {
        AppPrefs.setToken(data.token);
        AppPrefs.setMemberName(data.userName);
        AppPrefs.setAvatar(data.userAvatar);
        AppPrefs.setMemberId(data.userNo);
        AppPrefs.setMobile(mobile);
    }

    void showProgress() {
        // Showing a dialog on a finishing activity can fail, so the HUD is not shown then.
        if (!isFinishing()) {
            progressHud.show();
        }
    }

    void hideProgress() {
        progressHud.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area code changes only when the picker answered 105 with data; backing out of it
        // leaves the old code.
        if (resultCode == 105 && data != null) {
            tvNo.setText("+" + data.getStringExtra("code"));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from reaching tvCode after the screen is gone; the HUD is dismissed for the
        // same reason.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        hideProgress();
        super.onDestroy();
    }
}
