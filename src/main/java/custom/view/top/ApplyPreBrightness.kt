/*
 * Restores the window brightness to the fragment's stored preBrightness value.
 */
package custom.view.top

import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

fun applyPreBrightness(
    light: WindowManager.LayoutParams,
    fragment: EyeCityTopFragment,
    activity: FragmentActivity
) {
    light.screenBrightness = fragment.preBrightness
    // Reassigning the attributes is what applies the change to the window.
    activity.window.attributes = light
}
