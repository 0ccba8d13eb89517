// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui

import android.content.Intent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.notification_ui.view.NotificationDetailActivity
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView

/**
 * The notification history screen's settings: its texts and what a tap on an entry does: the app's listener first;
 * an entry it does not take opens the SDK's own notification detail.
 */
object NautilusNotificationUi {

    val config: NautilusNotificationUiConfig = NautilusNotificationUiConfig()

    @Volatile
    private var appListener: NautilusNotificationListItemOnClickListener? = null

    val notificationListItemOnClickListener: NautilusNotificationListItemOnClickListener = object : NautilusNotificationListItemOnClickListener {
        override fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean {
            if (appListener?.onClickNotification(remoteMessage) == true) return true
            NautilusApp.context.startActivity(NotificationDetailActivity.createIntent(NautilusApp.context, remoteMessage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return false
        }
    }

    fun setNotificationListItemOnClickListener(listener: NautilusNotificationListItemOnClickListener) {
        appListener = listener
    }
}
