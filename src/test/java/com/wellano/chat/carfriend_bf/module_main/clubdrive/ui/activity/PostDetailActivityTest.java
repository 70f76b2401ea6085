/*
 * PostDetailActivity is tested as opened from the club tab's feed, using ClubAndMineTest's
 * helpers. openFeed shows one category tab and remembers its category. detail taps a row, checks
 * the intent carries that category, builds the screen from it and waits until the post's text
 * shows. The tests cover the post's pictures, likers and replies, saving a picture by long press,
 * liking and replying with the backend records these produce, an author deleting a post, and the
 * guest and deleted-post cases. Some tests destroy the detail and idle so the feed row can be
 * re-read, which is why main and feed are kept in fields.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.activity.PostImagsShowActivity;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of a post, opened from a row of the club tab's feed. */
public class PostDetailActivityTest extends ClubAndMineTest {
    /**
     * Set by openFeed. row() reads feed, and the last test uses main as the Context for an intent.
     */
    private MainActivity main;
    private RecyclerView feed;
    /** The category of the feed's tab (the tabs have the categories' IDs in order, from 1). */
    private int tab;

    /** The club tab's posts of the category tab at this index. */
    private void openFeed(int tab) {
        main = main(R.id.apply_layout);
        feed = posts(clubPage(main, tab));
        // Category IDs start at 1 while tab indexes start at 0, so openFeed(2) expects "3" in the
        // intent's post_classfyid.
        this.tab = tab + 1;
    }

    private View row(String content) {
        return shownRow(feed, content);
    }

    /** Taps the post's row in the feed and opens the detail it starts, once it has loaded. */
    private ActivityController<PostDetailActivity> detail(String content) {
        // Taps the row's child with this id, the area that opens the detail.
        click(row(content), R.id.rel_coment_item_parent);
        Intent intent = started(PostDetailActivity.class);
        assertEquals(String.valueOf(tab), intent.getStringExtra("post_classfyid"));
        // Built by hand rather than with open(), so the controller stays available for the pause,
        // stop and destroy that return to the feed.
        ActivityController<PostDetailActivity> detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup();
        waitForText(detail.get().getWindow().getDecorView(), R.id.tv_post_coment_content, content);
        return detail;
    }

    /**
     * The reply list is a ListView, so rows are read through its adapter and its children.
     */
    private static ListView replies(PostDetailActivity detail) {
        return detail.findViewById(R.id.recycler_post_reply);
    }

    @Test
    public void aPostShowsItsImagesLikersAndReplies() {
        openFeed(0);
        PostDetailActivity detail = detail("今天路考路线提前走了一遍。").get();
        assertEquals("详情", text(detail, R.id.title_content));
        assertEquals("小明", text(detail, R.id.tv_post_coment_nickname));
        // The like count 1 and reply count 2 match the one liker in the grid and the two replies
        // in the list checked below.
        assertEquals("1", text(detail, R.id.tv_post_zan));
        assertEquals("2", text(detail, R.id.tv_post_replay));
        GridView likers = detail.findViewById(R.id.recycler_zan_head);
        assertEquals(1, likers.getAdapter().getCount());
        assertEquals(2, replies(detail).getAdapter().getCount());
        assertEquals("路线记熟了心里就不慌了", text(replies(detail).getChildAt(0), R.id.tv_post_reply_content));
        // The header separates the names with non-breaking spaces. Replacing them lets the
        // expected text use ordinary spaces.
        assertEquals("小明 回复 小红", text(replies(detail).getChildAt(1), R.id.tv_post_replay_nickname).replace('\u00a0', ' '));
        // one picture: the single-picture grid; a tap shows it full-screen
        GridView picture = detail.findViewById(R.id.gv_myposts_images1);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // A single picture uses gv_myposts_images1, and the several-picture grid stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.gv_myposts_images).getVisibility());
        click(picture.getChildAt(0), R.id.iv_the_list_image);
        Intent show = started(PostImagsShowActivity.class);
        assertEquals(Arrays.asList(server.url() + "/oss/xcb-jkq-online/club/road.png"),
                show.getStringArrayListExtra("imagesinfolist"));
        // The viewer's indicator counts from 1 over the list it was given: "1/1" for a single
        // picture.
        assertEquals("1/1", text(open(show), R.id.indicator));

        // several pictures: the big grid
        detail = detail("练车场的三张照片，天气真好。").get();
        GridView pictures = detail.findViewById(R.id.gv_myposts_images);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(3, pictures.getAdapter().getCount());
    }

