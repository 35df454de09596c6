/*
 * Each test class gets one stub server on a free port, started before its tests and stopped after
 * them. resetApp points App.baseUrl at that server and sets the static flags of App and
 * MainActivity back to their start values, because static state outlives a single test. The
 * server's request log is never cleared, so a test that counts requests must count from the number
 * already logged.
 */
package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavan.activities.MainActivity;
import com.prisavan.utils.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server for a test class, points the app at it and resets the app's shared
 * state before each test.
 */
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() {
        App.baseUrl = server.url();
        App.pendingShowTag = -1;
        App.pendingCourseId = -1;
        App.isOffline = App.adChanged = App.isVisitor = false;
        App.resetGuide = true;
        App.switchCourse = App.classCourse = null;
        MainActivity.homeSelectCourse = null;
        MainActivity.isFirstShow = true;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make up the ten-second cap. The sleep gives background threads time
        // to post their results to the looper, and the loop ends without failing, so callers must
        // assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs anything that was posted after the condition last became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper's clock run on a little, so that views are laid out.
     */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static SharedPreferencesUtil defaultPrefs() {
        return new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), null, Context.MODE_PRIVATE);
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null before any toast has been shown, which lets start's wait condition tell
        // success from failure.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
