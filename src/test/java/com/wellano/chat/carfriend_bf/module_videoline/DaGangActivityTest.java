/*
 * Tests DaGangActivity both as a subject's outline and as its guide. row() waits twice: first for
 * the adapter to report the expected item count, then, running frame() on each poll, until the
 * RecyclerView has a view holder for the position, since holders exist only after layout. The
 * counts follow the expansion: the outline starts with 3 rows, and tapping the lesson at 0 makes
 * 4, with its content at position 1. Further tests open a second lesson, rotate to landscape, open
 * the guide, and end the session to get the denial toast.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easefun.polyvsdk.video.PolyvVideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A subject's outline and guide as the course home's rows open them. */
public class DaGangActivityTest extends VideoCourseTest {

    /**
     * The row at a position of the outline's list once the list has count rows and is laid out
     * (the frames come after the answer has been handled, as on a phone).
     */
    private static View row(DaGangActivity outline, final int position, final int count) {
        final RecyclerView list = outline.findViewById(R.id.asyncExpandableCollectionView);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Without this first wait the second loop could find a holder from before the
                // answer had been handled.
                return list.getAdapter().getItemCount() == count;
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                frame();
                // findViewHolderForAdapterPosition is null for positions not laid out yet, so
                // frames are run until the row appears.
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // The item view stays valid only until the next layout, so callers use it right away.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void outlineGroupsOpenToTheirContentAndPreviewVideo() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        click(page(home, 0), R.id.fragment_video_outline);
        DaGangActivity outline = next(home, DaGangActivity.class);
        assertEquals("科目一大纲", text(outline.getWindow().getDecorView(), R.id.title_content));
        View lesson = row(outline, 0, 3);
        assertEquals("第一章-第1节:", text(lesson, R.id.title));
        assertEquals("道路交通安全法律法规", text(lesson, R.id.title2));

        lesson.performClick();
        // The expanded lesson's content is inserted at position 1, which raises the count from 3
        // to 4.
        View content = row(outline, 1, 4);
        assertEquals("学习道路交通安全法的基本规定：通行原则、驾驶人的义务和违法行为的处罚。", text(content, R.id.title));
        // rl1 is the area that holds the preview's play button, tapped next.
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl1).getVisibility());
        click(content, R.id.first_start_btn1);
        DaGangVideoActivity preview = next(outline, DaGangVideoActivity.class);
        // The started preview carries the lesson's video id as the "videoId" extra.
        assertEquals("km1_demo01", preview.getIntent().getStringExtra("videoId"));
        play(2);
        assertTrue(((PolyvVideoView) preview.findViewById(R.id.polyv_video_view)).isPlaying());
    }

    @Test
    public void aLessonsPlayButtonOpensItsOwnPreviewAfterAnotherLessonOpened() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        click(page(home, 0), R.id.fragment_video_outline);
        DaGangActivity outline = next(home, DaGangActivity.class);
        row(outline, 0, 3).performClick();
        // Row 2 of 4 is the next lesson after the inserted content. Opening it makes 5 rows, while
        // position 1 is still the first lesson's content.
        row(outline, 2, 4).performClick();
        click(row(outline, 1, 5), R.id.first_start_btn1);
        // started() reads the intent's extra without building the preview activity. It must still
        // be the first lesson's video, not the one opened second.
        assertEquals("km1_demo01", started(DaGangVideoActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void theOutlineTurnsToLandscapeBeforeALessonIsOpened() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        click(page(home, 0), R.id.fragment_video_outline);
        DaGangActivity outline = next(home, DaGangActivity.class);
        row(outline, 0, 3);
        // The qualifier has to change before configurationChange() so the controller applies the
        // landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        controller(outline).configurationChange();
        // After the change the list again holds 3 rows with the first lesson at 0.
        assertEquals("第一章-第1节:", text(row(outline, 0, 3), R.id.title));
    }

    @Test
    public void theGuideOfASubjectAndAnOutlineWithoutLogin() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        // On page 0, title_other opens the same activity in guide mode, which has 2 rows.
        click(page(home, 0), R.id.title_other);
        DaGangActivity guide = next(home, DaGangActivity.class);
        assertEquals("科目一攻略", text(guide.getWindow().getDecorView(), R.id.title_content));
        assertEquals("先看视频再做题", text(row(guide, 0, 2), R.id.title));
        assertEquals("收藏易错知识点", text(row(guide, 1, 2), R.id.title));

        // the server gives the outline to logged-in students only
        session("ended");
        click(page(home, 0), R.id.fragment_video_outline);
        next(home, DaGangActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "对不起，您没有查看大纲预览视频的权限".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
