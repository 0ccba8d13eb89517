package custom.view.menu

import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.app.MainActivity
import custom.service.LoginService

/**
 * After the server-side logout of the app initialization, sends the init notice (which clears the
 * app's member data whatever its result), then rebuilds the menu and returns to the top tab.
 */
class MenuFragmentInitAppListener(
    private val fragment: MenuFragment,
    private val activity: FragmentActivity
) : LoginService.InitAppListener {

    override fun onCompleted() {
        fragment.mAppResettingNoticeSubscription = LoginService.execAppInitNotice(
            activity,
            fragment.mAppResettingNoticeSubscription,
            object : LoginService.AppInitNoticeListener {
                override fun onCompleted() {
                    activity.runOnUiThread {
                        fragment.mProgressDialog?.dismiss()
                        fragment.updateList()
                        (activity as? MainActivity)?.navigateWithCurrentTab("top")
                    }
                }
            })
    }
}
