package com.seldedex.ma2.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.apputil.LaunchedParams

/**
 * The launcher, which notification taps and the restart intent also target. It carries the launch
 * parameters to MainActivity: a tapped push's extras as they came, and the URL of a URL-scheme
 * launch (jp.co.caltavio://...) as the scheme parameter. The first launch of the process waits
 * here until the SDK's onboarding, run after the launch version check, starts MainActivity with
 * this activity's extras; later launches go straight on.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { intent.putExtra(LaunchedParams.EXTRA_URL_SCHEME, it.toString()) }
        if (launched) {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtras(intent)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        }
        launched = true
    }

    private companion object {
        var launched = false
    }
}
