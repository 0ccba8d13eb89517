// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.messaging

import java.net.URL

/** Carries out what an in-app message's action asks: an app transition or a URL. */
interface NautilusTransactionListener {
    fun invokeInAppTransition(transitionParams: String)
    fun transactUrl(url: URL)
    fun isAppHandlingTransactUrl(url: URL): Boolean
}
