package custom.util

import android.app.Activity
import android.content.DialogInterface
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.apputil.AppSettings

/**
 * Builds and shows the app's AlertDialogs. A null title, message or button label is skipped; a
 * null listener still gives a button that only closes the dialog.
 */
object DialogUtil {
    private const val BUTTON_OK = "OK"

    @JvmOverloads
    fun showOKDialog(activity: Activity, message: String?, listener: DialogInterface.OnClickListener?, isCancelable: Boolean = true) {
        showAlertDialog(activity, null, message, BUTTON_OK, listener, isNeedCloseby = isCancelable)
    }

    /**
     * Not cancelable, so the OK button is the only way out of the dialog.
     */
    fun showNoNetworkDialog(activity: Activity, listener: DialogInterface.OnClickListener? = null) {
        showAlertDialog(activity, "通信エラー", "通信に失敗しました。電波の良い所で再度お試しください。", BUTTON_OK, listener, isNeedCloseby = false)
    }

    /**
     * Single-button form; it cannot be cancelled, so the dialog only closes through the button.
     */
    fun showAlertDialog(activity: Activity, title: String?, mes: String?, positiveText: String?, positiveListener: DialogInterface.OnClickListener?) {
        showAlertDialog(activity, title, mes, positiveText, positiveListener, null, null, null, null, false)
    }

    /**
     * isNeedCloseby decides whether Back or an outside tap can close the dialog.
     */
    fun showAlertDialog(
        activity: Activity,
        title: String?,
        mes: String?,
        positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        neutralText: String? = null,
        neutralListener: DialogInterface.OnClickListener? = null,
        isNeedCloseby: Boolean = true
    ) {
        val builder = AlertDialog.Builder(activity)
        title?.let { builder.setTitle(it) }
        mes?.let { builder.setMessage(it) }
        positiveText?.let { builder.setPositiveButton(it, positiveListener) }
        negativeText?.let { builder.setNegativeButton(it, negativeListener) }
        neutralText?.let { builder.setNeutralButton(it, neutralListener) }
        builder.setCancelable(isNeedCloseby)
        builder.create().show()
    }

    /**
     * Asks whether to reset the app's data; only "はい" calls the listener.
     */
    fun showAppInitDialog(activity: Activity, listener: DialogInterface.OnClickListener) {
        showAlertDialog(activity, "アプリを初期化しますか？", "ログイン情報や設定がすべて削除されます。", "はい", listener, "いいえ", null)
    }

    /**
     * An update is required: the only button opens the store page and the dialog stays open.
     */
    fun showUpdateRequiredDialog(activity: FragmentActivity) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle("アップデートのお知らせ")
            .setMessage("新しいバージョンのアプリが公開されています。アップデートしてからご利用ください。")
            .setPositiveButton("アップデートする", null)
            .setCancelable(false)
            .create()
        dialog.show()
        // Set after show() so that the tap does not close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            AppSettings.openStorePage(activity)
        }
    }

    /**
     * Basic authentication for the WebView. The credentials are saved for this host and realm before
     * the request goes ahead; Cancel aborts it. title, name and password preset the dialog.
     */
    fun showHttpAuthDialog(
        activity: Activity, view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?,
        title: String?, name: String?, password: String?
    ) {
        val userName = EditText(activity).apply { setText(name.orEmpty()) }
        val userPass = EditText(activity).apply { setText(password.orEmpty()) }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(activity).apply { text = "username" })
            addView(userName)
            addView(TextView(activity).apply { text = "password" })
            addView(userPass)
        }
        AlertDialog.Builder(activity)
            .setTitle(title ?: "Basic Authentication")
            .setView(layout)
            .setCancelable(false)
            .setPositiveButton(BUTTON_OK) { _, _ ->
                view?.setHttpAuthUsernamePassword(host, realm, userName.text.toString(), userPass.text.toString())
                handler.proceed(userName.text.toString(), userPass.text.toString())
            }
            .setNegativeButton("Cancel") { _, _ -> handler.cancel() }
            .create()
            .show()
    }
}
