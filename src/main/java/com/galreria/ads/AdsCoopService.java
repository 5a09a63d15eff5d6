/*
 * Started service that reads the "dl_url" and "dl_path" extras and returns START_STICKY for every
 * start, including a null intent, which the system passes when it restarts a sticky service.
 */
package com.galreria.ads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.util.StringUtils;

public class AdsCoopService extends Service {
    public boolean started = false;

    public AdsCoopService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; returning null refuses bind requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return Service.START_STICKY;
        }

        String url = intent.getStringExtra("dl_url");
        String path = intent.getStringExtra("dl_path");

        // the download request is not handled here
        if (!StringUtils.isEmpty(url) && StringUtils.isEmpty(path)) {
        }

        return Service.START_STICKY;
    }

}
