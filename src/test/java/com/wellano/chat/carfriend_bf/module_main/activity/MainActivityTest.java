/*
 * MainActivity is driven through Robolectric the way a phone reaches it. launch() grants the
 * permissions the splash asks for, lets the splash run past its delay and builds the main screen
 * from the intent the splash started. tab() clicks a bottom-bar item and runs the main looper so
 * the tab's fragment is shown before anything is asserted. The tests check the four tabs against
 * the test backend's data, the offline covers set by connectivity broadcasts, the message badge
 * set by JPush broadcasts and cleared through EventBus, and the double back press. Server data
 * arrives asynchronously, so lists are read only after waitFor sees them filled.
 */
package com.wellano.chat.carfriend_bf.module_main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four-tab main screen, as SplashActivity opens it. */
public class MainActivityTest extends AppTest {
    /**
     * The ARGB text colour of the chosen bottom-bar label; the tests compare getCurrentTextColor
     * with it, and with 0xFF888888 for a label that is not chosen.
     */
    private static final int SELECTED = 0xFF1B8EEF;

    /** Launches the app as a phone does (its permissions held) and opens the screen its splash starts. */
    private static ActivityController<MainActivity> launch() {
        // With ASKED granted before the splash is built, the splash requests nothing and only its
        // delay runs (SplashActivityTest checks this).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivityTest.ASKED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, SplashActivityTest.launcher()).setup().get();
        // Moves the looper clock 3000 ms. SplashActivityTest shows the main screen is not started
        // at 2900 ms but is by 3000 ms, so the splash has started it when the next line reads it.
        SplashActivityTest.idle(3000);
        // The intent the splash started builds the main screen, and setup() runs create, start and
        // resume. The controller is returned so a test can recreate the screen.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /**
     * Only the activity is kept, so tests that use this helper cannot pause or recreate the
     * screen.
     */
    private static MainActivity openMain() {
        return launch().get();
    }

    /** Taps the bottom bar's item; the tab's fragment shows once the main looper has run. */
    private static void tab(MainActivity main, int item) {
        // The click only posts the fragment show/hide. idle(0) runs what is already queued on the
        // main looper without moving the clock, which commits it.
        main.findViewById(item).performClick();
        SplashActivityTest.idle(0);
    }

    /**
     * Throws ClassCastException if the view is not a ViewGroup.
     */
    private static int childCount(View view) {
        return ((ViewGroup) view).getChildCount();
    }

    @Test
    public void theFourTabsShowWhatTheServerServesAndKeepTheirPages() {
        // The controller is kept for the recreate() at the end of the test.
        ActivityController<MainActivity> screen = launch();
        MainActivity main = screen.get();
        // home: the school's first courses, the latest news and one banner dot per ad
        final RecyclerView courses = main.findViewById(R.id.chooseRecycle);
        final RecyclerView news = main.findViewById(R.id.newsRecycle);
        final View banner = main.findViewById(R.id.home_top_rl);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The counts are those of the test backend's data: four courses, three news rows,
                // and two dots in the banner's second child. Waiting on all three keeps a slow
                // request from failing the later reads.
                return courses.getChildCount() == 4 && news.getChildCount() == 3 && childCount(((ViewGroup) banner).getChildAt(1)) == 2;
            }
        });
        assertEquals("C1普通班", text(courses.getChildAt(0), R.id.courseName));
        assertEquals("科目三夜间考试开放预约", text(news.getChildAt(0), R.id.title_home_news));
        assertEquals(SELECTED, ((TextView) main.findViewById(R.id.tv_home_index)).getCurrentTextColor());
        // Each tab's fragment is found by tag ("home", "homeSign", "club", "activity_setting", as
        // checked below). Keeping this instance lets the test prove that returning to home reuses
        // it instead of making a new one.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");

        // sign-up: one tab per course type, the first type's courses
        tab(main, R.id.baoming_layout);
        final ViewPager types = main.findViewById(R.id.signupPager);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The pager gets its adapter only once the course types have loaded, so a non-null
                // adapter means the type tabs exist.
                return types.getAdapter() != null;
            }
        });
        SlidingTabLayout typeTabs = main.findViewById(R.id.commonTab);
        assertEquals("C1手动挡", typeTabs.getTitleView(0).getText().toString());
        assertEquals("摩托车", typeTabs.getTitleView(2).getText().toString());
        // The list inside the first type's page is read from that fragment's view. Its courses
        // load after the page shows, hence the wait that follows.
        final RecyclerView typeList = ((FragmentStatePagerAdapter) types.getAdapter()).getItem(0).getView().findViewById(R.id.courseRecycle);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return typeList.getChildCount() > 0;
            }
        });
        assertEquals("C1普通班", text(typeList.getChildAt(0), R.id.courseName));
        assertEquals(SELECTED, ((TextView) main.findViewById(R.id.tv_home_baoming)).getCurrentTextColor());
        // Choosing another tab turns the home label back to the unselected grey.
        assertEquals(0xFF888888, ((TextView) main.findViewById(R.id.tv_home_index)).getCurrentTextColor());

        // club: the categories a guest sees, the posts of the first
        tab(main, R.id.apply_layout);
        final TabLayout categories = main.findViewById(R.id.club_tabLayout);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // A guest sees exactly four categories, the first "全部" and the last "闲聊".
                return categories.getTabCount() == 4;
            }
        });
        assertEquals("全部", categories.getTabAt(0).getText());
        assertEquals("闲聊", categories.getTabAt(3).getText());
        ViewPager pages = main.findViewById(R.id.club_viewPager);
        // As with the sign-up pager, the first page's post list fills later. More than one child
        // is taken to mean the posts have arrived.
        final RecyclerView posts = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return posts.getChildCount() > 1;
            }
        });
        assertEquals("倒车入库总是压线，怎么办？", text(posts.getChildAt(0), R.id.tv_post_coment_content));

        // mine: a guest is offered the login
        tab(main, R.id.mine_layout);
        // Checked straight after the tab shows, with no wait for the server.
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.mine_username_tv)).getText().toString());

        // back on home and club: the same pages, still filled; only the chosen one shows
        tab(main, R.id.home_layout);
        // Same instance, visible, and still four courses: switching tabs hid and showed the
        // fragments rather than replacing them, and the list was not reloaded empty.
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("home"));
        assertTrue(home.isVisible());
        assertEquals(4, courses.getChildCount());
        // Each of the other three tagged fragments still exists, only hidden.
        for (String other : new String[]{"homeSign", "club", "activity_setting"}) {
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(other).isHidden());
        }
        tab(main, R.id.apply_layout);
        // The same adapter object means the club pager was not rebuilt when the tab was chosen
        // again.
        assertSame(pages.getAdapter(), ((ViewPager) main.findViewById(R.id.club_viewPager)).getAdapter());
        assertTrue(posts.getChildCount() > 1);
        assertFalse(home.isVisible());

        // the screen made anew (the phone turned): the same tab shows, the others stay hidden
        screen.recreate();
        main = screen.get();
        SplashActivityTest.idle(0);
        // Club was the last tab chosen, so after the restore it is the one shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("club").isVisible());
        for (String other : new String[]{"home", "homeSign", "activity_setting"}) {
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(other).isHidden());
        }
        assertEquals(SELECTED, ((TextView) main.findViewById(R.id.tv_home_club)).getCurrentTextColor());
        // Four children in the content container, one per tagged fragment, so the restore added no
        // second copy of any tab.
        assertEquals(4, childCount(main.findViewById(R.id.home_content)));
    }

    @Test
    public void coversThePagesAndSaysSoWhenTheConnectionDrops() {
        MainActivity main = openMain();
        // Opening the club and mine tabs creates their fragments. Their no-network covers then
        // exist, and the decor view can find all three covers.
        tab(main, R.id.apply_layout);
        tab(main, R.id.mine_layout);
        View root = main.getWindow().getDecorView();
        int[] overlays = {R.id.home_noInternet, R.id.lv_noInternet, R.id.mine_noInternet};
        for (int overlay : overlays) {
            assertEquals(View.GONE, root.findViewById(overlay).getVisibility());
        }

        // the phone loses its network: the system sends CONNECTIVITY_ACTION
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The receiver's result depends on the active network. Setting it to null makes the state
        // match the broadcast that follows; the broadcast alone would not change it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Broadcasts are delivered on the main looper, so idle(0) runs the receiver before the
        // checks.
        SplashActivityTest.idle(0);
        assertEquals("网络已断开！", ShadowToast.getTextOfLatestToast());
        for (int overlay : overlays) {
            View cover = root.findViewById(overlay);
            assertEquals(View.VISIBLE, cover.getVisibility());
            // Each cover must show its exact ARGB background, not just be visible.
            assertEquals(0x88000000, ((ColorDrawable) cover.getBackground()).getColor());
        }

        // it is back: the covers go
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network is set first, so the receiver sees the network back when this
        // broadcast arrives.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SplashActivityTest.idle(0);
        for (int overlay : overlays) {
            assertEquals(View.GONE, root.findViewById(overlay).getVisibility());
        }
        // Only the one disconnection toast was shown across both broadcasts; the return of the
        // network shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theMessageBadgeFollowsThePushes() {
        MainActivity main = openMain();
        View badge = main.findViewById(R.id.tv_main_tab_msg);
        assertEquals(View.GONE, badge.getVisibility());

        // a push notification arrives: JPush hands it to the app's receiver
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()));
        SplashActivityTest.idle(0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // the count is kept: the next start shows the badge at once
        main.finish();
        // A second start through the splash, with no new push in between. The visible badge shows
        // the count outlived the first screen.
        MainActivity again = openMain();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_main_tab_msg).getVisibility());

        // the messages are read (the message screens post "msgHide")
        EventBusMsg read = new EventBusMsg();
        read.setMsg("msgHide");
        // The check follows the post with no looper run, so the badge is expected to hide during
        // post() itself.
        EventBus.getDefault().post(read);
        assertEquals(View.GONE, again.findViewById(R.id.tv_main_tab_msg).getVisibility());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = openMain();
        // Robolectric's clock does not move between the two presses, so the second one comes
        // within the exit window.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // opened without its tab bar (as ARouterActivityUtils opens it from other screens): one press leaves
        ARouterActivityUtils.startToMainActivity(false, 3);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity bare = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        SplashActivityTest.idle(0);
        assertEquals(View.GONE, bare.findViewById(R.id.activity_mainactivity_ll).getVisibility());
        // These arguments open the screen with the bar hidden and the "activity_setting" fragment
        // shown.
        assertTrue(bare.getSupportFragmentManager().findFragmentByTag("activity_setting").isVisible());
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
        // The shown-toast count is still one, the first part's "再按一次退出": without the tab bar, back
        // finishes at once and shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
