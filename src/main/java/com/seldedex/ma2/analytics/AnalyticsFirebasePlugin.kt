/*
 * Forwards analytics events, the user id and user properties to Firebase Analytics. setup must run
 * first: it assigns the lateinit firebaseAnalytics that every other method uses, then clears the
 * user id and selected properties. User properties are held in a local map and reach Firebase only
 * when sendUserProperty runs. Event, parameter and property names get hyphens, whitespace and
 * parentheses replaced by underscores.
 */
package com.seldedex.ma2.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin

class AnalyticsFirebasePlugin(override val name: String): NautilusAnalyticsPlugin {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private val userProperties = mutableMapOf<String, String?>()

    override fun setup(analytics: NautilusAnalytics) {
        firebaseAnalytics = Firebase.analytics
        removeSentIgnoreProperties()
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        // For example, "add-to cart" becomes "add_to_cart".
        val type = payload.eventName.replace(REPLACEMENT_REGEX, UNDERSCORE)
        val bundle = ParametersBuilder().apply {
            payload.eventProperties?.let {
                it.forEach {
                    if (!IGNORE_PROPERTIES.contains(it.key)) {
                        // Values go through toString, so a null value is sent as the text "null".
                        param(it.key.replace(REPLACEMENT_REGEX, UNDERSCORE), it.value.toString())
                    }
                }
            }
        }.bundle
        firebaseAnalytics.logEvent(type, bundle)

        return payload
    }

    override fun sendUserProperty() {
        // Sends every entry still in the map, because the map is never emptied; null entries ask
        // Firebase to clear that property.
        userProperties.forEach {
            firebaseAnalytics.setUserProperty(it.key, it.value)
        }
    }

    override fun removeUserProperty(propertyName: String) {
        userProperties[propertyName.replace(REPLACEMENT_REGEX, UNDERSCORE)] = null
    }

    override fun setUserId(userId: String) {
        firebaseAnalytics.setUserId(userId)
    }

    override fun removeUserId() {
        firebaseAnalytics.setUserId(null)
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
        // A null value is stored as the text "null", unlike removeUserProperty, which stores null.
        userProperties[propertyName.replace(REPLACEMENT_REGEX, UNDERSCORE)] = value.toString()
    }

    // Clears the user id and the ignored user properties on Firebase
    private fun removeSentIgnoreProperties() {
        removeUserId()
        IGNORE_PROPERTIES.forEach {
            removeUserProperty(it)
        }
        removeUserProperty("\u4eee\u4f1a\u54e1\u756a\u53f7")
        // Pushes the null entries staged above to Firebase.
        sendUserProperty()
    }

    companion object {
        private const val UNDERSCORE = "_"
        /**
         * Each match covers one character, so "a (b)" becomes "a__b_".
         */
        private val REPLACEMENT_REGEX = "-|\\s|\\(|\\)".toRegex()
        // Keys left out of event parameters and cleared from user properties
        private val IGNORE_PROPERTIES = arrayOf("PID", "CID")
    }
}