    @Test
    public void aLongPressOnAPictureSavesItToThePhone() {
        openFeed(0);
        PostDetailActivity detail = detail("今天路考路线提前走了一遍。").get();
        click(((GridView) detail.findViewById(R.id.gv_myposts_images1)).getChildAt(0), R.id.iv_the_list_image);
        final ImageView picture = open(started(PostImagsShowActivity.class)).findViewById(R.id.image);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The long press must come after the picture has loaded, or there is nothing to
                // save.
                return picture.getDrawable() != null;
            }
        });
        long now = SystemClock.uptimeMillis();
        // A DOWN with no UP, then one second of looper time, which is longer than Android's
        // default long-press timeout, so the long-press handler fires.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(dialog("是否该张保存图片？"), "保存");
        toast("图片保存成功！");
        File folder = new File(Environment.getExternalStorageDirectory(), "beifang/imgDown");
        assertTrue(folder.isDirectory());
        // The saved file lands in beifang/imgDown on external storage, mounted by
        // StorageAllowedApp, and it is the only file there.
        assertEquals(1, folder.list().length);
    }

    @Test
    public void aLikeACommentAndAReplyToACommentReachTheServerAndTheFeed() {
        login("13800000003");
        openFeed(2);
        ActivityController<PostDetailActivity> controller = detail("科目二一把过！谢谢教练和大家的经验。");
        final PostDetailActivity detail = controller.get();
        final GridView likers = detail.findViewById(R.id.recycler_zan_head);
        // Liking adds the logged-in user to the likers, taking the grid from 1 to 2 entries and
        // the label to "2".
        click(detail, R.id.tv_post_zan);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return likers.getAdapter().getCount() == 2;
            }
        });
        assertEquals("2", text(detail, R.id.tv_post_zan));

        EditText input = detail.findViewById(R.id.et_publish_content);
        click(detail, R.id.tv_post_replay);
        // Tapping the reply count prepares a comment on the post itself, as the hint "发布评论" shows.
        assertEquals("发布评论", input.getHint().toString());
        input.setText("恭喜你");
        click(detail, R.id.iv_publish);
        // The reply count goes from 1 to 2 once the comment is stored.
        waitForText(detail.getWindow().getDecorView(), R.id.tv_post_replay, "2");
        JsonObject comment = reply("恭喜你");
        // A comment on the post is stored with TYPE "0" and is addressed to user 10002.
        assertEquals("0", Store.str(comment, "TYPE"));
        assertEquals("10002", Store.str(comment, "REVIEWEDUSERID"));

        // a tap on 小明's comment answers it
        click(replies(detail).getChildAt(0), R.id.rel_post_reply_item_parent);
        // Tapping a comment switches the input to answering that commenter, so the next send is a
        // reply to comment 3.
        assertEquals("回复小明", input.getHint().toString());
        input.setText("同喜");
        click(detail, R.id.iv_publish);
        waitForText(detail.getWindow().getDecorView(), R.id.tv_post_replay, "3");
        JsonObject answer = reply("同喜");
        // A reply to a comment is stored with TYPE "1", the comment's id and the commenter as
        // reviewed user. A message row is also created for that commenter.
        assertEquals("1", Store.str(answer, "TYPE"));
        assertEquals("3", Store.str(answer, "COMMENTID"));
        assertEquals("10001", Store.str(answer, "REVIEWEDUSERID"));
        assertEquals("10001", Store.str(server.store().find("userMessages", "CONTENT", "同喜"), "USERID"));
        // The list now holds the existing reply plus the two new ones.
        assertEquals(3, replies(detail).getAdapter().getCount());

        // back in the feed, the row tells the new count
        controller.pause().stop().destroy();
        // Destroying the detail brings the feed back. idle() lets the feed refresh, so its row
        // shows the new reply count.
        idle();
        assertEquals("3", text(row("科目二一把过！谢谢教练和大家的经验。"), R.id.tv_post_replay));
    }

    private static JsonObject reply(String content) {
        // Returns null when no reply has this text, which the guest case below relies on.
        return server.store().find("replies", "CONTENT", content);
    }

    @Test
    public void theAuthorDeletesTheirPost() {
        login("13800000001");
        openFeed(2);
        ActivityController<PostDetailActivity> controller = detail("科目二考前一定要去考场熟悉一下场地。");
        PostDetailActivity detail = controller.get();
        View menu = detail.findViewById(R.id.right_icon);
        // The author sees the delete menu; another user's post hides it.
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(menu);
        tap(dialog("删除"), "删除");
        tap(dialog("确定删除这条帖子吗？"), "确定");
        waitForFinish(detail);
        // The post's row (ID 112) is gone from the backend once the screen has finished.
        assertNull(server.store().find("posts", "ID", "112"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        idle();
        // After returning, the deleted post has no row in the feed.
        assertNull(row("科目二考前一定要去考场熟悉一下场地。"));
    }

    @Test
    public void othersPostsGuestsAndGonePosts() {
        openFeed(3);
        PostDetailActivity detail = detail("练车的时候穿平底鞋，脚感好很多。").get();
        // not one's own post: no delete menu
        assertEquals(View.GONE, detail.findViewById(R.id.right_icon).getVisibility());
        // a guest's comment asks for a login
        ((EditText) detail.findViewById(R.id.et_publish_content)).setText("加油");
        click(detail, R.id.iv_publish);
        tap(dialog("评论时需要登录才能留下您的印记......"), "取消");
        // Cancelling the login prompt leaves no reply in the backend.
        assertNull(reply("加油"));

        // a post deleted meanwhile (a message may still point to it): the notice closes the screen
        Intent gone = new Intent(main, PostDetailActivity.class).putExtra("post_id_intent", "9999");
        PostDetailActivity missing = open(PostDetailActivity.class, gone);
        tap(dialog("该帖子已被删除"), "取消");
        assertTrue(missing.isFinishing());
        // Cancelling the notice still finishes the screen, and the other detail screen stays open.
        assertFalse(detail.isFinishing());
    }
}
