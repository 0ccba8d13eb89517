/*
 * Handles the result of a LoginService store-type request: a network error or failure shows a
 * dialog on the activity, while success reloads the fragment's top info and passes on whether the
 * user came from login.
 */
package custom.view.top

import androidx.fragment.app.FragmentActivity

import custom.service.LoginService
import custom.util.DialogUtil

class EyeCityTopFragmentReloadListener(
    private val activity: FragmentActivity,
    private val fragment: EyeCityTopFragment,
    private val isComeFromLogin: Boolean
) : LoginService.GetStoreTypeListener {
    override fun onNetworkError() {
        DialogUtil.showNoNetworkDialog(activity)
    }

    override fun onFailed(errorMsg: String) {
        DialogUtil.showAlertDialog(activity, null, errorMsg, "OK", null)
    }

    override fun onSucceeded() {
        fragment.getTopInfo(isComeFromLogin)
    }
}
