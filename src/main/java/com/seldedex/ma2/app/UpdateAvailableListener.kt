package com.seldedex.ma2.app

import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.tools.logging.Plank
import custom.amplitude.EyeCityAnalyticsEvent

/**
 * The optional-update dialog's answer: "update" is recorded (the store page is opened by the
 * dialog); "later" leaves the activity as it is.
 */
class UpdateAvailableListener(private val activity: FragmentActivity) : AppSettings.UpdateAvailableDialogListener {

    override fun onClickUpdate() {
        Plank.d("update chosen on ${activity.javaClass.simpleName}")
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheUpdateButton())
    }
}
