/*
 * Returns a coroutine block that sets the window to full brightness, or to preBrightness if
 * already full, applies it on the main thread, then reapplies preBrightness after ten seconds.
 */
package custom.view.top

import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Toggles the screen to full brightness, then restores the previous brightness after 10 seconds.
 */
fun EyeCityTopFragment.setMemberStatusBrightness(
    activity: FragmentActivity,
    light: WindowManager.LayoutParams
): suspend CoroutineScope.() -> Unit = {
  if (light.screenBrightness != 1f) {
    light.screenBrightness = 1f
  } else {
    light.screenBrightness = preBrightness
  }
  withContext(Dispatchers.Main) {
    activity.window.attributes = light
    // Cancelling the coroutine during this wait skips the restore below.
    delay(10_000)
    light.screenBrightness = preBrightness
    activity.window.attributes = light
  }
}
