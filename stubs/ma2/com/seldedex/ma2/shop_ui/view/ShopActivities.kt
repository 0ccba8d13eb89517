// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the shop search, shop list,
// favourite shop list and shop detail screens, over the backend's "shops"; a favourite is kept there.
package com.seldedex.ma2.shop_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusBackend
import org.json.JSONObject

internal object ShopStore {
    fun all(): List<JSONObject> = NautilusBackend.list("shops").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    fun find(shopId: Int): JSONObject? = all().firstOrNull { it.optInt("shop_id") == shopId }

    fun setFavorite(shopId: Int, favorite: Boolean) = synchronized(NautilusBackend) { find(shopId)?.put("favorite", favorite) }
}

/** Takes a keyword (name or address) and opens the shop list of the shops that hold it. */
class ShopSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_shop_search)
        title = "店舗検索"
        findViewById<Button>(R.id.nautilus_shop_search_button).setOnClickListener {
            val keyword = findViewById<EditText>(R.id.nautilus_shop_keyword).text.toString().trim()
            startActivity(ShopListActivity.createIntent(this, keyword = keyword))
        }
    }
}

/** All shops, those that hold a keyword, or the favourites; a tap opens the shop's detail. */
class ShopListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_shop_list)
        title = if (intent.getBooleanExtra(FAVORITE_ONLY, false)) "お気に入り店舗" else "店舗一覧"
    }

    override fun onResume() {
        super.onResume()
        val keyword = intent.getStringExtra(KEYWORD).orEmpty()
        val favoriteOnly = intent.getBooleanExtra(FAVORITE_ONLY, false)
        val shops = ShopStore.all().filter { shop ->
            (!favoriteOnly || shop.optBoolean("favorite")) &&
                (keyword.isEmpty() || shop.optString("shop_name").contains(keyword) || shop.optString("address").contains(keyword))
        }
        val list = findViewById<LinearLayout>(R.id.nautilus_shop_list)
        list.removeAllViews()
        shops.forEach { shop ->
            list.addView(TextView(this).apply {
                text = shop.optString("shop_name") + "\n" + shop.optString("address")
                setPadding(32, 24, 32, 24)
                setOnClickListener { startActivity(ShopDetailActivity.createIntent(this@ShopListActivity, shop.optInt("shop_id"))) }
            })
        }
        if (shops.isEmpty()) list.addView(TextView(this).apply { text = "店舗がありません" })
    }

    companion object {
        private const val KEYWORD = "keyword"
        private const val FAVORITE_ONLY = "favoriteOnly"

        fun createIntent(context: Context, keyword: String? = null, favoriteOnly: Boolean = false): Intent =
            Intent(context, ShopListActivity::class.java).putExtra(KEYWORD, keyword).putExtra(FAVORITE_ONLY, favoriteOnly)
    }
}

/** One shop; the check box adds it to or removes it from the favourites. */
class ShopDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_shop_detail)
        val favorite = findViewById<CheckBox>(R.id.nautilus_shop_favorite)
        val shop = ShopStore.find(intent.getIntExtra(SHOP_ID, -1)) ?: run {
            findViewById<TextView>(R.id.nautilus_shop_name).text = "店舗が見つかりません"
            favorite.visibility = android.view.View.GONE
            return
        }
        title = shop.optString("shop_name")
        findViewById<TextView>(R.id.nautilus_shop_name).text = shop.optString("shop_name")
        findViewById<TextView>(R.id.nautilus_shop_info).text =
            listOf("address", "business_hours", "tel").joinToString("\n") { shop.optString(it) }
        favorite.isChecked = shop.optBoolean("favorite")
        favorite.setOnCheckedChangeListener { _, checked -> ShopStore.setFavorite(shop.optInt("shop_id"), checked) }
    }

    companion object {
        private const val SHOP_ID = "shopId"

        fun createIntent(context: Context, shopId: Int): Intent = Intent(context, ShopDetailActivity::class.java).putExtra(SHOP_ID, shopId)
    }
}
