/*
 * SMS-code screen in bind or change mode, chosen by the "edit" extra. Its submit sends the number
 * and code with that mode, saves the typed number as the stored mobile and returns 789.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.BindPhoneModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.ToastUtil;

/**
 * Binds a mobile number to the account, or changes it when started with "edit"; answers 789 so
 * UserInfoActivity reads the bind state again.
 */
public class ResetPhoneActivity extends SmsCodeActivity {

    private boolean edit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the screen binds a number rather than changing one.
        edit = getIntent().getBooleanExtra("edit", false);
        setTitle(edit ? R.string.edit_phone : R.string.bind_phone);
    }

    @Override
    String smsType() {
        // Code type for binding or changing a mobile number.
        return "4";
    }

    @Override
    void submit(String phone, String areaCode, String code, String psd) {
        // bindOrModifyMobile's flag true modifies the bound number, false binds one.
        ApiClient.bindOrModifyMobile(AppPrefs.getToken(), phone, areaCode, code, edit, new ApiCallback<BindPhoneModel>() {
            @Override
            public void showError(String msg, int errCode) {
                super.showError(msg, errCode);
                // Dismisses the HUD shown by SmsCodeActivity before submit; it is dismissed on
                // success as well.
                hideProgress();
            }

            @Override
            public void onSuccess(BindPhoneModel model) {
                hideProgress();
                ToastUtil.show(model.msg);
                // Stores the number that was typed, not one read back from the answer.
                AppPrefs.setMobile(phone);
                setResult(789);
                finish();
            }
        });
    }
}
