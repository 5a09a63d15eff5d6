/*
 * Background service that keeps a PopManager running and keeps itself in the foreground with a
 * notification. onCreate creates and starts the manager and registers a receiver that forwards
 * time, number, size and animal-list broadcasts to it. onStartCommand schedules the delay and
 * posts the foreground notification unless a popup is already showing. Tapping the notification
 * sends a STOP action back to the service, which opens the main activity. onDestroy unregisters
 * the receiver, releases the manager and removes the notification, and the helper methods check
 * the manager field for null because it is cleared at that point.
 */
package com.galreria.funny.pop;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.main.AppUtils;
import app.popup.PopManager;
import app.util.StringUtils;

import com.galreria.funny.model.AnimalInfo;
import com.galreria.umeng.R;

import java.util.ArrayList;

/** 后台运行的服务 */
public class PopService extends Service
{
    /**
     * START and STOP arrive through onStartCommand. TIME, NUMBER, SIZE and UPDATE arrive as
     * broadcasts through the registered receiver.
     */
    private static final String ACTION_START = "com.mangd.butterfly.START";
    private static final String ACTION_STOP = "com.mangd.butterfly.STOP";
    private static final String ACTION_TIME = "com.mangd.butterfly.TIME";
    private static final String ACTION_NUMBER = "com.mangd.butterfly.NUMBER";
    private static final String ACTION_SIZE = "com.mangd.butterfly.SIZE";
    private static final String ACTION_UPDATE = "com.mangd.butterfly.UPDATE";

    /**
     * The same id is used to go foreground, to post the notification and to cancel it, so all
     * three act on one notification.
     */
    private static final int NOTIFICATION_ID = 1000;

    private PopManager manager;

    public PopService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The manager is built with the application context and started before the receiver is
        // registered, so forwarded broadcasts find a live manager.
        this.manager = new PopManager(getApplicationContext());
        this.manager.start();
        this.registerActionReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates this sticky service. That case follows
        // the START path, with an extra null check on the manager.
        if (intent == null) {
            if (this.manager != null && !PopManager.isShowing()) {
                this.manager.scheduleDelay();
                this.startForegroundNotification();
            }
            return START_STICKY;
        }
        String action = intent.getAction();
        // A missing or empty action is treated like START.
        if (StringUtils.isEmpty(action) || ACTION_START.equals(action)) {
            if (!PopManager.isShowing()) {
                this.manager.scheduleDelay();
                this.startForegroundNotification();
            }
        } else if (ACTION_STOP.equals(action)) {
            // STOP does not stop the service; it only brings up the main activity.
            AppUtils.launchMainActivity(getApplicationContext());
        }
        // START_STICKY asks the system to recreate the service after it is killed, which later
        // arrives as the null-intent case above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("PopService", "destroy");
        this.unregisterActionReceiver();
        this.stopForegroundNotification();
        super.onDestroy();
    }

    private void startForegroundNotification() {
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Without a NotificationManager, no notification is posted and the service does not enter
        // the foreground.
        if (mgr == null) {
            return;
        }
        NotificationCompat.Builder builder;
        String title = getResources().getString(R.string.app_name);
        String content = getResources().getString(com.galreria.funny.animals.R.string.notification);
        // From API 26 a notification must belong to a channel. Creating a channel with an id that
        // already exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("galreria_butterfly",
                    getResources().getString(R.string.exit), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(content);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            mgr.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this.getApplicationContext(), "galreria_butterfly");
        } else {
            builder = new NotificationCompat.Builder(this.getApplicationContext());
        }

        // 设置图标、标题、内容等
        builder.setSmallIcon(com.galreria.ads.coop.R.drawable.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setAutoCancel(true);
        builder.setDefaults(16);
        builder.setOngoing(true);

        // 设置点击事件
        Intent intent = new Intent(this, PopService.class);
        intent.setAction(ACTION_STOP);
        // The PendingIntent targets this service, so a tap comes back through onStartCommand as
        // ACTION_STOP.
        PendingIntent pIntent = PendingIntent.getService(this, 0, intent, 0);

        builder.setContentIntent(pIntent);

        Notification notification = builder.build();
        // If startForeground throws, the error is printed and the service keeps running without
        // foreground status.
        try {
            startForeground(NOTIFICATION_ID, notification);
            mgr.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopForegroundNotification() {
        // The manager is released and cleared first, so broadcasts that arrive later reach the
        // null checks and do nothing.
        if (this.manager != null) {
            this.manager.release();
        }
        this.manager = null;
        try {
            // stopForeground(true) removes the foreground notification, and cancel also clears the
            // copy posted with notify.
            stopForeground(true);
            NotificationManager mgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mgr != null) {
                mgr.cancel(NOTIFICATION_ID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void applySize() {
        if (this.manager != null) {
            this.manager.updateSize();
        }
    }

    private void applyTime() {
        if (this.manager != null) {
            this.manager.rescheduleDelay();
        }
    }

    private void applyNumber() {
        if (this.manager != null) {
            this.manager.updateNumber();
        }
    }

    private void updateAnimals(ArrayList<AnimalInfo> animals) {
        if (this.manager != null) {
            this.manager.setAnimals(animals);
        }
    }

    private class ActionReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // TIME reschedules the delay, SIZE refreshes the scale and NUMBER the spawn rate.
            // Matching ignores case.
            if (ACTION_NUMBER.equalsIgnoreCase(action)){
                applyNumber();
            } else if(ACTION_TIME.equalsIgnoreCase(action)){
                applyTime();
            } else if(ACTION_SIZE.equalsIgnoreCase(action)){
                applySize();
            } else if(ACTION_UPDATE.equalsIgnoreCase(action)){
                // AppUtils builds the animal list from the broadcast intent, and the manager
                // replaces its list with it.
                ArrayList<AnimalInfo> animals = AppUtils.getAnimalsFromIntent(intent);
                updateAnimals(animals);
            }
        }
    }

    private ActionReceiver actionReceiver;

    private void registerActionReceiver() {
        if (this.actionReceiver == null) {
            this.actionReceiver = new ActionReceiver();
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_TIME);
            filter.addAction(ACTION_NUMBER);
            filter.addAction(ACTION_SIZE);
            filter.addAction(ACTION_UPDATE);
            // The receiver is registered on the application context, so it must be unregistered on
            // that same context, as below.
            this.getApplicationContext().registerReceiver(this.actionReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void unregisterActionReceiver() {
        if (this.actionReceiver != null) {
            try {
                this.getApplicationContext().unregisterReceiver(this.actionReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Clearing the field makes a second call do nothing instead of unregistering again.
            this.actionReceiver = null;
        }
    }
}
