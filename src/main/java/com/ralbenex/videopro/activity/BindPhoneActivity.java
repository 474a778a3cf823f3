/*
 * Screen in the SMS-code flow whose submit signs in with the intent's third-party credentials plus
 * the confirmed mobile number. The submit step stores the log-in and the auth name as the token
 * type. It then returns result 789 to the caller.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.util.AppPrefs;

/**
 * Binds a mobile number, confirmed by an SMS code, to the third-party credentials it is handed
 * ("openid", "accessToken", "authName") and signs in with them (thirdLoginExt); answers 789.
 */
public class BindPhoneActivity extends SmsCodeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bind_phone);
    }

    @Override
    String smsType() {
        // Code type sent with the SMS request for this flow.
        return "3";
    }

    @Override
    void submit(String phone, String areaCode, String code, String psd) {
        // Read once and used both in the request and as the stored token type.
        String authName = getIntent().getStringExtra("authName");
        ApiClient.thirdLoginExt(getIntent().getStringExtra("openid"), getIntent().getStringExtra("accessToken"), authName, phone, code, new ApiCallback<LoginModel>() {
            @Override
            public void showError(String msg, int errCode) {
                super.showError(msg, errCode);
                // SmsCodeActivity showed the progress HUD before calling submit, so both outcomes
                // must dismiss it.
                hideProgress();
            }

            @Override
            public void onSuccess(LoginModel model) {
                hideProgress();
                // When the answer has no data nothing is stored, yet 789 is still returned and the
                // screen closes.
                if (model.data != null) {
                    saveLogin(model.data, phone);
                    AppPrefs.setTokenType(authName);
                }
                setResult(789);
                finish();
            }
        });
    }
}
