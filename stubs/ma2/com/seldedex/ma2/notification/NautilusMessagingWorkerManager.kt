// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification

import android.content.Context
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.tools.logging.Plank

/** Background device registration (the served libraries have no WorkManager: it runs as an SDK call). */
object NautilusMessagingWorkerManager {

    /** Registers this device for pushes once NautilusApp is up; a failure is logged and dropped. */
    fun enqueueRegistrationWorker(context: Context) {
        if (!NautilusApp.initialized) {
            Plank.d("registration worker: Nautilus not initialized yet, skipped (${context.packageName})")
            return
        }
        NautilusNotification.register(null, object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
            override fun onSuccess(result: String) {
                Plank.d("registration worker: device $result")
            }

            override fun onFailed() {
                Plank.w("registration worker: device registration failed")
            }
        })
    }
}
