// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.util.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import coil.ImageLoader

/** Images for the SDK's screens. */
object ImagingUtil {

    @Volatile
    private var imageLoader: ImageLoader? = null

    /** One shared coil loader for the app. */
    fun getImageLoader(context: Context): ImageLoader =
        imageLoader ?: synchronized(this) {
            imageLoader ?: ImageLoader.Builder(context.applicationContext).crossfade(true).build().also { imageLoader = it }
        }

    /**
     * The drawable whose resource name a config value gives, looked up as a field of
     * [drawableClass] (an R.drawable class); [defaultResId] when there is no such field.
     */
    fun getDrawableFromConfig(context: Context, drawableClass: Class<*>, name: String, defaultResId: Int): Drawable? {
        val resId = try {
            drawableClass.getField(name).getInt(null)
        } catch (e: NoSuchFieldException) {
            defaultResId
        } catch (e: IllegalAccessException) {
            defaultResId
        }
        return ContextCompat.getDrawable(context, resId)
    }
}
