// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.apputil

/** How the current launch began, when not from the launcher. */
enum class AppLaunchType {
    PUSH_NOTIFICATION,
    URL_SCHEME
}
