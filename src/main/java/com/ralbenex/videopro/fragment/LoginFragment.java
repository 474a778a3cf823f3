/*
 * Runs the account login screen. It inflates the form, binds its views through ButterKnife, turns
 * the agreement notice into two clickable links and sends each bound click to one handler, which
 * gates several actions on the privacy checkbox. Password login validates the fields, calls
 * ApiClient.localLogin, saves the returned session in AppPrefs, then opens MineActivity and
 * finishes the host. Third-party login saves the session and then checks phone binding, sending
 * unbound accounts to BindPhoneActivity. The progress HUD is built during onCreateView, so the
 * show and hide helpers act only after it, and launched screens report back through
 * onActivityResult as numeric result codes.
 */
package com.ralbenex.videopro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenex.videopro.LinkSpan;
import com.ralbenex.videopro.MineActivity;
import com.ralbenex.videopro.UserAgreeActivity;
import com.ralbenex.videopro.activity.BindPhoneActivity;
import com.ralbenex.videopro.activity.ForgetPsdActivity;
import com.ralbenex.videopro.activity.PhoneLoginActivity;
import com.ralbenex.videopro.activity.SelectAddressActivity;
import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.api.converter.JsonConverterFactory;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.BindAuthModel;
import com.ralbenex.videopro.model.BindStatusModel;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.NameValidator;
import com.ralbenex.videopro.util.SignUtil;
import com.ralbenex.videopro.util.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public class LoginFragment extends LazyLoadFragment {

    /**
     * Bound fields are package-private because LoginFragment_ViewBinding assigns them directly
     * from the same package; they are null before onCreateView and again after onDestroyView.
     */
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.iv_show)
    ImageView ivShow;

    @BindView(R.id.ll_hw)
    LinearLayout llHw;

    @BindView(R.id.ll_qq)
    LinearLayout llQq;

    @BindView(R.id.ll_xm)
    LinearLayout llXm;

    @BindView(R.id.ll_wx)
    LinearLayout llWx;

    @BindView(R.id.cb_privacy_text)
    CheckBox cbPrivacy;
    @BindView(R.id.tv_no)
    TextView tvNo;

    @BindView(R.id.tv_forgot)
    TextView tvForgot;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.tv_login_info)
    TextView tvLoginInfo;

    @BindView(R.id.tv_remind)
    TextView tvRemind;

    @BindView(R.id.tv_sms)
    TextView tvSms;
    private Unbinder unbinder;

    /**
     * Built in setupAgreementText only when the fragment has an activity, and otherwise left null,
     * which is why both progress helpers check it.
     */
    private KProgressHUD progressHud;

    public void loginWithXiaomi() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fra, container, false);
        view.setTag(0);

        // Binding has to come before setupAgreementText, which writes to tvLoginInfo; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setupAgreementText();

        return view;
    }

    /**
     * One handler serves all ten clickable ids. The privacy checkbox gates tv_sms, ll_hw,
     * tv_forgot and tv_login, each with a toast and an early return. ll_xm, ll_no and the checkbox
     * itself are not gated, and ll_wx and ll_qq match no case, so clicking them does nothing.
     */
    @OnClick({R.id.cb_privacy_text, R.id.tv_forgot, R.id.iv_show, R.id.tv_sms, R.id.ll_hw, R.id.ll_wx, R.id.ll_qq, R.id.ll_xm, R.id.tv_login, R.id.ll_no})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sms:
                if(!cbPrivacy.isChecked()){
                    ToastUtil.show(getString(R.string.agree_privacy));
                    return;
                }

                // Launches phone login with request code 106 and then finishes the host activity,
                // so this screen is not left behind it.
                startActivityForResult(new Intent(getActivity(), PhoneLoginActivity.class), 106);
                if (getActivity() != null) {
                    getActivity().finish();
                }

                break;
            case R.id.ll_hw:
                if(!cbPrivacy.isChecked()){
                    ToastUtil.show(getString(R.string.agree_privacy));
                    return;
                }
                startHuaweiLogin();
                break;
            case R.id.ll_xm:
                loginWithXiaomi();
                break;
            case R.id.cb_privacy_text:
                break;
            case R.id.tv_forgot:
                if(!cbPrivacy.isChecked()){
                    ToastUtil.show(getString(R.string.agree_privacy));
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ForgetPsdActivity.class), 109);
                break;
            case R.id.iv_show:
                // The selected state is the visibility flag: selected shows the password as plain
                // text, unselected masks it.
                ivShow.setSelected(!ivShow.isSelected());
                etPsd.setTransformationMethod(ivShow.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                etPsd.setSelection(etPsd.getText().length());
                break;
            case R.id.tv_login:
                if(!cbPrivacy.isChecked()){
                    ToastUtil.show(getString(R.string.agree_privacy));
                    return;
                }
                // After the privacy gate, the checks run as empty name, NameValidator, then empty
                // password, and each stops with its own toast. Both fields are trimmed, so a
                // password typed as " abc " is sent as "abc".
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getResources().getString(R.string.name_null));
                    return;
                }

                if(!NameValidator.isValid(name)){
                    ToastUtil.show(getResources().getString(R.string.name_error));
                    return;
                }

                String psd = etPsd.getText().toString().trim();
                if (TextUtils.isEmpty(psd)) {
                    ToastUtil.show(getResources().getString(R.string.psd_null));
                    return;
                }
                loginWithPassword(name, psd);
                break;
            case R.id.ll_no:
                // Request code 108; a result of 105 with a "code" extra is written into tvNo by
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), SelectAddressActivity.class), 108);
                break;
        }
    }

    public void onLoginReset() {
    }

    private void setupAgreementText() {
        // A transparent highlight hides the background tint a link would otherwise show while
        // pressed.
        tvLoginInfo.setHighlightColor(getResources().getColor(android.R.color.transparent));

        String content = getString(R.string.login_tip);
        // content and the builder hold the same string, so offsets found in content are valid span
        // offsets in the builder. indexOf marks only the first occurrence of each phrase, and a
        // phrase missing from login_tip gets no link.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.login_tip));
        String userAgreement = getString(R.string.user_agreement);
        String privacyPolicy = getString(R.string.privacy_policy);

        // 设置用户协议点击事件
        if (content.contains(userAgreement)) {
            // 寻找用户协议在内容中的位置
            int userAgreementStart = content.indexOf(userAgreement);
            int userAgreementEnd = userAgreementStart + userAgreement.length();
            setClickableSpan(spannableStringBuilder, userAgreementStart, userAgreementEnd, getResources().getColor(R.color.main), true, this::openUserAgreement);
        }

        // 设置隐私政策点击事件
        if (content.contains(privacyPolicy)) {
            int privacyPolicyStart = content.indexOf(privacyPolicy);
            int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
            setClickableSpan(spannableStringBuilder, privacyPolicyStart, privacyPolicyEnd, getResources().getColor(R.color.main), true, this::openPrivacyPolicy);
        }

        // 确保TextView接收点击事件
        tvLoginInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvLoginInfo.setText(spannableStringBuilder);

        if (getActivity() != null) {
            // The user can cancel the HUD, and it dims the background to 20%; building it here
            // means it exists before any login call shows it.
            progressHud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.2f);
        }

    }

    private void openUserAgreement(View view) {
        Intent intent = new Intent(getActivity(), UserAgreeActivity.class);
        // The IS_USER_AGREE extra is the only difference between the two openers: true here, false
        // in openPrivacyPolicy.
        intent.putExtra("IS_USER_AGREE", true);
        startActivity(intent);
    }

    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(getActivity(), UserAgreeActivity.class);
        intent.putExtra("IS_USER_AGREE", false);
        startActivity(intent);
    }


    /**
     * On the normal success path the HUD stays up and checkBindStatus hides it; the error and
     * phone-binding paths hide it here. tokenType is forwarded to BindPhoneActivity under the key
     * "authName".
     */
    private void loginWithThirdParty(String openid, String accessToken, String tokenType) {
        // 使用统一的API客户端进行第三方登录
        ApiClient.thirdLogin(openid, accessToken, tokenType, new ApiCallback<LoginModel>() {
            @Override
            public void showError(String message, int code) {
                // 统一错误处理
                LoginFragment.this.hideProgress();
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(LoginModel r) {
                // 处理1035错误码（需要绑定手机号）
                if (r.code == JsonConverterFactory.NEED_BIND_PHONE) {
                    LoginFragment.this.hideProgress();
                    LoginFragment.this.startActivityForResult(new Intent(getActivity(), BindPhoneActivity.class)
                            .putExtra("openid", openid)
                            .putExtra("accessToken", accessToken)
                            .putExtra("authName", tokenType), 109);
                } else {
                    // 正常登录成功处理
                    if (r.data != null) {
                        AppPrefs.setToken(r.data.token);
                        AppPrefs.setMemberName(r.data.userName);
                        AppPrefs.setAvatar(r.data.userAvatar);
                        AppPrefs.setMemberId(r.data.userNo);
                        AppPrefs.setTokenType(tokenType);
                    }
                    // checkBindStatus reads the token back from AppPrefs, so it depends on the
                    // save above; when data is null, whatever token is already stored is sent.
                    checkBindStatus(openid, accessToken, tokenType);
                }
            }
        });
    }

    /**
     * Both outcomes of a successful check end this screen with result 109. An account with no
     * bound mobile is first sent to BindPhoneActivity with the same openid, token and auth name. A
     * null data payload only hides the progress.
     */
    private void checkBindStatus(String openid, String accessToken, String tokenType) {
        // 使用统一的API客户端检查绑定状态
        ApiClient.getAuthInfo(AppPrefs.getToken(), new ApiCallback<BindStatusModel>() {
            @Override
            public void showError(String message, int code) {
                // Keeps ApiCallback's default error handling and adds hiding the HUD.
                super.showError(message, code);
                LoginFragment.this.hideProgress();
            }

            @Override
            public void onSuccess(BindStatusModel r) {
                LoginFragment.this.hideProgress();
                if (r.data != null) {
                    if (!r.data.isBindMobile) {
                        LoginFragment.this.startActivityForResult(new Intent(getActivity(), BindPhoneActivity.class)
                                .putExtra("openid", openid)
                                .putExtra("accessToken", accessToken)
                                .putExtra("authName", tokenType), 109);
                        if (getActivity() != null) {
                            getActivity().setResult(109);
                            getActivity().finish();
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().setResult(109);
                            getActivity().finish();
                        }
                    }
                }
            }
        });
    }



    /**
     * Sends the name, the country code from tvNo with its plus sign removed ("+86" becomes "86")
     * and the password after SignUtil.encode.
     */
    private void loginWithPassword(String name, String psd) {

        showProgress();

        // 使用统一的API客户端进行密码登录
        ApiClient.localLogin(name, tvNo.getText().toString().replace("+", ""), SignUtil.encode(psd), new ApiCallback<LoginModel>() {
            @Override
            public void showError(String message, int code) {
                // 统一错误处理
                LoginFragment.this.hideProgress();
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(LoginModel r) {
                LoginFragment.this.hideProgress();
                Log.e("test", "信息存留");

                if(r.data!=null) {
                    Log.e("test", "进行信息存留");
                    AppPrefs.setToken(r.data.token);
                    AppPrefs.setMemberName(r.data.userName);
                    AppPrefs.setAvatar(r.data.userAvatar);
                    AppPrefs.setMemberId(r.data.userNo);
                    AppPrefs.setPsdLogin(true);
                    AppPrefs.setMobile(name);
                }
                if (getActivity() != null) {
                    startActivityForResult(new Intent(getActivity(), MineActivity.class), 109);
                    getActivity().finish();
                }
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result-code branches exclude each other. 106 opens MineActivity, 789 finishes the
        // host with result 109, -6 shows the unbind message, and 105 with data copies the picked
        // code into tvNo as "+code".
        if (resultCode == 106) {
            openMineAndFinish();
        } else if (resultCode == 789) {
            if (getActivity() != null) {
                getActivity().setResult(109);
                getActivity().finish();
            }
        } else if (resultCode == -6) {
            ToastUtil.show(getString(R.string.unbind_info));
        }else if(resultCode==105 && data != null){
            String code=data.getStringExtra("code");
            tvNo.setText("+"+code);
        }

        // This check is independent of the result code, so request 8888 can run together with one
        // of the branches above. It hides the progress, reports an auth failure, clears config
        // prefs and sets result 109, but does not finish the host.
        if (requestCode == 8888) {
            hideProgress();
            ToastUtil.show(getResources().getString(R.string.auth_fail));
            AppPrefs.clearConfigPrefs();
            getActivity().setResult(109);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * enlarge adds a 1.1x size span. INCLUSIVE_EXCLUSIVE means text inserted at start joins the span,
     * while text inserted at end does not.
     */
    private void setClickableSpan(SpannableStringBuilder style, int start, int end, int color, boolean enlarge, View.OnClickListener listener) {
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
        // LinkSpan carries the color and the listener for the range; the LinkMovementMethod set on
        // tvLoginInfo is what delivers taps to it.
        style.setSpan(new LinkSpan(color, listener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (enlarge) {
            style.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void hideProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    private void showProgress() {
        // Skips showing when the fragment is detached, when the HUD was never built, or when the
        // activity is finishing, so no dialog is attached to a window that is going away.
        if (getActivity() != null && progressHud != null && !getActivity().isFinishing()) {
            progressHud.show();
        }
    }

    private void openMineAndFinish() {
        // Unlike goToMine, this starts MineActivity without a request code.
        startActivity(new Intent(getActivity(), MineActivity.class));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void startHuaweiLogin() {
        if (getActivity() != null) {
            showProgress();
        }
    }

    private void bindHuaweiAccount(String openId, String accessToken) {
        // 使用统一的API客户端绑定华为账号
        ApiClient.bindThirdAuth(AppPrefs.getToken(), openId, accessToken, "huawei", new ApiCallback<BindAuthModel>() {
            @Override
            public void onSuccess(BindAuthModel r) {
                LoginFragment.this.goToMine();
            }
        });
    }

    private void goToMine() {
        // Request code 109, then the host activity is finished.
        startActivityForResult(new Intent(getActivity(), MineActivity.class), 109);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears every bound view field and click listener. A second call throws
        // IllegalStateException, so it must run once per onCreateView.
        unbinder.unbind();
    }
}
