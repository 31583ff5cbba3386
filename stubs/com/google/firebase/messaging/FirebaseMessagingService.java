// Plain stand-in for Firebase's messaging service: there is no push service here. A push is
// delivered by starting the service with an intent whose string extras are the message data;
// the extras "notification.title", "notification.body" and "notification.click_action" make its
// notification. As with the push service, onMessageReceived runs on a worker thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    private static final String NOTIFICATION_PREFIX = "notification.";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, (String) value);
            }
        }
        RemoteMessage.Notification notification = null;
        String title = extras.getString(NOTIFICATION_PREFIX + "title");
        String body = extras.getString(NOTIFICATION_PREFIX + "body");
        String clickAction = extras.getString(NOTIFICATION_PREFIX + "click_action");
        if (title != null || body != null || clickAction != null) {
            notification = new RemoteMessage.Notification(title, body, clickAction);
        }
        final RemoteMessage message = new RemoteMessage(data, notification);
        new Thread(new Runnable() {
            @Override
            public void run() {
                onMessageReceived(message);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
