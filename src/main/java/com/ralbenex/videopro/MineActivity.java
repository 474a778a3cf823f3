/*
 * Shows the signed-in user's profile and membership state, and sends taps on the profile screen to
 * the login, profile, membership, purchase-record, agreement, support and start screens. onCreate
 * binds the layout and shows the stored free count. On each onResume with a stored token, two
 * requests run, and their callbacks write the returned name, avatar and membership flags to
 * AppPrefs and onto the bound views. Click handling reads the token again on every tap.
 */
package com.ralbenex.videopro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenex.videopro.activity.BuyRecordListActivity;
import com.ralbenex.videopro.activity.ContactCustomerServiceActivity;
import com.ralbenex.videopro.activity.LoginActivity;
import com.ralbenex.videopro.activity.OpenVipActivity;
import com.ralbenex.videopro.activity.UserInfoActivity;
import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.UserInfoModel;
import com.ralbenex.videopro.model.VipStatusModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.ImageLoader;

import java.util.Set;

public class MineActivity extends Activity {

    public static boolean userInfoLoaded = false;
    public static boolean vipStatusLoaded = false;
    @BindView(R.id.iv_back)
    MetaFont ivBack;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_free_count)
    TextView tvFreeCount;
    @BindView(R.id.tv_name_detail)
    TextView tvNameDetail;
    @BindView(R.id.ll_to_login)
    LinearLayout llToLogin;
    @BindView(R.id.tv_vip_name)
    TextView tvVipName;
    @BindView(R.id.tv_vip_detail)
    TextView tvVipDetail;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.ll_bug_log)
    LinearLayout llBugLog;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_home)
    LinearLayout llHome;

    private Unbinder unbinder;
    private Set<Integer> selectedIds;
    private int selectedCount;

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Must follow setContentView, because the generated MineActivity_ViewBinding searches the
        // window's decor view and throws when a required id is not found there.
        ButterKnife.bind(this);
        tvVersion.setText("1.2.4");

        // Fills the free-count line at once, so it has a value even when no token is stored and
        // onResume never refreshes it.
        tvFreeCount.setText(String.format(getString(R.string.free_count, AppPrefs.getFreeCount())));
        Log.d("MineActivity", "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, for example after LoginActivity
        // or OpenVipActivity closes, so a new login or purchase is shown here. With an empty token
        // nothing is requested, and the views keep what onCreate or an earlier response set.
        if (!TextUtils.isEmpty(AppPrefs.getToken())) {
            // Each callback writes to its own views, except ivCode, which both make visible, so
            // the screen ends up the same whichever request finishes first.
            loadUserInfo();
            loadVipStatus();
            tvFreeCount.setText(getString(R.string.free_count, AppPrefs.getFreeCount()));
        }

    }

    /**
     * Fetches the profile with the stored token and caches the returned avatar and name in
     * AppPrefs before showing them. The ID line comes from the member id already stored, not from
     * this response.
     */
    private void loadUserInfo() {
        ApiClient.getUserInfo(AppPrefs.getToken(), new ApiCallback<UserInfoModel>() {
            // Only defers to the base callback, so a failed request leaves the header views
            // unchanged.
            @Override
            public void showError(String message, int code) {
                super.showError(message, code);
            }

            @Override
            public void onSuccess(UserInfoModel model) {

                if (model.data != null) {
                    ivCode.setVisibility(View.VISIBLE);
                    UserInfoModel.DataBean data = model.data;
                    AppPrefs.setAvatar(data.userAvatar);
                    AppPrefs.setMemberName(data.userName);

                    ImageLoader.loadHead(VideoApplication.getInstance(), data.userAvatar, ivHead);
                    tvName.setText(data.userName);
                    tvNameDetail.setText("ID：" + AppPrefs.getMemberId());
                }
            }
        });
    }

    private void loadVipStatus() {
        // Sorts the response into one of three membership states and records the VIP flag in
        // AppPrefs. A response without data changes nothing.
        ApiClient.getVipStatus(AppPrefs.getToken(), new ApiCallback<VipStatusModel>() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(VipStatusModel model) {

                if (model.data != null) {
                    ivCode.setVisibility(View.VISIBLE);
                    VipStatusModel.DataBean data = model.data;
                    // isFVip is tested first, so a response with both isFVip and isVip true is
                    // shown as permanent VIP, with no renew button and no free count.
                    if (data.isFVip) {
                        AppPrefs.setVip(true);

                        tvFreeCount.setVisibility(View.GONE);
                        tvOpen.setVisibility(View.GONE);
                        tvVipName.setText(R.string.permanent_vip);
                        tvVipDetail.setText(R.string.vip_detail);
                    } else if (data.isVip) {
                        AppPrefs.setVip(true);

                        tvFreeCount.setVisibility(View.GONE);
                        tvOpen.setVisibility(View.VISIBLE);
                        tvOpen.setText(R.string.renew_vip);
                        tvVipName.setText(R.string.super_vip);
                        // The expiry line is vipVaildTime with the localized expire string
                        // appended directly, with no separator added here.
                        tvVipDetail.setText(data.vipVaildTime + getString(R.string.expire));

                        // the renew button may be switched off in the stored settings
                        if (AppPrefs.isRenewHidden()) {
                            tvOpen.setVisibility(View.GONE);
                        } else {
                            tvOpen.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Not a member: the open button is shown with the open-VIP label, and the
                        // free-count text is refreshed from AppPrefs.
                        AppPrefs.setVip(false);

                        tvOpen.setVisibility(View.VISIBLE);
                        tvFreeCount.setText(getString(R.string.free_count, AppPrefs.getFreeCount()));
                        tvOpen.setText(R.string.open_vip);
                        tvVipName.setText(R.string.vip_cut);
                        tvVipDetail.setText(R.string.vip_detail);
                    }
                }

            }
        });
    }

    @OnClick({R.id.iv_code,  R.id.ll_to_login, R.id.tv_open, R.id.ll_bug_log, R.id.ll_version, R.id.ll_grade, R.id.ll_share, R.id.ll_home, R.id.ll_contact_customer_service})
    @SuppressLint("WrongConstant")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_code:
            case R.id.ll_to_login:
                // iv_code and ll_to_login behave the same: without a token they open
                // LoginActivity, otherwise UserInfoActivity, both with request code 107.
                if (TextUtils.isEmpty(AppPrefs.getToken())) {
                    startActivityForResult(new Intent(MineActivity.this, LoginActivity.class), 107);
                } else {
                    startActivityForResult(new Intent(MineActivity.this, UserInfoActivity.class), 107);
                }
                break;
            case R.id.tv_open:
                // Without a token this reuses the login request code 107; with one,
                // OpenVipActivity is started with 109.
                if (TextUtils.isEmpty(AppPrefs.getToken())) {
                    startActivityForResult(new Intent(MineActivity.this, LoginActivity.class), 107);
                } else {
                    startActivityForResult(new Intent(MineActivity.this, OpenVipActivity.class), 109);
                }
                break;
            case R.id.ll_bug_log:
                // When the stored setting disables purchase records, the tap is ignored before any
                // login check.
                if (AppPrefs.isBuyRecordDisabled()) {
                    return;
                }
                openBuyRecords();
                break;
            case R.id.ll_contact_customer_service:
                startActivity(new Intent(MineActivity.this, ContactCustomerServiceActivity.class));
                break;
            case R.id.ll_grade:
                // ll_grade and ll_share open the same UserAgreeActivity and differ only in the
                // IS_USER_AGREE extra, true here and false below.
                Intent intent = new Intent(MineActivity.this, UserAgreeActivity.class);
                intent.putExtra("IS_USER_AGREE", true);
                startActivity(intent);
                break;
            case R.id.ll_share:
                Intent shareIntent = new Intent(MineActivity.this, UserAgreeActivity.class);
                shareIntent.putExtra("IS_USER_AGREE", false);
                startActivity(shareIntent);
                break;
            case R.id.ll_home:
                startActivity(new Intent(MineActivity.this, StartActivity.class));
                break;
            case R.id.ll_version:
                break;
        }
    }

    /**
     * Purchase records need a token. Without one, login opens with code 107; with one, the list
     * opens through plain startActivity, so no result comes back here.
     */
    private void openBuyRecords() {
        if (TextUtils.isEmpty(AppPrefs.getToken())) {
            startActivityForResult(new Intent(MineActivity.this, LoginActivity.class), 107);
        } else {
            startActivity(new Intent(MineActivity.this, BuyRecordListActivity.class));
        }
    }
}
