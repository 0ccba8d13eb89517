/*
 * Confirms a member's card: the user enters or scans a card number, then name, birth date and
 * three-part phone number, and the inputs are checked locally before ValidateService is asked to
 * confirm the member. The card number field can be prefilled from the fragment arguments or from
 * the "scan_result" result that EyeCityScanFragment sends after a scan. cardConfirm runs
 * checkValidate first and makes the request only if it passes. The current request and a way to
 * close its progress dialog are kept in fields, and onStop cancels the request and closes the
 * dialog.
 */
package custom.view.login

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.databinding.FragmentEyeCityCardConfirmBinding

import custom.amplitude.EyeCityAnalyticsEvent
import custom.service.ValidateService
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.view.EyeCityProgressDialog

import rx.Subscription

/**
 * EyeCityCardConfirmFragment メンバーカード確認画面
 */
class EyeCityCardConfirmFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that span throws a
     * NullPointerException.
     */
    private var _binding: FragmentEyeCityCardConfirmBinding? = null
    private val binding: FragmentEyeCityCardConfirmBinding get() = _binding!!

    /**
     * The in-flight member check; it is unsubscribed before a new one starts and again in onStop.
     */
    private var mCardConfirmSubscription: Subscription? = null

    /**
     * Closes the progress dialog of the most recent request, so onStop can close it even while a
     * request is still running.
     */
    private var mDismissProgress: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEyeCityCardConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheMemberInformationConfirmationScreen())

        // FragmentResultListener設定
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "scan_result",
            viewLifecycleOwner,
        ) { _, result ->
            // 会員証番号スキャンィリスナー
            val cardCode = result.getString("code")
            // The key "code" and the request key "scan_result" must match what EyeCityScanFragment
            // puts in its result, or the scanned number never reaches this field.
            binding.editCardConfirmCardNumber.setText(cardCode)
        }

        // 戻るボタン
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // 引数処理
        val bundle = arguments
        // A null argument is skipped, so the field keeps its current text.
        val cardNumber = bundle?.getString(KEY_INTENT_EXTRA_CARD_NUMBER)
        if (cardNumber != null) {
            binding.editCardConfirmCardNumber.setText(cardNumber)
        }

        // バーコードスキャンボタン
        binding.imgBarcodeScan.setOnClickListener {
            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheButtonOnTheMembershipCardScan())
            // The scan screen returns the code through the "scan_result" listener registered
            // above.
            NautilusNavigation.navigate("scan", R.id.fragment_container, null)
        }

        // 会員証ボタン
        binding.btnCardConfirmShowCard.setOnClickListener {
            cardConfirm()
        }

        // forgot card number
        val text = SpannableStringBuilder(getString(R.string.eyecity_card_card_number_forgot))
        // The link covers the last three characters of the string: a 20-character string gives the
        // span 17 to 20. A string shorter than three characters would give a negative start, and
        // setSpan would throw.
        val linkStartPosition = text.length - 3

        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = AppSettings.eyeCityUrlDomain + AppSettings.eyeCityUrlUserCheck
                EyeCityUtil.transEyeCityUrlToWebContents(
                    requireActivity(), url,
                    EyeCityLoginConstants.Destination.TOP.value)
            }

            // Removes the underline, so the link is marked only by the colour span below.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, linkStartPosition, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The colour is applied only while the fragment is attached to a context; otherwise the
        // link stays clickable but keeps the default colour.
        this.context?.apply {
            text.setSpan(
                ForegroundColorSpan(this.getColor(R.color.eye_city_color)),
                linkStartPosition, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        binding.textCardConfirmForgotCardNumber.run {
            setText(text)
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // 会員未登録
        binding.textCardConfirmLoginMemberRegister.setOnClickListener {
            // The route is three colon-separated segments: screen name, destination, and a literal
            // null.
            val param = "eyeCityNetRegisterSendMailFragment:${EyeCityLoginConstants.Destination.TOP}:null"
            NautilusNavigation.navigate(param, R.id.fragment_container, null)
        }
    }

    /**
     * 会員カード確認
     */
    private fun cardConfirm() {

        // 入力チェック
        if (!checkValidate()) return

        // 生年月日
        val yearBirth = binding.editCardConfirmBirth.text.toString()
        // Validation uses the raw birth text, but the request sends it after it is reformatted
        // here.
        val birthYear = EyeCityUtil.formBirthDate(yearBirth)

        // 電話番号
        val first = binding.editCardConfirmPhoneFirst.text.toString()
        val second = binding.editCardConfirmPhoneSecond.text.toString()
        val third = binding.editCardConfirmPhoneThird.text.toString()
        // The three phone fields are joined into one value before the request is sent.
        val phone = EyeCityUtil.formPhone(requireContext(), first, second, third)

        // 照会APIを実行
        mCardConfirmSubscription?.unsubscribe()

        // プログレス画面表示
        val progressDialog = EyeCityProgressDialog.createProgress(requireActivity())
        progressDialog?.show()
        // Captures the same dialog that the listener callbacks dismiss, so onStop and the
        // callbacks close one instance.
        mDismissProgress = { progressDialog?.dismiss() }

        // Passes the previous subscription along and keeps whatever the service returns as the
        // current request.
        mCardConfirmSubscription = ValidateService.execValidateMember(requireActivity(), mCardConfirmSubscription,
            binding.editCardConfirmCardNumber.text.toString(),
            binding.editCardConfirmNameFirst.text.toString(),
            binding.editCardConfirmNameSecond.text.toString(),
            birthYear, phone,
            object : ValidateService.ValidateMemberListener {

                // Each callback dismisses the dialog before it shows another dialog or navigates
                // away.
                override fun onNetworkError() {
                    progressDialog?.dismiss()
                    DialogUtil.showNoNetworkDialog(requireActivity())
                }

                override fun onFailed(errorMsg: String) {
                    progressDialog?.dismiss()
                    DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
                }

                override fun onSucceeded() {
                    progressDialog?.dismiss()
                    // Logs the card number held by EyeCityDataManager, not the number typed into
                    // the field.
                    Blog.d("execValidateMember : CardNumber = ${EyeCityDataManager.cardNumber}")
                    // ホーム画面に戻る, MainTop画面へ遷移
                    NautilusNavigation.navigatePop("top", R.id.fragment_container, null)
                }
            })
    }

    /**
     * 入力チェック
     */
    private fun checkValidate(): Boolean {
        // Returns an error message for the first failing field, or null when every field passes.
        val text = EyeCityValidateCheckManager.checkMemberInfo(
            requireContext(),
            binding.editCardConfirmCardNumber.text.toString(),
            binding.editCardConfirmBirth.text.toString(),
            binding.editCardConfirmPhoneFirst.text.toString(),
            binding.editCardConfirmPhoneSecond.text.toString(),
            binding.editCardConfirmPhoneThird.text.toString(),
            binding.editCardConfirmNameFirst.text.toString(),
            binding.editCardConfirmNameSecond.text.toString()
        )
        if (text != null) {
            DialogUtil.showOKDialog(requireActivity(), text, null)
            return false
        }
        return true
    }

    override fun onStop() {
        super.onStop()
        mCardConfirmSubscription?.unsubscribe()
        // Closes the dialog, because the cancelled request will no longer reach a callback that
        // would dismiss it.
        mDismissProgress?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view references once the view is gone, while the fragment instance may stay
        // on the back stack.
        _binding = null
    }

    companion object {

        // コンストラクタ引数のキー
        private const val KEY_INTENT_EXTRA_CARD_NUMBER = "KEY_INTENT_EXTRA_CARD_NUMBER"

        /**
         * @param cardNumber カード番号
         */
        @JvmStatic
        fun newInstance(cardNumber: String?): EyeCityCardConfirmFragment {
            return EyeCityCardConfirmFragment().apply {
                // The key is stored even when cardNumber is null, and onViewCreated ignores a null
                // value.
                arguments = bundleOf(KEY_INTENT_EXTRA_CARD_NUMBER to cardNumber)
            }
        }
    }
}
