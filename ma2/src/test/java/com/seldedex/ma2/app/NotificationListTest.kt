package com.seldedex.ma2.app

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewFragment
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment
import com.seldedex.ma2.core.NautilusBackend
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notification history (route `pushbox`) in MainActivity's container, over the backend's history. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest {

    private val seed = NautilusBackend.section("notification").getJSONArray("history").toString()

    /** The backend keeps its data for the whole run: the next test gets the seed's history back. */
    @After
    fun restoreHistory() {
        NautilusBackend.section("notification").put("history", JSONArray(seed))
    }

    private fun messages(recycler: RecyclerView): List<String> {
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.text_view_message).text.toString() }
    }

    @Test
    fun pushboxListsTheHistoryDeletesAndTaps() {
        val controller = launch()
        val main = controller.get()
        assertTrue(NautilusNavigation.navigate("pushbox", R.id.fragment_container, null))
        idle()
        val list = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NautilusNotificationListViewFragment
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler)
        val history = listOf("新しいクーポンが届きました。", "コンタクトレンズの交換時期が近づいています。", "アプリの使い方はメニューからご覧いただけます。")
        idleUntil { messages(recycler) == history }
        assertEquals(history, messages(recycler))

        // A detail screen leaves the push to delete; the list deletes it when it shows again.
        NautilusApp.deletePushId = 1
        controller.pause().resume()
        idleUntil { messages(recycler) == history.take(2) }
        assertEquals(history.take(2), messages(recycler))

        // "lenz_exchange:1": MAApplication's click listener opens the lens timer's second tab.
        recycler.getChildAt(1).performClick()
        idle()
        val timer = main.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(timer is EyeCityLensExchangeTimerFragment)
    }
}
