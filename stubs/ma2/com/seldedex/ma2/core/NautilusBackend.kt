// Stand-in for the Nautilus SDK's backend (the maker's servers, which can't be had): in process, over the JSON
// files in the folder that the system property `nautilus.backend` names (default: stubs/ma2/backend, seen from
// the ma2 module). Each file holds top-level sections (config, coupons, contents, ...); what the user changes
// (a used coupon, a favourite, a deleted notification) is kept in these objects while the app runs.
package com.seldedex.ma2.core

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

internal object NautilusBackend {

    private val data: JSONObject by lazy {
        val merged = JSONObject()
        val dir = File(System.getProperty("nautilus.backend", "../stubs/ma2/backend"))
        dir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name }?.forEach { file ->
            val json = JSONObject(file.readText())
            json.keys().forEach { merged.put(it, json.get(it)) }
        }
        merged
    }

    @Synchronized
    fun section(name: String): JSONObject =
        data.optJSONObject(name) ?: JSONObject().also { data.put(name, it) }

    @Synchronized
    fun list(name: String): JSONArray =
        data.optJSONArray(name) ?: JSONArray().also { data.put(name, it) }
}
