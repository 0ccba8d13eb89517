package com.seldedex.ma2.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.apputil.LaunchedParams

/**
 * The launcher, which notification taps and the restart intent also target. It hands the launch
 * parameters to MainActivity: a tapped push's extras as they came, and the URL of a URL-scheme
 * launch (jp.co.caltavio://...) as the scheme parameter.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = Bundle(intent.extras ?: Bundle())
        intent.data?.let { extras.putString(LaunchedParams.EXTRA_URL_SCHEME, it.toString()) }
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }
}
