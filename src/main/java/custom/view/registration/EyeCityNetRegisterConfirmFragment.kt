/*
 * Collects a member's card number, name, birth date and phone number, checks them locally, then
 * asks NetMemberRegistrationService to match them on the server before moving to the registration
 * input screen. If the fragment is opened with a mail token argument, it first validates that
 * token through MailOwnedConfirmationService and leaves the screen on any failure. Both network
 * calls share one Subscription field and one ProgressDialog: each call cancels the previous
 * subscription and shows the dialog, and every listener callback dismisses it. The card number
 * field can come from stored data or from a "scan_result" fragment result sent back by the scan
 * screen.
 */
package custom.view.registration

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.databinding.FragmentEyeCityNetRegisterConfirmBinding
import com.seldedex.ma2.tools.logging.Plank
import custom.amplitude.EyeCityAnalyticsEvent
import custom.service.MailOwnedConfirmationService
import custom.service.NetMemberRegistrationService
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants
import rx.Subscription

/**
 * The fragment has no constructor parameters, so any input, such as the mail token, arrives only
 * through arguments.
 */
class EyeCityNetRegisterConfirmFragment() : Fragment() {

    /**
     * This is set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * view exists.
     */
    private var _binding: FragmentEyeCityNetRegisterConfirmBinding? = null

