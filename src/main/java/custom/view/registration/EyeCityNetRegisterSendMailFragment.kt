/*
 * Runs the email screen that starts free internet member registration: a terms checkbox turns the
 * send button on or off, and the send button checks the typed address and then asks
 * MailOwnedConfirmationService to send a confirmation mail, with a progress dialog and result
 * dialogs. newInstance stores a destination and a back URL in the arguments, and onViewCreated
 * reads them to decide what the toolbar back button does. The current request subscription and the
 * progress-dismiss action are shared between the send method and onStop, which cancels the request
 * and closes the dialog.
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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.databinding.FragmentRegistrationMailBinding
import custom.amplitude.EyeCityAnalyticsEvent
import custom.api.EyeCityApiUtil
import custom.service.MailOwnedConfirmationService
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityCipher
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants
import custom.view.registration.EyeCityRegistrationConstants.Destination
import rx.Subscription

/**
 * インターネット無料会員登録を始める(メール送信画面)
 *
 */
class EyeCityNetRegisterSendMailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view hierarchy is not held after it
     * is destroyed; the binding getter throws outside that window.
     */
    private var _binding: FragmentRegistrationMailBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * The running send request; it is cancelled before each new send and again in onStop, then
     * replaced by what the service returns.
     */
    private var mNetRegisterSendMailSubscription: Subscription? = null

    /**
     * Closes the progress dialog of the latest send, so onStop can close it after cancelling the
     * request; set to null once it has run.
     */
    private var mDismissProgress: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentRegistrationMailBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Amplitude連携 インターネット無料会員登録(メール送信)画面閲覧
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheInternetMemberRegistrationEmailScreen())

        // Intent Extra データの取得
        val destinationValue =
            arguments?.getString(EyeCityRegistrationConstants.KEY_INTENT_EXTRA_DESTINATION, "")
                ?: ""

        // destinationValue is read once here and falls back to "" when there are no arguments or
        // no key.
        binding.apply {
            // ナビゲーションクリック
            toolbar.setNavigationOnClickListener {
                // "WEB_HOOK" maps to WEB_HOOK; "TOP", "" or any unknown value goes to the else
                // branch, because getDestination returns null for unknown values and a pop is all
                // that happens.
                val destination = Destination.getDestination(destinationValue)
                when (destination) {
                    Destination.WEB_HOOK -> {
                        // 暗号化された戻り先URLを復号して遷移する
                        val backUrl =
                            EyeCityCipher.decrypt(arguments?.getString(EyeCityRegistrationConstants.KEY_INTENT_EXTRA_BACK_URL))
                        // When decryption gives null, the handler does nothing: the screen is
                        // neither popped nor left.
                        if (backUrl != null) {
                            Blog.e("Back URL???? -> $backUrl")
                            val activity = activity
                            // The activity is copied into a local, so the null check and the two
                            // calls below all use the same instance.
                            if (activity != null) {
                                // 現在の画面を戻す
                                activity.supportFragmentManager.popBackStack()
                                // WebContentsへ遷移する
                                EyeCityUtil.transEyeCityUrlToWebContents(activity, backUrl, destinationValue)
                            }
                        }
                    }
                    else -> {
                        // 前の画面へ戻る
                        activity?.let {
                            it.supportFragmentManager.popBackStack()
                        }
                    }
                }
            }

            // 規約同意枠の会員規約文字列にリンク設定
            textRegisterMemberContract.apply {
                // The spans cover the whole label text, so the entire sentence, not only the terms
                // word, is clickable and drawn in black.
                val memberContract = SpannableStringBuilder(text)
                // 「会員規約」押下時のリンク
                val memberContractSpan = object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        // 会員規約ページ遷移
                        val url = "${AppSettings.getEyeCityUrlDomain()}${AppSettings.getEyeCityUrlMemberContract()}"
                        // The terms URL is the domain plus the terms path, opened with the TOP
                        // destination whatever this screen was given.
                        EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), url, EyeCityLoginConstants.Destination.TOP.value)
                    }
                }
                // INCLUSIVE_INCLUSIVE also stretches the span over text later inserted at either
                // end.
                memberContract.setSpan(memberContractSpan, 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                memberContract.setSpan(
                    ForegroundColorSpan(Color.BLACK),
                    0,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                text = memberContract
                //リンクを押した時の背景色を設定
                highlightColor = ContextCompat.getColor(context, R.color.eye_city_gray)
                // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan,
                // and onClick never runs.
                movementMethod = LinkMovementMethod.getInstance()
            }

            // 会員規約同意
            cbRegisterMemberContract.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // ここでNullCheck
                    if (context != null) {
                        // When checked, the button is tinted with the brand color and enabled; the
                        // state before any toggle comes from the layout.
                        btnSendConfirmMail.apply {
                            backgroundTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    R.color.eye_city_color
                                )
                            )
                            isEnabled = true
                        }
                    }
                } else {
                    if (context != null) {
                        // When unchecked, the button gets the inactive tint and is disabled again,
                        // so mail can only be sent while the terms are accepted.
                        btnSendConfirmMail.apply {
                            backgroundTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    R.color.login_btn_color
                                )
                            )
                            isEnabled = false
                        }
                    }
                }
            }

            // メール送信ボタン
            btnSendConfirmMail.setOnClickListener {
                // Amplitude連携 インターネット無料会員登録メール送信ボタン押下 イベント送信
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheButtonToSendTheOnlineMemberRegistrationConfirmationEmail())
                // Validation happens inside, so a tap with an invalid address shows an error
                // dialog and sends nothing.
                netRegisterSendMailConfirm()
            }
        }
    }

    /**
     * インターネット無料会員登録(メール送信)
     * メール送信情報のバリデーションおよび確認メール送信
     */
    private fun netRegisterSendMailConfirm() {
        // 入力バリデーションチェック
        if (!checkValidate()) return

        //二重リクエストが発生しないようにいったんunsubscribeする
        mNetRegisterSendMailSubscription?.unsubscribe()

        // ローディング開始
        val progressDialog = EyeCityProgressDialog.createProgress(requireActivity())
        // createProgress may return null, so every show and dismiss is a null-checked call; the
        // request is still sent without a dialog.
        progressDialog?.show()
        // Each send replaces this action with one for its own dialog.
        mDismissProgress = { progressDialog?.dismiss() }

        // The old subscription is passed to the service as well, and its return value becomes the
        // new current request; the address is sent exactly as typed.
        mNetRegisterSendMailSubscription = MailOwnedConfirmationService.execSendConfirmMail(
            requireActivity(),
            mNetRegisterSendMailSubscription,
            (binding.editEmail.text).toString(),
            EyeCityApiUtil.RegistrationClassification.MEMBER.type,
            "2",
            object : MailOwnedConfirmationService.SendConfirmMailListener {
                // On success the dialog closes and an informational alert with only an OK button
                // is shown; the screen stays open.
                override fun onSucceeded() {
                    // ローディング終了
                    progressDialog?.dismiss()
                    // メール送信確認ダイアログ表示
                    DialogUtil.showAlertDialog(
                        requireActivity(),
                        getString(R.string.confirmation_mail_send_dialog_title),
                        getString(R.string.eyecity_net_register_incomplete_dialog_mes),
                        "OK",
                        null
                    )
                }

                // errorMsg may be null and is handed to the dialog as it is.
                override fun onFailed(errorMsg: String?) {
                    progressDialog?.dismiss()
                    DialogUtil.showOKDialog(
                        requireActivity(),
                        errorMsg, null
                    )
                }

                // Network failures get their own dialog instead of a message from the server.
                override fun onNetworkError() {
                    // ネットワークエラーダイアログ表示
                    progressDialog?.dismiss()
                    DialogUtil.showNoNetworkDialog(requireActivity())
                }
            }
        )
    }

    /**
     * メール送信情報のバリデーションチェック
     *
     * @return boolean (true:OK, false:NG)
     */
    private fun checkValidate(): Boolean {
        // Returns an error message for an invalid address, or null when it passes.
        val message = EyeCityValidateCheckManager.checkMailRegister(
            requireContext(), (binding.editEmail.text).toString()
        )
        return if (message != null) {
            // エラーダイアログ表示
            DialogUtil.showOKDialog(
                requireActivity(),
                message, null
            )
            // Returning false stops netRegisterSendMailConfirm before it cancels anything or shows
            // a progress dialog.
            false
        } else {
            true
        }
    }

    override fun onStop() {
        super.onStop()
        //画面終了時
        mNetRegisterSendMailSubscription?.unsubscribe()
        // The request was cancelled on the line before, so the dialog is closed here.
        mDismissProgress?.invoke()
        mDismissProgress = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any code that reads binding would throw.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(
            destination: Destination = Destination.TOP,
            backUrl: String? = null
        ) = EyeCityNetRegisterSendMailFragment().apply {
            // backUrl may be null and is stored as null, in which case the WEB_HOOK back handler
            // decrypts a null string.
            arguments = bundleOf(
                EyeCityRegistrationConstants.KEY_INTENT_EXTRA_DESTINATION to destination.value,
                EyeCityRegistrationConstants.KEY_INTENT_EXTRA_BACK_URL to backUrl,
            )
        }
    }

}
