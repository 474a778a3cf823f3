/*
 * Pre-fills the stored nickname and sends the trimmed new one to updateUsername. On success it
 * stores the server's name, or the typed one if none comes back, and returns 123.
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
import com.ralbenex.videopro.model.ResetModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.ToastUtil;

/**
 * Changes the nickname on the server and in AppPrefs; answers 123 so UserInfoActivity shows it.
 */
public class ResetInfoActivity extends BaseToolBarActivity {

    private EditText etNickname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_info);
        setTitle(R.string.nickname);
        etNickname = findViewById(R.id.et_nickname);
        // The stored name fills the field so the user edits it rather than retyping it.
        etNickname.setText(AppPrefs.getMemberName());
        findViewById(R.id.tv_submit).setOnClickListener((View v) -> save());
    }

    private void save() {
        String name = etNickname.getText().toString().trim();
        // A nickname that is empty after trimming is rejected before any request.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.nickname_null));
            return;
        }
        ApiClient.updateUsername(AppPrefs.getToken(), name, new ApiCallback<ResetModel>() {
            @Override
            public void onSuccess(ResetModel model) {
                ToastUtil.show(model.msg);
                // Prefers the server's user name; when the answer has none, the name that was sent
                // is kept.
                AppPrefs.setMemberName(model.data != null && model.data.userName != null ? model.data.userName : name);
                setResult(123);
                finish();
            }
        });
    }
}
