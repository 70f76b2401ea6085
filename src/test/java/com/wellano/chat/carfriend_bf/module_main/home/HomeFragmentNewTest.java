/*
 * Checks the home tab of MainActivity as filled from the fake server: the promotion strip with its
 * countdown, the course and news lists, the banner ads and the prompt to rate trainings. Time is
 * moved on by idling the main looper, so countdowns and banner turns run without real waiting. The
 * helpers read the rows on screen, the banner's current page and a countdown's seconds.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_sign.activity.SigninHomeActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of the main screen (HomeFragmentNew) as the app opens on it. */
public class HomeFragmentNewTest extends FromMainTest {

    @Test
    public void homeShowsPromotionWithCountdownCoursesAndNews() {
        MainActivity main = openMain();

        // the school's promotion: its courses run along the strip while the countdown runs
        assertTrue(main.findViewById(R.id.preferLayout).isShown());
        assertEquals(Arrays.asList("C1普通班", "C1VIP班"), texts(main.findViewById(R.id.autoScrolRecycle), R.id.courseName).subList(0, 2));
        // The countdown starts between 49 and 50 hours. After 3 s of looper time it must have
        // dropped 2 or 3 seconds, since a tick can fall on either edge of the window.
        long left = seconds(text(main, R.id.lastTime));
        assertTrue("about 50 hours left: " + text(main, R.id.lastTime), left > 49 * 3600 && left <= 50 * 3600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long passed = left - seconds(text(main, R.id.lastTime));
        assertTrue("counted " + passed + " s in 3 s", passed >= 2 && passed <= 3);

        // the first four courses by the school's order; one opens its page
        RecyclerView courses = main.findViewById(R.id.chooseRecycle);
        assertEquals(Arrays.asList("C1普通班", "C1VIP班", "C1周末班", "C2普通班"), texts(courses, R.id.courseName));
        // Row 1 is C1VIP班, and it opens banxinginfo with id 3.
        click(courses.getChildAt(1).findViewById(R.id.itemLayout));
        Intent page = started(HtlmActivity.class);
        assertEquals(GlobalParameter.htmlUrl + "/beifang/banxinginfo.html?id=3", page.getStringExtra("url"));
        assertEquals("班型介绍", page.getStringExtra("title"));

        // the school's latest news, newest first; one opens its article
        RecyclerView news = main.findViewById(R.id.newsRecycle);
        assertEquals(Arrays.asList("科目三夜间考试开放预约", "暑期学车季开始报名", "雨天练车的五个注意事项"),
                texts(news, R.id.title_home_news));
        click(news.getChildAt(1).findViewById(R.id.newsLayout));
        // A news item opens a page on the fake server, while moreNews opens a page under htmlUrl.
        assertEquals(server.url() + "/m/news/2.html", started(HtlmActivity.class).getStringExtra("url"));
        click(main.findViewById(R.id.moreNews));
        assertEquals(GlobalParameter.htmlUrl + "/beifang/information.html?pdcode=BFJX_JPXW",
                started(HtlmActivity.class).getStringExtra("url"));
    }

    @Test
    public void bannerAdsTurnAndOpenTheirLinks() {
        MainActivity main = openMain();
        // The banner's ViewPager is the first child of home_top_rl.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_top_rl)).getChildAt(0);

        click(currentPage(banner));
        assertEquals(server.url() + "/m/ad/summer.html", started(WebviewActivity.class).getStringExtra("url"));

        // after 4 s the banner turns to the next ad, whose link is "#": it opens nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Takes the intent from the first click, so the null check below sees only what the second
        // click started.
        lastStarted();
        click(currentPage(banner));
        assertNull(lastStarted());
    }

    @Test
    public void promotionThatEndsHidesItsStrip() {
        // The promotion is set to end 20 s after server time. After 21 s of idling, the countdown
        // reads zero and the strip is gone.
        JsonObject promotion = keep(server.store().find("promotions", "jgid", "1"), "end");
        promotion.addProperty("end", serverTime() + 20000);
        MainActivity main = openMain();
        assertTrue(main.findViewById(R.id.preferLayout).isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("0天  00:00:00", text(main, R.id.lastTime));
        assertEquals(View.GONE, main.findViewById(R.id.preferLayout).getVisibility());

        // an ended promotion is not shown at all
        promotion.addProperty("end", serverTime() - 1000);
        main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.preferLayout).getVisibility());
    }

    @Test
    public void trainingsToRateArePromptedOnceADay() {
        // 13800000002 has a training the school server lists as not rated yet
        login("13800000002", "888888");
        openMain();
        tap(dialog("您有尚未评价的训练记录！"), "去评价");
        // Choosing to rate opens SigninHomeActivity on tab 0.
        assertEquals(0, started(SigninHomeActivity.class).getIntExtra("mCurrentTab", -1));

        // the same day the app asks no more
        openMain();
        // settle lets pending work run, so a missing dialog is not just one that has not appeared
        // yet.
        settle();
        assertNull(showing("您有尚未评价的训练记录！"));
    }

    /** The page the banner shows. */
    private static View currentPage(ViewPager pager) {
        // Matches each child's layout params position, read by reflection, against the current
        // item. It fails if no child is the current page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            int position = ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position");
            if (position == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** The texts of the rows on screen, top (or left) first. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<String>();
        // Only rows laid out on screen are read, which is why the strip check trims its result
        // with subList.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** "2天  01:59:57" in seconds. */
    private static long seconds(String countdown) {
        // Splitting on 天 with the spaces after it, or on colons, gives days, hours, minutes and
        // seconds. For example, 2天  01:59:57 becomes ((2*24+1)*60+59)*60+57 = 179997.
        String[] parts = countdown.split("天\\s*|:");
        return ((Long.parseLong(parts[0]) * 24 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 60
                + Long.parseLong(parts[3]);
    }
}
