package com.seldedex.ma2.app

import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.tools.logging.Plank
import custom.amplitude.EyeCityAnalyticsEvent

/**
 * The optional-update dialog's answer: "update" is recorded (the store page is opened by the
 * dialog); "later" leaves the activity as it is, except at the launch (the splash, the onboarding's
 * listener), where the onboarding goes on.
 */
class UpdateAvailableListener(private val activity: FragmentActivity) : AppSettings.UpdateAvailableDialogListener {

    override fun onClickUpdate() {
        Plank.d("update chosen on ${activity.javaClass.simpleName}")
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheUpdateButton())
    }

    override fun onClickLater() {
        if (activity is NautilusOnboardingNavigation.NautilusOnboardingNavigationListener) NautilusOnboardingNavigation.startOnboarding()
    }
}
