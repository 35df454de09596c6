/*
 * Feeds NetworkChangeReceiver fake connectivity states through Robolectric's ConnectivityManager
 * shadow and records what it reports to its callback. Per the expected list, it reports 1 for
 * wifi, 0 for mobile and -1 for no network. The receiver listens from the moment it is
 * constructed. unregister may be called twice without error, and after it no broadcast reaches the
 * callback.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

    /**
     * The detailed and coarse states always agree, so the receiver gets the same answer whichever
     * it reads.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private void change(boolean mobile, boolean wifi) {
        // The active network is mobile when both are up and null when neither is. Each change is
        // broadcast and the looper idled, so the receiver runs before the next step.
        connectivity.setActiveNetworkInfo(mobile || wifi ? info(mobile ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, true) : null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsEachNetworkUntilUnregistered() {
        List<Integer> reported = new ArrayList<>();
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(app, reported::add);
        change(false, true);
        change(true, false);
        change(false, false);
        assertEquals(List.of(1, 0, -1), reported);

        receiver.unregister();
        receiver.unregister();
        change(false, true);
        assertEquals(3, reported.size());
    }
}
