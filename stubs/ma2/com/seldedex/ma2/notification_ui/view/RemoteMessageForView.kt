// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui.view

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.notification.NautilusRemoteMessage

/** A history entry as the list shows it. */
data class RemoteMessageForView(
    val pushId: Int,
    val title: String?,
    val message: String,
    val sendDate: NautilusZonedDateTime,
    val imageUrl: Uri?,
    val transitionParameter: String?
) {
    constructor(remoteMessage: NautilusRemoteMessage) : this(
        remoteMessage.pushId,
        remoteMessage.title,
        remoteMessage.message,
        NautilusZonedDateTime(remoteMessage.sendDate),
        remoteMessage.imageUrl,
        remoteMessage.transitionParameter
    )
}
