package custom.view.menu

import androidx.fragment.app.FragmentActivity
import custom.service.LoginService
import custom.util.DialogUtil

/**
 * Result of the menu's logout: on success the menu is rebuilt for the logged-out state; failures
 * are shown in a dialog. The progress dialog is closed in every case.
 */
class MenuFragmentLogoutListener(
    private val fragment: MenuFragment,
    private val activity: FragmentActivity
) : LoginService.LogoutListener {

    override fun onSucceeded() {
        fragment.mProgressDialog?.dismiss()
        fragment.updateList()
    }

    override fun onNetworkError() {
        fragment.mProgressDialog?.dismiss()
        DialogUtil.showNoNetworkDialog(activity)
    }

    override fun onFailed(errorMsg: String) {
        fragment.mProgressDialog?.dismiss()
        DialogUtil.showOKDialog(activity, errorMsg, null)
    }
}
