// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener

/** The notification history screen's settings: its texts and what a tap on an entry does. */
object NautilusNotificationUi {

    val config: NautilusNotificationUiConfig = NautilusNotificationUiConfig()

    @Volatile
    var notificationListItemOnClickListener: NautilusNotificationListItemOnClickListener? = null
        private set

    fun setNotificationListItemOnClickListener(listener: NautilusNotificationListItemOnClickListener) {
        notificationListItemOnClickListener = listener
    }
}
