package com.wellano.chat.carfriend_bf.module_main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.home.HomeBase;
import com.wellano.chat.carfriend_bf.module_main.login.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of module_main's home, settings, orders and push screens share: the app started
 * afresh on its main screen, a student logged in as the app logs in, the server's data a test
 * changed, and the screens the app starts.
 */
public abstract class FromMainTest extends AppTest {
    /**
     * Each entry is {record, field name, deep copy of the field's old value}, in the order the
     * test kept them.
     */
    private final List<Object[]> kept = new ArrayList<Object[]>();

    /** The app's statics live as long as its process: each test is a new start of the app. */
    @Before
    public void freshStart() {
        GlobalParameter.jgid = "";
        GlobalParameter.functions = null;
        // Clears the context HomeBase keeps in a static field, so a former test's screen does not
        // reach this one.
        ReflectionHelpers.setStaticField(HomeBase.class, "mContext", null);
    }

    /** The backend serves all tests of a class: what a test changed in its data is put back. */
    @After
    public void putBackServersData() {
        // Newest first: a field kept twice, e.g. "1.0", then "1.1", then changed to "1.2", ends as
        // "1.0", its value before the first keep.
        for (int i = kept.size() - 1; i >= 0; i--) {
            ((JsonObject) kept.get(i)[0]).add((String) kept.get(i)[1], (JsonElement) kept.get(i)[2]);
        }
    }

    /** A record of the backend whose field the test is about to change (put back after the test). */
    protected JsonObject keep(JsonObject row, String field) {
        // The field must already be in the record, or get returns null and this throws. It is
        // copied deeply because the test changes the record after this returns.
        kept.add(new Object[]{row, field, row.get(field).deepCopy()});
        return row;
    }

    /** The time of the backend (a real clock; the tests' own clock is Robolectric's). */
    protected static long serverTime() {
        // Compare server timestamps with this and not with SystemClock, which Robolectric's clock
        // drives.
        return Instant.now().toEpochMilli();
    }

    /** The user goes to another screen and comes back to this one. */
    protected void comeBackTo(Activity screen) {
        // The lifecycle in the order the system runs it when the user leaves and comes back.
        controller(screen).pause().stop().restart().start().resume();
    }

    /** The main screen as the splash screen opens it, once its home tab shows the courses and news. */
    protected MainActivity openMain() {
        final MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        final RecyclerView courses = main.findViewById(R.id.chooseRecycle);
        final RecyclerView news = main.findViewById(R.id.newsRecycle);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return courses.getChildCount() > 0 && news.getChildCount() > 0;
            }
        });
        return main;
    }

    /** The entry of the home page's function grid that bears this name, once the grid shows it. */
    protected static View gridEntry(MainActivity main, final String name) {
        final View grid = main.findViewById(R.id.function_grid);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return find(grid, name) != null;
            }
        });
        View entry = find(grid, name);
        // Climbs from the view that shows the name to its grid item. The name must lie inside an
        // item with that id, or the climb runs out of the view tree.
        while (entry.getId() != R.id.re1_home_function_item) {
            entry = (View) entry.getParent();
        }
        return entry;
    }

    /** The precondition of a job: the student logged in as the app does it at start (LoginUtil). */
    protected void login(String phone, String password) {
        final String[] answer = new String[1];
        // A bare activity is enough to be the screen LoginUtil is given.
        Activity screen = open(Activity.class, new Intent());
        LoginUtil.newLogin(phone, password, screen, new LoginUtil.GetInfoListener() {
            @Override
            public void success(String result) {
                answer[0] = "ok";
            }

            @Override
            public void failure(String result) {
                answer[0] = result;
            }
        });
        // the login goes on with the school's functions and the student's binding at the school
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each later step is awaited only when its input is stored: the functions once
                // there is a school code, YiTui once there is a book URL.
                return answer[0] != null
                        && (PreferenceUtils.getSchoolCode().isEmpty() || !PreferenceUtils.getString("functions").isEmpty())
                        && (PreferenceUtils.getBookUrl().isEmpty() || !PreferenceUtils.getYiTui().isEmpty());
            }
        });
        // A failure's text shows in the assertion message instead of a bare false.
        assertEquals("ok", answer[0]);
    }

    /** The screen started last (from an activity, a fragment or the app), or null; forgets the others. */
    protected Intent lastStarted() {
        // Robolectric hands out the started screens newest first
        Intent last = shadowOf(app).getNextStartedActivity();
        // Drains the older intents so the next call sees only screens started after this one.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // older ones
        }
        return last;
    }

    /**
     * A finger's swipe up over the list (to see what is below), then the list coming to rest, as
     * on a phone: the list's scroll listeners see the drag, the fling and the stop.
     */
    protected static void swipeUp(View list) {
        float x = list.getWidth() / 2f;
        // From 80% to 10% of the height: on a 1000 px list the finger goes from y 800 to y 100 in
        // ten moves of 70 px, 10 ms apart, and lifts at 110 ms.
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.1f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, to, 0));
        // Two seconds of Robolectric's clock let the fling run out, so the scroll listeners see
        // the list come to rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

}
