// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the stamp rally list, stamp rally
// detail and spot list screens over the backend's "stamp" rallies; reading a spot's QR code stamps it.
package com.seldedex.ma2.stamp_rally_ui

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.stamp_ui.StampReaderActivity
import com.seldedex.ma2.stamp_ui.StampStore
import com.seldedex.ma2.stamp_ui.addRow
import org.json.JSONObject

private fun progress(rally: JSONObject) = "${StampStore.stampedSpots(rally)} / ${StampStore.spots(rally).size} スポット"

/** All stamp rallies with how many spots are stamped; a tap opens the rally's detail. */
open class StampRallyListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_stamp_list)
        title = "スタンプラリー"
    }

    override fun onResume() {
        super.onResume()
        val list = findViewById<LinearLayout>(R.id.nautilus_stamp_list)
        list.removeAllViews()
        val detail = NautilusStampRallyUI.router.activityFor(NautilusStampRallyScreenType.STAMP_RALLY_DETAIL)
        StampStore.rallies().forEach { rally ->
            addRow(list, rally.optString("title") + "\n" + progress(rally), detail, "stamp_rally_id", rally.optInt("stamp_rally_id"))
        }
        if (list.childCount == 0) list.addView(TextView(this).apply { text = "スタンプラリーがありません" })
    }
}

/** One stamp rally (the Int extra "stamp_rally_id"): reading a spot's QR code stamps the spot; a button lists the spots. */
open class StampRallyDetailActivity(withGps: Boolean = false) : StampReaderActivity(withGps) {
    private val rally by lazy { StampStore.rally(intent.getIntExtra("stamp_rally_id", -1)) }

    override val reader get() = NautilusStampRallyUI.router.activityFor(NautilusStampRallyScreenType.QR_CODE_READER)

    override fun stamp(code: String, location: Location?) = StampStore.stampSpot(rally!!, code, location)

    override fun show(): Boolean {
        val rally = rally ?: return false.also { showHeader("スタンプラリーが見つかりません", "", "") }
        showHeader(rally.optString("title"), rally.optString("text"), progress(rally))
        val spots = NautilusStampRallyUI.router.activityFor(NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST)
        findViewById<View>(R.id.nautilus_stamp_spots).apply {
            visibility = View.VISIBLE
            setOnClickListener { spots?.let { startActivity(Intent(context, it).putExtra("stamp_rally_id", rally.optInt("stamp_rally_id"))) } }
        }
        return true
    }
}

/** A stamp rally's spots (the Int extra "stamp_rally_id"), each stamped or not. */
open class StampRallySpotListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_stamp_list)
    }

    override fun onResume() {
        super.onResume()
        val list = findViewById<LinearLayout>(R.id.nautilus_stamp_list)
        list.removeAllViews()
        val rally = StampStore.rally(intent.getIntExtra("stamp_rally_id", -1))
        title = rally?.optString("title")
        rally?.let { StampStore.spots(it) }.orEmpty().forEach { spot ->
            list.addView(TextView(this).apply {
                text = spot.optString("name") + "\n" + (if (spot.isNull("stamp")) "未スタンプ" else "スタンプ済み")
                setPadding(32, 24, 32, 24)
            })
        }
        if (list.childCount == 0) list.addView(TextView(this).apply { text = "スポットがありません" })
    }
}
