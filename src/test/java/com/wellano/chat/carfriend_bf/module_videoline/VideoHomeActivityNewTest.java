/*
 * Tests the course home that the grid's entry 11 opens, through VideoCourseTest's login, openHome
 * and page helpers. The tests cover the subject page's progress texts and rating prompt, the
 * write-settings check before the lesson, and the notices for a subject that is unpaid, not opened
 * or closed. They also cover the rows that start the outline, guide, score and collection screens,
 * the service-line call, and the guide overlay shown on the first visit. The tests check started
 * intents, dialog messages and toasts without opening the screens those intents lead to.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.activity.WebPayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course home per subject as the grid's entry 11 opens it, and what its rows lead to. */
public class VideoHomeActivityNewTest extends VideoCourseTest {

    @Test
    public void subjectPageShowsProgressAndScoreAndContinuesToTheLesson() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        View one = page(home, 0);
        // Student 10001 has finished one lesson of three, so the page counts one of three and
        // points to chapter one, lesson 2.
        assertEquals("已学完1课时，共3课时", text(one, R.id.fv_total_tv));
        assertEquals("继续学习", text(one, R.id.fv_goon_tv));
        assertEquals("第一章 第2节 交通信号", text(one, R.id.fv_studying_tv));
        assertEquals("4.5", text(one, R.id.fragment_video_score_tv));
        // the first visit of the day asks for a rating
        assertEquals(home.getString(R.string.alert_video_home), dialogMessage());

        // the lesson needs the grant to change the screen's brightness
        writeSettings(false);
        click(one, R.id.fragment_video_goon);
        assertEquals("当前应用缺少修改系统设置的权限。请点击\"设置\"-\"权限\"-打开所需权限。", dialogMessage());
        assertNull(shadowOf(home).getNextStartedActivity());
        writeSettings(true);
        click(one, R.id.fragment_video_goon);
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("1", lesson.getStringExtra("km"));
    }

    @Test
    public void aSubjectThatIsNotOpenGivesItsNoticeInsteadOfTheLesson() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        // subject four is not paid: its page asks for the payment, which answers unpaid
        click(page(home, 0), R.id.fragment_video_nex);
        final View four = page(home, 1);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !text(four, R.id.fv_error).isEmpty();
            }
        });
        String unpaid = "科目四视频课程尚未开通，请先缴费开通后再学习";
        assertEquals(unpaid, dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.btn_pos).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), pay.getComponent().getClassName());
        // Continue on the unpaid page repeats the same message and starts no lesson.
        click(four, R.id.fragment_video_goon);
        assertEquals(unpaid, dialogMessage());
        assertNull(shadowOf(home).getNextStartedActivity());

        // a notice: the lesson does not open
        login("10002");
        home = openHome();
        click(page(home, 0), R.id.fragment_video_goon);
        assertEquals("驾校尚未给您开通视频课程，请联系驾校", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // closed: its notice ends the course
        server.store().set(record("videoAccess", "USERID", "10002", "KM", "1"), "AlertType", "2");
        home = openHome();
        assertEquals("驾校尚未给您开通视频课程，请联系驾校", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.btn_pos).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rowsOpenTheOutlineGuideScoreCollectionAndServiceLine() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        View one = page(home, 0);
        // Each row holds a view id name, the expected screen class and the expected type extra,
        // where null means the extra is absent. getIdentifier resolves the name at run time, and
        // every screen must get km 1.
        String[][] rows = {
                {"fragment_video_outline", DaGangActivity.class.getName(), "dagang"},
                {"title_other", DaGangActivity.class.getName(), "gonglve"},
                {"fragment_video_synthesis", CompositeScoreActivity.class.getName(), null},
                {"fragment_video_store", CollectionVideoActivity.class.getName(), null}};
        for (String[] row : rows) {
            click(one, home.getResources().getIdentifier(row[0], "id", home.getPackageName()));
            Intent screen = shadowOf(home).getNextStartedActivity();
            assertEquals(row[0], row[1], screen.getComponent().getClassName());
            assertEquals(row[0], "1", screen.getStringExtra("km"));
            assertEquals(row[0], row[2], screen.getStringExtra("type"));
        }

        // the service line of subject four's page dials the number it shows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(page(home, 1), R.id.fv_call);
        assertEquals("是否拨打免费客服电话010-12345678", dialogMessage().replace("\n", ""));
        ShadowDialog.getLatestDialog().findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.btn_neg).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());
    }

    @Test
    public void theFirstVisitShowsTheGuideOnce() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        ViewGroup content = home.findViewById(android.R.id.content);
        // The guide overlay is added as the content view's last child, and opening the home stores
        // the ismengbanVideo flag.
        View guide = content.getChildAt(content.getChildCount() - 1);
        assertTrue(guide.getClass().getName().endsWith("HighLight$HighLightView"));
        assertEquals("ismengbanVideo", PreferenceUtils.getString("ismengbanVideo"));
        // three tips, each taken away by a tap
        for (int tip = 0; tip < 3; tip++) {
            assertEquals(guide, content.getChildAt(content.getChildCount() - 1));
            guide.performClick();
        }
        assertFalse(guide.isAttachedToWindow());

        home = openHome();
        content = home.findViewById(android.R.id.content);
        assertFalse(content.getChildAt(content.getChildCount() - 1).getClass().getName().contains("HighLight"));
    }
}
