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
class UpdateAvailableListener(activity: FragmentActivity) : AppSettings.UpdateAvailableDialogListener {
    private val activityName = activity.javaClass.simpleName

    override fun onClickUpdate() {
        Plank.d("update chosen on $activityName")
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheUpdateButton())
    }
}
