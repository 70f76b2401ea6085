/*
 * Files feedback from the Mine tab. The test waits for the five types to load from the server,
 * then checks the rejections in order: no type, no text, a phone that is not 11 digits. A valid
 * send closes the screen and stores a suggestion with the chosen type's code and the phone. The
 * send helper is the one path for every submit.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** 意见反馈, from the Mine tab: a type, the text and a phone number. */
public class FeedbackActivityTest extends ClubAndMineTest {

    /**
     * Presses the send card and returns the latest toast; this only reflects the click when the
     * click raises its toast at once, so the asynchronous successful send ignores it.
     */
    private static String send(FeedbackActivity screen) {
        click(screen, R.id.cardview);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsFiledUnderItsType() {
        MainActivity main = main(R.id.mine_layout);
        click(main, R.id.mine_feed_rl);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.title_content));
        // The types arrive asynchronously, so the grid is polled until all five children exist
        // before any is read or clicked.
        final GridView types = feedback.findViewById(R.id.search_lv_tips);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return types.getChildCount() == 5;
            }
        });
        // Position 1 is 性能问题, which is filed as type code "fb-02" further down.
        assertEquals("性能问题", text(types.getChildAt(1), R.id._textview));

        // Nothing is selected yet, so the type check fires before the empty text is noticed.
        assertEquals("请选择建议选项！", send(feedback));
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("请输入您的宝贵建议！", send(feedback));
        type(feedback, R.id.edit_feekback_content, "题库加载有点慢");
        type(feedback, R.id.edit_feedback_iphone, "1380000");
        // Seven digits fail the 11-digit phone check even though the content is already filled.
        assertEquals("请输入11位有效手机号", send(feedback));
        type(feedback, R.id.edit_feedback_iphone, "13800000009");
        send(feedback);
        // Submission is asynchronous, so the toast is read only after the screen has finished.
        waitForFinish(feedback);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject filed = server.store().find("suggestions", "content", "题库加载有点慢");
        assertEquals("fb-02", Store.str(filed, "feedbackType"));
        assertEquals("13800000009", Store.str(filed, "phonenum"));
    }
}
