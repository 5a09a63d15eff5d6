package app.network.monitor;

import app.util.NetworkUtils;

import com.galreria.network.receiver.NetworkStateChangeReceiver;

public class NetworkStatusUpdater implements Runnable {
    public final NetworkStateChangeReceiver receiver;
    public final NetworkUtils.NetworkSnapshot info;
    public NetworkStatusUpdater(NetworkStateChangeReceiver receiver, NetworkUtils.NetworkSnapshot info) {
        this.receiver = receiver;
        this.info = info;
    }

    /**
     * Overwrites each field of the shared snapshot in place, so every holder of that object sees
     * the new values.
     */
    @Override
    public void run() {
        info.info = NetworkUtils.getNetworkInfo();
        info.connected = NetworkUtils.isNetworkConnected();
        info.typeCode = NetworkUtils.getNetworkTypeCode();
        info.mobile = NetworkUtils.isMobileNetwork();
        info.wifi = NetworkUtils.isWifi();
        info.typeName = NetworkUtils.getNetworkType();
    }

}
