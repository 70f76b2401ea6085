/*
 * Drives the club tab of MainActivity against the fake server's store. Each test opens a category
 * page through page(), acts on rows of its post list, and then checks both the screen and the rows
 * the store holds. page() records the fragment it opened in shown, so each shown.onRefresh() call
 * refreshes the page opened last. A test must call page() before it uses shown. The post added in
 * the first test is removed again at its end, so the store keeps its seeded posts.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity.TipsActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The club tab of MainActivity: one page of posts per forum category. */
public class DriveClubFragmentTest extends ClubAndMineTest {
    /**
     * The fragment of the category opened last by page(). The refresh steps call onRefresh on it,
     * so it must be the page whose list is being checked.
     */
    private ClubShowFragment shown;

    /**
     * Opens the category at tab index tab and returns its post list. As a side effect it records
     * the fragment in shown, which later onRefresh calls depend on.
     */
    private RecyclerView page(MainActivity main, int tab) {
        shown = clubPage(main, tab);
        return posts(shown);
    }

    @Test
    public void eachCategoryShowsItsPostsPageByPageAndRefreshes() {
        MainActivity main = main(R.id.apply_layout);
        final RecyclerView all = page(main, 0);
        TabLayout tabs = main.findViewById(R.id.club_tabLayout);
        // a guest sees no school's own category
        assertEquals(4, tabs.getTabCount());
        // Tab 0 is the page that lists every category, so its first row is the newest post of any
        // category.
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("倒车入库总是压线，怎么办？", text(all.getChildAt(0), R.id.tv_post_coment_content));
        assertEquals("小明", text(all.getChildAt(0), R.id.tv_post_coment_nickname));
        // 15 posts and the footer; the end of the list brings the other 2 posts
        assertEquals(16, all.getAdapter().getItemCount());
        LinearLayoutManager rows = (LinearLayoutManager) all.getLayoutManager();
        // Swipes until the footer at position 15 is on screen. The cap of ten swipes means a list
        // that never gets there fails in the wait below rather than looping without end.
        for (int swipes = 0; swipes < 10 && rows.findLastVisibleItemPosition() < 15; swipes++) {
            swipeUp(all);
        }
        // The wait ends at 18 items: 15 posts from the first page, plus 2 more, plus the footer
        // that stays at the end.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return all.getAdapter().getItemCount() == 18;
            }
        });

        RecyclerView daily = page(main, 1);
        // one page: no footer
        assertEquals(8, daily.getAdapter().getItemCount());
        // The new post's CREATEDATE is later than the seeded ones and its CLASSIFYID is 2; the
        // checks expect it on this page once the list is refreshed.
        JsonObject post = new JsonObject();
        post.addProperty("ID", "500");
        post.addProperty("USERID", "10002");
        post.addProperty("CLASSIFYID", "2");
        post.addProperty("CONTENT", "今天练了两个小时");
        post.addProperty("CREATEDATE", "2030-01-01 08:00:00");
        server.store().add("posts", post);
        // a pull on the list
        shown.onRefresh();
        // Finding the new post's row by its content shows that the refresh reloaded the list from
        // the store.
        row(daily, "今天练了两个小时");
        // Takes the added post out of the shared store again, so the seeded posts are unchanged
        // for the other tests.
        server.store().remove("posts", post);
    }

    @Test
    public void aUserLikesAPostAndTakesTheLikeBack() {
        // a guest is asked to log in first
        click(row(page(main(R.id.apply_layout), 3), "有没有一起周末练车的同学？"), R.id.tv_post_zan);
        dialog("小不也觉得特别赞，可惜点赞需要先登录录录...");

        login("13800000003");
        // After the login, the praise row for post 103 is expected under user 10003.
        final View row = row(page(main(R.id.apply_layout), 3), "有没有一起周末练车的同学？");
        click(row, R.id.tv_post_zan);
        // The like count goes from 0 to 1 and back, and the praises row appears and goes away in
        // step. This shows the server keeps the like, not only the screen.
        waitForText(row, R.id.tv_post_zan, "1");
        assertNotNull(praise("103", "10003"));
        click(row, R.id.tv_post_zan);
        waitForText(row, R.id.tv_post_zan, "0");
        assertNull(praise("103", "10003"));
    }

    /**
     * Scans the praises table for the row of one user on one post and returns the first match, or
     * null when there is none. A null result is how the checks see a like that was taken back.
     */
    private static JsonObject praise(String post, String user) {
        for (JsonObject p : server.store().table("praises")) {
            if (post.equals(Store.str(p, "POSTSID")) && user.equals(Store.str(p, "USERID"))) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void aHiddenPostLeavesTheListForGood() {
        login("13800000003");
        final RecyclerView chat = page(main(R.id.apply_layout), 3);
        final int before = chat.getAdapter().getItemCount();
        // The rl_setting_down control opens the post's menu dialog, where choosing 屏蔽 hides the
        // post.
        click(row(chat, "练车的时候穿平底鞋，脚感好很多。"), R.id.rl_setting_down);
        tap(dialog("屏蔽"), "屏蔽");
        // The row leaves the list at once, before any reload.
        assertEquals(before - 1, chat.getAdapter().getItemCount());
        toast("屏蔽成功，您将不再看到这条帖子");
        // The hide is stored as a shields row for post 111 under user 10003.
        assertEquals("10003", Store.str(server.store().find("shields", "POSTSID", "111"), "USERID"));

        // After the refresh, another row is looked up first so the list has loaded again. The
        // count then stays one lower, so the hidden post is left out on reload as well.
        shown.onRefresh();
        row(chat, "有没有一起周末练车的同学？");
        assertEquals(before - 1, chat.getAdapter().getItemCount());
    }

    @Test
    public void aReportNamesItsReasonOncePerPost() {
        login("13800000003");
        MainActivity main = main(R.id.apply_layout);
        click(row(page(main, 3), "分享一个记交规的小口诀：红灯停绿灯行，黄灯亮了等一等。"), R.id.rl_setting_down);
        tap(dialog("举报"), "举报");
        // Reporting starts TipsActivity with the post's id, 108, as the postid extra. The test
        // then opens that activity itself with the same intent.
        Intent report = started(TipsActivity.class);
        assertEquals("108", report.getStringExtra("postid"));
        TipsActivity tips = open(TipsActivity.class, report);
        GridView reasons = reasons(tips);
        // The grid holds five reason cells. Ticking cell 0 later is stored as COMPLAINOPTION 1.
        assertEquals("色情低俗", text(reasons.getChildAt(1), R.id.tv_tip_select));

        // no reason, or one ticked and unticked again: nothing is sent
        click(tips, R.id.title_other);
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        click(reasons.getChildAt(1), R.id.v_selected);
        click(reasons.getChildAt(1), R.id.v_selected);
        // Clears the earlier toast, so the check below can only see the toast raised by this
        // second send.
        ShadowToast.reset();
        click(tips, R.id.title_other);
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());

        click(reasons.getChildAt(0), R.id.v_selected);
        type(tips, R.id.edit_tips_content, "同一条发了好几遍");
        click(tips, R.id.title_other);
        // The activity finishes after the send. The complaint row then holds the ticked reason and
        // the typed remark.
        waitForFinish(tips);
        JsonObject complaint = server.store().find("complaints", "POSTSID", "108");
        assertEquals("1", Store.str(complaint, "COMPLAINOPTION"));
        assertEquals("同一条发了好几遍", Store.str(complaint, "REMARK"));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        // the same post again
        TipsActivity again = open(TipsActivity.class, report);
        // A reason is ticked so the empty check passes. The second report on post 108 is still
        // refused and the screen stays open.
        click(reasons(again).getChildAt(2), R.id.v_selected);
        click(again, R.id.title_other);
        toast("您已举报过这条帖子");
        assertFalse(again.isFinishing());
    }

    /**
     * Waits until the grid holds its five cells before returning it. Without this, later
     * getChildAt calls for cells 0 to 2 could read a grid that is still empty.
     */
    private static GridView reasons(TipsActivity tips) {
        final GridView grid = tips.findViewById(R.id.gridview_jubao);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return grid.getChildCount() == 5;
            }
        });
        return grid;
    }

    @Test
    public void anAuthorsNameOpensTheirHome() {
        MainActivity main = main(R.id.apply_layout);
        // Tapping the nickname, not the post body, opens the author's PersonalHomeActivity. The
        // title shows the nickname at once, while the school line is waited for.
        click(row(page(main, 0), "倒车入库总是压线，怎么办？"), R.id.tv_post_coment_nickname);
        final PersonalHomeActivity home = next(PersonalHomeActivity.class);
        assertEquals("小明", text(home, R.id.title_content));
        waitForText(home.getWindow().getDecorView(), R.id.tv_person_center_school, "示例驾校");
    }
}
