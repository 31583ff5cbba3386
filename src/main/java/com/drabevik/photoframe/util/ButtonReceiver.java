/*
 * Turns a notification button's broadcast into its effect, chosen by the intent's action string:
 * close, share the text extra through a chooser, or view the link extra. Each handled branch then
 * cancels the notification whose id came in the extras.
 */
package com.drabevik.photoframe.util;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles the notification buttons that OAFirebaseMessagingService adds: close, share and open.
 */
public class ButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id reads as 0, so cancel then targets notification 0.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        String action = intent.getAction();

        // An action other than the three does nothing at all, not even cancel.
        if ("CLOSE_ACTION".equals(action)) {
            notificationManager.cancel(notificationId);
        } else if ("SHARE_ACTION".equals(action)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("SHARE_DATA"));
            Intent chooser = Intent.createChooser(shareIntent, "Share");
            // A receiver's context is not an activity, so starting an activity from it needs
            // NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            notificationManager.cancel(notificationId);
        } else if ("OPEN_ACTION".equals(action)) {
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("DOWNLOAD_LINK")));
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A link that no installed app opens only closes the notification.
            try {
                context.startActivity(openIntent);
            } catch (ActivityNotFoundException ignored) {
            }
            notificationManager.cancel(notificationId);
        }
    }
}
