/*
 * Logs in as "10001" and opens the course home, then taps the collection entry on pages 0 and 1 of
 * the home, taking each started CollectionVideoActivity through next(). Subject one's screen is
 * awaited until its list holds exactly one point, and that point's title and content are checked.
 * The second screen has no points, so the test waits for the error layout to become visible and
 * reads the message the server sent.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** My collected knowledge points of a subject, as the course home's row opens them. */
public class CollectionVideoActivityTest extends VideoCourseTest {

    @Test
    public void theCollectionShowsTheSubjectsCollectedPoints() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        click(page(home, 0), R.id.fragment_video_store);
        CollectionVideoActivity one = next(home, CollectionVideoActivity.class);
        final ListView list = one.findViewById(R.id.collection_video);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // getView inflates the row directly from the adapter, so no layout pass is needed to read
        // it.
        View point = list.getAdapter().getView(0, null, list);
        assertEquals("第一章-第1节", text(point, R.id.collection_title_item));
        assertEquals("饮酒后驾驶机动车的，处暂扣六个月机动车驾驶证，并处一千元以上二千元以下罚款。",
                text(point, R.id.collection_content_item));

        // none in subject four: the server's word instead of the list
        click(page(home, 1), R.id.fragment_video_store);
        final CollectionVideoActivity four = next(home, CollectionVideoActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Visibility is polled because the error layout shows only after the server's
                // answer has been handled.
                return four.findViewById(R.id.rel_error_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("您还没有收藏知识点", text(four.getWindow().getDecorView(), R.id.layout_error_tv));
    }
}
