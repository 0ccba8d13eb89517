// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): drawables tinted with the SDK's colours.
package com.seldedex.ma2.view.config

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.seldedex.ma2.view.NautilusView

object NautilusColor {
    fun getNavigationBackArrowDrawable(resources: Resources): Drawable? =
        ResourcesCompat.getDrawable(resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, null)?.mutate()?.also {
            DrawableCompat.setTint(it, NautilusView.color.onTopBar)
        }
}
