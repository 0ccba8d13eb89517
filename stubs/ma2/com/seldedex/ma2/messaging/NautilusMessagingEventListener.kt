// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.messaging

/** Told what happens to in-app messages. */
interface NautilusMessagingEventListener {
    fun undisplayedInAppMessage(eventId: String)
    fun beforeDisplayInAppMessage(messageId: Int?)
    fun afterDisplayInAppMessage(messageId: Int?)
    fun beforeCloseInAppMessage(messageId: Int?)
    fun afterCloseInAppMessage(messageId: Int?)
    fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int)
    fun onClickCloseButtonInAppMessage(messageId: Int?)
}
