/*
 * Checks the notice banner. A new NoticeView first shows the default string, then the notice text
 * from the server with its root placeholder filled in. Tapping it opens the notice page in
 * ShowWebHtmlActivity. A view built after the fetch shows the fetched text at once, with no wait.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.activity.ShowWebHtmlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoticeViewTest extends AppTest {
    private static String text(NoticeView notice) {
        return ((TextView) notice.findViewById(R.id.tip_content)).getText().toString();
    }

    @Test
    public void showsTheNoticeAndOpensItsLink() {
        Activity booking = Robolectric.buildActivity(Activity.class).setup().get();
        final NoticeView notice = new NoticeView(booking);
        assertEquals(booking.getString(R.string.notice_default_content), text(notice));

        // The expected text is the stored notice with every {root} replaced by the running
        // server's url.
        final String expected = server.store().text("notice").replace("{root}", server.url());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return expected.equals(text(notice));
            }
        });
        notice.findViewById(R.id.tip_rl).performClick();
        // The click goes through the activity that owns the view, so the page intent is read from
        // that activity's queue of started intents.
        Intent page = shadowOf(booking).getNextStartedActivity();
        assertEquals(ShowWebHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/m/notice/20240601.html", page.getStringExtra("url"));

        // the next one shows the kept notice before the server answers
        assertEquals(expected, text(new NoticeView(booking)));
    }
}
