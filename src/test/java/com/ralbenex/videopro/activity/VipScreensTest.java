package com.ralbenex.videopro.activity;

import static com.ralbenex.videopro.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.PayLogModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {

    @Before
    public void setUp() throws Exception {
        AccountTests.startServer();
        // Every test gets a fresh account, so its order history holds only orders that test made.
        AccountTests.registerAndSignIn(AccountTests.newMobile(), "secret1");
    }

    @Test
    public void openVip_ordersTheChosenPackage_andSaysItIsUnpaid_thenRecordsListTheOrder() throws Exception {
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        ListView packages = vip.findViewById(R.id.lv_vip);
        // The adapter is only set once the package list has arrived from the server.
        waitFor(() -> packages.getAdapter() != null);
        assertEquals(3, packages.getAdapter().getCount());
        // Selects the second of the three packages before paying.
        packages.setItemChecked(1, true);
        vip.findViewById(R.id.tv_pay).performClick();
        TextView state = vip.findViewById(R.id.tv_pay_state);
        waitFor(() -> state.length() > 0);
        assertEquals(vip.getString(R.string.pay_unpaid), state.getText().toString());
        // With the order unpaid, the screen shows pay_unpaid and leaves the result as
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vip).getResultCode());

        BuyRecordListActivity records = Robolectric.buildActivity(BuyRecordListActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_records);
        waitFor(() -> list.getAdapter() != null);
        // The order just placed is the account's only record, listed as "12 months VIP" with
        // status unpaid.
        assertEquals(1, list.getAdapter().getCount());
        PayLogModel.DataBean order = (PayLogModel.DataBean) list.getAdapter().getItem(0);
        assertEquals("12 months VIP", order.title);
        assertEquals("unpaid", order.payStatus);
    }

    @Test
    public void buyRecords_withoutOrders_saysSo() throws Exception {
        BuyRecordListActivity records = Robolectric.buildActivity(BuyRecordListActivity.class).setup().get();
        View empty = records.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With no orders, the screen shows tv_empty and never sets an adapter on the list.
        assertTrue(((ListView) records.findViewById(R.id.lv_records)).getAdapter() == null);
    }
}
