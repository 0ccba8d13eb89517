/*
 * Handles a broadcast by posting a notification that the next contact-lens purchase date has come;
 * tapping it opens the next-buy dialog through a deep link. onReceive gets the
 * NotificationManager, registers this receiver's own channel on Android O and later, wraps the
 * deep link in a PendingIntent, and posts under a fixed id, so a repeated broadcast replaces the
 * earlier notification.
 */
package jp.co.caltavio.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.PendingIntentId;

import jp.co.caltavio.R;

/**
 * コンタクトレンズ次回購入日の通知を表示するReceiver
 */
public class EyeCityLenzNextBuyNotificationReceiver extends BroadcastReceiver {

  /** NotificationId */
  private static final int NOTIFICATION_ID = 1001;
  /** ChannelId */
  private static final String CHANNEL_ID = "EyeCityLenzNextBuyNotificationReceiver";
  /** ChannelName */
  private static final String CHANNEL_NAME = "次回購入日";

  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil.d("EyeCityLenzExchangeNotificationReceiver.onReceive:" + intent);
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // With no NotificationManager the method returns without showing anything.
    if (notificationManager != null) {
      // The channel has to be registered before posting on O and later; registering it again on
      // each broadcast keeps the user's settings for it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Android O 以降のみOSへチャンネルを登録
        NotificationChannel notificationChannel = new NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);
      }
      // 次回購入ダイアログを開くディープリンク
      Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("jp.co.caltavio://lenz_exchange/1"));
      // Its own request code keeps this PendingIntent distinct from the exchange one, even though
      // both Intents use ACTION_VIEW on the same scheme.
      PendingIntent pendingIntent = PendingIntent.getActivity(context,
              PendingIntentId.LENS_NEXT_BUY_DIALOG.id(), deepLinkIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
      builder.setContentTitle("コンタクトレンズ購入日です")
          .setSmallIcon(R.drawable.gcm_icon)
          .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
          .setContentText("新しいコンタクトレンズを購入してください。")
          .setAutoCancel(true)
          .setContentIntent(pendingIntent)
          .setWhen(System.currentTimeMillis());
      // Id 1001 lets this notification sit beside the exchange notification (1000) instead of
      // replacing it.
      notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
  }
}
