/*
 * Shows a reminder notification for the day before contact-lens exchange day whenever this
 * receiver gets a broadcast. Each call registers the notification channel and wraps a view intent
 * for the lens_exchange/0 deep link in a PendingIntent. It then posts fixed text under a constant
 * ID, so a new delivery replaces an earlier notification instead of adding another.
 */
package custom.view.timer.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.seldedex.ma2.R;
import com.seldedex.ma2.tools.logging.Plank;

import custom.view.timer.TimerConstant;

public class EyeCityLenzExchangeNotificationReceiver extends BroadcastReceiver {

    /**
     * Fixed ID passed to notify. Reusing it replaces this receiver's previous notification. It
     * differs from the next-buy receiver's 1001, so both reminders can show at once.
     */
    private static final int NOTIFICATION_ID = 1000;
    private static final String CHANNEL_ID = "EyeCityLenzExchangeNotificationReceiver";
    private static final String CHANNEL_NAME = "レンズ交換日";

    @Override
    public void onReceive(Context context, Intent intent) {

        Plank.d("EyeCityLenzExchangeNotificationReceiver.onReceive:" + intent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Without the service there is nowhere to post, so the broadcast is dropped after the log
        // line.
        if (notificationManager == null) {
            return;
        }

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Registering an already-existing channel ID adds no second channel, so this can run on
        // every broadcast.
        notificationManager.createNotificationChannel(channel);

        // 0 = コンタクトレンズ交換日
        Intent pendingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("jp.co.caltavio://lenz_exchange/0"));

        // Android12以降では、PendingIntentを生成する際にFLAG_MUTABLEまたはFLAG_IMMUTABLEが必須
        int pendingIntentFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // The request code from TimerConstant keeps this PendingIntent apart from the next-buy
        // one, which also uses a different data URI.
        final PendingIntent pi = PendingIntent.getActivity(
                context,
                TimerConstant.PendingIntentId.LENS_EXCHANGE_DIALOG.id(),
                pendingIntent,
                pendingIntentFlag);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        builder.setContentTitle("コンタクトレンズ交換日前日です")
                .setSmallIcon(R.drawable.ma2_push_notification_icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ma2_push_notification_icon_large))
                .setContentText("明日から新しいコンタクトレンズに交換してください。")
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis());
        // Because the builder enables auto-cancel, tapping the notification opens the deep link
        // and removes the notification.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
