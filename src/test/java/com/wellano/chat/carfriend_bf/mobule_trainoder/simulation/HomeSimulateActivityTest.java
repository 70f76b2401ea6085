package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The simulator shop as its route /module_trainoder/HomeSimulateActivity opens it, and paying an
 * order on the screen the shop opens. The wallets (Alipay, WeChat) answer unpaid here.
 */
public class HomeSimulateActivityTest extends AppTest {
    /** Each test starts from the seed's orders (the server runs for the whole test class). */
    @Before
    public void seedOrders() {
        PreferenceUtils.setJgid("1");
        PreferenceUtils.setCx("C1");
        PreferenceUtils.setXxzh("2023088");
        startFromTheSeed("simOrders");
    }

    @Test
    public void aStudentOrdersPlacesOfASession() {
        login("10002");
        ARouter.getInstance().build("/module_trainoder/HomeSimulateActivity").navigation();
        HomeSimulateActivity shop = open(HomeSimulateActivity.class, started());

        // tomorrow's subject 2 sessions: the morning has 40 places, the afternoon 4 of 6 left
        View day = waitForText(shop, "当前可约" + day(1) + "日模拟");
        assertEquals("120", text(day, R.id.am_price));
        assertEquals("剩余：40份", text(day, R.id.am_reserving));
        assertEquals("剩余：4份", text(day, R.id.pm_reserving));

        click(day.findViewById(R.id.ic_ream));
        View order = shownPopup().getContentView();
        assertEquals(day(1).substring(5) + " 上午", text(order, R.id.tv_order_time_value));
        for (int i = 0; i < 5; i++) {
            click(order.findViewById(R.id.tv_count_plus));
        }
        // 5 places at most
        assertEquals("5", text(order, R.id.edit_count_value));
        click(order.findViewById(R.id.tv_count_less));
        click(order.findViewById(R.id.tv_count_less));
        assertEquals("360元", text(order, R.id.tv_order_total_price_value));
        click(order.findViewById(R.id.confirm_order));

        Intent pay = started();
        assertEquals(PayTypeSimulateActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject placed = server.store().find("simOrders", "id", pay.getStringExtra("orderid"));
        assertEquals("11", placed.get("ddzt").getAsString());
        assertEquals(3, placed.get("bycount").getAsInt());
        assertEquals(1, placed.get("mnyyid").getAsInt());
        assertEquals(2, pay.getIntExtra("KM", 0));

        // while that order is unpaid, no other one: the shop sends the student to the orders
        click(day.findViewById(R.id.ic_repm));
        click(shownPopup().getContentView().findViewById(R.id.confirm_order));
        tap(dialog("您有未支付的模拟订单，请先支付或等待订单失效后再预约"), "确定");
        assertEquals(SimulateOrderActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(1, placed(1));
    }

    @Test
    public void aStudentWhoLeavesBeforeTheOrderIsAnsweredIsNotTakenToPay() {
        login("10002");
        ARouter.getInstance().build("/module_trainoder/HomeSimulateActivity").navigation();
        HomeSimulateActivity shop = open(HomeSimulateActivity.class, started());
        click(waitForText(shop, "当前可约" + day(1) + "日模拟").findViewById(R.id.ic_ream));
        shownPopup().getContentView().findViewById(R.id.confirm_order).performClick();
        controller(shop).pause().stop().destroy();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, placed(1));
    }

    @Test
    public void theWalletsAnswerUnpaid() {
        login("10002");
        JsonObject order = unpaidOrder("10002", 600);
        PayTypeSimulateActivity pay = openPay(order);
        assertEquals("1次", text(pay, R.id.tv_count));
        assertEquals("120.0元", text(pay, R.id.tv_lastpay));
        assertTrue(text(pay, R.id.tv_lasttime).matches("09分\\d\\d秒"));

        // WeChat is not on the phone
        click(pay.findViewById(R.id.ll_pay_weixin));
        click(pay.findViewById(R.id.rel_pay_button));
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());

        // back asks first; the screen stays
        back(pay);
        tap(dialog("当前订单还未支付，确定要退出吗？"), "再想想吧");
        assertFalse(pay.isFinishing());

        // Alipay answers that nothing was paid: the result says so and leads to the orders
        click(pay.findViewById(R.id.ll_pay_zhifubao));
        click(pay.findViewById(R.id.rel_pay_button));
        Intent result = started();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(result.getBooleanExtra("payresult", true));
        assertTrue(pay.isFinishing());
        PayResultSimulateActivity failed = open(PayResultSimulateActivity.class, result);
        assertEquals("订单支付失败", text(failed, R.id.tv_result));
        assertEquals("科目二模拟训练", text(failed, R.id.tv_simulate_name));
        click(failed.findViewById(R.id.tv_simulate_qr));
        assertEquals(SimulateOrderActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("11", order.get("ddzt").getAsString());
    }

    @Test
    public void anExpiredOrderCannotBePaid() {
        login("10002");
        // expired before the screen opens
        PayTypeSimulateActivity expired = openPay(server.store().find("simOrders", "id", "102"));
        assertEquals("订单状态已失效", text(expired, R.id.tv_lasttime));
        assertFalse(expired.findViewById(R.id.rel_pay_button).isEnabled());
        // expires while the screen is open: the countdown ends and the order is refused
        PayTypeSimulateActivity paying = openPay(unpaidOrder("10002", 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("订单状态已失效", text(paying, R.id.tv_lasttime));
        paying.findViewById(R.id.rel_pay_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // back leaves at once, as nothing is left to pay
        back(paying);
        assertTrue(paying.isFinishing());
    }

    @Test
    public void moreThanAnHourLeftToPayShowsTheHours() {
        login("10002");
        PayTypeSimulateActivity pay = openPay(unpaidOrder("10002", 3750));
        assertTrue(text(pay, R.id.tv_lasttime).matches("01时02分\\d\\d秒"));
    }

    /** The pay screen of an order, as the shop opens it once the order is placed. */
    private PayTypeSimulateActivity openPay(JsonObject order) {
        Intent intent = new Intent(app, PayTypeSimulateActivity.class).putExtra("orderid", order.get("id").getAsString())
                .putExtra("KM", 2).putExtra("time", day(1) + " 上午 10:30前进场");
        final PayTypeSimulateActivity pay = open(PayTypeSimulateActivity.class, intent);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(pay, R.id.tv_lasttime).length() > 0;
            }
        });
        assertEquals(order.get("ordernum").getAsString(), text(pay, R.id.tv_order_num));
        return pay;
    }

    /** An order of one place in tomorrow's subject 2 morning, unpaid, with this long left to pay. */
    private static JsonObject unpaidOrder(String userId, int seconds) {
        JsonObject o = new JsonObject();
        o.addProperty("id", 201);
        o.addProperty("ordernum", "MN00000201");
        o.addProperty("userId", userId);
        o.addProperty("mnyyid", 1);
        o.addProperty("bycount", 1);
        o.addProperty("ddzt", "11");
        o.addProperty("zffs", "");
        o.addProperty("createdate", day(0) + " 08:00:00");
        o.addProperty("expires", String.valueOf(System.currentTimeMillis() + seconds * 1000L));
        server.store().add("simOrders", o);
        return o;
    }

    /** Orders (paid or unpaid) of the session. */
    private static int placed(int session) {
        int n = 0;
        for (JsonObject o : server.store().table("simOrders")) {
            String state = o.get("ddzt").getAsString();
            n += o.get("mnyyid").getAsInt() == session && ("11".equals(state) || "12".equals(state)) ? 1 : 0;
        }
        return n;
    }

    /** What a login leaves: the session cookie of the user (the simulator server reads no user id). */
    static void login(String userId) {
        session(server.store().openSession(userId));
    }

    private PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The view around the text of the screen, once the screen shows the text. */
    private static View waitForText(final Activity screen, final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return findShown(screen.getWindow().getDecorView(), text) != null;
            }
        });
        return (View) findShown(screen.getWindow().getDecorView(), text).getParent();
    }

    private static View findShown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone's back key, pressed and let go. */
    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
