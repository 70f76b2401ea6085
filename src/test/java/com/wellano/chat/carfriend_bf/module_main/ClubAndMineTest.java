package com.wellano.chat.carfriend_bf.module_main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.fragment.ClubShowFragment;
import com.wellano.chat.carfriend_bf.module_main.login.AccountTest;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalInfoActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the club tab and the Mine screens add to those of the account flows: the main
 * screen on a tab, the club's category pages and their rows, 个人信息, the photos a picker gives.
 * A tall screen shows more rows of a list at once.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ClubAndMineTest extends AccountTest {

    /** Logs in a seeded user whose password is 123456 (13800000001 小明, 13800000003 小刚). */
    protected void login(String phone) {
        login(phone, "123456");
    }

    /** The app's main screen as the splash opens it, on the tab of this bottom-bar item. */
    protected MainActivity main(int tabId) {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        tab(main, tabId);
        return main;
    }

    /** Chooses the tab of this bottom-bar item. */
    protected static void tab(MainActivity main, int tabId) {
        click(main.findViewById(tabId));
    }

    /** The club tab's page of the category tab at this index, chosen and showing its posts. */
    protected static ClubShowFragment clubPage(MainActivity main, int tab) {
        // The club tab must already be chosen (see main): its fragment is looked up by the tag
        // "club" and its view is read at once.
        View club = main.getSupportFragmentManager().findFragmentByTag("club").getView();
        final TabLayout tabs = club.findViewById(R.id.club_tabLayout);
        // The category tabs come from the server, so until one exists there is no tab view to
        // click.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return tabs.getTabCount() > 0;
            }
        });
        // The TabLayout's first child holds one view per tab, so the index-th child of it is the
        // tab at that index.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab));
        ViewPager pager = club.findViewById(R.id.club_viewPager);
        // The page's view is read next, so getItem must hand back the page the pager shows, not a
        // new one.
        ClubShowFragment page = (ClubShowFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        final RecyclerView list = posts(page);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() > 1;
            }
        });
        return page;
    }

    protected static RecyclerView posts(ClubShowFragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The row of the post with this text, once the list shows it. */
    protected static View row(final RecyclerView list, final String content) {
        // A one-element array lets the anonymous Condition pass the found row out, since a
        // captured local must stay final.
        final View[] row = new View[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                row[0] = shownRow(list, content);
                return row[0] != null;
            }
        });
        return row[0];
    }

    /** The row of the post with this text, null when the list doesn't show it. */
    protected static View shownRow(RecyclerView list, String content) {
        // Only the rows laid out now are searched; a post scrolled off the list is not found,
        // which is why a tall screen is configured.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Rows without the content view are skipped before their text is read.
            if (child.findViewById(R.id.tv_post_coment_content) != null
                    && content.equals(text(child, R.id.tv_post_coment_content))) {
                return child;
            }
        }
        return null;
    }

    /** 个人信息, opened by the Mine tab's login row once this user has logged in. */
    protected PersonalInfoActivity personalInfo(String phone) {
        // The login comes first, so the Mine tab's login row leads to 个人信息 and not to the login
        // screen.
        login(phone);
        MainActivity main = main(R.id.mine_layout);
        click(main, R.id.mine_login_rl);
        return next(PersonalInfoActivity.class);
    }

    /** Answers the photo picker or preview that the screen opened, with these photos. */
    protected static void pick(Activity screen, Class<?> picker, int requestCode, String... chosen) {
        // This takes the started-for-result intent, so a later pick on the same screen checks the
        // one started after it.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        // The photos go back as a list under "SELECTED_PHOTOS"; with none chosen the list is empty
        // but still present.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Arrays.asList(chosen))));
    }

    /** Runs the main looper until the screen closes (after a server's answer). */
    protected static void waitForFinish(final Activity screen) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return screen.isFinishing();
            }
        });
    }

    /**
     * Runs what is due now on the main looper; Robolectric's clock does not move.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
