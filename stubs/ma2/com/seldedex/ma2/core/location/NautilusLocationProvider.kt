// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core.location

import android.location.Location

/** Implemented by an activity that can give the SDK the user's location. */
interface NautilusLocationProvider {

    interface Callback {
        fun onSuccessUpdateLocation(location: Location)
        fun onFailureUpdateLocation()
    }

    fun requestUpdateUserLocation(callback: Callback)
}
