package com.drabevik.photoframe.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Started by Utils.startSync. Registers the install and fetches the publisher settings on a worker
 * thread, then stops itself. Without network, or on a server error, it just ends.
 */
public class OASyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OAApiManager apiManager = OAApiManager.getInstance(getApplicationContext());
                    apiManager.onNewInstall();
                    apiManager.getPublishersAppSettings(null);
                } catch (Exception ignored) {
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
