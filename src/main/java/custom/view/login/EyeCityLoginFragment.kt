/*
 * Drives the login screen: it checks the entered card number and password locally, signs in
 * through LoginService, then loads member info through MemberService and finally routes to a
 * screen chosen from the fragment arguments. newInstance packs the card number, layout type,
 * destination and encrypted back URL into the arguments; onViewCreated and transScreen read them
 * back by the same keys. The call order is checkValidate, then login, then getMemberInfo, then
 * transScreen, with the progress dialog shown for the whole chain. The view binding lives from
 * onCreateView to onDestroyView, and onStop cancels both requests and hides the dialog.
 */
package custom.view.login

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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.databinding.FragmentEyeCityLoginBinding
import custom.amplitude.EventProperty
import custom.amplitude.EyeCityAnalyticsEvent
import custom.service.LoginService
import custom.service.MemberService
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityCipher
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.util.MemberStatus
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants.Destination
import custom.view.login.EyeCityLoginConstants.LayoutType
import custom.view.top.EyeCityTopFragment
import rx.Subscription

class EyeCityLoginFragment : Fragment() {
    private var _binding: FragmentEyeCityLoginBinding? = null
    /**
     * Non-null accessor over _binding; it throws if used before onCreateView or after
     * onDestroyView clears the field.
     */
    private val binding get() = _binding!!
    /**
     * Both subscriptions are kept so a repeated tap or onStop can cancel a request that is still
     * running.
     */
    private var mLoginSubscription: Subscription? = null
    private var mMemberInfoSubscription: Subscription? = null
    /**
     * Created in onViewCreated, shown in login, and dismissed by the error callbacks, by
     * transScreen and by onStop.
     */
    private var progressDialog: ProgressDialog? = null

