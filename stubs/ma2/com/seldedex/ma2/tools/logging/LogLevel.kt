// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.tools.logging

/** How much the SDK's logger [Plank] writes: nothing, or everything. */
enum class LogLevel {
    None,
    Debug
}
