/*
 * Holds the fields of one received push notification, built either directly or by copying from a
 * BaasRemoteMessage.
 */
package com.seldedex.ma2.notification

import android.net.Uri
import androidx.core.net.toUri
import com.seldedex.ma2.notification.api.BaasRemoteMessage

/**
 * nautilusのお知らせデータクラス
 */
data class NautilusRemoteMessage(
    val pushId: Int,
    val message: String,
    val sendDate: String,
    val pushIdType: Int,
    val transitionParameter: String?,
    val title: String?,
    val imageUrl: Uri?,
    val imageAspectRatio: Double?,
    val isExternalMessage: Boolean
) {
    /**
     * Fields are copied in declaration order. Only imageUrl is converted, from a string to a Uri
     * through toUri, and a null imageUrl stays null.
     */
    constructor(remoteMessage: BaasRemoteMessage) : this(
        remoteMessage.pushId,
        remoteMessage.message,
        remoteMessage.sendDate,
        remoteMessage.pushIdType,
        remoteMessage.transitionParameter,
        remoteMessage.title,
        remoteMessage.imageUrl?.toUri(),
        remoteMessage.imageAspectRatio,
        remoteMessage.isExternalMessage
    )
}
