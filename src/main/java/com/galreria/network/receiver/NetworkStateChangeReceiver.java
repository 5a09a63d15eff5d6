/*
 * A broadcast receiver that reacts only to connectivity-change intents. Each such intent creates
 * one NetworkSnapshot, which is shared by a NetworkStatusUpdater and a NetworkMonitorTask that
 * both run through BackgroundTasks. Separately, the static postNetworkStatus reads the current
 * connection state and type and posts a NETWORK_STATE_CHANGED event carrying a NetworkStatus on
 * the ListenerBus singleton.
 */
package com.galreria.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.network.monitor.NetworkMonitorTask;
import app.network.monitor.NetworkStatus;
import app.network.monitor.NetworkStatusUpdater;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.codes.EventCode;
import app.util.BackgroundTasks;
import app.util.NetworkUtils;

public class NetworkStateChangeReceiver extends BroadcastReceiver{
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null arguments and any other broadcast action are ignored without doing work.
        if(context == null || intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        
        // Both tasks receive the same snapshot instance, so any data one writes into it is visible
        // to the other.
        NetworkUtils.NetworkSnapshot snapshot = new NetworkUtils.NetworkSnapshot();
        NetworkStatusUpdater updater = new NetworkStatusUpdater(this, snapshot);
        NetworkMonitorTask monitorTask = new NetworkMonitorTask(this, snapshot);
        BackgroundTasks.execute(1, updater, monitorTask);
    }


    /**
     * 刷新网络状态
     */
    public static void refreshStatus() {
        // This delegates directly, so refreshing and posting are the same operation.
        postNetworkStatus();
    }

    /**
     * 把网络状态发送出去
     */
    public static void postNetworkStatus() {
        boolean connected = NetworkUtils.isNetworkConnected();
        final int type = NetworkUtils.getNetworkTypeCode();
        NetworkStatus status = new NetworkStatus(type, connected);
        Event evt = new Event(EventCode.NETWORK_STATE_CHANGED, status);
        ListenerBus.getInstance().postEvent(evt);
    }
}
