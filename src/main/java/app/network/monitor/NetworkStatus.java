/*
 * Holds a network type code and whether the network is connected; both fields are public and can
 * be changed.
 */
package app.network.monitor;

public class NetworkStatus {

    public int networkType;
    public boolean connected;

    public NetworkStatus(int networkType, boolean connected) {
        this.networkType = networkType;
        this.connected = connected;
    }
}
