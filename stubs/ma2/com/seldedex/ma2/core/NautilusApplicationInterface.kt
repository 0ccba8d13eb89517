// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

import android.app.Activity

/** Implemented by the Application: the SDK asks it to restart when an activity starts without config. */
interface NautilusApplicationInterface {
    fun onActivityForceRestart(activity: Activity)
}
