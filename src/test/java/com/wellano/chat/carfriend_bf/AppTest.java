package com.wellano.chat.carfriend_bf;

import android.os.Looper;

import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs for each test class, and the Application points
 * every server address at it (the setting must be there before Robolectric creates the app).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start();
        System.setProperty(CarFriendApplication.SERVER_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A phone makes the Application once; here each test makes its own, while the statics of the
     * libraries stay: ARouter keeps the context it was first given (it starts screens on it).
     */
    @Before
    public void joinRouterToThisApp() {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
    }

    /**
     * The screens of a finished test stay registered on EventBus: drop them with the bus; and the
     * one loading dialog of PromtTools, which a screen may leave open.
     */
    @After
    public void dropTestsScreens() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        PromtTools.closeProgressDialog();
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
