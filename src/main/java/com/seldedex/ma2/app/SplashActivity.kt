package com.seldedex.ma2.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import custom.view.update.UpdateAppGuidanceActivity

/**
 * The launcher, which notification taps and the restart intent also target. It hands the launch
 * parameters to MainActivity: a tapped push's extras as they came, and the URL of a URL-scheme
 * launch (jp.co.caltavio://...) as the scheme parameter. On a fresh start it waits for
 * MAApplication's launch version check: onboarding then opens MainActivity from here with these
 * extras, or an update is offered here (the onboarding's listener): a required one opens the update
 * guidance in its place, an optional one asks with the app's update dialog. Once the SDK is up it
 * starts MainActivity at once.
 */
class SplashActivity : AppCompatActivity(), NautilusOnboardingNavigation.NautilusOnboardingNavigationListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { intent.putExtra(LaunchedParams.EXTRA_URL_SCHEME, it.toString()) }
        if ((application as MAApplication).isInitialized().get()) {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtras(intent.extras ?: Bundle())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        }
    }

    override fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        if (type == NautilusAppUpdateType.REQUIRED) {
            startActivity(Intent(this, UpdateAppGuidanceActivity::class.java))
            finish()
        } else {
            AppSettings.showUpdateAvailableDialog(this, UpdateAvailableListener(this))
        }
    }
}
