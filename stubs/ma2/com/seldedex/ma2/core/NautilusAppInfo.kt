// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

import android.os.Build

/**
 * What the SDK tells its servers about the app: "<package>/<version> (Android <release>)".
 */
class NautilusAppInfo(packageName: String, versionName: String) {
    val userAgent: String = "$packageName/$versionName (Android ${Build.VERSION.RELEASE})"
}
