/*
 * Drives the booking screens against the fake backend, using the preferences a login would leave
 * and a grid intent that the manifest must send to TrainingCarActivity. Each screen is opened from
 * the intent the previous screen started, taken one at a time from the app's queue. Most look-ups
 * poll, moving the main looper 20 ms on each time, until a row, slot, car or record is laid out.
 * Results are checked both on screen and in the store's bookings table. day(offset) gives dates in
 * the same yyyy/MM/dd form those rows hold.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;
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
 * The booking hub as the home grid's "预约训练" opens it (the implicit action
 * carfriend_bf.open.bookcar with the school server in "ssurl"), and the jobs that start from it:
 * slots by day, picking a car and booking, the booking records and cancelling.
 */
public class TrainingCarActivityTest extends AppTest {
    @Before
    public void seedData() {
        // Names the two tables these tests write, bookings and bookStudents, for startFromTheSeed
        // before each test.
        startFromTheSeed("bookings", "bookStudents");
    }

    @Test
    public void hubShowsTheStudentsHoursAndStages() {
        TrainingCarActivity hub = openHub("X2023088", "2023088");
        assertEquals("已约学时：8", text(hub, R.id.tv_yiyue_xueshi));
        assertEquals("违约学时：2", text(hub, R.id.tv_zuifei_xueshi));
        assertEquals("小红", text(hub, R.id.tv_yonghu_ming));
        // The stage row is the parent of the label showing the stage's name, and its counters are
        // read from inside that row.
        View stage2 = row(hub, "科目二训练");
        assertEquals("已约:8", text(stage2, R.id.tv_item_yiyue_xueshi));
        assertEquals("已训:8", text(stage2, R.id.tv_item_yixun_xueshi));
        assertEquals("违约:2", text(stage2, R.id.tv_item_weiyue_xueshi));
        assertTrue(text(hub, R.id.layout_error_tv_kefu).startsWith("温馨提示"));
        // the school shows its booking tips: the guide and the club instead of the bus guide
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rel_yyxcb_parent).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.img_gongjiao_gonglue).getVisibility());

        // a stage that cannot be booked yet stays put
        click(row(hub, "科目三训练"));
        assertEquals("您不可预约该阶段（灰色图标是不可约状态）！", ShadowToast.getTextOfLatestToast());
        // Nothing opened: the refused stage leaves the queue of started intents empty.
        assertNull(nextStarted());

        click(hub.findViewById(R.id.img_gonglue));
        Intent guide = nextStarted();
        assertEquals(HtlmActivity.class.getName(), guide.getComponent().getClassName());
        // The guide url carries the jgid that hubIntent stored.
        assertTrue(guide.getStringExtra("url").endsWith("/xuechebu/strategyueche.html?jgid=1"));

        // 学车交流 opens the club on its own (the main screen's tab 2, without the tab bar)
        click(hub.findViewById(R.id.img_jiaoliu));
        Intent club = started();
        // ISSHOWTAB is read with a default of true, so the check fails if the extra is missing.
        assertEquals(2, club.getIntExtra("selectTab", -1));
        assertFalse(club.getBooleanExtra("ISSHOWTAB", true));
    }

    @Test
    public void theSchoolServerAsksForTheImageCodeFirst() {
        // Opened without openHub, because that helper waits for the remaining hours, and they stay
        // blank here until a correct code is entered.
        TrainingCarActivity hub = open(TrainingCarActivity.class, hubIntent("X2023099", "2023099"));
        final Dialog verify = dialog("为了您的账户安全，请输入验证码");
        assertEquals("剩余学时：", text(hub, R.id.tv_shengyu_xueshi));

        // a wrong code brings a new image; the school server still asks
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return server.store().captcha("2023099") != null;
            }
        });
        final String first = server.store().captcha("2023099");
        // The x prefix makes the code wrong for certain. The server then issues a new one, which
        // the next wait detects as a change from first.
        submit(verify, "x" + first);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                String now = server.store().captcha("2023099");
                return now != null && !now.equals(first);
            }
        });
        assertTrue(verify.isShowing());

        submit(verify, server.store().captcha("2023099"));
        // The right code unlocks the hub's data: 20 hours left and 4 booked for this account.
        waitForText(hub.getWindow().getDecorView(), R.id.tv_shengyu_xueshi, "剩余学时：20");
        assertFalse(verify.isShowing());
        assertEquals("已约学时：4", text(hub, R.id.tv_yiyue_xueshi));
    }

    @Test
    public void aStudentBooksACarInAFreeSlot() {
        TrainingCarActivity hub = openHub("X2023088", "2023088");
        click(row(hub, "科目二训练"));
        Intent slots = nextStarted();
        // The stage row passes type 21 on to the slot list.
        assertEquals("21", slots.getStringExtra("type"));
        BKHomeNewActivity days = open(BKHomeNewActivity.class, slots);

        // the school's clock, then tomorrow's slots of the stage: the morning has one car left,
        // the afternoon is booked by the student already; the day after has a slot not released
        View root = days.getWindow().getDecorView();
        // Waits for the school clock caption before any slot is read.
        waitForText(root, "驾校时间:");
        View tomorrowMorning = slot(days, day(1), "08:00-12:00");
        // tv_flag shows how many cars are still free in that slot.
        assertEquals("1", text(tomorrowMorning, R.id.tv_flag));
        assertEquals("已约", text(slot(days, day(1), "13:00-17:00"), R.id.bt_yuyue));
        // The afternoon two days out shows 未生成, so it offers no booking.
        assertEquals("未生成", text(slot(days, day(2), "13:00-17:00"), R.id.bt_yuyue));

        click(tomorrowMorning.findViewById(R.id.bt_yuyue));
        SelectedCarActivity cars = open(SelectedCarActivity.class, nextStarted());
        View car = car(cars, "1002 李华");
        // The car grid offers only one car, matching the 1 left in that slot.
        assertEquals(1, ((GridView) cars.findViewById(R.id.gv_selected_car)).getCount());
        pick(cars, car);
        tap(dialog("约车提醒"), "确定");
        tap(dialog("恭喜，预约成功!"), "确定");

        // In this data, Xnsd 1 is the 08:00-12:00 slot; the cancel test reads the 13:00-17:00 slot
        // as 2.
        JsonObject booking = booking("2023088", day(1), "1");
        assertNotNull(booking);
        assertEquals("C1002", booking.get("JLCBH").getAsString());
        // the booking took the slot's last car; the hub opens again with the hours booked
        Intent again = nextStarted();
        assertEquals(TrainingCarActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(cars.isFinishing());

        // the stage has 2 hours left, not enough for another slot of 4
        SelectedCarActivity more = open(SelectedCarActivity.class, slots(day(2), "1"));
        pick(more, car(more, "1001 王建国"));
        tap(dialog("约车提醒"), "确定");
        dialog("您的剩余学时不足，不能预约");
        // The refusal leaves no booking for that day.
        assertNull(booking("2023088", day(2), "1"));
    }

    @Test
    public void aStudentCancelsABookingUpToTheDayBefore() {
        TrainingCarActivity hub = openHub("X2023088", "2023088");
        click(hub.findViewById(R.id.rl_cancle));
        YiYueCarActivity records = open(YiYueCarActivity.class, nextStarted());
        final ViewPager pager = records.findViewById(R.id.viewpager_yueche_fragment);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The pager is ready once its adapter holds all three stage pages.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        assertEquals("科目二训练", pager.getAdapter().getPageTitle(0));
        // getItem(0) returns the first stage's fragment, whose view holds the records list.
        Fragment stage = ((TabFragmentAdapter) pager.getAdapter()).getItem(0);

        // newest first: tomorrow's afternoon, today's morning, then the trained and the missed one
        View tomorrow = record(stage, 0);
        assertEquals("已预约", text(tomorrow, R.id.tv_xunlian_zhangtai));
        assertEquals(day(1) + " 13:00-17:00", text(tomorrow, R.id.tv_xunlian_shiduan));
        assertEquals(day(0) + " 08:00-12:00", text(record(stage, 1), R.id.tv_xunlian_shiduan));
        final RecyclerView list = stage.getView().findViewById(R.id.recycler_view);
        // Four records in that stage: tomorrow's, today's, the trained one and the missed one.
        assertEquals(4, list.getAdapter().getItemCount());

        click(tomorrow.findViewById(R.id.tv_xunlian_quxiao));
        tap(dialog("亲，您确定要取消该预约吗？"), "确定要取消");
        toast("取消成功");
        // booking() matches only rows with Xlzt 1, so the cancelled afternoon no longer counts,
        // whether its row was removed or its state changed.
        assertNull(booking("2023088", day(1), "2"));
        // the list shows what is left
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        // With tomorrow's record gone, record 0 is today's morning.
        assertTrue(text(record(stage, 0), R.id.tv_xunlian_shiduan).startsWith(day(0)));

        // today's training cannot be cancelled any more
        click(record(stage, 0).findViewById(R.id.tv_xunlian_quxiao));
        tap(dialog("亲，您确定要取消该预约吗？"), "确定要取消");
        toast("训练当天及之后不能取消预约");
        // The refused cancel leaves today's booking in force.
        assertNotNull(booking("2023088", day(0), "1"));
    }

    /** The hub as the home grid opens it, for a student logged in with this school account. */
    private TrainingCarActivity openHub(String xybh, String xxzh) {
        final TrainingCarActivity hub = open(TrainingCarActivity.class, hubIntent(xybh, xxzh));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The hub has loaded once the remaining-hours label holds more than its bare
                // caption.
                return !"剩余学时：".equals(text(hub, R.id.tv_shengyu_xueshi));
            }
        });
        return hub;
    }

    /** What the login stored, and the grid entry's intent, which the manifest gives to the hub. */
    private Intent hubIntent(String xybh, String xxzh) {
        // Stores what the hub reads after a login: the school server under /book, both account
        // numbers, the jgid, the Cx value C1 and the nickname.
        PreferenceUtils.setBookUrl(server.url() + "/book");
        PreferenceUtils.setXybh(xybh);
        PreferenceUtils.setXxzh(xxzh);
        PreferenceUtils.setJgid("1");
        PreferenceUtils.setCx("C1");
        PreferenceUtils.setNickName("小红");
        Intent intent = new Intent("carfriend_bf.open.bookcar").putExtra("ssurl", PreferenceUtils.getBookUrl());
        // Resolving with MATCH_DEFAULT_ONLY, as an implicit startActivity does, shows that the
        // manifest gives the action to TrainingCarActivity.
        ResolveInfo screen = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(TrainingCarActivity.class.getName(), screen.activityInfo.name);
        return intent;
    }

    /** The car screen of a stage-21 slot, as the slot list opens it. */
    private Intent slots(String day, String xnsd) {
        // Turns the yyyy/MM/dd day into the yyyy年MM月dd日 form by fixed character positions: 0-4 for
        // the year, 5-7 for the month and 8-10 for the day.
        String shown = day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
        return new Intent(app, SelectedCarActivity.class).putExtra("date", shown).putExtra("yyrq", day)
                .putExtra("time", "08:00-12:00").putExtra("time1", xnsd).putExtra("cnbh", "")
                .putExtra("xinqi", "(星期一)").putExtra("type", "21");
    }

    /** The row of the stage list that shows this stage. */
    private static View row(final Activity hub, final String stage) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return find(hub.findViewById(R.id.lv_kemu), stage) != null;
            }
        });
        // The row is taken to be the direct parent of the label with the stage's name.
        return (View) find(hub.findViewById(R.id.lv_kemu), stage).getParent();
    }

    /** The slot row under the day's row of the slot list. */
    private static View slot(final BKHomeNewActivity days, final String day, final String name) {
        final View[] found = new View[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each poll moves the main looper 20 ms on, so delayed posts such as the slot
                // list's loading run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                ViewGroup list = days.findViewById(R.id.lv_Booking);
                String shown = day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
                for (int i = 0; i < list.getChildCount(); i++) {
                    View dayRow = list.getChildAt(i);
                    TextView date = dayRow.findViewById(R.id.tv_booking_date);
                    // A day row matches by its shown date. The slot is the parent of the label
                    // with the slot's name inside that day's slot area, and a later matching day
                    // row overrides an earlier one.
                    if (date != null && shown.equals(date.getText().toString())) {
                        View name1 = find(dayRow.findViewById(R.id.ll_booking_show_data), name);
                        found[0] = name1 == null ? null : (View) name1.getParent();
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View car(final SelectedCarActivity cars, final String label) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return find(cars.findViewById(R.id.gv_selected_car), label) != null;
            }
        });
        return (View) find(cars.findViewById(R.id.gv_selected_car), label).getParent();
    }

    private static void pick(SelectedCarActivity cars, View car) {
        GridView grid = cars.findViewById(R.id.gv_selected_car);
        // The grid's item-click path needs the position and id of the car's cell. Idling then runs
        // what the click posts, such as the booking dialog.
        int position = grid.getPositionForView(car);
        grid.performItemClick(car, position, grid.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The record at this position of a stage's list, once the list shows it. */
    private static View record(final Fragment stage, final int position) {
        final RecyclerView list = stage.getView().findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // A holder exists only once the RecyclerView has laid out that position, so the
                // wait advances the clock until it does.
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject booking(String xxzh, String day, String xnsd) {
        for (JsonObject b : server.store().table("bookings")) {
            // Returns the first row with this account, date and slot whose Xlzt is 1, or null when
            // none matches.
            if (xxzh.equals(b.get("xxzh").getAsString()) && day.equals(b.get("Yyrq").getAsString())
                    && xnsd.equals(b.get("Xnsd").getAsString()) && "1".equals(b.get("Xlzt").getAsString())) {
                return b;
            }
        }
        return null;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Today in the default time zone, shifted by offset days, which Calendar carries across
        // month and year ends, then formatted as yyyy/MM/dd.
        return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
    }

    private Intent nextStarted() {
        // Each call takes the oldest intent the app started and not yet taken, or null when none
        // is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Types the code into the dialog's field, which shows it whole, and confirms. */
    private static void submit(Dialog dialog, String code) {
        EditText field = dialog.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.input_edit);
        field.setText(code);
        // Idling lets the field lay out before its line is measured. The code's first line must
        // fit between the paddings, so a code wider than the field fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the code field is on screen", field.isShown());
        assertTrue("the code fits its field", field.getLayout().getLineWidth(0)
                <= field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight());
        dialog.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.bt_ok).performClick();
    }

    /** Waits until a text of the view starts with this. */
    private static void waitForText(final View root, final String start) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return startsWith(root, start);
            }
        });
    }

    private static boolean startsWith(View view, String start) {
        // Depth first: a TextView whose text starts with the prefix ends the search at once, and
        // other leaves never match.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (startsWith(((ViewGroup) view).getChildAt(i), start)) {
                    return true;
                }
            }
        }
        return false;
    }
}
