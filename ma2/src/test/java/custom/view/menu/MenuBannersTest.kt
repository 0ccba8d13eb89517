package custom.view.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import custom.view.top.StartedApp
import custom.view.top.StartedApp.shown
import custom.view.top.StartedApp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuBannersTest {

    @Before
    fun newProcess() = StartedApp.newProcess()

    @Test
    fun theMenuTabShowsTheBackendsMenuBanners() {
        val activity = StartedApp.launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)
        nav.findViewById<View>(nav.menu.getItem(4).itemId).performClick()
        waitUntil { activity.shown<MenuFragment>() != null }
        val banners = activity.shown<MenuFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rv_other_banner_list)
        // ME1's one banner and ME2's two, after the list's header row
        waitUntil { banners.adapter?.itemCount == 4 }
        assertEquals(View.VISIBLE, banners.visibility)
    }
}
