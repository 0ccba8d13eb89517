package custom.view.top

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics

import custom.amplitude.EyeCityAnalyticsEvent
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil

object SendMailDialog {
    interface RestoreDialogHandler {
        /**
         * Receives the checkbox state, reported the same way from both the send and close buttons.
         */
        fun onClose(isNotShownDlgAfterThis: Boolean)
    }

    /** Shows a dialog with the membership card number and a button to send it by mail. */
    fun showRestoreDlg(activity: Activity, handler: RestoreDialogHandler?) {
        val view = LayoutInflater.from(activity).inflate(R.layout.eyecity_dialog_send_message_info, null)
        val builder = AlertDialog.Builder(activity).apply { setView(view) }
        // Created before the listeners are attached so both click handlers can dismiss this
        // instance.
        val dialog = builder.create()

        // Set card number
        StringBuilder(EyeCityDataManager.cardNumber ?: "")
                .insert(8, " ")
                .insert(4, " ")
                .toString()
                .also { view.findViewById<TextView>(R.id.eyecity_top_dialog_card_number).text = it }

        // Send button
        view.findViewById<Button>(R.id.eyecity_top_dialog_send_button).setOnClickListener {
            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapSendYourMembershipCardByEmail())
            EyeCityUtil.sendInfoMail(activity)
            // Dismissed before the handler runs, so the handler sees the dialog already closed.
            dialog.dismiss()
            // Report the checkbox state to the handler
            handler?.onClose(view.findViewById<CheckBox>(R.id.check_is_show_after_this).isChecked)
        }

        // Close button
        view.findViewById<Button>(R.id.eyecity_top_dialog_close_button).setOnClickListener {
            dialog.dismiss()
            // Report the checkbox state to the handler
            handler?.onClose(view.findViewById<CheckBox>(R.id.check_is_show_after_this).isChecked)
        }

        // show dialog
        dialog.show()
        // The show event is sent only after the dialog has actually been shown.
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheMembershipCardDialog())
    }
}
