// Stand-in for com.google.firebase:firebase-crashlytics-ktx (no registry serves it): `Firebase.crashlytics`,
// over the served firebase-crashlytics.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/**
 * The default app's Crashlytics. The served FirebaseCrashlytics (18.4.3) has a setter for collection
 * but no getter, so Kotlin can't assign it as a property; this holder gives the property. When the
 * app has no default FirebaseApp (no Firebase project in this build) nothing can be reported, and
 * the setting is only kept.
 */
val Firebase.crashlytics: CrashlyticsCollection
    get() = CrashlyticsCollection(runCatching { FirebaseCrashlytics.getInstance() }.getOrNull())

class CrashlyticsCollection internal constructor(private val crashlytics: FirebaseCrashlytics?) {
    var isCrashlyticsCollectionEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
            crashlytics?.setCrashlyticsCollectionEnabled(value)
        }

    private companion object {
        @Volatile
        var enabled = true
    }
}
