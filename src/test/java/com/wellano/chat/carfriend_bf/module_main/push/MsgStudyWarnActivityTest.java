/*
 * Opens the study-reminder list the way a tapped category-2 push does, as a logged-in student. It
 * checks the title and the first page of 15 reminders, and that opening the list marks the
 * student's reminders as read on the server. A swipe then loads the last page, which has one more
 * row and no loading footer.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

/** The study reminders, as a tap on a reminder push opens them (MsgStudyWarnActivity). */
public class MsgStudyWarnActivityTest extends FromMainTest {

    @Test
    public void remindersAreAllMarkedReadAndComeInPages() {
        login("13800000001", "123456");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"MsgClassifyId\":\"2\"}"));
        // The push broadcast only starts the screen, so the captured intent is opened here to
        // build the activity.
        MsgStudyWarnActivity reminders = (MsgStudyWarnActivity) open(started(MsgStudyWarnActivity.class));
        assertEquals("学车提醒", text(reminders, R.id.title_content));

        PushMsgCenterActivityTest.rows(reminders, 15);
        assertEquals("\t\t\t\t明天上午9:00有科目二训练，请准时到场。", text(PushMsgCenterActivityTest.row(reminders, 0), R.id.tv_jxmsg_content));
        // Marking as read is a separate server call after the list loads, so settle first. Every
        // stored reminder of student X2024001 must then have State 1.
        settle();
        for (JsonObject warn : server.store().table("studywarns")) {
            if ("X2024001".equals(warn.get("xybh").getAsString())) {
                assertEquals("1", warn.get("State").getAsString());
            }
        }

        // Swiping to the end asks for the next page, and the toast confirms the load began before
        // the row count is awaited.
        swipeUp(reminders.findViewById(R.id.recycler_view));
        toast("开始加载更多！");
        // 15 plus 1: the second page holds a single reminder, which lands at position 15.
        PushMsgCenterActivityTest.rows(reminders, 16);
        assertEquals("\t\t\t\t下周起可预约科目三训练。", text(PushMsgCenterActivityTest.row(reminders, 15), R.id.tv_jxmsg_content));
        RecyclerView list = reminders.findViewById(R.id.recycler_view);
        // the last page: no footer to load more
        assertEquals(16, list.getAdapter().getItemCount());
    }
}
