/*
 * Runnable that publishes a captured network snapshot through NetworkUtils and has the receiver
 * class post the network status. It then sets the snapshot back to null.
 */
package app.network.monitor;

import app.util.NetworkUtils;

import com.galreria.network.receiver.NetworkStateChangeReceiver;

public class NetworkMonitorTask implements Runnable {
    public final NetworkStateChangeReceiver receiver;
    public final NetworkUtils.NetworkSnapshot snapshot;
    public NetworkMonitorTask(NetworkStateChangeReceiver receiver, NetworkUtils.NetworkSnapshot snapshot) {
        this.receiver = receiver;
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        // publish the snapshot only while the change is dispatched
        NetworkUtils.setSnapshot(snapshot);
        NetworkStateChangeReceiver.postNetworkStatus();
        NetworkUtils.setSnapshot(null);
    }

}
