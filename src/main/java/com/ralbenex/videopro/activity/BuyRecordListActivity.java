/*
 * Fetches the signed-in user's payment records once, with the stored token, when the screen is
 * created. On an answer it either shows the empty label or fills a two-line list.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.PayLogModel;
import com.ralbenex.videopro.util.AppPrefs;

/**
 * Lists the signed-in user's VIP orders (vip/records): title and price, then time, state and
 * order number; an empty list says so.
 */
public class BuyRecordListActivity extends BaseToolBarActivity {

    private ListView lvRecords;
    private TextView tvEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);
        setTitle(R.string.buy_records);
        lvRecords = findViewById(R.id.lv_records);
        tvEmpty = findViewById(R.id.tv_empty);
        // Only onSuccess is overridden, so errors get ApiCallback's default handling and the list
        // stays blank.
        ApiClient.getPayRecords(AppPrefs.getToken(), new ApiCallback<PayLogModel>() {
            @Override
            public void onSuccess(PayLogModel model) {
                // Null and empty data are treated alike: the empty label shows and no adapter is
                // set.
                if (model.data == null || model.data.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                // simple_list_item_2 has two text views; text1 is the id ArrayAdapter fills with
                // the item's toString, and getView then replaces both texts.
                lvRecords.setAdapter(new ArrayAdapter<PayLogModel.DataBean>(BuyRecordListActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, model.data) {
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        // super.getView recycles convertView when it is given, so both texts are
                        // always rewritten for the current item.
                        View view = super.getView(position, convertView, parent);
                        PayLogModel.DataBean record = getItem(position);
                        ((TextView) view.findViewById(android.R.id.text1)).setText(record.title + "  " + record.price);
                        ((TextView) view.findViewById(android.R.id.text2)).setText(record.createTime + "  " + record.payStatus + "  " + record.orderNo);
                        return view;
                    }
                });
            }
        });
    }
}
