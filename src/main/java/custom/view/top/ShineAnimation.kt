/*
 * Hides the shine view, waits two seconds on the IO dispatcher, then starts the animation; a null
 * view skips both view steps.
 */
package custom.view.top

import android.view.View
import android.view.animation.Animation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun hideShineThenStart(shine: View?, animation: Animation) {
    shine?.visibility = View.GONE
    withContext(Dispatchers.IO) {
        delay(2000L)
    }
    shine?.startAnimation(animation)
}