    /**
     * Using this before onCreateView or after onDestroyView throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Holds whichever service call is in flight, token check or member check, so a new call or
     * view destruction can cancel it.
     */
    private var mNetRegisterInputSubscription: Subscription? = null
    /**
     * This is created in onViewCreated, before the token check that may show it straight away.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentEyeCityNetRegisterConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mProgressDialog = EyeCityProgressDialog.createProgress(requireActivity())

        NautilusAnalytics.sendEvent(
            EyeCityAnalyticsEvent.ShowTheOnlineMemberRegistrationMemberInfoScreen()
        )

        // The listener is tied to viewLifecycleOwner and only fires once the view is started, so a
        // pending scan code overwrites any stored card number set further down.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "scan_result",
            viewLifecycleOwner
        ) { requestKey, bundle ->
            val result = bundle.getString("code")
            binding.editNetRegisterCardNumber.setText(result)
        }

        //ワンタイムパスワード対応
        val token: String? = arguments?.getString("KEY_INTENT_EXTRA_MAIL_TOKEN")
        // Only the presence of the token is logged, never its value.
        Blog.d("args -> token received : ${token != null}")
        token?.let { oneTimeUrlConfirmation(it) }

        //共通部品
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // Prefills the field with the stored card number, if there is one.
        EyeCityDataManager.getCardNumber()?.let {
            binding.editNetRegisterCardNumber.setText(it)
        }

        //バーコードイメージ選択処理
        binding.imgBarcodeScan.setOnClickListener {
            NautilusAnalytics.sendEvent(
                EyeCityAnalyticsEvent.TapTheButtonOnTheMembershipCardScan()
            )
            //スキャン画面へ遷移
            NautilusNavigation.navigate("scan", R.id.fragment_container, null)
        }


        //カード番号忘れ
        val forgotCard = SpannableStringBuilder(getString(R.string.eyecity_card_card_number_forgot))
        // The link covers only the final three characters of the string: for a 20-character
        // string, the span runs from index 17 to 20.
        val startIndex = forgotCard.length - 3
        forgotCard.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val urlLink =
                        AppSettings.getEyeCityUrlDomain() + AppSettings.getEyeCityUrlUserCheck()
                    EyeCityUtil.transEyeCityUrlToWebContents(
                        requireActivity(),
                        urlLink,
                        EyeCityLoginConstants.Destination.TOP.value
                    )
                }

                // Drops the underline that ClickableSpan draws by default, leaving only the colour
                // span as the visual cue.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            startIndex, forgotCard.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The colour is applied only while a context is attached. Without one, the text stays
        // clickable but uncoloured.
        context?.let {
            forgotCard.setSpan(
                ForegroundColorSpan(it.getColor(R.color.eye_city_color)),
                startIndex, forgotCard.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        binding.textNetRegisterForgotCardNumber.text = forgotCard
        // Without LinkMovementMethod, the TextView never sends touches to the ClickableSpan.
        binding.textNetRegisterForgotCardNumber.movementMethod = LinkMovementMethod.getInstance()

        binding.btnNetRegisterShowCard.setOnClickListener {
            validateNetMember()
        }

    }

    /**
     * One Time URL 確認処理.
     */
    private fun oneTimeUrlConfirmation(token: String) {
        Plank.d("[oneTimeUrlConfirmation]")
        // Cancels any earlier call before the new one replaces the field, so two callbacks can't
        // both update the screen.
        mNetRegisterInputSubscription?.unsubscribe()
        mProgressDialog?.show()

        mNetRegisterInputSubscription = MailOwnedConfirmationService.execValidateMailToken(
            requireActivity(),
            mNetRegisterInputSubscription,
            token,
            object : MailOwnedConfirmationService.ValidateMailTokenListener {
                override fun onSucceeded() {
                    mProgressDialog?.dismiss()
                }

                // A network failure during token validation leaves the screen once the dialog is
                // acknowledged, because the form can't be used without a valid token.
                override fun onNetworkError() {
                    mProgressDialog?.dismiss()
                    DialogUtil.showNoNetworkDialog(requireActivity()) { _, _ ->
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }

                override fun onFailed(errorMsg: String) {
                    mProgressDialog?.dismiss()
                    DialogUtil.showAlertDialog(
                        requireActivity(), null, errorMsg, "OK", { _, _ ->
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    )
                }

                // This outcome is treated like a failure: a fixed title message is shown and the
                // screen is popped.
                override fun onLogin() {
                    mProgressDialog?.dismiss()
                    DialogUtil.showAlertDialog(
                        requireActivity(), null,
                        getString(R.string.eyecity_easy_register_unuseable_dialog_title), "OK",
                        { _, _ ->
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    )
                }
            }
        )
    }

    /**
     *  NET会員情報検証処理.
     */
    private fun validateNetMember() {
        // When local validation fails, checkValidate has already shown the message, so no request
        // is sent.
        if (!checkValidate()) return
        val cardNoStr: String = binding.editNetRegisterCardNumber.text.toString()
        val cardNameFirstStr: String = binding.editNetRegisterNameFirst.text.toString()
        val cardNameSecondStr: String = binding.editNetRegisterNameSecond.text.toString()
        val tmpBirthStr = binding.editNetRegisterBirth.text.toString()
        // The reformatted birth date may be null. The raw text is used only for validation.
        val birthStr: String? = EyeCityUtil.formBirthDate(tmpBirthStr)
        val tmpPhoneFirstStr: String = binding.editNetRegisterPhoneFirst.text.toString()
        val tmpPhoneSeconStr: String = binding.editNetRegisterPhoneSecond.text.toString()
        val tmpPhoneSeThirdStr: String = binding.editNetRegisterPhoneThird.text.toString()
        val phoneStr: String =
            EyeCityUtil.formPhone(requireContext(), tmpPhoneFirstStr, tmpPhoneSeconStr, tmpPhoneSeThirdStr)

        mNetRegisterInputSubscription?.unsubscribe()
        mProgressDialog?.show()
        mNetRegisterInputSubscription = NetMemberRegistrationService.execValidateNetMember(
            requireActivity(), mNetRegisterInputSubscription,
            cardNoStr, cardNameFirstStr, cardNameSecondStr, birthStr, phoneStr,
            object : NetMemberRegistrationService.ValidateNetMemberListener {
                override fun onNetworkError() {
                    mProgressDialog?.dismiss()
                    // Unlike the token flow, a network error here keeps the user on the form so
                    // they can retry.
                    DialogUtil.showNoNetworkDialog(requireActivity())
                }

                override fun onSucceeded() {
                    mProgressDialog?.dismiss()

                    // Builds a colon-separated route, for example
                    // "eyeCityNetRegisterInputFragment:123:A:B:<birth>:<phone>:<token>". A null
                    // value such as a missing token is appended as the text "null".
                    val route = StringBuilder(
                        "eyeCityNetRegisterInputFragment"
                    ).append(":")
                    route.append(cardNoStr).append(":")
                    route.append(cardNameFirstStr).append(":")
                    route.append(cardNameSecondStr).append(":")
                    route.append(birthStr).append(":")
                    route.append(phoneStr).append(":")
                    // The token is read again from arguments, so the input screen gets the same
                    // token that was validated on entry.
                    route.append(arguments?.getString("KEY_INTENT_EXTRA_MAIL_TOKEN")) //ワンタイムパスワード対応
                    NautilusNavigation.navigate(
                        route.toString(),
                        R.id.fragment_container,
                        null
                    )
                }

                override fun onFailed(errorMsg: String) {
                    mProgressDialog?.dismiss()
                    DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
                }

                // The errorMsg parameter is not used. The dialog offers to open the password-check
                // web page on "yes"; "no" just closes it. The final false argument is passed
                // through to DialogUtil.
                override fun onRegistered(errorMsg: String) {
                    mProgressDialog?.dismiss()
                    DialogUtil.showAlertDialog(
                        requireActivity(), null, getString(R.string.eyecity_net_register_registered_title),
                        getString(R.string.register_confirm_dialog_yes),
                        { _, _ ->
                            val urlLink =
                                AppSettings.getEyeCityUrlDomain() + AppSettings.getEyeCityUrlPasswordCheck()
                            EyeCityUtil.transEyeCityUrlToWebContents(
                                requireActivity(),
                                urlLink,
                                EyeCityLoginConstants.Destination.TOP.value
                            )
                        },
                        getString(R.string.register_confirm_dialog_no),
                        null, null, null, false
                    )
                }
            }
        )
    }

    /**
     * 入力値バリデートチェック処理.
     */
    private fun checkValidate(): Boolean {
        // Returns null when every field passes; otherwise it returns the message to show.
        val validateResult = EyeCityValidateCheckManager.checkMemberInfo(
            requireContext(),
            binding.editNetRegisterCardNumber.text.toString(),
            binding.editNetRegisterBirth.text.toString(),
            binding.editNetRegisterPhoneFirst.text.toString(),
            binding.editNetRegisterPhoneSecond.text.toString(),
            binding.editNetRegisterPhoneThird.text.toString(),
            binding.editNetRegisterNameFirst.text.toString(),
            binding.editNetRegisterNameSecond.text.toString()
        )
        return if (validateResult == null) {
            true
        } else {
            DialogUtil.showOKDialog(requireActivity(), validateResult, null)
            false
        }
    }

    /**
     * Unsubscribing first stops late callbacks from reaching the binding after it is cleared, and
     * dismissing keeps the dialog from outliving the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mNetRegisterInputSubscription?.unsubscribe()
        mProgressDialog?.dismiss()
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            EyeCityNetRegisterConfirmFragment()
    }
}
