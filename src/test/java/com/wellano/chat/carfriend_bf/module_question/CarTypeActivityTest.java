/*
 * Tests the question bank's class chooser. On a first start gridEntry7 reaches the chooser, which
 * preselects the car class and shows per-subject question counts and today's date. The counts
 * change with the class tapped. Confirming stores the class and a first-start flag, so the next
 * entry opens the bank's home on the stored class.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.view.View;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CarTypeActivityTest extends QuestionBankTest {

    @Test
    public void choosesTheClassWithItsCountsAndKeepsItForTheNextStart() {
        // first start: no class chosen yet, so the grid opens the choice with the car class marked
        CarTypeActivity choice = open(CarTypeActivity.class, gridEntry7());
        assertEquals("选择车型", text(choice, R.id.title_content));
        assertEquals(View.VISIBLE, choice.findViewById(R.id.iv_xuanzhong1_chexing).getVisibility());
        // The car class's subject 1 and subject 4 totals in the prepared bank: 104 and 56.
        assertEquals("104", text(choice, R.id.tv_kemu1));
        assertEquals("56", text(choice, R.id.tv_kemu4));
        // Compared with today's date in the same yyyy/MM/dd format, so the check holds on any day.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(choice, R.id.tv_date));

        // the counts follow the class tapped; motorcycles have a bank of their own
        choice.findViewById(R.id.rl_motuoche_chexing).performClick();
        assertEquals("50", text(choice, R.id.tv_kemu1));
        assertEquals("50", text(choice, R.id.tv_kemu4));
        assertEquals(View.VISIBLE, choice.findViewById(R.id.iv_xuanzhong4_chexing).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.iv_xuanzhong1_chexing).getVisibility());

        choice.findViewById(R.id.bt_xuanze_chexing).performClick();
        assertTrue(choice.isFinishing());
        // Confirming writes D/E/F and firstFlag 1 to the CarType preferences, and gridEntry7 reads
        // firstFlag to pick its route.
        assertEquals("D/E/F", carType().getString("chexing", null));
        assertEquals(1, carType().getInt("firstFlag", 0));
        JiaKaoActivity home = next(choice, JiaKaoActivity.class);
        assertEquals("摩托车", text(home, R.id.title_other));
        home.finish();

        // the next start goes straight to the motorcycle bank
        final JiaKaoActivity again = open(JiaKaoActivity.class, gridEntry7());
        assertEquals("摩托车", text(again, R.id.title_other));
        // The subject page fills in after the screen opens, so wait until its sequence counter
        // reads 0 of 50, the motorcycle subject-1 total.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(page(again, 0), R.id.tv_shunxu_nums).equals("0/50");
            }
        });
    }
}
