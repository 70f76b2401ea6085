/*
 * Covers the message centre reached from the home page's right icon: three category rows with
 * their unread counts, a category's list, a message opened as a web page, and the count clearing
 * on return. The static helpers rows and row are shared with the other push tests. rows waits
 * until a list shows a given number of messages, not counting a footer. row forces a position to
 * be laid out so its views can be read.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The message centre, as the home page's message icon opens it, and the message lists it leads to. */
public class PushMsgCenterActivityTest extends FromMainTest {

    /**
     * Both tests start here, so each can rely on the centre showing exactly three categories
     * before it touches a row.
     */
    private PushMsgCenterActivity openCentre() {
        click(openMain().findViewById(R.id.right_icon));
        PushMsgCenterActivity centre = (PushMsgCenterActivity) open(started(PushMsgCenterActivity.class));
        rows(centre, 3);
        return centre;
    }

    @Test
    public void schoolNoticesOpenFromTheCentreAndCountAsRead() {
        login("13800000001", "123456");
        PushMsgCenterActivity centre = openCentre();
        View notices = row(centre, 0);
        assertEquals("驾校通知", text(notices, R.id.tv_classify_name));
        assertEquals("端午节放假通知", text(notices, R.id.tv_classify_content));
        assertEquals("2024-06-05", text(notices, R.id.tv_classify_date));
        // Unread counts come per category from the server: 3 notices and 16 news. A category with
        // none hides the counter instead of showing 0.
        assertEquals("3", text(notices, R.id.tv_classify_unread));
        assertEquals("16", text(row(centre, 1), R.id.tv_classify_unread));
        assertEquals(View.GONE, row(centre, 2).findViewById(R.id.tv_classify_unread).getVisibility());

        // Tapping the category row opens its list screen with the category name as an extra.
        click(notices);
        Intent open = started(MsgJxActivity.class);
        assertEquals("驾校通知", open.getStringExtra("MsgClassifyName"));
        MsgJxActivity list = (MsgJxActivity) open(open);
        rows(list, 3);
        assertEquals("端午节放假通知", text(row(list, 0), R.id.tv_jxmsg_title));
        assertEquals("夏季练车时间调整", text(row(list, 2), R.id.tv_jxmsg_title));
        // The tap target is the row's inner parent layout, not the row view itself. Opening a
        // message starts the web screen with the message's page address and title.
        click(row(list, 0).findViewById(R.id.rel_push_msg_item_parent));
        Intent page = started(WebviewActivity.class);
        assertEquals(server.url() + "/m/notice/n1.html", page.getStringExtra("url"));
        assertEquals("端午节放假通知", page.getStringExtra("title"));

        // back in the centre the notices are read
        comeBackTo(centre);
        // Coming back resumes the centre, which reloads the counts; settle waits for that reload
        // before the badge is checked.
        settle();
        assertEquals(View.GONE, row(centre, 0).findViewById(R.id.tv_classify_unread).getVisibility());
    }

    @Test
    public void newsNeedNoLoginAndComeInPages() {
        PushMsgCenterActivity centre = openCentre();
        // school notices are for a school's students
        click(row(centre, 0));
        started(LoginActivity.class);

        // News has 16 items served in pages of 15, so a swipe is needed to reach position 15.
        click(row(centre, 1));
        MsgJxActivityNew news = (MsgJxActivityNew) open(started(MsgJxActivityNew.class));
        RecyclerView list = news.findViewById(R.id.recycler_view);
        rows(news, 15);
        swipeUp(list);
        rows(news, 16);
        assertEquals("考试当天需要带什么", text(row(news, 15), R.id.tv_jxmsg_title));
    }

    /** Waits until the screen's list has this many messages (its footer aside). */
    static void rows(final android.app.Activity screen, final int count) {
        final RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                RecyclerView.Adapter adapter = list.getAdapter();
                // A trailing footer is recognised by its view type differing from the first row's.
                // For example, 15 messages plus a load-more footer make 16 items and footer 1,
                // which matches a count of 15. 16 messages with no footer make 16 items and footer
                // 0. An empty adapter counts as 0.
                int footer = adapter.getItemCount() > 0 && adapter.getItemViewType(adapter.getItemCount() - 1) != adapter.getItemViewType(0) ? 1 : 0;
                return adapter.getItemCount() - footer == count;
            }
        });
    }

    /** The row of the screen's list at this position, brought on screen. */
    static View row(android.app.Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Scrolling only requests a layout. Measuring and laying out the list at its current size
        // right away binds a holder for the position, without which
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
