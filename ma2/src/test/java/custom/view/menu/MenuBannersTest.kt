package custom.view.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import custom.view.content.EyeCityCommonContentListFragment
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
    fun theMenuTabShowsTheBackendsMenuBannersAndOneOpensItsScreen() {
        val activity = StartedApp.launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.home_navigation)
        nav.findViewById<View>(nav.menu.getItem(4).itemId).performClick()
        waitUntil { activity.shown<MenuFragment>() != null }
        val banners = activity.shown<MenuFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rv_other_banner_list)
        // ME1's one banner and ME2's two, after the list's header row
        waitUntil { banners.adapter?.itemCount == 4 }
        assertEquals(View.VISIBLE, banners.visibility)

        // ME2's left banner (FUNC benefit_app:) opens the contents tab
        banners.measure(0, 0)
        banners.layout(0, 0, 1080, 1920)
        banners.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btn_bottom_menu_banner).performClick()
        waitUntil { activity.shown<EyeCityCommonContentListFragment>() != null }
    }
}
