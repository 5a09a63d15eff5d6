/*
 * Checks that a system connectivity broadcast is turned into a NETWORK_STATE_CHANGED event on the
 * app's ListenerBus, carrying a NetworkStatus that reflects the active network. The shadow
 * ConnectivityManager is set to a connected Wi‑Fi network and then to no network. After each
 * change a CONNECTIVITY_ACTION broadcast is sent and the main looper is polled until the listener
 * has recorded the matching number of events.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.network.monitor.NetworkStatus;
import app.resources.ListenerBus;
import app.resources.MessageListener;
import app.resources.codes.EventCode;

import com.galreria.funny.AppLauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

    @Test
    public void connectivityBroadcastReachesListenerWithNewState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.launch();
        final List<NetworkStatus> seen = new ArrayList<>();
        // Records each event's payload, which the app sends as a NetworkStatus, in arrival order.
        MessageListener listener = event -> seen.add((NetworkStatus) event.payload);
        ListenerBus.getInstance().addListener(listener, EventCode.NETWORK_STATE_CHANGED);

        // The device moves to Wi-Fi.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports an active, connected Wi‑Fi network; the receiver reads this state
        // when the broadcast arrives.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivery can pass through the main looper, so up to 500 rounds of running it and
        // sleeping 10 ms, stopping at the first event.
        for (int i = 0; i < 500 && seen.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // One broadcast must produce exactly one event.
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).connected);
        assertEquals(2, seen.get(0).networkType);

        // The device loses every network.
        shadowOf(manager).clearAllNetworks();
        // Clearing the networks and nulling the active info leaves the device with no network at
        // all.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 500 && seen.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(seen.get(1).connected);
        // For the no-network case the status reports 99 as its type and connected false.
        assertEquals(99, seen.get(1).networkType);
    }
}
