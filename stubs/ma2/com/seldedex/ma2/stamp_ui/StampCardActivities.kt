// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the stamp card list and stamp card
// detail screens over the backend's "stamp" cards, and the QR reading that stamps a card or a stamp rally's spot;
// the backend keeps each stamp.
package com.seldedex.ma2.stamp_ui

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.location.NautilusLocation
import com.seldedex.ma2.core.location.NautilusLocationProvider
import org.json.JSONArray
import org.json.JSONObject

internal object StampStore {
    private fun JSONArray?.objects(): List<JSONObject> = this?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()

    fun cards(): List<JSONObject> = NautilusBackend.section("stamp").optJSONArray("cards").objects()

    fun card(stampId: Int): JSONObject? = cards().firstOrNull { it.optInt("stamp_id") == stampId }

    fun rallies(): List<JSONObject> = NautilusBackend.section("stamp").optJSONArray("rallies").objects()

    fun rally(stampRallyId: Int): JSONObject? = rallies().firstOrNull { it.optInt("stamp_rally_id") == stampRallyId }

    fun spots(rally: JSONObject): List<JSONObject> = rally.optJSONArray("spots").objects()

    fun progress(card: JSONObject) = "${card.getJSONArray("stamps").length()} / ${card.optInt("max_stamps")}"

    fun stampedSpots(rally: JSONObject): Int = spots(rally).count { !it.isNull("stamp") }

    /** Adds a stamp when [code] is the card's own and the card isn't full; answers what happened. */
    fun stampCard(card: JSONObject, code: String, location: Location?): String = synchronized(NautilusBackend) {
        val stamps = card.getJSONArray("stamps")
        when {
            code != card.optString("qr_code") -> "このスタンプカードのQRコードではありません"
            stamps.length() >= card.optInt("max_stamps") -> "スタンプカードはいっぱいです"
            else -> { stamps.put(stamp(location)); "スタンプを押しました" }
        }
    }

    /** Stamps the rally's spot whose code [code] is, once; answers what happened. */
    fun stampSpot(rally: JSONObject, code: String, location: Location?): String = synchronized(NautilusBackend) {
        val spot = spots(rally).firstOrNull { it.optString("qr_code") == code }
        when {
            spot == null -> "このスタンプラリーのQRコードではありません"
            !spot.isNull("stamp") -> spot.optString("name") + "はスタンプ済みです"
            else -> { spot.put("stamp", stamp(location)); spot.optString("name") + "のスタンプを押しました" }
        }
    }

    /** A stamp, with where the user stood when the app's location provider gave it. */
    private fun stamp(location: Location?) = JSONObject().apply {
        location?.let { put("latitude", it.latitude); put("longitude", it.longitude) }
    }
}

/** Adds a row that opens [screen] with the Int extra [key] = [id]. */
internal fun Activity.addRow(list: LinearLayout, text: String, screen: Class<out Activity>?, key: String, id: Int) {
    list.addView(TextView(this).apply {
        this.text = text
        setPadding(32, 24, 32, 24)
        setOnClickListener { screen?.let { startActivity(Intent(this@addRow, it).putExtra(key, id)) } }
    })
}

/**
 * A detail screen whose button reads a QR code in the registered reader (its answer: RESULT_OK with the extra "code")
 * and stamps it. With [withGps], the app's location provider is asked first and the stamp keeps the location it gives.
 */
abstract class StampReaderActivity(private val withGps: Boolean) : AppCompatActivity() {
    protected abstract val reader: Class<out Activity>?

    /** Stamps [code]; the answer is shown. */
    protected abstract fun stamp(code: String, location: Location?): String

    /** Shows the screen's card or rally; false when the backend has none. */
    protected abstract fun show(): Boolean

    private val read = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val code = result.data?.getStringExtra("code")?.takeIf { result.resultCode == RESULT_OK } ?: return@registerForActivityResult
        if (!withGps) return@registerForActivityResult stamped(code, null)
        NautilusLocation.request(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) = stamped(code, location)
            override fun onFailureUpdateLocation() = stamped(code, null)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_stamp_detail)
        val button = findViewById<Button>(R.id.nautilus_stamp_read)
        button.setOnClickListener { reader?.let { read.launch(Intent(this, it)) } }
        if (!show()) button.visibility = View.GONE
    }

    private fun stamped(code: String, location: Location?) {
        findViewById<TextView>(R.id.nautilus_stamp_result).text = stamp(code, location)
        show()
    }

    protected fun showHeader(title: String, text: String, progress: String) {
        this.title = title
        findViewById<TextView>(R.id.nautilus_stamp_title).text = title
        findViewById<TextView>(R.id.nautilus_stamp_text).text = text
        findViewById<TextView>(R.id.nautilus_stamp_progress).text = progress
    }
}

/** All stamp cards with their stamps; a tap opens the card's detail. */
open class StampCardListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_stamp_list)
        title = "スタンプカード"
    }

    override fun onResume() {
        super.onResume()
        val list = findViewById<LinearLayout>(R.id.nautilus_stamp_list)
        list.removeAllViews()
        val detail = NautilusStampCardUI.router.activityFor(NautilusStampCardScreenType.STAMP_CARD_DETAIL)
        StampStore.cards().forEach { card ->
            addRow(list, card.optString("title") + "\n" + StampStore.progress(card), detail, "stamp_id", card.optInt("stamp_id"))
        }
        if (list.childCount == 0) list.addView(TextView(this).apply { text = "スタンプカードがありません" })
    }
}

/** One stamp card (the Int extra "stamp_id"): its stamps; reading the card's QR code adds one. */
open class StampCardDetailActivity(withGps: Boolean = false) : StampReaderActivity(withGps) {
    private val card by lazy { StampStore.card(intent.getIntExtra("stamp_id", -1)) }

    override val reader get() = NautilusStampCardUI.router.activityFor(NautilusStampCardScreenType.QR_CODE_READER)

    override fun stamp(code: String, location: Location?) = StampStore.stampCard(card!!, code, location)

    override fun show(): Boolean {
        val card = card ?: return false.also { showHeader("スタンプカードが見つかりません", "", "") }
        val stamps = card.getJSONArray("stamps").length()
        val marks = (1..card.optInt("max_stamps")).joinToString(" ") { if (it <= stamps) "●" else "○" }
        showHeader(card.optString("title"), card.optString("text"), marks + "  " + StampStore.progress(card))
        return true
    }
}
