/*
 * Opens the SDK's shop and lottery screens from a push intent, from a URL link and from `route`,
 * following each started activity with `opened` and checking its rows against the backend's data.
 * Within a test, the state a screen changes (a favourite shop, a drawn lottery) carries over to
 * the screens opened after it. The process rule's reseed in StartedApp resets it after the test.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.opened
import com.seldedex.ma2.app.StartedApp.route
import com.seldedex.ma2.lottery_ui.view.LotteryDetailActivity
import com.seldedex.ma2.lottery_ui.view.LotteryListActivity
import com.seldedex.ma2.shop_ui.view.ShopDetailActivity
import com.seldedex.ma2.shop_ui.view.ShopListActivity
import com.seldedex.ma2.shop_ui.view.ShopSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK's shop and lottery routes (and ma1's `scratch`): each opens its screen over the backend's data, from a push
 * or a link (MainActivity's navigation) and from the two-argument navigate.
 */
@RunWith(RobolectricTestRunner::class)
class ShopLotteryRouteTest {

    @get:Rule val process = StartedApp.process

    /**
     * Each child of the list must be a TextView, or the cast fails. Only the text before the first
     * newline is kept, so a row is compared by its first line, and a row without a newline is kept
     * whole.
     */
    private fun Activity.rows(list: Int) = findViewById<LinearLayout>(list).let { l ->
        (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString().substringBefore('\n') }
    }

    @Test
    fun aPushToAShopOpensItToKeepAFavouriteAndTheShopRoutesSearchAndList() {
        // The application builds the intent a push with the route `shop_detail:1` would bring, and
        // the launcher hands it on to the shop's detail.
        launch(app.provideIntent("shop_detail:1", "4", "1", "店舗のお知らせ"))
        val detail = opened(ShopDetailActivity::class.java)
        assertEquals("スタブ眼鏡 新宿店", detail.findViewById<TextView>(R.id.nautilus_shop_name).text.toString())
        val favorite = detail.findViewById<CheckBox>(R.id.nautilus_shop_favorite)
        // The shop starts out not favourite, so the tap below adds it rather than removing it.
        assertFalse(favorite.isChecked)
        favorite.performClick()
        // The favourite route lists both shops in this order after the tap.
        assertEquals(listOf("スタブ眼鏡 新宿店", "スタブ眼鏡 渋谷店"), route("shop_favorite", ShopListActivity::class.java).rows(R.id.nautilus_shop_list))

        val search = route("shop_search", ShopSearchActivity::class.java)
        search.findViewById<EditText>(R.id.nautilus_shop_keyword).setText("渋谷")
        search.findViewById<Button>(R.id.nautilus_shop_search_button).performClick()
        // The search starts a new ShopListActivity, and only the shop matching the keyword is
        // expected in it.
        assertEquals(listOf("スタブ眼鏡 渋谷店"), opened(ShopListActivity::class.java).rows(R.id.nautilus_shop_list))
        // The unfiltered list route shows every shop in the backend; only the count of 3 is
        // checked.
        assertEquals(3, route("shop_list", ShopListActivity::class.java).rows(R.id.nautilus_shop_list).size)
    }

    @Test
    fun aLinkToALotteryDrawsOnceAndTheLotteryRoutesList() {
        // A link with the lottery's id in the path opens its detail after the launcher.
        launch("jp.co.caltavio://lottery/1")
        val detail = opened(LotteryDetailActivity::class.java)
        val draw = detail.findViewById<Button>(R.id.nautilus_lottery_draw)
        // Before any draw the button is enabled; after the draw it must show the winning result
        // below.
        assertTrue(draw.isEnabled)
        draw.performClick()
        assertEquals("当たり！ ケア用品 100円引きクーポン", detail.findViewById<TextView>(R.id.nautilus_lottery_result).text.toString())
        // the result stays: the screen opened again shows it and draws no more
        val again = route("lottery:1", LotteryDetailActivity::class.java)
        assertFalse(again.findViewById<Button>(R.id.nautilus_lottery_draw).isEnabled)
        assertEquals("当たり！ ケア用品 100円引きクーポン", again.findViewById<TextView>(R.id.nautilus_lottery_result).text.toString())

        // The list route shows the backend's two lotteries by the first line of each row.
        assertEquals(listOf("ご来店くじ", "年末スクラッチ"), route("lottery", LotteryListActivity::class.java).rows(R.id.nautilus_lottery_list))
        // `route` asserts that the path is taken and that the started activity is a
        // LotteryListActivity, so `scratch` shares the lottery list screen.
        route("scratch", LotteryListActivity::class.java)
    }
}
