// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core.location

import android.app.Activity
import android.app.Application
import android.location.Location
import android.os.Bundle
import java.lang.ref.WeakReference

/** Implemented by an activity that can give the SDK the user's location. */
interface NautilusLocationProvider {

    interface Callback {
        fun onSuccessUpdateLocation(location: Location)
        fun onFailureUpdateLocation()
    }

    fun requestUpdateUserLocation(callback: Callback)
}

/**
 * How the SDK's screens reach the app's provider: the activity implementing [NautilusLocationProvider] that was created
 * last and still lives (NautilusApp.initialize registers this with the application). Without one, a request fails.
 */
internal object NautilusLocation : Application.ActivityLifecycleCallbacks {
    private var provider: WeakReference<NautilusLocationProvider>? = null

    fun request(callback: NautilusLocationProvider.Callback) =
        provider?.get()?.requestUpdateUserLocation(callback) ?: callback.onFailureUpdateLocation()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is NautilusLocationProvider) provider = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (provider?.get() === activity) provider = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
