/*
 * Loads the VIP packages into a single-choice list, keeping a parallel list of the package
 * objects. Pay maps the checked row to its package and creates an order for it. It saves the
 * returned order numbers, then queries their state with a signature of both numbers. Only a paid
 * answer changes the stored VIP flag and the result.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.PayOrderModel;
import com.ralbenex.videopro.model.PayStatusModel;
import com.ralbenex.videopro.model.VipListModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the VIP packages; pay creates an order for the chosen one and asks whether it was paid.
 * No payment service is here, so the answer is unpaid and the screen says so; a paid answer
 * marks the user VIP.
 */
public class OpenVipActivity extends BaseToolBarActivity {

    private ListView lvVip;
    private TextView tvPayState;
    /**
     * Index i here matches row i of the list, because both are filled in the same loop.
     */
    private final List<VipListModel.DataBean> packages = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        setTitle(R.string.open_vip);
        lvVip = findViewById(R.id.lv_vip);
        tvPayState = findViewById(R.id.tv_pay_state);
        findViewById(R.id.tv_pay).setOnClickListener((View v) -> pay());
        ApiClient.getVipPackages(AppPrefs.getToken(), new ApiCallback<VipListModel>() {
            @Override
            public void onSuccess(VipListModel model) {
                // With no data the list stays empty, and pay then returns at the bounds check.
                if (model.data == null) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (VipListModel.DataBean bean : model.data) {
                    packages.add(bean);
                    rows.add(bean.title + "  " + bean.price + "\n" + bean.desc);
                }
                lvVip.setAdapter(new ArrayAdapter<>(OpenVipActivity.this, android.R.layout.simple_list_item_single_choice, rows));
                // Pre-checks the first package; the list layout must use a single-choice mode for
                // this and for getCheckedItemPosition to work.
                lvVip.setItemChecked(0, true);
            }
        });
    }

    private void pay() {
        int position = lvVip.getCheckedItemPosition();
        // getCheckedItemPosition gives -1 when nothing is checked or the list is not in
        // single-choice mode, and there is nothing to pay for then.
        if (position < 0 || position >= packages.size()) {
            return;
        }
        VipListModel.DataBean bean = packages.get(position);
        // The pay type sent is always "alipay".
        ApiClient.createOrder(AppPrefs.getToken(), bean.title, "alipay", bean.pid, new ApiCallback<PayOrderModel>() {
            @Override
            public void onSuccess(PayOrderModel model) {
                if (model.data == null) {
                    return;
                }
                // Both order numbers are stored before the query, so they survive this screen.
                AppPrefs.setOrderNo(model.data.orderNo);
                AppPrefs.setOutOrderNo(model.data.outOrderNo);
                queryPay(model.data.orderNo, model.data.outOrderNo);
            }
        });
    }

    private void queryPay(String orderNo, String outOrderNo) {
        // The signature covers the two numbers joined with no separator, for example "A1" and "B2"
        // give sign("A1B2").
        ApiClient.queryPay(AppPrefs.getToken(), orderNo, SignUtil.sign(orderNo + outOrderNo), new ApiCallback<PayStatusModel>() {
            @Override
            public void onSuccess(PayStatusModel model) {
                // A missing data block counts as unpaid.
                boolean paid = model.data != null && model.data.isPay;
                tvPayState.setText(paid ? R.string.pay_success : R.string.pay_unpaid);
                if (paid) {
                    AppPrefs.setVip(true);
                    // Result 109 is set only on payment, and the screen stays open either way.
                    setResult(109);
                }
            }
        });
    }
}
