/*
 * Shows the password row of the SMS-code screen, so a new password is required before submit. It
 * then sends the number, area code, code and encoded password to resetPwd.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.RegisterModel;
import com.ralbenex.videopro.util.SignUtil;
import com.ralbenex.videopro.util.ToastUtil;

/**
 * Sets a new password for a mobile number confirmed by an SMS code (resetPwd), then goes back to
 * the log-in page.
 */
public class ForgetPsdActivity extends SmsCodeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.forget_psd);
        // Making ll_psd visible is what makes SmsCodeActivity.onClick reject an empty password.
        findViewById(R.id.ll_psd).setVisibility(View.VISIBLE);
    }

    @Override
    String smsType() {
        // Code type for the password-reset SMS.
        return "2";
    }

    @Override
    void submit(String phone, String areaCode, String code, String psd) {
        ApiClient.resetPwd(phone, areaCode, code, SignUtil.encode(psd), new ApiCallback<RegisterModel>() {
            @Override
            public void showError(String msg, int errCode) {
                super.showError(msg, errCode);
                // Dismisses the HUD that SmsCodeActivity showed before submit; it is dismissed on
                // success as well.
                hideProgress();
            }

            @Override
            public void onSuccess(RegisterModel model) {
                hideProgress();
                ToastUtil.show(model.msg);
                // Closing returns to whichever screen started this one.
                finish();
            }
        });
    }
}
