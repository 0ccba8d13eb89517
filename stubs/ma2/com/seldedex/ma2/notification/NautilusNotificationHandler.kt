// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.seldedex.ma2.config.NautilusConfig

/** Shows pushes: their channel, the permission to post them and the intent a tap opens. */
object NautilusNotificationHandler {

    /** Gives the intent a tapped push opens, from the push's command, id, id type and title. */
    interface NotificationIntentProvider {
        fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent
    }

    const val CHANNEL_ID = "nautilus_push"

    @Volatile
    internal var intentProvider: NotificationIntentProvider? = null
        private set

    fun setNotificationIntentProvider(provider: NotificationIntentProvider) {
        intentProvider = provider
    }

    /** Whether the app may post notifications (Android 13+: the runtime permission too). */
    fun hasNotificationPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** Creates the pushes' channel (named by config `app_notification_channel_name`). */
    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val name = NautilusConfig.getValueForKey("app_notification_channel_name", "お知らせ").stringValue ?: "お知らせ"
        context.getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT))
    }
}
