// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui.view

/** Told when the user taps a history entry; true when the app handled the tap. */
interface NautilusNotificationListItemOnClickListener {
    fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean
}
