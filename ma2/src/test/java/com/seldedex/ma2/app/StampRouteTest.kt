/*
 * Opens the SDK's stamp card and stamp rally screens by route and stamps them through `read`.
 * `read` taps the screen's read button, answers the code reader started for a result with a code,
 * then refuses MainActivity's location request and returns the result text. The test checks the
 * result messages, the card's progress, and the counts that the lists show when opened again, so
 * each stamp must reach the backend's data.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp.idle
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.opened
import com.seldedex.ma2.app.StartedApp.route
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's stamp routes: a card stamped by its QR code in the registered reader, a rally's spot by its own. */
@RunWith(RobolectricTestRunner::class)
class StampRouteTest {

    @get:Rule val process = StartedApp.process

    /**
     * Rows are returned as TextViews rather than strings so that the test can tap them; any other
     * child type fails the cast.
     */
    private fun Activity.rows() = findViewById<LinearLayout>(R.id.nautilus_stamp_list).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) as TextView }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Reads [code] in the registered reader; the screen asks MainActivity for the location, which the user refuses. */
    private fun Activity.read(main: MainActivity, code: String): String {
        findViewById<Button>(R.id.nautilus_stamp_read).performClick()
        // The reader is started for a result, so its intent is taken from the results queue, and
        // `receiveResult` below matches that intent to deliver the code.
        val reader = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(BasicCodeReaderActivity::class.java.name, reader.component?.className)
        shadowOf(this).receiveResult(reader, Activity.RESULT_OK, Intent().putExtra(BasicCodeReaderActivity.EXTRA_CODE, code))
        // The permission is asked by MainActivity, not by the stamp screen, and only coarse
        // location is expected.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // The refusal goes back with the same request code. The expected results show that a stamp
        // is still given without a location.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Lets the refusal's handling and the stamp's answer post their result to the screen
        // before it is read.
        idle()
        return text(R.id.nautilus_stamp_result)
    }

    @Test
    fun aCardIsStampedByItsQrCodeAndARallySpotByItsOwn() {
        val main = launch()
        val cards = route("stamp", StampCardListWithGpsActivity::class.java).rows()
        // Each row holds the card's name and its stamp count on two lines; the second card starts
        // with 1 of 3.
        assertEquals(listOf("ご来店スタンプカード\n0 / 5", "ケア用品スタンプカード\n1 / 3"), cards.map { it.text.toString() })
        cards[0].performClick()
        val card = opened(StampCardDetailWithGpsActivity::class.java)
        // A code of a different card is refused, and the card's own code then stamps it, so
        // progress goes from 0 to 1 of 5.
        assertEquals("このスタンプカードのQRコードではありません", card.read(main, "ECSTAMP02"))
        assertEquals("スタンプを押しました", card.read(main, "ECSTAMP01"))
        assertEquals("● ○ ○ ○ ○  1 / 5", card.text(R.id.nautilus_stamp_progress))
        // A fresh list opened by the route shows the new count, so the stamp reached the backend
        // rather than only the detail screen.
        assertEquals("ご来店スタンプカード\n1 / 5", route("stamp", StampCardListWithGpsActivity::class.java).rows()[0].text.toString())

        val rally = route("stamp_rally:1", StampRallyDetailWithGpsActivity::class.java)
        assertEquals("スタブ眼鏡 渋谷店のスタンプを押しました", rally.read(main, "ECRALLY0102"))
        // Reading the same spot's code again gives the already-stamped message rather than a
        // second stamp.
        assertEquals("スタブ眼鏡 渋谷店はスタンプ済みです", rally.read(main, "ECRALLY0102"))
        rally.findViewById<Button>(R.id.nautilus_stamp_spots).performClick()
        // The spot list shows only the spot just read as stamped.
        assertEquals(listOf("スタブ眼鏡 新宿店\n未スタンプ", "スタブ眼鏡 渋谷店\nスタンプ済み", "スタブ眼鏡 広島店\n未スタンプ"),
            opened(BasicStampRallySpotListViewActivity::class.java).rows().map { it.text.toString() })
        // The rally list counts that one spot, 1 of its 3.
        assertEquals(listOf("お店めぐりスタンプラリー\n1 / 3 スポット"),
            route("stamp_rally", StampRallyListWithGpsActivity::class.java).rows().map { it.text.toString() })
    }
}
