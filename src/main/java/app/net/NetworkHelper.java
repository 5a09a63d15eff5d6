package app.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.resources.ContextHolder;

import com.galreria.network.receiver.NetworkStateChangeReceiver;

/**
 * Registers the connectivity receiver with the application context, once per application, so a
 * new activity does not add a second one.
 */
public class NetworkHelper {
    public static Context registeredContext;

    public NetworkHelper() {
        Context context = ContextHolder.getSystemContext();
        if (registeredContext != context) {
            registeredContext = context;
            context.registerReceiver(new NetworkStateChangeReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
