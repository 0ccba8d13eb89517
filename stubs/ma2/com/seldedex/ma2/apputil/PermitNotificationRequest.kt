// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.apputil

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Asks for the notification permission on behalf of an activity (add it as a lifecycle observer
 * in onCreate, then call [request]). Runs [granted] when notifications may be shown, else [denied].
 */
class PermitNotificationRequest(
    private val fragment: FragmentActivity,
    private val denied: Runnable,
    private val granted: Runnable
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<String>? = null

    override fun onCreate(owner: LifecycleOwner) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
                (if (ok) granted else denied).run()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        launcher?.unregister()
        launcher = null
    }

    /** Asks the user if the system has not decided yet; otherwise reports the current state. */
    fun request() {
        val launcher = launcher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && launcher != null &&
            ContextCompat.checkSelfPermission(fragment, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        (if (NotificationManagerCompat.from(fragment).areNotificationsEnabled()) granted else denied).run()
    }
}
