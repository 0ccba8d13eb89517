/*
 * Checks the update prompts and the SDK-restriction dialog, in a sandbox given by `@Config` for
 * this package and with the tests run in name order. `backToForeground` stops the MainActivity
 * controller, lets the main looper run for two seconds, then restarts and resumes it, which makes
 * the app run its foreground version check. The `versions` section of NautilusBackend sets what
 * that check reads. `started` takes the next activity intent Robolectric recorded. Calling it once
 * before a click drains older intents, so the following call sees the click's intent.
 */
package custom.view.update

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.button
import com.seldedex.ma2.app.StartedApp.go
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.view
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.NautilusIllegalStateException
import custom.util.EyeCityDataManager
import custom.view.login.EyeCityLoginFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

// A sandbox of its own (the process lifecycle starts once per sandbox), the foreground check first.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["custom.view.update"])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class UpdateAndDialogsJobTest {

    @get:Rule val process = StartedApp.process

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** The user leaves the app and comes back (the process-wide start runs the foreground version check). */
    private fun backToForeground(main: ActivityController<MainActivity>) {
        main.pause().stop()
        // Two seconds of main-looper time pass between the stop and the restart, so work delayed
        // from the stop runs before the return.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        main.restart().resume() // as Android does after a stop
        idle()
    }

    @Test
    fun aNewerVersionAsksForTheUpdateOnReturningToTheApp() {
        StartedApp.launch()
        val main = StartedApp.controller
        val versions = NautilusBackend.section("versions")
        versions.put("latest", "9.0.0") // an optional update: "later" goes on
        val later = alert { backToForeground(main) }
        later.button(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // After "later", the dialog is closed and MainActivity keeps running.
        assertFalse(later.isShowing || main.get().isFinishing)

        // With `required` also at 9.0.0, the same return raises a dialog whose positive button
        // opens the store listing.
        versions.put("required", "9.0.0")
        val required = alert { backToForeground(main) }
        // Drains any earlier start, so the assertion below reads the one from the click.
        started()
        required.button(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(started()!!.dataString!!.startsWith("market://details?id="))
        assertTrue(required.isShowing) // an update it must have: the dialog stays
    }

    @Test
    fun theSdksRestrictionShowsTheRestrictedDialogWhoseButtonRestarts() {
        val main = StartedApp.launch()
        // The initialize-failure callback is called directly with a restriction exception, and the
        // alert it raises is captured.
        val restricted = alert { app.onNautilusInitializeFailed(NautilusIllegalStateException("restricted")) } as android.app.AlertDialog
        assertEquals(main.getString(R.string.ma2_app_restricted_error_dialog_title), shadowOf(restricted).title.toString())
        restricted.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The restart finishes MainActivity and starts SplashActivity.
        assertTrue(main.isFinishing)
        assertEquals(SplashActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun theUpdateGuidanceShowsTheMembersCodeAndOpensTheStore() {
        val main = StartedApp.launch()
        // This route string opens the login screen.
        go("login:null:DEFAULT:TOP:null")
        val login = waitForScreen<EyeCityLoginFragment>(main)
        view<EditText>(login, R.id.edit_login_card_number).setText("1000000001")
        view<EditText>(login, R.id.edit_login_password).setText("pass1234")
        view<TextView>(login, R.id.btn_login).performClick()
        // Waiting on the stored family name makes sure the member's data is saved before the
        // guidance activity reads it.
        waitFor("the member's name") { !EyeCityDataManager.getMemberNameSei().isNullOrEmpty() }

        // The guidance activity is built on its own, outside MainActivity, and shows the member
        // stored by the login above.
        val guidance = Robolectric.buildActivity(UpdateAppGuidanceActivity::class.java).setup().visible().get()
        idle()
        assertTrue(guidance.findViewById<TextView>(R.id.text_member_status_name).text.startsWith("山田 太郎"))
        assertEquals("1000 0000 01", guidance.findViewById<TextView>(R.id.text_member_status_number).text.toString())
        waitFor("the QR code") { guidance.findViewById<ImageView>(R.id.img_member_status_code).drawable is BitmapDrawable }

        // Drains earlier starts, so the next call reads the update button's intent.
        started()
        guidance.findViewById<View>(R.id.button_update).performClick()
        assertEquals("market://details?id=jp.co.caltavio", started()!!.dataString)
        // Back is sent straight to `onKeyDown`, and the guidance must not finish on it.
        guidance.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(guidance.isFinishing)
    }
}
