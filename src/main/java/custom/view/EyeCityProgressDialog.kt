package custom.view

import android.app.Activity
import android.app.ProgressDialog

/**
 * The "communicating" spinner that screens show while a member API request runs. It cannot be
 * cancelled by the user; the caller dismisses it.
 */
object EyeCityProgressDialog {
    fun createProgress(activity: Activity): ProgressDialog {
        return ProgressDialog(activity).apply {
            setMessage("通信中...")
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
        }
    }
}
