/*
 * Shows a screen where a temporary member enters an email address, accepts the membership terms
 * and asks for a confirmation mail. onCreateView inflates the view binding, and onViewCreated
 * wires up the toolbar, the clickable terms text, the checkbox that turns the send button on and
 * off, and the send button. A tap on the send button validates the address and then starts a
 * service call. The call's subscription and progress dialog are kept in fields, so a repeat tap or
 * onStop can cancel the call and close the dialog. onDestroyView drops the binding.
 */
package custom.view.registration

import android.app.ProgressDialog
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
import com.seldedex.ma2.appnavigation.NautilusNavigation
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

/**
 * 仮会員メール本登録画面
 */
class RegistrationMailFragment : Fragment() {

    /**
     * Plain factory with no arguments; nothing in this fragment reads a Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance(): RegistrationMailFragment {
            return RegistrationMailFragment()
        }
    }

    /**
     * _binding is non-null only between onCreateView and onDestroyView. The binding getter uses
     * !!, so touching it outside that window throws NullPointerException.
     */
    private var _binding: FragmentRegistrationMailBinding? = null
    private val binding: FragmentRegistrationMailBinding
        get() = _binding!!

    /**
     * Holds the send request that is still running, so a repeat tap or onStop can unsubscribe it.
     * The previous value is also handed to the service call.
     */
    private var mTempRegisterSendMailSubscription: Subscription? = null

    /**
     * Kept in a field so onStop can close the dialog even when no listener callback has arrived
     * yet.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        _binding = FragmentRegistrationMailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Amplitude イベント: 仮会員本登録メール送信画面表示
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheTemporaryMemberRegistrationEmailScreen())

        // apply lets the toolbar, text, checkbox and button of the binding be used without the
        // binding prefix.
        binding.apply {

            // ActionBar設定
            toolbar.title = getString(R.string.title_temp_registration)
            // The navigation icon routes to the "top" destination inside fragment_container.
            toolbar.setNavigationOnClickListener {
                // トップ画面へ遷移
                NautilusNavigation.navigate("top", R.id.fragment_container)
            }

            // 会員規約部分のリンク設定
            val textNotice = textRegisterMemberContract
            // The layout text is copied into a builder so spans can be attached. The spans cover
            // the whole text, so the entire notice acts as one link.
            val string = SpannableStringBuilder(textNotice.text)
            // On tap, the terms URL is built by joining the domain and path from AppSettings. It
            // is opened through EyeCityUtil with the TOP destination value.
            val clickableSpanOpen: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //　WEBビューで会員規約表示
                    val url = AppSettings.eyeCityUrlDomain + AppSettings.eyeCityUrlMemberContract
                    EyeCityUtil.transEyeCityUrlToWebContents(
                        requireActivity(),
                        url,
                        EyeCityLoginConstants.Destination.TOP.value
                    )
                }
            }
            // The range runs from 0 to the text length, so a tap anywhere on the notice opens the
            // terms. INCLUSIVE_INCLUSIVE also extends the span over text inserted at either end.
            string.setSpan(
                clickableSpanOpen,
                0,
                textNotice.text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            string.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                textNotice.text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            textNotice.text = string
            // While a link is pressed, LinkMovementMethod highlights it through the selection,
            // which is drawn in this highlight colour.
            textNotice.highlightColor = ContextCompat.getColor(
                textNotice.context,
                R.color.eye_city_gray
            )
            // Without a LinkMovementMethod the TextView does not route touches to ClickableSpan,
            // and the terms link would not react.
            textNotice.movementMethod = LinkMovementMethod.getInstance()


            // 会員規約チェック処理
            cbRegisterMemberContract.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Ticking the box tints the send button with the app colour and enables it.
                    // The context check skips the update when the fragment is no longer attached.
                    if (context != null) {
                        btnSendConfirmMail.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                btnSendConfirmMail.context,
                                R.color.eye_city_color
                                )
                            )
                        btnSendConfirmMail.isEnabled = true
                    }
                } else {
                    // Unticking gives the button the grey login colour and disables it, so a mail
                    // can be sent only while the terms are accepted.
                    if (context != null) {
                        btnSendConfirmMail.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                btnSendConfirmMail.context,
                                R.color.login_btn_color
                                )
                            )
                        btnSendConfirmMail.isEnabled = false
                    }
                }
            }

            // 「確認のメールを送る」ボタン押下時
            btnSendConfirmMail.setOnClickListener {
                // Amplitude イベント：仮会員本登録メールを送信ボタン押下
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheButtonToSendAConfirmationEmail())
                // The analytics event is sent before validation, so it also fires for taps that
                // the check then rejects.
                easyRegisterSendMailConfirm()
            }
        }
    }

    /**
     * 仮会員本登録メール送信電文実行。
     * 成功の場合は送信完了ダイアログを表示。
     */
    private fun easyRegisterSendMailConfirm() {

        // 入力チェック
        if (!checkValidate()) {
            // checkValidate has already shown the error dialog, so nothing is sent.
            return
        }

        // Any earlier request is cancelled first, so repeated taps do not leave two sends running.
        mTempRegisterSendMailSubscription?.unsubscribe()

        // createProgress may return null, so showing and later dismissing the dialog go through
        // safe calls.
        val dialog: ProgressDialog? = EyeCityProgressDialog.createProgress(requireActivity())
        dialog?.show()
        // Stored so onStop can close it if the screen is left while the request is still running.
        mProgressDialog = dialog

        // メール送信電文実行
        mTempRegisterSendMailSubscription = MailOwnedConfirmationService.execSendConfirmMail(
            requireActivity(),
            mTempRegisterSendMailSubscription,
            binding.editEmail.text.toString(),
            EyeCityApiUtil.RegistrationClassification.TEMP_MEMBER.type,
            "2",
            object :
                MailOwnedConfirmationService.SendConfirmMailListener {
                // Each callback first closes the dialog from this call and then shows its own
                // dialog. requireActivity throws IllegalStateException if the fragment is detached
                // when a callback runs.
                override fun onNetworkError() {
                    dialog?.dismiss()
                    DialogUtil.showNoNetworkDialog(requireActivity())
                }

                // errorMsg may be null and is passed to the OK dialog unchanged.
                override fun onFailed(errorMsg: String?) {
                    dialog?.dismiss()
                    DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
                }

                // On success the user stays on this screen and sees an alert whose OK button has
                // no action.
                override fun onSucceeded() {
                    dialog?.dismiss()
                    DialogUtil.showAlertDialog(
                        requireActivity(),
                        getString(R.string.confirmation_mail_send_dialog_title),
                        getString(R.string.temp_member_register_incomplete_dialog_message),
                        "OK",
                        null
                    )
                }
            }
        )
    }

    /**
     * 入力内容の入力チェック
     * @return エラーなし：true エラーあり：false
     */
    private fun checkValidate(): Boolean {
        // メールアドレスのチェック
        val errorMail = EyeCityValidateCheckManager.checkMailRegister(requireContext(),
            binding.editEmail.text.toString())
        // checkMailRegister returns a message for an address that fails the check and null for one
        // that passes. A message is shown in an OK dialog and stops the send.
        errorMail?.let {
            DialogUtil.showOKDialog(requireActivity(), it, null)
            return false
        }

        return true
    }

    override fun onStop() {
        super.onStop()

        // Leaving the screen cancels the pending send and closes its dialog. Nulling the field
        // keeps a later onStop from touching the old dialog.
        mTempRegisterSendMailSubscription?.unsubscribe()
        mProgressDialog?.dismiss()
        mProgressDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references. From here on the binding getter throws until onCreateView
        // runs again.
        _binding = null
    }

}
