/*
 * SMS-code screen whose submit calls quickLogin and stores the answer as a code log-in. It then
 * opens MineActivity, sets result 106 and closes.
 */
package com.ralbenex.videopro.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.MineActivity;
import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.util.AppPrefs;

/**
 * Log-in with an SMS code (quickLogin). The log-in screen that opened it has finished, so success
 * opens MineActivity itself.
 */
public class PhoneLoginActivity extends SmsCodeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sms_login);
    }

    @Override
    String smsType() {
        // Code type for SMS log-in.
        return "1";
    }

    @Override
    void submit(String phone, String areaCode, String code, String psd) {
        ApiClient.quickLogin(phone, areaCode, code, new ApiCallback<LoginModel>() {
            @Override
            public void showError(String msg, int errCode) {
                super.showError(msg, errCode);
                hideProgress();
            }

            @Override
            public void onSuccess(LoginModel model) {
                // Dismisses the HUD that SmsCodeActivity showed before submit.
                hideProgress();
                if (model.data != null) {
                    saveLogin(model.data, phone);
                    // Marks the session as not a password log-in.
                    AppPrefs.setPsdLogin(false);
                }
                // Runs even when the answer had no data, so MineActivity opens without stored
                // credentials in that case.
                startActivity(new Intent(PhoneLoginActivity.this, MineActivity.class));
                setResult(106);
                finish();
            }
        });
    }
}
