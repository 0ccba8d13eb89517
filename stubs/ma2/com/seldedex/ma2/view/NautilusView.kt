// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the SDK screens' colours and shared texts.
package com.seldedex.ma2.view

import android.graphics.Color

object NautilusView {
    class Palette(
        val foundation: Int = Color.WHITE,
        val onFoundation: Int = Color.parseColor("#222222"),
        val onFoundationModestText: Int = Color.parseColor("#888888"),
        val onFoundationModestSeparateThin: Int = Color.parseColor("#DDDDDD"),
        val topBar: Int = Color.WHITE,
        val onTopBar: Int = Color.parseColor("#222222"),
    )

    val color = Palette()
    val generalClose: String = "閉じる"
}
