/*
 * Builds and posts notifications that open OpeningActivity, either from a push data map or from an
 * alarm intent, and registers the channel both use. showNotification and showAlarmMessage put
 * their payload in a Bundle under the "this_is_FCM_key" extra and wrap it in a PendingIntent keyed
 * by the caller's request code. On Android O and later, createDefaultNotificationChannel must run
 * before either method, since both post to CHANNEL_DEFAULT_ID.
 */
package com.lv.imanara.core.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.lv.imanara.module.basic.OpeningActivity;
import com.dortalor.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class NotificationHelper {

    /**
     * Both builders and the registered channel use this id, so all three must keep the same value.
     */
    private static final String CHANNEL_DEFAULT_ID = "core_default_channel";

    /**
     * An alarm intent for showAlarmMessage must carry these extras; if one is missing, the title
     * or text is null.
     */
    private static final String EXTRA_KEY_ALERT_TITLE = "ALERT_TITLE";
    private static final String EXTRA_KEY_ALERT_DESCRIPTION = "ALERT_DESCRIPTION";

    public static void showNotification(Context context, Map<String, String> dataMap, int requestCode, int notificationId) {
        // notify below reuses the same id, so at most one notification per id stays on screen.
        getManager(context).cancel(notificationId);
        String title;
        if (dataMap.get("title") != null) {
            title = dataMap.get("title");
        } else {
            title = context.getString(R.string.app_name);
        }
        String message = dataMap.get("message");
        String imageUrl = dataMap.get("image_url");

        Bitmap bitmapImage = null;
        if (imageUrl != null) {
            InputStream inputStream = null;
            try {
                URL url = new URL(imageUrl);
                // The image is downloaded synchronously on the calling thread. An IOException
                // leaves the bitmap null, and the notification falls back to the text style.
                inputStream = url.openStream();

                bitmapImage = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                bitmapImage = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        Intent intent;
        intent = new Intent(context, OpeningActivity.class);

        Bundle bundle = new Bundle();
        // Every entry of the data map, including title and message, is copied as a string so the
        // opened activity receives the whole payload.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtra("this_is_FCM_key", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code. Reusing a request code therefore makes older notifications open with the
        // newest payload.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_DEFAULT_ID);
        notificationBuilder.setSmallIcon(R.drawable.gcm_icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);

        // decodeStream returns null for data it cannot decode, which also selects the big text
        // style with the title and message.
        if (bitmapImage != null) {
            notificationBuilder.setStyle(((new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage))));
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));
        }
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        getManager(context).notify(notificationId, notificationBuilder.build());
    }

    public static void showAlarmMessage(Context context, Intent intent, int requestCode, int messageId) {
        Intent contentIntent = new Intent(context, OpeningActivity.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The payload bundle from the incoming intent is forwarded unchanged; if the intent has
        // none, this extra is null.
        contentIntent.putExtra("this_is_FCM_key", intent.getBundleExtra("this_is_FCM_key"));

        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, requestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_DEFAULT_ID);
        notificationBuilder.setSmallIcon(R.drawable.gcm_icon);
        notificationBuilder.setContentTitle(intent.getStringExtra(EXTRA_KEY_ALERT_TITLE));
        notificationBuilder.setContentText(intent.getStringExtra(EXTRA_KEY_ALERT_DESCRIPTION));
        notificationBuilder.setContentIntent(mainPendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setStyle((new NotificationCompat.BigTextStyle().setBigContentTitle(intent.getStringExtra(EXTRA_KEY_ALERT_TITLE)).bigText(intent.getStringExtra(EXTRA_KEY_ALERT_DESCRIPTION))));
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        getManager(context).notify(messageId, notificationBuilder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createDefaultNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_DEFAULT_ID,
                context.getString(R.string.notification_channel_title), NotificationManager.IMPORTANCE_DEFAULT);
        getManager(context).createNotificationChannel(channel);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
