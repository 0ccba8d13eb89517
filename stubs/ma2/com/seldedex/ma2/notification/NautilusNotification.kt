// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification

import android.content.Context
import android.location.Location
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.NautilusRequest
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.datetime.parseDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.api.BaasRemoteMessage
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Push registration and the notification history, over the backend's `notification` section:
 * `history` (the messages sent to this app), `devices` (registered devices and their push
 * targets) and `opened` (open reports). A deleted history entry stays deleted while the app runs.
 */
object NautilusNotification {

    /**
     * Told the outcome of a device registration. The app overrides either the detailed callbacks
     * (onSuccess with the device id, onApiProcessFailure, onFailure) or the plain ones
     * (onSucceeded, onFailed); every callback is called for its outcome, the others are no-ops.
     */
    interface NotificationDeviceRegistrationResponseListener {
        fun onSuccess(result: String) {}
        fun onApiProcessFailure(error: NotificationApiError) {}
        fun onFailure(exception: Exception) {}
        fun onSucceeded() {}
        fun onFailed() {}
    }

    interface RegisterPushTargetResponseListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    interface NautilusDeleteHistoryResponseListener {
        fun onSuccess()
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    interface RemoteMessageListListener {
        fun onSuccess(remoteMessageList: MutableList<NautilusRemoteMessage>)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(e: Exception)
    }

    private const val PREFS = "nautilus_notification"

    private fun section(): JSONObject = NautilusBackend.section("notification")

    private fun array(name: String): JSONArray =
        section().optJSONArray(name) ?: JSONArray().also { section().put(name, it) }

    private fun devices(): JSONObject =
        section().optJSONObject("devices") ?: JSONObject().also { section().put("devices", it) }

    private fun prefs() = NautilusApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun apiError(e: NautilusApiException) =
        NotificationApiError(NautilusZonedDateTime(DatetimeUtil.now()), e.errorCode, e.message ?: "")

    private fun <T> call(
        block: () -> T,
        onAnswer: (T) -> Unit,
        onApiProcessFailure: (NotificationApiError) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        NautilusRequest.send({ synchronized(NautilusBackend) { block() } }, onAnswer) {
            if (it is NautilusApiException) onApiProcessFailure(apiError(it)) else onFailure(it)
        }
    }

    /** The id the backend gave this device, once it is registered. */
    fun getNotificationDeviceId(): String? = prefs().getString("device_id", null)

    /** Registers this device (again, if it already has an id) for the current user. */
    fun registerNotificationDevice(listener: NotificationDeviceRegistrationResponseListener) {
        register(null, listener)
    }

    /** Registers this device under the install id an earlier version of the app had. */
    fun registerInstallId(installId: String, listener: NotificationDeviceRegistrationResponseListener) {
        register(installId, listener)
    }

    internal fun register(installId: String?, listener: NotificationDeviceRegistrationResponseListener?) {
        call({
            val deviceId = getNotificationDeviceId() ?: UUID.randomUUID().toString()
            val device = devices().optJSONObject(deviceId) ?: JSONObject().put("targets", JSONArray())
            device.put("pid", NautilusIdentify.getPId())
            if (installId != null) device.put("install_id", installId)
            devices().put(deviceId, device)
            prefs().edit().putString("device_id", deviceId).apply()
            deviceId
        }, {
            listener?.onSuccess(it)
            listener?.onSucceeded()
        }, {
            listener?.onApiProcessFailure(it)
            listener?.onFailed()
        }, {
            listener?.onFailure(it)
            listener?.onFailed()
        })
    }

    /** Adds a user id or a member's manage code as a push target of this device. */
    fun registerPushTarget(target: RegistrationTarget, listener: RegisterPushTargetResponseListener) {
        call({
            val deviceId = getNotificationDeviceId()
                ?: throw NautilusApiException(NautilusErrorCode.INVALID_PARAMETER, "this device is not registered")
            val type = if (target is RegistrationTarget.CId) "cid" else "manage_code"
            val targets = devices().getJSONObject(deviceId).getJSONArray("targets")
            val known = (0 until targets.length()).any {
                targets.getJSONObject(it).let { t -> t.optString("type") == type && t.optString("value") == target.value }
            }
            if (!known) targets.put(JSONObject().put("type", type).put("value", target.value))
        }, { listener.onSuccess(Unit) }, listener::onApiProcessFailure, listener::onFailure)
    }

    /** Reports that the user opened a push. */
    fun registerOpenPushMessage(pushId: Int, pushIdType: Int, pushOpenType: PushOpenType, location: Location?) {
        call({
            array("opened").put(
                JSONObject()
                    .put("push_id", pushId)
                    .put("push_id_type", pushIdType)
                    .put("open_type", pushOpenType.value)
                    .put("device_id", getNotificationDeviceId())
                    .put("latitude", location?.latitude)
                    .put("longitude", location?.longitude)
                    .put("date", DatetimeUtil.now())
            )
        }, {}, {}, {})
    }

    /**
     * History entries sent after [since], newest first, from [offset] on, at most [limit].
     */
    fun getRemoteNotifications(offset: Int, limit: Int, since: NautilusZonedDateTime, listener: RemoteMessageListListener) {
        call({
            if (offset < 0 || limit <= 0) throw NautilusApiException(NautilusErrorCode.INVALID_PARAMETER, "bad range $offset/$limit")
            val after = parseDateTime(since.dateTimeString)!!
            val history = array("history")
            (0 until history.length())
                .map { BaasRemoteMessage.from(history.getJSONObject(it)) }
                .map { it to parseDateTime(it.sendDate)!! }
                .filter { it.second.isAfter(after) }
                .sortedByDescending { it.second }
                .drop(offset)
                .take(limit)
                .map { NautilusRemoteMessage(it.first) }
                .toMutableList()
        }, listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /** Deletes history entries; an API failure when none of [pushIds] is in the history. */
    fun deleteHistory(pushIds: List<Int>, listener: NautilusDeleteHistoryResponseListener) {
        call({
            val history = array("history")
            val kept = JSONArray()
            for (i in 0 until history.length()) {
                val entry = history.getJSONObject(i)
                if (entry.getInt("push_id") !in pushIds) kept.put(entry)
            }
            if (kept.length() == history.length()) {
                throw NautilusApiException(NautilusErrorCode.NOT_FOUND, "no history entry $pushIds")
            }
            section().put("history", kept)
        }, { listener.onSuccess() }, listener::onApiProcessFailure, listener::onFailure)
    }
}
