/*
 * Robolectric tests of the app's start-up and the version check run at launch. Most tests change
 * the backend's seed or the network state before starting, then check what the splash does: go on
 * to the main screen, ask about an optional update, hand over to the update guidance, or go on
 * with the top screen showing the offline error.
 */
package com.seldedex.ma2.app

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.next
import com.seldedex.ma2.app.StartedApp.startSplash
import com.seldedex.ma2.core.NautilusBackend
import custom.view.update.UpdateAppGuidanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** MAApplication's start-up and its launch version check, whose outcome the backend's versions decide. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * The process rule from StartedApp wraps every test; app, launch and the other imports act on
     * its started application.
     */
    @get:Rule val process = StartedApp.process

    /**
     * Writes latest and required into the backend's versions section that the launch check reads.
     */
    private fun versions(latest: String, required: String) {
        NautilusBackend.section("versions").put("latest", latest).put("required", required)
    }

    @Test
    fun noUpdateRunsThroughToOnboarding() {
        // The application is initialized only by the launch, so it is false before and true after.
        assertFalse(app.isInitialized().get())
        val main = launch()
        assertTrue(app.isInitialized().get())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(View.GONE, main.findViewById<View>(R.id.eyecity_top_error_layout).visibility)
    }

    @Test
    fun updateAvailableAsksFirstThenGoesOn() {
        // With latest above required the update is optional, so the splash asks and starts nothing
        // until answered.
        versions(latest = "4.1.0", required = "4.0.0")
        val dialog = alert { startSplash() } as AlertDialog
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("新しいバージョンのアプリが公開されています。", shadowOf(dialog).message)
        assertEquals("アップデート", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // The negative button declines; after idling, next() takes the screen the splash goes on
        // to.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        next()
    }

    @Test
    fun updateRequiredOpensTheGuidanceWhoseButtonOpensTheStore() {
        // With required raised to match latest the update is forced: the splash finishes and
        // starts the guidance screen instead.
        versions(latest = "5.0.0", required = "5.0.0")
        assertTrue(startSplash().get().isFinishing)
        val guidance = shadowOf(app).nextStartedActivity
        assertEquals(UpdateAppGuidanceActivity::class.java.name, guidance.component?.className)
        Robolectric.buildActivity(UpdateAppGuidanceActivity::class.java, guidance).setup().get()
            .findViewById<View>(R.id.button_update).performClick()
        // The guidance's button must open the store listing for the app's package.
        assertEquals("market://details?id=jp.co.caltavio", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun networkFailureGoesOnAndTheTopScreenSaysSo() {
        // With no active network the launch carries on without a dialog, and the top screen shows
        // the offline text instead.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val main = launch()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.eyecity_top_error_layout).visibility)
        assertEquals(app.getString(R.string.eyecity_top_no_internet),
            main.findViewById<TextView>(R.id.eyecity_top_error_text).text.toString())
    }
}
