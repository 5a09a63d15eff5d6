/*
 * Runnable that refreshes a NetworkSnapshot in place by querying NetworkUtils for info,
 * connectivity, type code, mobile and wifi flags, and type name.
 */
package app.network.monitor;

import app.util.NetworkUtils;

import com.galreria.network.receiver.NetworkStateChangeReceiver;

public class NetworkStatusUpdater implements Runnable {
    public final NetworkStateChangeReceiver receiver;
    public final NetworkUtils.NetworkSnapshot snapshot;
    public NetworkStatusUpdater(NetworkStateChangeReceiver receiver, NetworkUtils.NetworkSnapshot snapshot) {
        this.receiver = receiver;
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        // Each field is overwritten from its own query on the same snapshot instance, so anyone
        // holding that object sees the new values.
        snapshot.info = NetworkUtils.getNetworkInfo();
        snapshot.connected = NetworkUtils.isNetworkConnected();
        snapshot.typeCode = NetworkUtils.getNetworkTypeCode();
        snapshot.mobile = NetworkUtils.isMobileNetwork();
        snapshot.wifi = NetworkUtils.isWifi();
        snapshot.typeName = NetworkUtils.getNetworkType();
    }

}
