/*
 * Drives the content tab end to end under Robolectric. A member logs in, and the list fills from
 * NautilusBackend's "contents" list. A favourite ticked on the list is still ticked on the detail
 * screen. Emptying the backend list while the detail is open leaves the list in its empty state,
 * and that state's button fetches again. The steps must run in this order because each one acts on
 * the screen the previous step left open. waitFor polls until each asynchronous load has landed.
 */
package custom.view.content

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.StartedApp
import com.seldedex.ma2.content.view.ContentDetailFragment
import com.seldedex.ma2.app.StartedApp.shown
import com.seldedex.ma2.app.StartedApp.waitFor
import com.seldedex.ma2.core.NautilusBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentListTest {

    /**
     * Runs pending work through StartedApp.idle before any child is read, so getChildAt sees the
     * rows the adapter has bound. It returns the same list so calls can be chained.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        StartedApp.idle()
    }

    @get:Rule val process = StartedApp.process

    @Test
    fun theContentTabListsTheBackendsContentsOpensOneAndTogglesItsFavourite() {
        // Logs in on one launch, then works on a second launch, so the home screen starts from the
        // stored login.
        StartedApp.login(StartedApp.launch(), "1000000001", "pass1234")
        val activity = StartedApp.launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)
        // Item 2 of the bottom navigation opens the content list, as the fragment awaited next
        // shows.
        nav.findViewById<View>(nav.menu.getItem(2).itemId).performClick()
        waitFor { activity.shown<EyeCityCommonContentListFragment>() != null }
        val list = activity.shown<EyeCityCommonContentListFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        // 3 is the number of items in the backend's contents list; putting the removed items back
        // later restores the same count.
        waitFor { list.adapter?.itemCount == 3 }

        // favourite: the backend keeps it, and the reloaded list shows it checked
        list.laidOut().getChildAt(0).findViewById<CheckBox>(R.id.checkbox_favorite).performClick()
        waitFor { list.laidOut().getChildAt(0).findViewById<CheckBox>(R.id.checkbox_favorite).isChecked }
        // Kept so the detail screen can be checked against the row that was tapped.
        val title = list.getChildAt(0).findViewById<TextView>(R.id.text_view_title).text.toString()

        list.getChildAt(0).performClick()
        waitFor { activity.shown<ContentDetailFragment>() != null }
        val detail = activity.shown<ContentDetailFragment>()!!.requireView()
        assertEquals(title, detail.findViewById<TextView>(R.id.text_view_title).text.toString())
        assertTrue(detail.findViewById<CheckBox>(R.id.checkbox_favorite).isChecked)

        // the contents end while the user reads one: back on the list, its empty state; its reload button fetches again
        val contents = NautilusBackend.list("contents")
        // Takes items off the front until the list is empty, keeping their order so the put-back
        // restores the list as it was.
        val ended = generateSequence { if (contents.length() > 0) contents.remove(0) else null }.toList()
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.shown<EyeCityCommonContentListFragment>()?.view != null }
        val screen = activity.shown<EyeCityCommonContentListFragment>()!!.requireView()
        val state = screen.findViewById<View>(R.id.state_view)
        waitFor("the empty state") { state.visibility == View.VISIBLE }
        // A hidden progress image shows the load has finished and found nothing, rather than still
        // running.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.image_progress).visibility)
        assertEquals("コンテンツがありませんでした", StartedApp.find(state, TextView::class.java)!!.text.toString())
        ended.forEach { contents.put(it) }
        // This fetch runs after the items are back, so it finds all 3 again.
        StartedApp.find(state, Button::class.java)!!.performClick()
        waitFor("the contents again") { screen.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount == 3 }
    }
}