    companion object {
        @JvmStatic
        internal fun newInstance(cardNumber: String? = null,
                        backUrl: String? = null,
                        layoutType: LayoutType = LayoutType.DEFAULT,
                        destination: Destination = Destination.TOP
        ): EyeCityLoginFragment {
            return EyeCityLoginFragment().apply {
                // These keys must match the getString calls in onViewCreated and transScreen;
                // layout type and destination are stored as their value strings and parsed back
                // with getType and getDestination.
                arguments = bundleOf(
                    "KEY_INTENT_EXTRA_CARD_NUMBER" to cardNumber,
                    "KEY_INTENT_EXTRA_LAYOUT_TYPE" to layoutType.value,
                    "KEY_INTENT_EXTRA_DESTINATION" to destination.value,
                    "KEY_INTENT_EXTRA_BACK_URL" to backUrl
                )
            }
        }

        /**
         * Lives in the companion, so it takes the fragment explicitly to reach its dialog and
         * arguments; it closes the dialog before any navigation.
         */
        private fun transScreen(fragment: EyeCityLoginFragment, activity: FragmentActivity) {
            fragment.progressDialog?.dismiss()
            val destination = fragment.arguments?.getString("KEY_INTENT_EXTRA_DESTINATION", "") ?: ""
            Blog.e("Destination : ${Destination.getDestination(destination)}")
            when (Destination.getDestination(destination)) {
                Destination.TOP -> {
                    // For TOP, only a MainActivity host swaps in the top screen; any other
                    // activity gets no navigation.
                    when(activity) {
                        is MainActivity -> {
                            val fragmentTop = EyeCityTopFragment.newInstance()
                            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragmentTop).commit()
                        }
                    }
                }
                Destination.SOURCE -> {
                    activity.supportFragmentManager.popBackStack()
                }
                Destination.WEB_FROM_NATIVE,
                Destination.WEB_HOOK,
                Destination.WEB_HOOK_CLEAR_BACK_STACK -> {
                    // The back URL is stored encrypted; if decryption yields null, the let block
                    // is skipped and the login screen stays in place.
                    EyeCityCipher.decrypt(fragment.arguments?.getString("KEY_INTENT_EXTRA_BACK_URL"))?.let {
                        EyeCityUtil.transEyeCityLoginToWebContents(activity, it, destination)
                    }
                }
                Destination.WEB_PRESCRIPTION -> { activity.supportFragmentManager.popBackStack() }
                Destination.WEBHOOK_CLOSE_SOURCE -> {
                    EyeCityCipher.decrypt(fragment.arguments?.getString("KEY_INTENT_EXTRA_BACK_URL"))?.let {
                        // The current back stack entry is popped before the web content is opened
                        // for this destination.
                        activity.supportFragmentManager.popBackStack()
                        EyeCityUtil.transEyeCityLoginToWebContents(activity, it, destination)
                    }
                }
                else -> { activity.supportFragmentManager.popBackStack() }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = FragmentEyeCityLoginBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheLoginScreen())
        arguments?.getString("KEY_INTENT_EXTRA_CARD_NUMBER")
        // A missing or unrecognised layout type falls back to DEFAULT.
        val layoutType = LayoutType.getType(arguments?.getString("KEY_INTENT_EXTRA_LAYOUT_TYPE")) ?: LayoutType.DEFAULT
        initLayout(layoutType)
        progressDialog = EyeCityProgressDialog.createProgress(requireActivity())
        // The listener is bound to the view lifecycle, so it is removed with the view; a delivered
        // "code" value replaces the card number text.
        requireActivity().supportFragmentManager.setFragmentResultListener("scan_result", viewLifecycleOwner) { _, bundle ->
            val result = bundle.getString("code")
            binding.editLoginCardNumber.setText(result)
        }

        binding.apply {
            toolbar.setNavigationOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
            loginCardNumberContainer.setEndIconOnClickListener {
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheButtonOnTheMembershipCardScan())
                // Opens the "scan" route; a code that comes back under "scan_result" lands in the
                // card field through the listener above.
                NautilusNavigation.navigate(
                    "scan",
                    R.id.fragment_container,
                    null
                )
            }

            btnLogin.setOnClickListener {
                this@EyeCityLoginFragment.login()
            }


            // This runs after initLayout, so membership status, not layout type, sets the final
            // visibility of btnLoginShowCard: a MEMBER status hides it, and any other status shows
            // it.
            val isNonMember = EyeCityDataManager.getMemberStatus() != MemberStatus.MEMBER
            btnLoginShowCard.apply {
                visibility = if (isNonMember) View.VISIBLE else View.GONE
                // The route embeds the card field text as it is at tap time, for example
                // "card_confirm:1234".
                setOnClickListener { NautilusNavigation.navigate("card_confirm:${editLoginCardNumber.text}", R.id.fragment_container, null) }
            }


            // カード番号忘れた方
            val cardNumberForgot = SpannableStringBuilder(getString(R.string.eyecity_login_card_number_forgot))
            // Only the last three characters of the resource string become the link; for a
            // 20-character string, the span covers indices 17 to 20.
            val cardNumberForgotStart = cardNumberForgot.length - 3
            // A tap opens the user-check page built from the configured domain plus path, with TOP
            // as the destination.
            cardNumberForgot.setSpan(object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val url = "${AppSettings.getEyeCityUrlDomain()}${AppSettings.getEyeCityUrlUserCheck()}"
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), url, EyeCityLoginConstants.Destination.TOP.value)
                }
                //アンダーライン無し
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, cardNumberForgotStart, cardNumberForgot.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // The colour span covers the same range as the click span and is skipped when the
            // fragment has no context.
            context?.let { context -> cardNumberForgot.setSpan(ForegroundColorSpan(context.getColor(R.color.eye_city_color)), cardNumberForgotStart, cardNumberForgot.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE) }
            textLoginForgotCardNumber.setText(cardNumberForgot)
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            textLoginForgotCardNumber.movementMethod = LinkMovementMethod.getInstance()

            // パスワードわすれた方
            val passwordForgot = SpannableStringBuilder(getString(R.string.eyecity_login_password_forgot))
            // This uses the same last-three-characters link pattern as above, but opens the
            // password-check page.
            val passwordForgotStart = passwordForgot.length - 3
            passwordForgot.setSpan(object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val url = "${AppSettings.getEyeCityUrlDomain()}${AppSettings.getEyeCityUrlPasswordCheck()}"
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), url, EyeCityLoginConstants.Destination.TOP.value)
                }
                //アンダーライン無し
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, passwordForgotStart, passwordForgot.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            context?.let { context -> passwordForgot.setSpan(ForegroundColorSpan(context.getColor(R.color.eye_city_color)), passwordForgotStart, passwordForgot.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE) }
            textLoginForgotPassword.setText(passwordForgot)
            textLoginForgotPassword.movementMethod = LinkMovementMethod.getInstance()


            // カード番号の初期表示
            val cardNum = EyeCityDataManager.getCardNumber()
            // A stored card number is preferred; otherwise the evacuation card number is used; if
            // both are absent, the field keeps whatever it held.
            if (cardNum != null && cardNum.isNotEmpty())
                binding.editLoginCardNumber.setText(cardNum)
            else {
                val evacuationCardNumber = EyeCityDataManager.getEvacuationCardNumber()
                evacuationCardNumber?.let {
                    binding.editLoginCardNumber.setText(it)
                }
            }

            textLoginMemberRegister.setOnClickListener {
                val destination = EyeCityLoginConstants.Destination.TOP
                // The route string interpolates the enum itself and a literal "null" segment.
                val navigation = "eyeCityNetRegisterSendMailFragment:$destination:null"
                NautilusNavigation.navigate(navigation, R.id.fragment_container, null)
            }
        }
    }

    /**
     * The plain explanation text is hidden in every case; both REQUIRED types hide the show-card
     * button, and DEFAULT shows it.
     */
    private fun initLayout(layoutType: LayoutType) {
        when (layoutType) {
            LayoutType.REQUIRED_WITH_EXPLANATION -> {
                binding.textLoginExplanation.visibility = View.GONE
                binding.textLoginExplanationNeedLogin.visibility = View.VISIBLE
                binding.btnLoginShowCard.visibility = View.GONE
            }
            LayoutType.REQUIRED_NO_EXPLANATION -> {
                binding.textLoginExplanation.visibility = View.GONE
                binding.textLoginExplanationNeedLogin.visibility = View.GONE
                binding.btnLoginShowCard.visibility = View.GONE
            }
            LayoutType.DEFAULT -> {
                binding.textLoginExplanation.visibility = View.GONE
                binding.textLoginExplanationNeedLogin.visibility = View.GONE
                binding.btnLoginShowCard.visibility = View.VISIBLE
            }
        }
    }

    private fun login() {
        // クライアントバリデーションチェック
        if(!checkValidate())return


        // ログイン認証
        mLoginSubscription?.unsubscribe()
        // The dialog stays up through a successful login and the member-info call, until
        // transScreen or onStop closes it; the login error callbacks close it early.
        progressDialog?.show()
        // The previous subscription is handed to LoginService, and the returned one replaces it so
        // onStop can cancel it.
        mLoginSubscription = LoginService.execLogin(
            requireActivity(),
            mLoginSubscription,
            binding.editLoginCardNumber.text.toString(),
            binding.editLoginPassword.text.toString(),
            binding.cbAutoLoginSwitch.isChecked,
            object : LoginService.LoginListener {
                override fun onNetworkError() {
                    progressDialog?.dismiss()
                    DialogUtil.showNoNetworkDialog(this@EyeCityLoginFragment.requireActivity())
                }

                override fun onFailed(errorMsg: String) {
                    progressDialog?.dismiss()
                    DialogUtil.showOKDialog(this@EyeCityLoginFragment.requireActivity(), errorMsg, null)
                }

                override fun onSucceeded() {
                    // The auto-login switch state is read again at callback time, so it reflects
                    // the switch position when the response arrives.
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.DoneLoginOnTheLoginScreen(EventProperty.getIsAutoLoginToStringFromBoolean(binding.cbAutoLoginSwitch.isChecked)))
                    getMemberInfo()
                }
            }
        )
    }


    // 会員情報の取得
    private fun getMemberInfo() {
        // If the fragment is detached, nothing runs and the dialog stays until onStop.
        activity?.let { activity ->
            mMemberInfoSubscription?.unsubscribe()
            mMemberInfoSubscription = MemberService.execGetSimpleInfo(
                activity,
                object : MemberService.GetSimpleInfoListener {
                    // The network error, failure and success outcomes all lead to transScreen, so
                    // a failed member-info fetch never blocks navigation after a successful login.
                    override fun onNetworkError() {
                        transScreen(this@EyeCityLoginFragment, activity)
                    }
                    override fun onFailed(errorType: EyeCityApiErrorType?, errorMsg: String, isLoginApiError: Boolean) {
                        transScreen(this@EyeCityLoginFragment, activity)
                    }

                    override fun onSucceeded() {
                        transScreen(this@EyeCityLoginFragment, activity)
                    }
                }
            )
        }
    }

    /**
     * loginCheck returns an error message or null; a message is shown in a rounded dialog and
     * stops the login, while null lets login proceed.
     */
    private fun checkValidate():Boolean {
        val error = EyeCityValidateCheckManager.loginCheck(
            requireContext(),
            binding.editLoginCardNumber.text.toString(),
            binding.editLoginPassword.text.toString())
        if(error != null){
            MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_rounded)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok) { _, _ -> }
                .show()
            return false
        }
        return true
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here means an interrupted login or member-info request never reaches
        // transScreen.
        mLoginSubscription?.unsubscribe()
        mMemberInfoSubscription?.unsubscribe()
        progressDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; any later binding access throws.
        _binding = null
    }
}
