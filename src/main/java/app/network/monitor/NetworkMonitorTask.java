package app.network.monitor;

import app.util.NetworkUtils;

import com.galreria.network.receiver.NetworkStateChangeReceiver;

public class NetworkMonitorTask implements Runnable {
    public final NetworkStateChangeReceiver receiver;
    public final NetworkUtils.NetworkSnapshot info;
    public NetworkMonitorTask(NetworkStateChangeReceiver receiver, NetworkUtils.NetworkSnapshot info) {
        this.receiver = receiver;
        this.info = info;
    }

    @Override
    public void run() {
        // publish the snapshot only while the change is dispatched
        NetworkUtils.setSnapshot(info);
        // Listeners must read the snapshot during this call; it is cleared right after.
        NetworkStateChangeReceiver.postNetworkStatus();
        NetworkUtils.setSnapshot(null);
    }

}
