/*
 * Shows a screen where the user enters an email address and agrees to the member contract before
 * asking for a confirmation mail. Ticking the agreement checkbox enables the send button. Tapping
 * the button validates the address, shows a progress dialog and calls
 * MailOwnedConfirmationService.execSendConfirmMail, whose listener closes the dialog and shows a
 * result dialog. The running subscription and a dismiss closure are kept in fields so that onStop
 * can cancel the request and close the dialog. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package custom.view.registration

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.databinding.FragmentRegistrationMailBinding
import custom.amplitude.EyeCityAnalyticsEvent
import custom.api.EyeCityApiUtil
import custom.service.MailOwnedConfirmationService
import custom.util.DialogUtil
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants
import rx.Subscription

class EyeCityEasyRegisterSendMailFragment: Fragment() {
    private var _binding: FragmentRegistrationMailBinding? = null
    /**
     * This non-null accessor throws if it is read before onCreateView or after onDestroyView, so
     * the listeners that use it must run only while the view exists.
     */
    private val binding get() = _binding!!

    private var mEasyRegisterSendMailSubscription: Subscription? = null
    /**
     * Holds a closure over the current progress dialog so that onStop can dismiss it without
     * keeping the dialog itself in a field. It is null when no dialog is pending.
     */
    private var mDismissSendMailProgress: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRegistrationMailBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowAHandyMemberRegistrationEmailScreen())
        val toolbar = binding.toolbar
        // タイトル
        toolbar.title = getString(R.string.eyecity_easy_register_input_title)
        // 戻るボタン
        toolbar.setNavigationOnClickListener { this.requireActivity().supportFragmentManager.popBackStack() }

        // 会員規約について
        val textRegisterMemberContract = binding.textRegisterMemberContract
        // Copies the label's existing text so that the spans below can cover all of it.
        val registerMemberContractSpannable = SpannableStringBuilder(textRegisterMemberContract.text)
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 会員規約リンク
                val contractUrl = AppSettings.eyeCityUrlDomain + AppSettings.eyeCityUrlMemberContract
                EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), contractUrl, EyeCityLoginConstants.Destination.SOURCE.value)
            }
        }
        // The clickable span runs from 0 to the text length, so a tap anywhere on the label opens
        // the contract page. The tap only fires because LinkMovementMethod is set on the label
        // below.
        registerMemberContractSpannable.setSpan(clickSpan, 0, textRegisterMemberContract.text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val colorSpan = ForegroundColorSpan(Color.BLACK)
        registerMemberContractSpannable.setSpan(colorSpan, 0, textRegisterMemberContract.text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textRegisterMemberContract.setText(registerMemberContractSpannable)
        textRegisterMemberContract.highlightColor = ContextCompat.getColor(textRegisterMemberContract.context, R.color.eye_city_gray)   // background color on click
        textRegisterMemberContract.movementMethod = LinkMovementMethod.getInstance()   // event -> enable
        // 会員規約に同意する
        binding.cbRegisterMemberContract.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Both branches restyle the button only while the fragment has a context. The tint
                // switches between the two colors, and isEnabled gates the click listener, so a
                // mail can be sent only after the user agrees to the contract.
                context ?.let {
                    val sendMailButton = binding.btnSendConfirmMail
                    val colorSendMail = ContextCompat.getColor(sendMailButton.context, R.color.eye_city_color)
                    sendMailButton.backgroundTintList = ColorStateList.valueOf(colorSendMail)
                    sendMailButton.isEnabled = true
                }
            } else {
                context?.let {
                    val sendMailButton = binding.btnSendConfirmMail
                    val colorSendMail = ContextCompat.getColor(sendMailButton.context, R.color.login_btn_color)
                    sendMailButton.backgroundTintList = ColorStateList.valueOf(colorSendMail)
                    sendMailButton.isEnabled = false
                }
            }
        }

        // 以降の手順を送信する
        binding.btnSendConfirmMail.setOnClickListener {
            easyRegisterSendMailConfirm()
        }
    }

    /**
     * '以降の手順を送信する ボタン'を押した時の処理
     */
    private fun easyRegisterSendMailConfirm() {
        // バリデーションチェック
        if (!checkValidate()) return

        // Cancels any earlier request before a new one starts, so repeated taps do not leave
        // several subscriptions running.
        mEasyRegisterSendMailSubscription?.unsubscribe()
        // ローディングダイアログ
        val progress = EyeCityProgressDialog.createProgress(requireActivity())
        progress?.show()
        // Stored so that onStop can close this dialog if the screen stops before any listener
        // callback runs.
        mDismissSendMailProgress = { progress?.dismiss() }

        // The old subscription is passed in and is also replaced by the returned one. The address
        // is read from the input field at the moment of the tap, and the literal "2" is passed
        // through unchanged.
        mEasyRegisterSendMailSubscription = MailOwnedConfirmationService.execSendConfirmMail(
            requireActivity(),
            mEasyRegisterSendMailSubscription,
            binding.editEmail.text.toString(),
            EyeCityApiUtil.RegistrationClassification.EASY_MAIL.type,
            "2",
            object : MailOwnedConfirmationService.SendConfirmMailListener {
                // Each callback closes the progress dialog itself. mDismissSendMailProgress is not
                // cleared here, so a later onStop calls dismiss again on the same dialog.
                override fun onSucceeded() {
                    progress?.dismiss()
                    DialogUtil.showAlertDialog(requireActivity(), getString(R.string.confirmation_mail_send_dialog_title), getString(R.string.eyecity_easy_register_incomplete_dialog_mes), "OK", null)
                    // Analytics
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowAHandyMemberRegistrationEmailSendingCompletionDialog())
                }

                override fun onFailed(errorMsg: String?) {
                    progress?.dismiss()
                    DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
                }

                override fun onNetworkError() {
                    progress?.dismiss()
                    DialogUtil.showNoNetworkDialog(requireActivity())
                }
            }
        )
    }

    /**
     * 入力チェック
     */
    private fun checkValidate(): Boolean {
        // checkMailRegister returns null when the address passes the check. Otherwise its message
        // is shown in an OK dialog, and the false result stops the send.
        val errorMsg = EyeCityValidateCheckManager.checkMailRegister(requireContext(), binding.editEmail.text.toString())
        return if (errorMsg == null) true else {
            DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
            false
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the pending request when the screen stops. The dialog is then dismissed and the
        // closure cleared, so a later stop does not touch the old dialog.
        mEasyRegisterSendMailSubscription ?.unsubscribe()
        mDismissSendMailProgress?.invoke()
        mDismissSendMailProgress = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view. Any access to binding after this point
        // throws.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): EyeCityEasyRegisterSendMailFragment {
            return EyeCityEasyRegisterSendMailFragment()
        }
    }
}
