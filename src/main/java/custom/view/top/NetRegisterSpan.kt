/*
 * Clickable text span that opens the registration mail screen for users without a line inside the
 * fragment container, and draws its text without an underline.
 */
package custom.view.top

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation

import custom.view.login.EyeCityLoginConstants

class NetRegisterSpan : ClickableSpan() {
    /** 無回線ユーザ用画面へ遷移 */
    override fun onClick(widget: View) {
        // 無回線ユーザー会員登録をタップイベント時の画面遷移
        val dest = EyeCityLoginConstants.Destination.TOP
        // The route joins the screen name, the TOP destination and a literal null argument with
        // colons.
        val networkUrl = "eyeCityNetRegisterSendMailFragment:$dest:null"
        NautilusNavigation.navigate(networkUrl, R.id.fragment_container, null)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
