package com.seldedex.ma2.app

import android.app.AlertDialog
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The backend's `app.crypto_failure`: the SDK can't start, and the app says it can't be used from the launch on. */
@RunWith(RobolectricTestRunner::class)
class AppUnavailableTest {

    /** Set before the test's application starts (the backend keeps its data for the whole run). */
    companion object {
        @JvmStatic @BeforeClass
        fun storedDataUnreadable() {
            NautilusBackend.section("app").put("crypto_failure", true)
        }

        @JvmStatic @AfterClass
        fun storedDataReadable() {
            NautilusBackend.section("app").put("crypto_failure", false)
        }
    }

    @Test
    fun theLaunchShowsTheUnavailableDialogAndGoesNoFurther() {
        startSplash()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.ma2_app_unavailable_error_dialog_message), shadowOf(dialog).message)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
