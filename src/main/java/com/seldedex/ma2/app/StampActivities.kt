package com.seldedex.ma2.app

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

/*
 * The stamp card and stamp rally screens that addRoutesFromApp registers with the SDK's stamp
 * routers. Each shows its title and the card or rally the route named ("stamp_id",
 * "stamp_rally_id"); the toolbar's back arrow closes it.
 */

private fun AppCompatActivity.showStampScreen(title: String, vararg lines: String) {
    val toolbar = MaterialToolbar(this).apply {
        this.title = title
        setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener { finish() }
    }
    val layout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lines.forEach { line -> addView(TextView(this@showStampScreen).apply { text = line; setPadding(32, 16, 32, 16) }) }
    }
    setContentView(layout)
}

class StampCardListWithGpsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStampScreen("スタンプカード一覧")
    }
}

class StampCardDetailWithGpsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStampScreen("スタンプカード", "スタンプカードID: ${intent.getStringExtra("stamp_id").orEmpty()}")
    }
}

class StampRallyListWithGpsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStampScreen("スタンプラリー一覧")
    }
}

class StampRallyDetailWithGpsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStampScreen("スタンプラリー", "スタンプラリーID: ${intent.getStringExtra("stamp_rally_id").orEmpty()}")
    }
}

class BasicStampRallySpotListViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStampScreen("スタンプラリー スポット一覧", "スタンプラリーID: ${intent.getStringExtra("stamp_rally_id").orEmpty()}")
    }
}
