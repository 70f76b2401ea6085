/*
 * Checks the forum message list. A push broadcast lights the Mine tab's badge, and the home row
 * then opens the messages, newest first. A message opens its post, and clearing empties both the
 * server table and the list and leaves an empty state. Two more cases start with a session the
 * server rejects: with a stored user the screen logs in again and reloads, and without one it
 * shows the failure and stops asking.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity.PostDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The forum's messages to the user (MyMessageActivity), which a push points to from the Mine tab. */
public class MyMessageActivityTest extends ClubAndMineTest {

    /**
     * Messages load asynchronously, so this polls until the recycler has laid out at least one
     * child and then returns it.
     */
    private static RecyclerView messages(final MyMessageActivity screen) {
        final RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() > 0;
            }
        });
        return list;
    }

    /**
     * Counts the server's userMessages rows for one USERID, so a clear can be checked on the
     * server and not only in the adapter.
     */
    private int messagesOf(String user) {
        int count = 0;
        for (com.google.gson.JsonObject row : server.store().table("userMessages")) {
            count += user.equals(Store.str(row, "USERID")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aPushLeadsToTheMessagesWhichOpenTheirPostAndAreCleared() {
        login("13800000001");
        MainActivity main = main(R.id.mine_layout);
        // The broadcast is limited to the app's own package; idle() then lets its receiver run
        // before the badge is read.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName()));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_center_msg).getVisibility());
        click(main, R.id.mine_home_rl);
        MyMessageActivity screen = next(MyMessageActivity.class);
        assertEquals("驾考圈消息", text(screen, R.id.title_content));
        RecyclerView list = messages(screen);
        // User 10001 has two messages, and child 0 is the newest.
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("小红", text(newest, R.id.tv_message_nickname));
        assertEquals("科目二倒车入库多练几次就好了，加油！", text(newest, R.id.tv_message_content));
        assertEquals("倒车入库总是压线，怎么办？", text(newest, R.id.tv_message_post));
        click(newest);
        // Clicking a message starts PostDetailActivity with the post id passed as the string "1".
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("post_id_intent"));

        click(screen, R.id.title_other);
        tap(dialog("确定清空所有消息吗？"), "确定");
        toast("消息已清空");
        // After confirming the dialog, no userMessages row for 10001 remains on the server.
        assertEquals(0, messagesOf("10001"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_error_layout).getVisibility());
        assertEquals("亲，您还没有收到消息哦~", text(screen, R.id.layout_error_tv));
        // With the list already empty, the clear button shows a toast instead of the confirm
        // dialog.
        click(screen, R.id.title_other);
        assertEquals("您暂无消息哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndLoads() {
        login("13800000003");
        // a session the server no longer knows: the list is asked for again after a new login
        session("expired");
        final MyMessageActivity screen = open(MyMessageActivity.class, new Intent(app, MyMessageActivity.class));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The error view may not be found yet, so the null check keeps the poll going
                // until the empty-state text for user 10003 appears after the new login.
                return screen.findViewById(R.id.rel_error_layout) != null
                        && "亲，您还没有收到消息哦~".equals(text(screen, R.id.layout_error_tv));
            }
        });
    }

    @Test
    public void anExpiredSessionWithoutAStoredUserShowsTheFailureAndAsksNoMore() {
        // No login happened, so there is no stored user to log in again with.
        session("expired");
        MyMessageActivity screen = open(MyMessageActivity.class, new Intent(app, MyMessageActivity.class));
        // no user to log in again: the list is not asked for again, so the requests end
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_error_layout).getVisibility());
        // The failure text, not the empty-list text, is what stays on screen.
        assertEquals("网络操作异常", text(screen, R.id.layout_error_tv));
    }
}
