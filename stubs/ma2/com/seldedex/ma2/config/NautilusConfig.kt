// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.config

import com.seldedex.ma2.core.NautilusBackend
import org.json.JSONObject

/**
 * The app's remote config, as the backend's `config` section holds it. Values are fetched when
 * NautilusApp initializes and by [reload]; the app reads them only after [activate] has made the
 * fetched set the active one. A key missing from the active set reads as the caller's default.
 */
object NautilusConfig {

    @Volatile
    private var fetched: JSONObject? = null

    @Volatile
    private var active: JSONObject = JSONObject()

    internal fun fetch() {
        fetched = synchronized(NautilusBackend) { JSONObject(NautilusBackend.section("config").toString()) }
    }

    /** True once a config set has been fetched. */
    fun isReady(): Boolean = fetched != null

    /** Makes the last fetched set the active one. */
    fun activate() {
        fetched?.let { active = it }
    }

    /** Fetches the config again; the new values take effect at the next [activate]. */
    fun reload() {
        fetch()
    }

    private fun valueOf(key: String, defaultValue: Any): NautilusConfigValue {
        val values = active
        return NautilusConfigValue(if (values.has(key) && !values.isNull(key)) values.get(key) else defaultValue)
    }

    fun getValueForKey(key: String, defaultValue: String): NautilusConfigValue = valueOf(key, defaultValue)

    fun getValueForKey(key: String, defaultValue: Boolean): NautilusConfigValue = valueOf(key, defaultValue)

    fun getValueForKey(key: String, defaultValue: Int): NautilusConfigValue = valueOf(key, defaultValue)
}
