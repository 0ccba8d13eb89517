/*
 * Posts the contact-lens purchase-day reminder when this receiver gets a broadcast. It mirrors the
 * exchange-day receiver except for its channel, text, ID and deep link. Each call registers its
 * own channel and builds a PendingIntent for the lens_exchange/1 view link, made immutable on
 * Android 12 and later. It then posts under a constant ID, so repeats replace the notification
 * already shown.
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

public class EyeCityLenzNextBuyNotificationReceiver extends BroadcastReceiver {

    /**
     * Kept distinct from the exchange receiver's 1000; a shared ID would let one reminder
     * overwrite the other.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "EyeCityLenzNextBuyNotificationReceiver";
    private static final String CHANNEL_NAME = "次回購入日";

    @Override
    public void onReceive(Context context, Intent intent) {

        Plank.d("EyeCityLenzExchangeNotificationReceiver.onReceive:" + intent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        // Its own channel ID lets the user silence purchase reminders separately from exchange-day
        // ones.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        // 1 = 次回購入日
        Intent pendingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("jp.co.caltavio://lenz_exchange/1"));

        // Android12以降では、PendingIntentを生成する際にFLAG_MUTABLEまたはFLAG_IMMUTABLEが必須
        int pendingIntentFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // LENS_NEXT_BUY_DIALOG as the request code separates this PendingIntent from the exchange
        // one. FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent in place.
        final PendingIntent pi = PendingIntent.getActivity(
                context,
                TimerConstant.PendingIntentId.LENS_NEXT_BUY_DIALOG.id(),
                pendingIntent,
                pendingIntentFlag);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        // With auto-cancel, a tap opens the lens_exchange/1 link and dismisses the notification.
        builder.setContentTitle("コンタクトレンズ購入日です")
                .setSmallIcon(R.drawable.ma2_push_notification_icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ma2_push_notification_icon_large))
                .setContentText("新しいコンタクトレンズを購入してください。")
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis());
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
