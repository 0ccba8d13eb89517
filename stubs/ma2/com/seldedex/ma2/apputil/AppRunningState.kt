// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.apputil

/** First start of the install, first start after a version change, or any other start. */
enum class AppRunningState {
    INITIAL_LAUNCH,
    VERSION_UP,
    NORMAL_LAUNCH
}
