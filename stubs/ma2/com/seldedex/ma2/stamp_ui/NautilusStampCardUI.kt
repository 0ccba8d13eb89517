// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): which activities show the stamp card screens.
package com.seldedex.ma2.stamp_ui

import android.app.Activity

enum class NautilusStampCardScreenType { STAMP_CARD_LIST, STAMP_CARD_DETAIL, QR_CODE_READER }

object NautilusStampCardUI {
    class Router {
        private val screens = mutableMapOf<NautilusStampCardScreenType, Class<out Activity>>()

        fun register(type: NautilusStampCardScreenType, activityClass: Class<out Activity>) { screens[type] = activityClass }

        /** The activity the app registered for the screen, or null. */
        fun activityFor(type: NautilusStampCardScreenType): Class<out Activity>? = screens[type]
    }

    val router = Router()
}
