package com.seldedex.ma2.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp.app
import com.seldedex.ma2.app.StartedApp.go
import com.seldedex.ma2.app.StartedApp.launch
import com.seldedex.ma2.app.StartedApp.screen
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.app.StartedApp.waitForScreen
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewFragment
import com.seldedex.ma2.notification_ui.view.NotificationDetailActivity
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification history (route `pushbox`) in MainActivity's container, over the backend's history, and its detail. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest {

    @get:Rule val process = StartedApp.process

    private fun messages(recycler: RecyclerView): List<String> {
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.text_view_message).text.toString() }
    }

    @Test
    fun pushboxListsTheHistoryDeletesAndTaps() {
        NautilusBackend.section("notification").getJSONArray("history").getJSONObject(0).put("transition_parameter", "common_coupon:abc")
        val main = launch()
        go("pushbox")
        val list = waitForScreen<NautilusNotificationListViewFragment>(main)
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        val history = listOf("新しいクーポンが届きました。", "コンタクトレンズの交換時期が近づいています。", "アプリの使い方はメニューからご覧いただけます。")
        waitFor("the history") { messages(recycler) == history }

        // "common_coupon:abc", an id that is no number: MAApplication's click listener leaves it to the SDK's detail
        recycler.getChildAt(0).performClick()
        val first = StartedApp.opened(NotificationDetailActivity::class.java)
        assertEquals(history[0], first.findViewById<TextView>(R.id.nautilus_notification_message).text.toString())

        // Dates as the list writes them; an entry the app's listener does not take (no command) opens the SDK's
        // detail, whose delete the list sends when it shows again.
        assertTrue(recycler.getChildAt(2).findViewById<TextView>(R.id.text_view_send_datetime).text.startsWith("2026/11/01 "))
        recycler.getChildAt(2).performClick()
        val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(history[2], detail.findViewById<TextView>(R.id.nautilus_notification_message).text.toString())
        detail.findViewById<View>(R.id.nautilus_notification_delete).performClick()
        assertTrue(detail.isFinishing)
        StartedApp.controller.pause().resume()
        waitFor("the push deleted") { messages(recycler) == history.take(2) }

        // "lenz_exchange:1": MAApplication's click listener opens the lens timer's second tab.
        recycler.getChildAt(1).performClick()
        waitFor("the lens timer") { screen(main) is EyeCityLensExchangeTimerFragment }
    }
}
