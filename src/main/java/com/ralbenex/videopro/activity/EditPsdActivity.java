/*
 * Reads the old password and the new one twice, and checks them on the client. It then sends both
 * through SignUtil.encode to modifyPwd with the stored token and mobile. The screen closes only
 * when the server answers with success.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.BindPhoneModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.SignUtil;
import com.ralbenex.videopro.util.ToastUtil;

/**
 * Changes the password of a password log-in: the old one, the new one twice (modifyPwd).
 */
public class EditPsdActivity extends BaseToolBarActivity {

    private EditText etOldPsd;
    private EditText etNewPsd;
    private EditText etConfirmPsd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_psd);
        setTitle(R.string.edit_psd);
        etOldPsd = findViewById(R.id.et_old_psd);
        etNewPsd = findViewById(R.id.et_new_psd);
        etConfirmPsd = findViewById(R.id.et_confirm_psd);
        findViewById(R.id.tv_submit).setOnClickListener((View v) -> save());
    }

    private void save() {
        // All three fields are trimmed, so surrounding spaces are never part of a password.
        String oldPsd = etOldPsd.getText().toString().trim();
        String newPsd = etNewPsd.getText().toString().trim();
        // The confirm field needs no empty check of its own: an empty confirm fails the equality
        // test below, because the new password is not empty.
        if (TextUtils.isEmpty(oldPsd) || TextUtils.isEmpty(newPsd)) {
            ToastUtil.show(getString(R.string.psd_null));
            return;
        }
        if (!newPsd.equals(etConfirmPsd.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.psd_not_same));
            return;
        }
        // Passwords go out only in encoded form; the mobile is the one saved at log-in.
        ApiClient.modifyPwd(AppPrefs.getToken(), AppPrefs.getMobile(), SignUtil.encode(oldPsd), SignUtil.encode(newPsd), new ApiCallback<BindPhoneModel>() {
            @Override
            public void onSuccess(BindPhoneModel model) {
                ToastUtil.show(model.msg);
                // Reached only on success; on failure the fields stay filled for another try.
                finish();
            }
        });
    }
}
