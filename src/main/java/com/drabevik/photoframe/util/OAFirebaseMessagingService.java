package com.drabevik.photoframe.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.worldnew_best_mobile_photo_frame.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OAFirebaseMessagingService extends FirebaseMessagingService
{
    public static final String TAG = "MessagingService";
    public static final String PUSH_CHECK_URL = "https://api.pushcheck.example/api/pcheck?uuid=%s&ptag=%s";
    private String title = "";
    private String small_message = "";
    private String big_message = "";
    private String text_share = "";
    private String icon_url = "";
    private String big_image_url = "";
    private String share_url = "";
    private String download_link = "";
    private String push_tag = "";
    private String dataOrPkg = "";
    private String click_action = "";
    private String push_type = "";
    boolean is_background = false;
    boolean permanent_message = false;
    boolean show_action = false;
    private Intent resultIntent;
    private String channelId;
    private int notification_id = 100;

    private void showNotification(Context context, Notification notification)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, context.getApplicationContext().getResources().getString(R.string.app_name) + " Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }

        notificationManager.notify(notification_id, notification);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
        is_background = false;
        permanent_message = false;
        title = getApplicationContext().getResources().getString(R.string.app_name);
        small_message = "";
        big_message = "";
        icon_url = "";
        big_image_url = "";
        download_link = "";
        push_tag = "";
        notification_id = 100;
        dataOrPkg = "";
        show_action = false;
        share_url = "";
        text_share = "";
        push_type = "";
        channelId = getResources().getString(R.string.default_notification_channel_id);
        if (remoteMessage.getNotification() != null)
        {
            if (remoteMessage.getNotification().getTitle() != null)
            {
                title = remoteMessage.getNotification().getTitle();
            }

            if (remoteMessage.getNotification().getBody() != null)
            {
                small_message = remoteMessage.getNotification().getBody();
            }
            if (remoteMessage.getNotification().getClickAction() != null)
            {
                click_action = remoteMessage.getNotification().getClickAction();
            }
        }

        try
        {
            if (data.containsKey("ibg"))
            {
                String ibg = data.get("ibg").toLowerCase();
                is_background = (ibg.equalsIgnoreCase("yes") ||
                        ibg.equalsIgnoreCase("true") ||
                        ibg.equalsIgnoreCase("y"));
            }
        }
        catch (Exception ignored)
        {
        }


        try
        {
            if (data.containsKey("nid"))
            {
                notification_id = Integer.parseInt(data.get("nid"));
            }
        }
        catch (Exception ignored)
        {
        }


        if (data.containsKey("ttl")) title = data.get("ttl");
        if (data.containsKey("msg")) small_message = data.get("msg");
        if (data.containsKey("bmsg")) big_message = data.get("bmsg");
        if (data.containsKey("type")) push_type = data.get("type");

        try
        {
            if (data.containsKey("pm"))
            {
                String pm = data.get("pm").toLowerCase();
                permanent_message = (pm.equalsIgnoreCase("yes") ||
                        pm.equalsIgnoreCase("true") ||
                        pm.equalsIgnoreCase("y"));
            }
        }
        catch (Exception ignored)
        {
        }


        if (data.containsKey("iul")) icon_url = data.get("iul");
        if (data.containsKey("bul")) big_image_url = data.get("bul");

        try
        {
            if (data.containsKey("sac"))
            {
                String sac = data.get("sac").toLowerCase();
                show_action = (sac.equalsIgnoreCase("yes") ||
                        sac.equalsIgnoreCase("true") ||
                        sac.equalsIgnoreCase("y"));
            }
        }
        catch (Exception ignored)
        {
        }

        if (data.containsKey("shul")) share_url = data.get("shul");
        if (data.containsKey("tsh")) text_share = data.get("tsh");
        if (data.containsKey("pt")) push_tag = data.get("pt");

        if (data.containsKey("dl"))
        {
            download_link = data.get("dl");
            dataOrPkg = download_link;
            if (download_link.contains("market:"))
            {
                String temp = download_link.substring(download_link.indexOf("?id=") + 4, download_link.length());
                if (temp.contains("&"))
                {
                    temp = temp.replace(download_link.substring(download_link.indexOf("&"), download_link.length()), "");
                }
                dataOrPkg = temp;
                // Skip the notification if the promoted app is already installed
                if (!dataOrPkg.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                    if (Utils.getPkgAppsList(getApplicationContext(), true).contains(dataOrPkg)) {
                        return;
                    }
                }
            }
            else
            {
                if (download_link.contains("https:") && download_link.contains("play.google.com"))
                {
                    String temp = download_link.substring(download_link.indexOf("?id=") + 4, download_link.length());
                    if (temp.contains("&"))
                    {
                        temp = temp.replace(download_link.substring(download_link.indexOf("&"), download_link.length()), "");
                    }
                    dataOrPkg = temp;
                    if (!dataOrPkg.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                        if (Utils.getPkgAppsList(getApplicationContext(), true).contains(dataOrPkg)) {
                            return;
                        }
                    }
                }

            }
            Uri uri = Uri.parse(download_link);
            resultIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        else
        {
            resultIntent = getApplicationContext().getPackageManager().
                    getLaunchIntentForPackage(getApplicationContext().getPackageName());
            dataOrPkg = title + notification_id;
        }
        if (push_type.equalsIgnoreCase("adv") && push_tag.length() > 0)
        {
            is_background = didReceivePush();
        }
        if (!is_background)
        {
            showNotificationMessage(getApplicationContext());
        }

    }


    public boolean didReceivePush()
    {
        String deviceId = AppSharedUtil.getInstance(getApplicationContext()).getStringValue("USER_UNIQUE_ID");
        if(deviceId.length() <= 0)
        {
            // Create and store the unique id on first use
            deviceId = DeviceUtil.getUniqueID(getApplicationContext());
            AppSharedUtil.getInstance(getApplicationContext()).setStringValue("USER_UNIQUE_ID", deviceId);
        }
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.header("Code-Version", "PF_DROID_1");
        builder.header("Package-Name", getApplicationContext().getPackageName());
        String url = String.format(PUSH_CHECK_URL, deviceId, push_tag);
        Request request = builder.url(url).build();
        boolean status = false;
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
            {
                throw new IOException("Unexpected code " + response);
            }
            else
            {
                status = response.body().string().contains("1");

            }
        } catch (Exception e) {
        }
        return status;
    }

    /***
     * Shows the notification, with the big image when one is given
     * @param context
     */
    private void showNotificationMessage(final Context context)
    {
        if (big_image_url != null && big_image_url.length() > 0)
        {
            ImageLoader.getInstance().loadImage(big_image_url, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                    sendBigImageMessage(context, null);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                    sendBigImageMessage(context, bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {

                }
            });

        }
        else
        {
            sendDefaultMessage(context);
        }

    }


    public void sendBigImageMessage(final Context context, Bitmap imgLoad)
    {
        final int smallIcon;
        if (permanent_message)
        {
            smallIcon = R.drawable.ic_stat_notification_play_download;
        }
        else
        {
            smallIcon = R.drawable.ic_stat_file_cloud_circle;
        }
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(smallIcon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(context, -1, resultIntent, 0))
                .setContentTitle(title)
                .setContentText(small_message);

        final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(title);
        style.setSummaryText(small_message);
        if (imgLoad != null)
        {
            style.bigPicture(imgLoad);
        }
        if (show_action)
        {
            /*Close button intent*/
            Intent closeIntent = new Intent(context, ButtonReceiver.class);
            closeIntent.setAction("CLOSE_ACTION");
            closeIntent.putExtra("NOTIFICATION_ID", notification_id);
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 545, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_stat_close, "Close", closePendingIntent);

            /*Share button intent - Share URL or text*/
            String shareData = "";
            if (share_url != null && share_url.length() > 0)
            {
                shareData = share_url;
            }
            else if (text_share != null && text_share.length() > 0)
            {
                shareData = text_share;
            }

            if (shareData.length() > 0)
            {
                Intent shareIntent = new Intent(context, ButtonReceiver.class);
                shareIntent.setAction("SHARE_ACTION");
                shareIntent.putExtra("NOTIFICATION_ID", notification_id);
                shareIntent.putExtra("SHARE_DATA", shareData);

                PendingIntent sharePendingIntent = PendingIntent.getBroadcast(this, 646, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_stat_share, "Share", sharePendingIntent);
            }

            /*Open button intent - Store link from Data*/
            Intent openIntent = new Intent(context, ButtonReceiver.class);
            openIntent.setAction("OPEN_ACTION");
            openIntent.putExtra("NOTIFICATION_ID", notification_id);
            openIntent.putExtra("DOWNLOAD_LINK", download_link);

            PendingIntent openPendingIntent = PendingIntent.getBroadcast(this, 747, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_stat_open_in_new, "Open", openPendingIntent);
        }

        builder.setStyle(style);
        if (permanent_message)
        {
            builder.setOngoing(true);
            builder.setAutoCancel(true);
        }
        else
        {
            builder.setAutoCancel(true);
        }

        if (icon_url == null || icon_url.length() <= 0)
        {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        if (icon_url != null && icon_url.length() > 0)
        {
            ImageLoader.getInstance().loadImage(icon_url, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    Notification notification = builder.build();
                    if (permanent_message)
                    {
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    }
                    showNotification(context, notification);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap iconBitmap)
                {
                    builder.setLargeIcon(iconBitmap);
                    Notification notification = builder.build();
                    if (permanent_message)
                    {
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    }
                    showNotification(context, notification);
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {

                }
            });
        }
        else
        {
            Notification notification = builder.build();
            if (permanent_message)
            {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            showNotification(context, notification);
        }
    }

    /****
     * Method to show normal notification
     * @param context
     */
    private void sendDefaultMessage(final Context context)
    {
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPending = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int smallIcon = R.drawable.ic_stat_file_cloud_circle;
        if (permanent_message)
        {
            smallIcon = R.drawable.ic_stat_notification_play_download;
        }
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(smallIcon);

        notificationBuilder.setContentTitle(title)
                .setContentText(small_message)
                .setSound(notificationSound)
                .setContentIntent(resultPending);
        if (permanent_message)
        {
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(true);

        }
        else
        {
            notificationBuilder.setAutoCancel(true);
        }

        if (big_message != null && big_message.length() > 0)
        {
            final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(title);
            style.setSummaryText(small_message);
            style.bigText(big_message);
            notificationBuilder.setStyle(style);
        }
        if (show_action)
        {
            /*Close button intent*/
            Intent closeIntent = new Intent(context, ButtonReceiver.class);
            closeIntent.setAction("CLOSE_ACTION");
            closeIntent.putExtra("NOTIFICATION_ID", notification_id);
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 545, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_stat_close, "Close", closePendingIntent);

            /*Share button intent - Share URL or text*/
            String shareData = "";
            if (share_url != null && share_url.length() > 0)
            {
                shareData = share_url;
            }
            else if (text_share != null && text_share.length() > 0)
            {
                shareData = text_share;
            }

            if (shareData.length() > 0)
            {
                Intent shareIntent = new Intent(context, ButtonReceiver.class);
                shareIntent.setAction("SHARE_ACTION");
                shareIntent.putExtra("NOTIFICATION_ID", notification_id);
                shareIntent.putExtra("SHARE_DATA", shareData);

                PendingIntent sharePendingIntent = PendingIntent.getBroadcast(this, 646, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_stat_share, "Share", sharePendingIntent);
            }

            /*Open button intent - Store link from Data*/
            Intent openIntent = new Intent(context, ButtonReceiver.class);
            openIntent.setAction("OPEN_ACTION");
            openIntent.putExtra("NOTIFICATION_ID", notification_id);
            openIntent.putExtra("DOWNLOAD_LINK", download_link);

            PendingIntent openPendingIntent = PendingIntent.getBroadcast(this, 747, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_stat_open_in_new, "Open", openPendingIntent);
        }

        if (icon_url != null && icon_url.length() > 0)
        {
            ImageLoader.getInstance().loadImage(icon_url, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    showNotification(context, notificationBuilder.build());
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap iconBitmap)
                {
                    notificationBuilder.setLargeIcon(iconBitmap);
                    showNotification(context, notificationBuilder.build());
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {

                }
            });
        }
        else
        {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            showNotification(context, notificationBuilder.build());
        }
    }


}
