// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui.view

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A history entry as the list shows it. */
data class RemoteMessageForView(
    val pushId: Int,
    val title: String?,
    val message: String,
    val sendDate: SendDateForView,
    val imageUrl: Uri?,
    val transitionParameter: String?
) {
    constructor(remoteMessage: NautilusRemoteMessage) : this(
        remoteMessage.pushId,
        remoteMessage.title,
        remoteMessage.message,
        SendDateForView(NautilusZonedDateTime(remoteMessage.sendDate)),
        remoteMessage.imageUrl,
        remoteMessage.transitionParameter
    )
}

/** A send date as the list writes it: in the device's zone, in the config's `ma_notification_history_list_cell_send_datetime_format`. */
data class SendDateForView(val time: NautilusZonedDateTime) {
    fun getDateTimeString(): String = OffsetDateTime.parse(time.dateTimeString).atZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern(NautilusNotificationUi.config.historyListCellSendDatetimeFormat, Locale.JAPAN))
}
