// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): view helpers.
package com.seldedex.ma2.view.ktx

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity

/** True when going back stays in the app: a fragment is on the back stack or an activity is below this one. */
fun AppCompatActivity.canGoBack(): Boolean = supportFragmentManager.backStackEntryCount > 0 || !isTaskRoot

/** dp to pixels. */
fun toPx(value: Number, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics)
