/*
 * Launches the app with a URL-scheme link to the `oss_licenses` route, builds whatever activity
 * the app then starts, and checks the licence list it shows. The first entry is expected to be the
 * AndroidX libraries, and tapping it is expected to show an alert whose message begins with the
 * Apache licence text.
 */
package com.seldedex.ma2.app

import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The route `oss_licenses` from a link: the licence list the oss-licenses plugin's raw resources fill. */
@RunWith(RobolectricTestRunner::class)
class OssLicencesRouteTest {

    @get:Rule val process = StartedApp.process

    @Test
    fun aLinkListsTheAppsLibrariesAndATapShowsTheLicence() {
        launch("jp.co.caltavio://oss_licenses")
        // The started activity's class is loaded by name from the intent's component, so the
        // screen is built without naming its type; `asSubclass` fails if the class is not an
        // Activity.
        val screen = Robolectric.buildActivity(Class.forName(shadowOf(app).nextStartedActivity.component!!.className)
            .asSubclass(android.app.Activity::class.java)).setup().get()
        // `find` walks the window's views depth-first and returns the first ListView, and `!!`
        // fails the test if the screen has none.
        val list = StartedApp.find(screen.window.decorView, ListView::class.java)!!
        assertEquals("Android Jetpack (AndroidX)", list.adapter.getItem(0).toString())
        // `alert` first records how many dialogs were already shown, then does the tap and waits
        // for a newer alert, so an earlier dialog cannot pass for the licence.
        val text = (alert { list.performItemClick(null, 0, 0) } as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertTrue(text.toString(), text.startsWith("Apache License, Version 2.0"))
    }
}
