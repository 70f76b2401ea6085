/*
 * Drives the lesson screen end to end against the video server's records. Each test logs in
 * student 10001, continues from the course home into the lesson, and then works the chapter strip,
 * the player, and the points, comments and exercise tabs. The helpers open the lesson, start
 * playback, reach a chapter row through the brief tab, unwrap list adapters and find exercise
 * pages. Tests then check server records, stored preferences, toasts and dialogs. Time moves only
 * through play, frame and the waits, so their order decides what the player has reported by each
 * assertion.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.QuestionUpDateUtils;
import com.wellano.chat.carfriend_bf.module_question.QuestionBankTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The lesson player as the course home's "continue" opens it, with its three tabs. */
public class VideoActivityTest extends VideoCourseTest {
    /** The student 10001 (lesson 101 of subject one finished) continues with the next lesson. */
    private VideoActivity openLesson() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        // The write-settings op is granted before the continue tap, because with it off the home
        // shows a permission message and starts nothing, as the home test checks.
        writeSettings(true);
        click(page(home, 0), R.id.fragment_video_goon);
        // next reads the activity the home's tap started and opens it, so it must follow the
        // click.
        final VideoActivity lesson = next(home, VideoActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The lesson counts as ready once the av_all container is visible; the tabs and
                // player views the tests look up are taken after this.
                return lesson.findViewById(R.id.av_all).getVisibility() == View.VISIBLE;
            }
        });
        return lesson;
    }

    /** Taps the start button over the lesson's cover; the player prepares and plays. */
    private static void start(VideoActivity lesson) {
        View preview = lesson.findViewById(R.id.polyv_player_first_start_view);
        // The cover must be showing before the tap; after a lesson ends, the next lesson shows it
        // again, which the first test waits for.
        assertEquals(View.VISIBLE, preview.getVisibility());
        click(preview, R.id.polyv_preview_start);
        // One second of player time lets the prepared player start and send its first progress
        // report.
        play(1);
    }

    /**
     * Waits until the videoProgress record of student 10001 for a lesson has field equal to value.
     * str gives null for a missing record or field, and value.equals(null) is false, so the wait
     * also covers a record that does not exist yet.
     */
    private static void waitForProgress(final String lessonId, final String field, final String value) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return value.equals(str(record("videoProgress", "USERID", "10001", "ID", lessonId), field));
            }
        });
    }

    /**
     * Opens the brief tab, whose RecyclerView has one row per lesson, scrolls to position, and
     * waits until a view holder is bound there. It returns that row's view so tests can read its
     * label or click it; as the tests use it, positions 0, 1 and 2 are lessons 101, 102 and 103.
     */
    private static View chapter(VideoActivity lesson, final int position) {
        click(lesson.getWindow().getDecorView(), R.id.av_brief_ll);
        final RecyclerView strip = lesson.findViewById(R.id.fb_recycler);
        strip.scrollToPosition(position);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each check lets a frame pass so the scroll is laid out between polls; otherwise
                // no holder would be bound at the position.
                frame();
                return strip.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a list without its header views. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Once a ListView has header views, its adapter is a HeaderViewListAdapter, so counting
        // the wrapped adapter leaves headers out. For example, a comment list holding only its
        // sofa header counts 0 here but 1 through getAdapter().
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ListView list, int position) {
        // The row is built fresh from the header-free adapter with no recycled view, so a row read
        // after a change shows the new data, such as the like count after a praise.
        return rows(list).getView(position, null, list);
    }

    @Test
    public void playingReportsProgressAndTheEndMovesToTheNextLesson() {
        VideoActivity lesson = openLesson();
        // Position 1 is lesson 102, the one continue opened, so its row carries the now-playing
        // label.
        assertEquals("正在播放", text(chapter(lesson, 1), R.id.fb_watched));
        start(lesson);
        // Right after the start, the first report for lesson 102 stores XBSJ 0.
        waitForProgress("102", "XBSJ", "0");

        // Sixty seconds run lesson 102 to its end here, so the finishing report (SFJS 1) also
        // stores 60 as both XBSJ and LOCATION.
        play(60);
        waitForProgress("102", "SFJS", "1");
        assertEquals("60", str(record("videoProgress", "USERID", "10001", "ID", "102"), "XBSJ"));
        assertEquals("60", str(record("videoProgress", "USERID", "10001", "ID", "102"), "LOCATION"));
        // the next lesson is loaded and waits for its start
        final View preview = lesson.findViewById(R.id.polyv_player_first_start_view);
        // After the end the player loads lesson 103 behind its cover, and the strip moves the
        // now-playing label to position 2.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return preview.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("正在播放", text(chapter(lesson, 2), R.id.fb_watched));

        // the end of the subject's last lesson brings the subject's notice
        start(lesson);
        play(60);
        waitForProgress("103", "SFJS", "1");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The notice is told apart from any other latest dialog by having the
                // vdialog_content_tv view.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.vdialog_content_tv) != null;
            }
        });
        TextView notice = ShadowDialog.getLatestDialog().findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.vdialog_content_tv);
        assertEquals(lesson.getString(R.string.alert_complete_one), notice.getText().toString());
    }

    @Test
    public void aFailedEndOfLessonIsKeptAndSentAgain() {
        VideoActivity lesson = openLesson();
        start(lesson);
        settle();
        // With the session ended, the end-of-lesson report fails. The player keeps it in
        // preferences: VideoId 102, VideoType 4 and 60 seconds watched, while the server still
        // holds SFJS 0 for 102.
        session("ended");
        play(60);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "102".equals(PreferenceUtils.getString("VideoId"));
            }
        });
        assertEquals("4", PreferenceUtils.getString("VideoType"));
        assertEquals("60", PreferenceUtils.getString("thisWatchTime"));
        assertEquals("0", str(record("videoProgress", "USERID", "10001", "ID", "102"), "SFJS"));

        // back on the network (and in the session), the player sends it again
        login("10001");
        lesson.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForProgress("102", "SFJS", "1");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return PreferenceUtils.getString("VideoId").isEmpty();
            }
        });

        // a report kept when the player closed is sent by the course home when it opens
        PreferenceUtils.setString("VideoId", "103");
        PreferenceUtils.setString("VideoType", "4");
        PreferenceUtils.setString("beforeWatchTime", "0");
        PreferenceUtils.setString("thisWatchTime", "60");
        PreferenceUtils.setString("thisWatchLocation", "60");
        openHome();
        waitForProgress("103", "SFJS", "1");
        assertEquals("", PreferenceUtils.getString("VideoId"));
    }

    @Test
    public void aChapterSwitchPlaysItsLessonWithItsPointsCommentsAndExercises() {
        final VideoActivity lesson = openLesson();
        // Position 0 is lesson 101, already finished, so the switch is allowed and vChapterInfo
        // takes its id.
        chapter(lesson, 0).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "101".equals(lesson.vChapterInfo.getData().getID());
            }
        });
        // The switched-to lesson waits behind its cover instead of playing.
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.polyv_player_first_start_view).getVisibility());
        // the new lesson's points are asked for as it is switched to (the old one's had two too)
        settle();
        ListView points = lesson.findViewById(R.id.fb_listview);
        assertEquals(2, points.getAdapter().getCount());
        assertEquals("机动车驾驶人应当遵守道路交通安全法律、法规的规定，按照操作规范安全驾驶、文明驾驶。",
                text(row(points, 0), R.id.fb_point_brief));

        // the comments and the exercises follow the lesson
        click(lesson.getWindow().getDecorView(), R.id.av_comment_ll);
        final ListView comments = lesson.findViewById(R.id.pingfen_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The comment count is taken without the header, so 1 means one real comment of
                // lesson 101.
                return rows(comments).getCount() == 1;
            }
        });
        assertEquals("老师讲得很清楚，法规部分一下就记住了。", text(row(comments, 0), R.id.tv_pingfen_content));
        click(lesson.getWindow().getDecorView(), R.id.av_work_ll);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The exercise tab's counter reads 1/2 once the lesson's two questions are loaded.
                return "1/2".equals(text(lesson.getWindow().getDecorView(), R.id.fragment_item_page));
            }
        });

        // a lesson after an unfinished one is not opened
        chapter(lesson, 2).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "请先学完上一节课程".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("101", lesson.vChapterInfo.getData().getID());
    }

    @Test
    public void aChapterRefusedAfterTheSessionEndedKeepsTheLesson() {
        VideoActivity lesson = openLesson();
        // The row is fetched while the session is alive, and settle lets the lesson's own requests
        // answer first, so only the chapter switch meets the ended session.
        View first = chapter(lesson, 0);
        // the lesson's start is answered before the session ends
        settle();
        session("ended");
        first.performClick();
        settle();
        // The refused switch leaves vChapterInfo on lesson 102.
        assertEquals("102", lesson.vChapterInfo.getData().getID());
    }

    @Test
    public void knowledgePointsAreCollectedAndTakenBack() {
        VideoActivity lesson = openLesson();
        click(lesson.getWindow().getDecorView(), R.id.av_brief_ll);
        final ListView points = lesson.findViewById(R.id.fb_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Lesson 102 lists two points; the wait covers the points request still being
                // answered.
                return points.getAdapter().getCount() == 2;
            }
        });
        // The first tap on the first point collects it as KNOWLEDGEID 3. The second tap, on a
        // freshly built row, takes it back and removes the record.
        click(row(points, 0), R.id.fb_collec_ll);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(record("videoCollects", "USERID", "10001", "KNOWLEDGEID", "3"));

        click(row(points, 0), R.id.fb_collec_ll);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "已取消收藏".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(record("videoCollects", "USERID", "10001", "KNOWLEDGEID", "3"));
    }

    @Test
    public void commentsArePostedLikedAndReported() {
        VideoActivity lesson = openLesson();
        final ListView comments = lesson.findViewById(R.id.pingfen_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // With no comments, the list holds a single header with the sofa prompt. It is
                // read through getAdapter, since rows() would skip it.
                return comments.getHeaderViewsCount() == 1;
            }
        });
        assertEquals("赶紧抢个沙发吧", ((TextView) comments.getAdapter().getView(0, null, comments)).getText().toString());

        // Posting opens a dialog. The rating and text set on its views are stored as STARNUM 4 and
        // CONTENT on a videoComments record with SPID 1002.
        click(lesson.getWindow().getDecorView(), R.id.tv_vidio_post);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RatingBar) dialog.findViewById(R.id.v_dialog_ratingBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.et_publish_content)).setText("红绿灯讲得很细 & 清楚");
        click(dialog, R.id.iv_publish);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return rows(comments).getCount() == 1;
            }
        });
        JsonObject posted = record("videoComments", "USERID", "10001", "SPID", "1002");
        assertEquals("红绿灯讲得很细 & 清楚", str(posted, "CONTENT"));
        assertEquals("4", str(posted, "STARNUM"));
        assertEquals("红绿灯讲得很细 & 清楚", text(row(comments, 0), R.id.tv_pingfen_content));

        // The stored comment's ID is what the praise and report records point to through REPLYID.
        final String id = str(posted, "ID");
        click(row(comments, 0), R.id.tv_pingfen_zan);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return record("videoPraises", "USERID", "10001", "REPLYID", id) != null;
            }
        });
        // One praise raises both the row's like count and the record's GOODNUM to 1.
        assertEquals("1", text(row(comments, 0), R.id.tv_pingfen_zan));
        assertEquals("1", str(posted, "GOODNUM"));

        click(row(comments, 0), R.id.tv_pingfen_pop);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(record("videoReports", "USERID", "10001", "REPLYID", id));
    }

    @Test
    public void backOnALessonWithoutCommentsTheSofaShowsAgain() {
        final VideoActivity lesson = openLesson();
        final ListView comments = lesson.findViewById(R.id.pingfen_listview);
        // Lesson 101 has one comment. Back on 102, which has none, the header-free count is 0 and
        // the sofa header is again the adapter's first view.
        chapter(lesson, 0).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return rows(comments).getCount() == 1;
            }
        });
        chapter(lesson, 1).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "102".equals(lesson.vChapterInfo.getData().getID());
            }
        });
        // settle lets 102's comment request answer, so the empty list is not a leftover of the
        // switch.
        settle();
        assertEquals(0, rows(comments).getCount());
        assertEquals("赶紧抢个沙发吧", ((TextView) comments.getAdapter().getView(0, null, comments)).getText().toString());
    }

    @Test
    public void exercisesAskTheLessonsQuestionsAndKeepTheWrongOnes() {
        VideoActivity lesson = openLesson();
        // the question bank as the grid's question entry prepares it
        new QuestionUpDateUtils(lesson).updateQuestion("xiaoche");
        click(lesson.getWindow().getDecorView(), R.id.av_work_ll);
        final VideoActivity shown = lesson;
        final View tab = lesson.getWindow().getDecorView();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Frames let the pager create its first page, because question() returns null
                // until the page's view exists.
                frame();
                return "1/2".equals(text(tab, R.id.fragment_item_page)) && question(shown, 0) != null;
            }
        });
        final ViewPager pager = lesson.findViewById(R.id.fv_excercise_pager);
        View first = question(lesson, 0);
        assertEquals("单选题", text(first, R.id.tv_detail_type));
        assertEquals("初次申领的机动车驾驶证的实习期为多长时间？", text(first, R.id.tv_title_dati).trim());

        // a right answer shows the explanation and moves on
        tapOption(first, 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.xiangjie_dati).getVisibility());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                frame();
                return pager.getCurrentItem() == 1;
            }
        });
        assertEquals("2/2", text(tab, R.id.fragment_item_page));

        // a wrong one stays and enters the wrong-question book
        tapOption(question(lesson, 1), 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", QuestionBankTest.row("select CUOTI from xiaoche where ID = ?", "1102")[0]);
        assertEquals("0", QuestionBankTest.row("select CUOTI from xiaoche where ID = ?", "1101")[0]);

        // answered right when the lesson is opened again, it leaves the book
        final VideoActivity again = openLesson();
        click(again.getWindow().getDecorView(), R.id.av_work_ll);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                frame();
                return question(again, 1) != null;
            }
        });
        ((ViewPager) again.findViewById(R.id.fv_excercise_pager)).setCurrentItem(1);
        tapOption(question(again, 1), 1);
        assertEquals("0", QuestionBankTest.row("select CUOTI from xiaoche where ID = ?", "1102")[0]);
    }

    /** The page view of the exercise tab's question at position. */
    private static View question(VideoActivity lesson, int position) {
        // Each child fragment of the exercise fragment carries its pager position as the id
        // argument. A page is returned only once its view exists, so null means "not created yet"
        // and callers wait on it.
        Fragment exercise = lesson.getSupportFragmentManager().findFragmentByTag("exercise");
        for (Fragment page : exercise.getChildFragmentManager().getFragments()) {
            if (page != null && page.getArguments().getInt("id") == position && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    private static void tapOption(View question, int position) {
        ListView options = question.findViewById(R.id.lv_xuanxiang);
        // performItemClick takes the row view, the position and the row id. A freshly built view
        // is passed, with the position also used as the id, so the list's item click listener runs
        // as it would on a tap.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }
}
