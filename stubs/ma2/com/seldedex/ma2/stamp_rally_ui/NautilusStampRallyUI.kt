// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): which activities show the stamp rally screens.
package com.seldedex.ma2.stamp_rally_ui

import android.app.Activity

enum class NautilusStampRallyScreenType { STAMP_RALLY_LIST, STAMP_RALLY_DETAIL, STAMP_RALLY_SPOT_LIST, QR_CODE_READER }

object NautilusStampRallyUI {
    class Router {
        private val screens = mutableMapOf<NautilusStampRallyScreenType, Class<out Activity>>()

        fun register(type: NautilusStampRallyScreenType, activityClass: Class<out Activity>) { screens[type] = activityClass }

        /** The activity the app registered for the screen, or null. */
        fun activityFor(type: NautilusStampRallyScreenType): Class<out Activity>? = screens[type]
    }

    val router = Router()
}
