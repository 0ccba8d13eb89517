// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification.api

import org.json.JSONObject

/** One notification history entry as the backend's `notification.history` holds it. */
data class BaasRemoteMessage(
    val pushId: Int,
    val message: String,
    val sendDate: String,
    val pushIdType: Int,
    val transitionParameter: String?,
    val title: String?,
    val imageUrl: String?,
    val imageAspectRatio: Double?,
    val isExternalMessage: Boolean
) {
    internal companion object {
        fun from(json: JSONObject) = BaasRemoteMessage(
            pushId = json.getInt("push_id"),
            message = json.optString("message"),
            sendDate = json.getString("send_date"),
            pushIdType = json.optInt("push_id_type", 1),
            transitionParameter = json.optString("transition_parameter").ifEmpty { null },
            title = json.optString("title").ifEmpty { null },
            imageUrl = json.optString("image_url").ifEmpty { null },
            imageAspectRatio = if (json.has("image_aspect_ratio")) json.optDouble("image_aspect_ratio") else null,
            isExternalMessage = json.optBoolean("is_external_message", false)
        )
    }
}
