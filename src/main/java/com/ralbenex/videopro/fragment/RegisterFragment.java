/*
 * Registration screen with user-name, verification-code and password fields, whose host activity
 * is cast to LoginActivity. onViewClicked validates input and does one of three things: opens a
 * country-code selector, requests a verification code, or submits registration. Both requests go
 * through ApiClient, with callbacks that show and dismiss a shared progress HUD. A successful code
 * request starts a 60-second countdown that disables the code button, and a successful
 * registration asks the host to switch back to login. The chosen dialling code exists only as
 * tvNo's text, shown with a leading '+' that is stripped before each request.
 */
package com.ralbenex.videopro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import com.ralbenex.videopro.LinkSpan;
import com.ralbenex.videopro.UserAgreeActivity;
import com.ralbenex.videopro.activity.LoginActivity;
import com.ralbenex.videopro.activity.SelectAddressActivity;
import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.BaseModel;
import com.ralbenex.videopro.model.RegisterModel;
import com.ralbenex.videopro.util.NameValidator;
import com.ralbenex.videopro.util.SignUtil;
import com.ralbenex.videopro.util.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.concurrent.TimeUnit;

public class RegisterFragment extends LazyLoadFragment {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.cb_privacy_text)
    CheckBox cbPrivacy;
    @BindView(R.id.tv_login_info)
    TextView tvLoginInfo;
    @BindView(R.id.tv_no)
    TextView tvNo;

    /**
     * Built in initProgressHud and built again in setupLoginInfo; stays null if no activity was
     * attached when the view was created.
     */
    private KProgressHUD progressHud;
    /**
     * Replaced on every startCountdown call, so only the latest countdown is reachable from onDestroy.
     */
    private DisposableObserver<Long> countdownObserver;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The selector's choice is accepted on result code 105 whatever the requestCode (108 is
        // sent in onViewClicked); for example, an extra of "44" shows as "+44".
        if (resultCode == 105 && data != null) {
            String code = data.getStringExtra("code");
            tvNo.setText("+" + code);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root at
        // this point.
        View contentView = inflater.inflate(R.layout.register_fra, null, false);
        contentView.setTag(1);
        ButterKnife.bind(this, contentView);
        initProgressHud();
        setupLoginInfo();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so onNext and onComplete no longer touch tvCode after the
        // fragment is destroyed.
        if (countdownObserver != null) {
            countdownObserver.dispose();
        }
    }

    private void setupLoginInfo() {
        // A transparent highlight stops a tapped link from flashing a background colour.
        tvLoginInfo.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String loginInfo = getString(R.string.login_tip);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(getString(R.string.login_tip));
        String userAgree = getString(R.string.user_agreement);
        String privacy = getString(R.string.privacy_policy);
        // Each link covers the first occurrence of its phrase in the localized tip; if a
        // translation lacks the phrase, that link is simply left out. Indexes from loginInfo match
        // spanStr because both come from the same string.
        if (loginInfo.contains(userAgree)) {
            setClickableSpan(spanStr, loginInfo.indexOf(userAgree), loginInfo.indexOf(userAgree) + userAgree.length(), getResources().getColor(R.color.main), true, this::onUserAgreementClick);
        }
        if (loginInfo.contains(privacy)) {
            setClickableSpan(spanStr, loginInfo.indexOf(privacy), loginInfo.indexOf(privacy) + privacy.length(), getResources().getColor(R.color.main), true, this::onPrivacyClick);
        }
        // Clickable spans only receive taps when LinkMovementMethod is set.
        tvLoginInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvLoginInfo.setText(spanStr);
        // This replaces the HUD made by initProgressHud. It stays null if getActivity() is null, which
        // showProgress and dismissProgress both allow for.
        if (getActivity() != null)
            progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setAnimationSpeed(1).setDimAmount(0.2f);
    }

    private void initProgressHud() {
        if (getActivity() != null)
            progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setAnimationSpeed(1).setDimAmount(0.2f);
    }

    /**
     * The IS_USER_AGREE extra picks the document: true here for the user agreement, false in
     * onPrivacyClick for the privacy policy.
     */
    private void onUserAgreementClick(View view) {
        Intent intent = new Intent(getActivity(), UserAgreeActivity.class);
        intent.putExtra("IS_USER_AGREE", true);
        startActivity(intent);
    }

    private void onPrivacyClick(View view) {
        Intent intent = new Intent(getActivity(), UserAgreeActivity.class);
        intent.putExtra("IS_USER_AGREE", false);
        startActivity(intent);
    }

    /**
     * enlarge adds a 1.1x size span.
     * INCLUSIVE_EXCLUSIVE extends a span over text inserted at its start but not at its end.
     */
    private void setClickableSpan(SpannableStringBuilder spannableString, int startIndex, int endIndex, int color, boolean enlarge, final View.OnClickListener listener) {
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
        spannableString.setSpan(new LinkSpan(color, listener), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (enlarge) {
            spannableString.setSpan(relativeSizeSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The same handler serves three views wired in RegisterFragment_ViewBinding and branches on
     * the clicked view's id.
     */
    @OnClick({R.id.ll_no, R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_no) {
            Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
            startActivityForResult(intent, 108);
        } else if (id == R.id.tv_code) {
            //验证码
            String phone = etName.getText().toString().trim();
            // Validation stops at the first failure and shows a single toast for it.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(getResources().getString(R.string.name_null));
                return;
            }
            if (!NameValidator.isValid(phone)) {
                ToastUtil.show(getResources().getString(R.string.name_error));
                return;
            }
            sendVerifyCode(phone);
        } else if (id == R.id.tv_login) {
            // The agreement checkbox is checked before any field; the fields are then checked in
            // the order name, code, password.
            if (!cbPrivacy.isChecked()) {
                ToastUtil.show(getString(R.string.agree_privacy));
                return;
            }
            // 注册
            String userName = etName.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.show(getResources().getString(R.string.name_null));
                return;
            }
            if (!NameValidator.isValid(userName)) {
                ToastUtil.show(getResources().getString(R.string.name_error));
                return;
            }
            String verifyCode = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(getResources().getString(R.string.code_null));
                return;
            }
            // The password is trimmed, so leading and trailing spaces are dropped before it is
            // encoded.
            String password = etPsd.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(getResources().getString(R.string.psd_null));
                return;
            }
            register(userName, verifyCode, password);
        }
    }

    private void sendVerifyCode(String phone) {
        showProgress();
        // tvNo's text without the '+' is sent as the dialling code. The countdown only starts
        // after the request succeeds, so a failed request leaves the button enabled.
        ApiClient.sendVerificationCode(phone, tvNo.getText().toString().replace("+", ""), "5", new ApiCallback<BaseModel>() {
            @Override
            public void showError(String message, int code) {
                // Defers to ApiCallback's default error handling, then hides the HUD.
                super.showError(message, code);
                dismissProgress();
            }

            @Override
            public void onSuccess(BaseModel model) {
                dismissProgress();
                ToastUtil.show(model.msg);
                startCountdown();
            }
        });
    }

    private void register(String userName, String verifyCode, String password) {
        showProgress();
        // The password is sent only after SignUtil.encode, never as typed.
        ApiClient.register(userName, tvNo.getText().toString().replace("+", ""), SignUtil.encode(password), verifyCode, new ApiCallback<RegisterModel>() {
            @Override
            public void showError(String message, int code) {
                // Unlike sendVerifyCode, this override does not call super; it shows the message
                // itself.
                dismissProgress();
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(RegisterModel model) {
                dismissProgress();
                ToastUtil.show(model.msg);
                // getActivity is null once the fragment is detached; the cast requires the host to
                // be a LoginActivity.
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).resetToLogin();
                }
            }
        });
    }

    private void showProgress() {
        // Skips showing when there is no activity, no HUD, or the activity is finishing, so no
        // dialog is opened on a closing window.
        if (getActivity() != null && progressHud != null && !getActivity().isFinishing()) {
            progressHud.show();
        }
    }

    private void dismissProgress() {
        if (progressHud != null) progressHud.dismiss();
    }

    private void startCountdown() {
        // Disabled so repeated taps cannot request another code while the countdown runs.
        tvCode.setEnabled(false);
        countdownObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull Long tick) {
                // interval(0, 1s) emits 0, 1, 2 and so on starting at once, and take(60) ends
                // after tick 59. The label therefore runs from "59s" (tick 0: 60 - 0 - 1) down to
                // "0s" (tick 59).
                tvCode.setText(String.format("%ss", 60 - tick - 1));
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
                // Runs right after tick 59, about 59 seconds after the start, and restores the
                // button's label and clickability.
                tvCode.setText(getString(R.string.get_code));
                tvCode.setEnabled(true);
            }
        };
        // 倒数60s
        Observable.interval(0L, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownObserver);
    }
}
