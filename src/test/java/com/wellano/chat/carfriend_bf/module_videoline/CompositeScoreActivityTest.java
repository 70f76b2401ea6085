/*
 * Tests the list of all evaluations of the course and posting a new one, all against the shared
 * server store. The test waits for two rows, likes the second one and checks that the count
 * changes at once and in the stored record. It then adds a third comment straight to the store and
 * fakes a return to wifi, which must reload the list. Last, it posts stars and text with two quick
 * taps and checks that exactly one new record was stored. waitForRows polls the adapter count, and
 * content() inflates a row to read its text.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The composite score (all evaluations of the course) and posting an evaluation. */
public class CompositeScoreActivityTest extends VideoCourseTest {

    private static void waitForRows(final ListView list, final int count) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The count must match exactly, so a list that skips past it keeps the wait from
                // holding.
                return list.getAdapter().getCount() == count;
            }
        });
    }

    private static String content(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.tv_pingfen_content);
    }

    @Test
    public void theScoreListsAllEvaluationsAndTakesANewOne() {
        login("10001");
        VideoHomeActivityNew home = openHome();
        click(page(home, 0), R.id.fragment_video_synthesis);
        CompositeScoreActivity score = next(home, CompositeScoreActivity.class);
        final ListView list = score.findViewById(R.id.lv_composite_score);
        waitForRows(list, 2);
        assertEquals("视频课程很方便，随时都能学。", content(list, 0));
        assertEquals("老师讲得很清楚，法规部分一下就记住了。", content(list, 1));

        // a like counts at once and on the server
        click(list.getAdapter().getView(1, null, list), R.id.tv_pingfen_zan);
        // The row is inflated again so the number the adapter now holds is read; "3" shows before
        // the server has confirmed anything.
        assertEquals("3", text(list.getAdapter().getView(1, null, list), R.id.tv_pingfen_zan));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The server update is asynchronous, so the stored comment with ID 1 and SPID 1001
                // is polled until its GOODNUM reads "3".
                return "3".equals(str(record("videoComments", "ID", "1", "SPID", "1001"), "GOODNUM"));
            }
        });

        // another student's evaluation meanwhile; back on the wifi the list is loaded again from
        // its first page
        JsonObject other = new JsonObject();
        other.addProperty("ID", 3);
        // SPID "0" is the same value the evaluation posted below is stored with.
        other.addProperty("SPID", "0");
        other.addProperty("USERID", "10003");
        other.addProperty("CONTENT", "题目讲解很到位");
        other.addProperty("STARNUM", 5);
        other.addProperty("GOODNUM", "0");
        other.addProperty("CREATEDATE", "2024-03-04 08:00:00");
        // Added directly to the store, so only a fresh load can show it.
        server.store().add("videoComments", other);
        // The shadowed manager must report a connected wifi network before the broadcast, or the
        // screen sees no usable connection when it checks.
        shadowOf((ConnectivityManager) score.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        score.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Three rows prove the list was reloaded. The added comment sits at position 0.
        waitForRows(list, 3);
        assertEquals("题目讲解很到位", content(list, 0));

        // 发表: stars and text; a quick second tap sends nothing more
        click(score.getWindow().getDecorView(), R.id.title_other);
        EvaluateVideoActivity evaluate = next(score, EvaluateVideoActivity.class);
        View form = evaluate.getWindow().getDecorView();
        ((RatingBar) form.findViewById(R.id.star_evaluate_video)).setRating(5);
        ((EditText) form.findViewById(R.id.evaluat_comment_video)).setText("课程很实用");
        // Two taps in a row; the wait below for 4 rows together with the store size of 4 shows
        // that the second tap sent nothing.
        click(form, R.id.title_other);
        click(form, R.id.title_other);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 4;
            }
        });
        assertTrue(evaluate.isFinishing());
        assertEquals("课程很实用", content(list, 0));
        List<JsonObject> all = server.store().table("videoComments");
        assertEquals(4, all.size());
        // all.get(3) is the record appended last, that is, the posted evaluation.
        assertEquals("0", str(all.get(3), "SPID"));
        assertEquals("5", str(all.get(3), "STARNUM"));
    }
}
