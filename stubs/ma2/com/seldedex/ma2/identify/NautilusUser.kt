// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.identify

/** The SDK's user: its own id (pId) and the app member's manage code once the app has set it. */
data class NautilusUser(
    val pId: String,
    val manageCode: String?
)
