// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the lottery list and lottery detail
// screens, over the backend's "lotteries"; a lottery draws once and the backend keeps its result.
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusBackend
import org.json.JSONObject
import kotlin.random.Random

internal object LotteryStore {
    fun all(): List<JSONObject> = NautilusBackend.list("lotteries").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    fun find(lotteryId: Int): JSONObject? = all().firstOrNull { it.optInt("lottery_id") == lotteryId }

    /** Draws once: "win" with the lottery's win rate, else "lose"; a lottery already drawn keeps its result. */
    fun draw(lottery: JSONObject): String = synchronized(NautilusBackend) {
        if (!lottery.isNull("result")) lottery.getString("result")
        else (if (Random.nextDouble() < lottery.optDouble("win_rate", 0.0)) "win" else "lose").also { lottery.put("result", it) }
    }
}

/** All lotteries with their state; a tap opens the lottery's detail. */
class LotteryListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_lottery_list)
        title = "くじ"
    }

    override fun onResume() {
        super.onResume()
        val list = findViewById<LinearLayout>(R.id.nautilus_lottery_list)
        list.removeAllViews()
        val lotteries = LotteryStore.all()
        lotteries.forEach { lottery ->
            list.addView(TextView(this).apply {
                text = lottery.optString("lottery_title") + "\n" + (if (lottery.isNull("result")) "未抽選" else "抽選済み")
                setPadding(32, 24, 32, 24)
                setOnClickListener { startActivity(LotteryDetailActivity.createIntent(this@LotteryListActivity, lottery.optInt("lottery_id"))) }
            })
        }
        if (lotteries.isEmpty()) list.addView(TextView(this).apply { text = "くじがありません" })
    }
}

/** One lottery; its button draws once, then the result stays. */
class LotteryDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_lottery_detail)
        val draw = findViewById<Button>(R.id.nautilus_lottery_draw)
        val lottery = LotteryStore.find(intent.getIntExtra(LOTTERY_ID, -1)) ?: run {
            findViewById<TextView>(R.id.nautilus_lottery_title).text = "くじが見つかりません"
            draw.visibility = android.view.View.GONE
            return
        }
        title = lottery.optString("lottery_title")
        findViewById<TextView>(R.id.nautilus_lottery_title).text = lottery.optString("lottery_title")
        findViewById<TextView>(R.id.nautilus_lottery_text).text = lottery.optString("lottery_text")
        draw.setOnClickListener { LotteryStore.draw(lottery); show(lottery) }
        show(lottery)
    }

    private fun show(lottery: JSONObject) {
        val drawn = !lottery.isNull("result")
        findViewById<Button>(R.id.nautilus_lottery_draw).isEnabled = !drawn
        findViewById<TextView>(R.id.nautilus_lottery_result).text = when {
            !drawn -> ""
            lottery.optString("result") == "win" -> "当たり！ " + lottery.optString("prize")
            else -> "はずれ"
        }
    }

    companion object {
        private const val LOTTERY_ID = "lotteryId"

        fun createIntent(context: Context, lotteryId: Int): Intent =
            Intent(context, LotteryDetailActivity::class.java).putExtra(LOTTERY_ID, lotteryId)
    }
}
