// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.identify

import android.content.Context
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.NautilusRequest
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import org.json.JSONObject
import java.util.UUID

/**
 * The SDK user of this install. The first start issues a pId and a cId (kept in the app's
 * preferences); the backend's `identity.users` holds each user's manage code, external id and
 * server status.
 */
object NautilusIdentify : NautilusIdentifyModule {

    interface SetManageCodeAndExternalIdListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }

    interface UpdateServerStatusListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }

    private const val PREFS = "nautilus_identify"

    @Volatile
    private var currentPId: String? = null

    @Volatile
    private var currentCId: String? = null

    /** Called by NautilusApp.initialize: reads or issues this install's ids and registers them. */
    internal fun load(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val identity = NautilusBackend.section("identity")
        val pid = prefs.getString("pid", null) ?: UUID.randomUUID().toString()
        val cid = prefs.getString("cid", null)
            ?: identity.optString("cid_prefix", "N") + UUID.randomUUID().toString().replace("-", "").take(16)
        prefs.edit().putString("pid", pid).putString("cid", cid).apply()
        synchronized(NautilusBackend) {
            val users = identity.optJSONObject("users") ?: JSONObject().also { identity.put("users", it) }
            if (!users.has(pid)) {
                users.put(pid, JSONObject().put("cid", cid).put("server_status", "logout"))
            }
        }
        currentPId = pid
        currentCId = cid
    }

    private fun record(): JSONObject {
        val pid = currentPId ?: throw NautilusUninitializedException()
        return NautilusBackend.section("identity").getJSONObject("users").getJSONObject(pid)
    }

    override fun getCId(): String? = currentCId

    fun getCurrentCId(): String? = currentCId

    fun getPId(): String = currentPId ?: throw NautilusUninitializedException()

    /** Whether the backend no longer accepts this user (its record has "invalid": true). */
    internal fun isInvalidUser(): Boolean = synchronized(NautilusBackend) {
        val pid = currentPId ?: return false
        NautilusBackend.section("identity").optJSONObject("users")?.optJSONObject(pid)?.optBoolean("invalid") == true
    }

    fun getCurrentUser(): NautilusUser? {
        val pid = currentPId ?: return null
        val manageCode = synchronized(NautilusBackend) { record().optString("manage_code").ifEmpty { null } }
        return NautilusUser(pid, manageCode)
    }

    fun setManageCode(manageCode: String, externalId: String, listener: SetManageCodeAndExternalIdListener) {
        NautilusRequest.send({
            if (manageCode.isBlank()) throw NautilusApiException(NautilusErrorCode.INVALID_PARAMETER, "manage code is empty")
            synchronized(NautilusBackend) { record().put("manage_code", manageCode).put("external_id", externalId) }
            true
        }, { listener.onSuccess(it) }, { failWith(it, listener::onApiProcessFailure, listener::onFailure) })
    }

    fun setServerStatusToLogin(manageCode: String, listener: UpdateServerStatusListener) {
        updateServerStatus("login", manageCode, listener)
    }

    fun setServerStatusToLogout(listener: UpdateServerStatusListener) {
        updateServerStatus("logout", null, listener)
    }

    private fun updateServerStatus(status: String, manageCode: String?, listener: UpdateServerStatusListener) {
        NautilusRequest.send({
            synchronized(NautilusBackend) {
                val record = record()
                if (manageCode != null) {
                    if (manageCode.isBlank()) throw NautilusApiException(NautilusErrorCode.INVALID_PARAMETER, "manage code is empty")
                    record.put("manage_code", manageCode)
                }
                record.put("server_status", status)
            }
            true
        }, { listener.onSuccess(it) }, { failWith(it, listener::onApiProcessFailure, listener::onFailure) })
    }

    private fun failWith(e: Exception, onApiProcessFailure: (IdentifyApiError) -> Unit, onFailure: (Exception) -> Unit) {
        if (e is NautilusApiException) {
            onApiProcessFailure(IdentifyApiError(NautilusZonedDateTime(DatetimeUtil.now()), e.errorCode, e.message ?: "", currentPId))
        } else {
            onFailure(e)
        }
    }
}
