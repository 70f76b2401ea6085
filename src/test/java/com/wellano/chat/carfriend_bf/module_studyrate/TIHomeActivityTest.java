/*
 * Drives the study-progress screen under Robolectric against the shared test server. open() stores
 * the book URL and study permit number in preferences, checks that the manifest routes the
 * screen's action to TIHomeActivity, then builds that activity from the same intent, so every test
 * starts through open(). The first test waits until the stage text, the subject-2 training rows
 * and the subject-1 exam list are all filled. It then checks the basic info, the training days and
 * the exam states, and follows a tap on the stage into TrainStatusActivity to read its icons. The
 * second test uses a permit number that gets an explaining dialog, and expects its OK button to
 * close the screen.
 */
package com.wellano.chat.carfriend_bf.module_studyrate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TIHomeActivityTest extends AppTest {
    /** Opens the study progress as the home grid's "学习进度" does, for the student of that xxzh. */
    private static TIHomeActivity open(String xxzh) {
        // what a login stores: the school server and the student's study permit number
        PreferenceUtils.setBookUrl(server.url() + "/book");
        PreferenceUtils.setXxzh(xxzh);
        // The "ssurl" extra is read back from the preferences, so the intent carries exactly the
        // URL stored one line above.
        Intent intent = new Intent("carfriend_bf.open.basicinfo").putExtra("ssurl", PreferenceUtils.getBookUrl());
        // Resolving with MATCH_DEFAULT_ONLY proves the manifest's filter for this action carries
        // the DEFAULT category and points at this class. With no match, screen is null and the
        // next line fails at once.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(TIHomeActivity.class.getName(), screen.activityInfo.name);
        // setup() runs create, start and resume, so the screen's loading has begun when open
        // returns.
        return Robolectric.buildActivity(TIHomeActivity.class, intent).setup().get();
    }

    @Test
    public void showsBasicInfoTrainingsExamsAndTheStage() {
        final TIHomeActivity home = open("2024001");
        final LinearLayout km2 = home.findViewById(R.id.train_infomation_2);
        final ListView exams1 = home.findViewById(R.id.lv_list_kemuyi);
        // The views fill in asynchronously, so asserting at once could read empty views. All three
        // parts are awaited because the checks below read each of them.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !text(home, R.id.tv_status1).isEmpty() && km2.getChildCount() > 0 && exams1.getAdapter() != null;
            }
        });

        // basic info: the sign-up date without its time; the stage follows from the exams passed
        assertEquals("姓         名:    张小明", text(home, R.id.tv_content_name));
        // trim() drops surrounding whitespace, so only the label and the date are compared, while
        // the name line above is matched with its padding.
        assertEquals("报名时间:    2024-03-01", text(home, R.id.tv_content_baomingxinxi).trim());
        assertEquals("科目二", text(home, R.id.tv_status1));
        assertTrue(text(home, R.id.tv_status2).startsWith("学习证剩余有效期"));
        assertEquals("科目二预约考试前须完成全部学时，请按时参加训练。", text(home, R.id.tv_notice));

        // trainings: subject 2 has two days; a day's badge shows its last record, a void one is marked
        assertEquals(2, km2.getChildCount());
        // Child 0 is the day 2024-05-06, whose badge reads "作废"; child 1's badge reads "未开始".
        assertEquals("2024-05-06", ((TextView) km2.getChildAt(0).findViewById(R.id.record_item_date)).getText().toString());
        assertEquals("作废", ((TextView) km2.getChildAt(0).findViewById(R.id.tv_Sfxl)).getText().toString());
        assertEquals("未开始", ((TextView) km2.getChildAt(1).findViewById(R.id.tv_Sfxl)).getText().toString());
        ListView day = km2.getChildAt(0).findViewById(R.id.myListView);
        // getView(0, null, day) inflates a fresh row from the day's inner adapter, so the time
        // range can be read without a layout pass.
        assertEquals("08:00:00-10:00:00", ((TextView) day.getAdapter().getView(0, null, day).findViewById(R.id.tv_date)).getText().toString());
        // Subject 3 has no trainings, so its empty-list message shows.
        assertEquals("暂时没有记录哦~", text(home, R.id.tv_message3));
        // subject 4 has no records: the notice for students of the online lessons shows instead
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_message4).getVisibility());
        assertTrue(text(home, R.id.tv_message4).startsWith("网上上课学员"));

        // exams: subject 1 passed, subject 3 not started yet
        ListView exams3 = home.findViewById(R.id.lv_list_kemusan);
        // Exam rows are inflated the same way. The passed state and the score share one text view.
        assertEquals("已通过 95分", ((TextView) exams1.getAdapter().getView(0, null, exams1).findViewById(R.id.tv_exam_state)).getText().toString());
        assertEquals("未开始", ((TextView) exams3.getAdapter().getView(0, null, exams3).findViewById(R.id.tv_exam_state)).getText().toString());

        // the stage diagram: subject 1 done, subject 2 now, the rest to come
        home.findViewById(R.id.tv_status1).performClick();
        // In Robolectric the tap only records the intent. getNextStartedActivity removes it from
        // the queue, and the test builds TrainStatusActivity from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        TrainStatusActivity stages = Robolectric.buildActivity(TrainStatusActivity.class, next).setup().get();
        assertEquals(R.drawable.v, drawable(stages, R.id.km1_flag));
        assertEquals(R.drawable.cat, drawable(stages, R.id.km2_flag));
        assertEquals(R.drawable.x, drawable(stages, R.id.km3_flag));
        assertEquals(R.drawable.status_2ed, drawable(stages, R.id.km2_status));
    }

    private static int drawable(Activity activity, int id) {
        // Compares icons by the resource id the shadow drawable was created from, not by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unknownStudentIsToldWhyAndTheScreenCloses() {
        final TIHomeActivity home = open("1999999");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // getLatestDialog() is null until a dialog has been created, so it is checked for
                // null before isShowing().
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("未查询到您的学员信息，请确认您的学习证号",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Tapping OK must call finish() on the screen, which isFinishing() reports.
        assertTrue(home.isFinishing());
    }
}
