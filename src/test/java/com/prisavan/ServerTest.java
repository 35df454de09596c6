package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisavan.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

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
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
