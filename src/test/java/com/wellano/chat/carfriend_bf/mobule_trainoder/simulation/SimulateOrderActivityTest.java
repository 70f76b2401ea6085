/*
 * Checks the simulator order list as its route opens it, showing where each kind of order row
 * leads. Each test logs in a seeded user first, so the list is opened under that user's session.
 * It then opens the list through openOrders, waits for a row with row(), and follows that row's
 * button to the pay screen or the entry-code screen.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.HomeSimulateActivityTest.day;
import static com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.HomeSimulateActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The simulator orders as their route /module_trainoder/SimulateOrderActivity opens them (the
 * shop and the payment result lead there too): paying again from a row, the entry QR code.
 */
public class SimulateOrderActivityTest extends AppTest {
    /**
     * Runs before each test and sets only the organisation and account preferences; the session is
     * left to each test's own login call.
     */
    @Before
    public void phone() {
        PreferenceUtils.setJgid("1");
        PreferenceUtils.setXxzh("2023088");
    }

    @Test
    public void anUnpaidOrderIsPaidAgainFromItsRow() {
        // For user 10001, the first row is the unpaid subject 3 order 103, shown as submitted.
        login("10001");
        View row = row(openOrders(), 0);
        assertEquals("订单号:MN00000103", text(row, R.id.tv_order_number));
        assertEquals("科目三", text(row, R.id.tv_order_km_content));
        assertEquals("已提交", text(row, R.id.tv_order_state_content));

        // On an unpaid row, the QR button leads to paying rather than to a code: it starts the pay
        // screen with "103" as the orderid extra.
        click(row.findViewById(R.id.check_order_qrcode));
        Intent again = started();
        assertEquals(PayTypeSimulateActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("103", again.getStringExtra("orderid"));
        // the subject reaches the result page: a subject 3 order is shown as one
        PayTypeSimulateActivity pay = open(PayTypeSimulateActivity.class, again);
        // Pays only once the pay screen shows the order number MN00000103.
        waitForText(pay.getWindow().getDecorView(), R.id.tv_order_num, "MN00000103");
        // No wallet is chosen before paying, so the result screen reports a failed payment.
        click(pay.findViewById(R.id.rel_pay_button));
        PayResultSimulateActivity result = open(PayResultSimulateActivity.class, started());
        assertEquals("科目三模拟训练", text(result, R.id.tv_simulate_name));
        assertEquals("订单支付失败", text(result, R.id.tv_result));
    }

    @Test
    public void aPaidOrderShowsItsEntryCode() {
        // For user 10002, position 0 is the expired order and position 1 is the order paid by
        // Alipay.
        login("10002");
        SimulateOrderActivity orders = openOrders();
        View paid = row(orders, 1);
        assertEquals("已支付", text(paid, R.id.tv_order_state_content));
        assertEquals("支付宝", text(paid, R.id.tv_order_paytype_content));
        // the expired order has nothing to do
        View expired = row(orders, 0);
        assertEquals("已失效", text(expired, R.id.tv_order_state_content));
        // The expired row's button is GONE rather than disabled, so it offers neither a code nor a
        // payment.
        assertEquals(View.GONE, expired.findViewById(R.id.check_order_qrcode).getVisibility());

        click(paid.findViewById(R.id.check_order_qrcode));
        final CheckQrcodeActivity code = open(CheckQrcodeActivity.class, started());
        // The code screen shows the session's entry time, tomorrow before 16:00 in the afternoon,
        // and draws the QR image as a bitmap.
        waitForText(code.getWindow().getDecorView(), R.id.tv_km_time, day(1) + " 下午 16:00前进场");
        assertEquals("科目二模拟训练", text(code, R.id.tv_km_name));
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap());
    }

    /**
     * Opens the list the way the app does: navigating the route records a started intent, and open
     * turns that intent into the running activity.
     */
    private SimulateOrderActivity openOrders() {
        ARouter.getInstance().build("/module_trainoder/SimulateOrderActivity").navigation();
        return open(SimulateOrderActivity.class, started());
    }

    /** The order at this position of the list, once the list shows it. */
    private static View row(SimulateOrderActivity orders, final int position) {
        final RecyclerView list = orders.findViewById(R.id.orderRecycle);
        // Each check advances the main looper by 20 ms so the list can load and lay out, and it
        // stops once this adapter position has a bound view holder.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
