package com.seldedex.ma2.app

import android.app.AlertDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp.alert
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.startSplash
import com.seldedex.ma2.core.NautilusBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The backend's `app.crypto_failure`: the SDK can't start, and the app says it can't be used from the launch on. */
@RunWith(RobolectricTestRunner::class)
class AppUnavailableTest {

    @get:Rule val process = StartedApp.process

    /** Set before the test's application starts (the process rule gives the next test the backend's seed). */
    companion object {
        @JvmStatic @BeforeClass
        fun storedDataUnreadable() {
            NautilusBackend.section("app").put("crypto_failure", true)
        }
    }

    @Test
    fun theLaunchShowsTheUnavailableDialogAndGoesNoFurther() {
        val dialog = alert { startSplash() } as AlertDialog
        assertEquals(app.getString(R.string.ma2_app_unavailable_error_dialog_message), shadowOf(dialog).message)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
