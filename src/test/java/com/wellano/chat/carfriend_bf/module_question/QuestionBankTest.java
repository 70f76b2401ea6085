package com.wellano.chat.carfriend_bf.module_question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.QuestionUpDateUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the question bank share: the bank opened as the home grid's entry 7 opens it
 * (module_main FunctionControl), the screens it starts, and reads of the bank's database.
 */
public abstract class QuestionBankTest extends AppTest {
    /**
     * The grid's entry 7: prepares the bank once (FunctionControl.MyRunnable), then opens the bank's
     * home when a class was chosen before, else the class choice.
     */
    protected static Intent gridEntry7() {
        // The flag records that the bank was prepared. Later calls in the same app data skip the
        // seven copies below.
        if (!PreferenceUtils.getBoolean("questions_table12")) {
            // The updater only needs an Activity context, so a bare created Activity serves and no
            // screen of the app has to open.
            QuestionUpDateUtils upDateUtils = new QuestionUpDateUtils(Robolectric.buildActivity(Activity.class).create().get());
            upDateUtils.updateQuestion("xiaoche");
            upDateUtils.updateQuestion("motuoche");
            upDateUtils.updateQuestion("huoche");
            upDateUtils.updateQuestion("keche");
            upDateUtils.updatechapter("chapter");
            upDateUtils.updateRecord("record");
            upDateUtils.updateScore("score");
            // The flag is set only after all seven updates return. If one throws, the next call
            // runs them all again.
            PreferenceUtils.setBoolean("questions_table12", true);
        }
        // firstFlag 1 means a class was chosen before (openHome writes it). An absent key reads as
        // 0 and leads to the class choice.
        if (carType().getInt("firstFlag", 0) == 1) {
            ARouterActivityUtils.startToJiaKaoActivity();
        } else {
            ARouterActivityUtils.startToCarTypeActivity("C1/C2/C3");
        }
        // The route starts its screen through the application, so the intent is taken from the
        // application's shadow. Null means nothing started, and the assertion reports it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route opens a screen", intent);
        return intent;
    }

    protected static android.content.SharedPreferences carType() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CarType", Context.MODE_PRIVATE);
    }

    /** The bank's home as a returning user opens it: class and subject page chosen before. */
    protected JiaKaoActivity openHome(String chexing, int kemu) {
        carType().edit().putInt("firstFlag", 1).putString("chexing", chexing).putInt("kemu", kemu).commit();
        final JiaKaoActivity home = open(JiaKaoActivity.class, gridEntry7());
        // Both subject pages load their counts after the screen opens. A counter still ending in
        // "/0" has not loaded yet.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !text(page(home, 0), R.id.tv_shunxu_nums).endsWith("/0")
                        && !text(page(home, 1), R.id.tv_shunxu_nums).endsWith("/0");
            }
        });
        return home;
    }

    /** The screen that a tap on `from` started; `from` goes to the background. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<?> below = controller(from);
        // A screen that finished itself on the tap is not paused and stopped a second time.
        if (!from.isFinishing()) {
            below.pause().stop();
        }
        return open(screen, intent);
    }

    /** Leaves a screen (it finished, or the user pressed back): it closes, the one below comes back. */
    protected void back(Activity screen) {
        ActivityController<?> top = controller(screen);
        top.close();
        List<ActivityController<?>> opened = opened();
        // This walks down from the closed screen to the nearest one still alive and resumes only
        // that one. If `top` is not in the list, indexOf gives -1 and nothing resumes.
        for (int i = opened.indexOf(top) - 1; i >= 0; i--) {
            Activity below = opened.get(i).get();
            if (!below.isFinishing() && !below.isDestroyed()) {
                opened.get(i).restart().start().resume();
                return;
            }
        }
    }

    /** The page view of a pager's fragment (FragmentPagerAdapter's tag). */
    protected static View page(FragmentActivity activity, int pagerId, int position) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        // This is null until the pager has created that page, or when the fragment has no view.
        return fragment == null ? null : fragment.getView();
    }

    /** A subject page of the bank's home: 0 subject 1, 1 subject 4. */
    protected static View page(JiaKaoActivity home, int position) {
        return page(home, R.id.viewPager, position);
    }

    /** Taps an option of a question page, as the user taps its row. */
    protected static void tapOption(View questionPage, int position) {
        ListView options = questionPage.findViewById(R.id.lv_xuanxiang);
        // getChildAt counts only rows already laid out, so the idle must come first.
        shadowOf(Looper.getMainLooper()).idle(); // a page just scrolled to gets laid out
        options.performItemClick(options.getChildAt(position), position, position);
    }

    /** The question of a page, as the bank holds it: {ID, TYPE, ANSWERTRUE}. */
    protected static String[] question(View questionPage) {
        // The title is trimmed before the lookup because the match is on the exact QUESTION text.
        // Two questions with the same text give the first row.
        String shown = text(questionPage, R.id.tv_title_dati).trim();
        return row("select ID, TYPE, ANSWERTRUE from user where QUESTION = ?", shown);
    }

    /** The first row of a query on the app's copy of the bank, as texts; null when none. */
    public static String[] row(String sql, String... args) {
        // Each call opens its own read-only connection, and the finally blocks close it even when
        // no row is found.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("questions_table11.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = db.rawQuery(sql, args);
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                String[] values = new String[c.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = c.getString(i);
                }
                return values;
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    protected static int count(String sql, String... args) {
        // This is for aggregate queries such as count(*). A query with no row gives null here and
        // fails with a NullPointerException.
        return Integer.parseInt(row(sql, args)[0]);
    }

    protected static int currentItem(Activity activity, int pagerId) {
        return ((ViewPager) activity.findViewById(pagerId)).getCurrentItem();
    }
}
