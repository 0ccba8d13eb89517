// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification

/** How the user opened a push: from the system notification. */
enum class PushOpenType(val value: Int) {
    NOTIFICATION(1)
}
