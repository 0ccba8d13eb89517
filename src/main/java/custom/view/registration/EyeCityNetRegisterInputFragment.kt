/*
 * Collects a password for online member registration, checks it locally, and submits it with the
 * card number, name kana, birth, phone and mail token read from the fragment arguments. A tap on
 * the register button opens a confirmation dialog, and only its positive button runs
 * netMemberRegistration. On success, a completion dialog's OK button starts requestSimpleInfo,
 * which navigates back to "top" whatever the result. Both Subscription fields and the progress
 * dialog are shared by these steps and released in onStop. The view binding is cleared in
 * onDestroyView.
 */
package custom.view.registration

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.databinding.FragmentEyeCityNetRegisterInputBinding

import custom.amplitude.EyeCityAnalyticsEvent
import custom.service.MemberService
import custom.service.NetMemberRegistrationService
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants

import rx.Subscription

class EyeCityNetRegisterInputFragment : Fragment() {
    private var _binding: FragmentEyeCityNetRegisterInputBinding? = null
    /**
     * Non-null accessor over _binding, valid only between onCreateView and onDestroyView; reading
     * it outside that window throws NullPointerException.
     */
    private val binding: FragmentEyeCityNetRegisterInputBinding get() = _binding!!

    /**
     * Holds the running registration request so a repeated submit or onStop can cancel it.
     */
    private var mNetMemberRegistrationSubscription: Subscription? = null
    /**
     * Holds the running member-summary request, cancelled the same way as the registration one.
     */
    private var mGetSimpleInfo: Subscription? = null
    /**
     * Created in onViewCreated and shown or dismissed around each request; before that it is null,
     * so the safe calls do nothing.
     */
    private var mProgressDialog: ProgressDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(): EyeCityNetRegisterInputFragment {
            return EyeCityNetRegisterInputFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentEyeCityNetRegisterInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mProgressDialog = EyeCityProgressDialog.createProgress(requireActivity())
        val amplitudeEvent = EyeCityAnalyticsEvent.ShowTheInternetMemberRegistrationPWScreen()
        NautilusAnalytics.sendEvent(amplitudeEvent);
        // Each value is null when arguments are missing or lack the key, and such nulls are passed
        // on unchanged to the registration call.
        val cardNum = arguments?.getString("KEY_INTENT_EXTRA_CARD_NUMBER")
        val kanaFirst = arguments?.getString("KEY_INTENT_EXTRA_NAME_KANA_FIRST")
        val kanaSecond = arguments?.getString("KEY_INTENT_EXTRA_NAME_KANA_SECOND")
        val birth = arguments?.getString("KEY_INTENT_EXTRA_BIRTH")
        val phone = arguments?.getString("KEY_INTENT_EXTRA_PHONE")
        val token = arguments?.getString("KEY_INTENT_EXTRA_MAIL_TOKEN")
        Blog.d("args -> cardNum : $cardNum, kanaFirst : $kanaFirst, kanaSecond : $kanaSecond" +
                ", birth : $birth, phone : $phone")

        with(binding) {
            // toolbar
            toolbar.setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
            // ネット会員登録
            btnRegisterNetMembers.setOnClickListener {
                // The positive button starts registration, while the negative button only records
                // an analytics event and leaves the screen as it is.
                DialogUtil.showAlertDialog(
                    requireActivity(), null,
                    getString(R.string.eyecity_net_register_is_complete_dialog_title),
                    "はい",
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        netMemberRegistration(cardNum, kanaFirst, kanaSecond, birth, phone, token)
                    }, "いいえ", DialogInterface.OnClickListener { dialogInterface, i ->
                        val amplitudeEvent = EyeCityAnalyticsEvent.TapOnTheInternetMemberRegistrationConfirmationDialog()
                        NautilusAnalytics.sendEvent(amplitudeEvent)
                    }, null, null, false
                )
                // This event is sent as soon as the dialog is requested, so it marks the dialog
                // being shown, not the user's choice.
                val amplitudeEvent = EyeCityAnalyticsEvent.ShowTheOnlineMemberRegistrationConfirmationDialog()
                NautilusAnalytics.sendEvent(amplitudeEvent)
            }
        }
    }

    // ネット会員登録申込
    private fun netMemberRegistration(cardNum: String?, kanaFirst: String?, kanaSecond: String?, birth: String?, phone: String?, token: String?) {
        // A failed password check returns before any earlier request is cancelled or the progress
        // dialog is shown.
        if (!checkValidate()) return
        // Cancelling the previous request first keeps at most one registration subscription held
        // by this fragment.
        mNetMemberRegistrationSubscription?.unsubscribe()
        mProgressDialog?.show()
        // The mail magazine checkbox maps to "1" when checked and "2" otherwise, and the
        // auto-login checkbox goes through as a Boolean.
        mNetMemberRegistrationSubscription = NetMemberRegistrationService.execRegNetMember(
            requireActivity(), mNetMemberRegistrationSubscription, cardNum, kanaFirst, kanaSecond, birth,
            phone, binding.editNetRegisterInputPassword.text.toString(),
            if (binding.cbNetRegisterInputMailMagazine.isChecked) "1" else "2",
            token, binding.cbNetRegisterInputAutoLogin.isChecked,
            object : NetMemberRegistrationService.RegNetMemberListener {
                override fun onNetworkError() {
                    mProgressDialog?.dismiss()
                    DialogUtil.showNoNetworkDialog(requireActivity())
                }

                override fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String) {
                    // When the fragment is no longer attached, the callback stops here, before the
                    // dismiss below.
                    val currentActivity = activity ?: return
                    mProgressDialog?.dismiss()
                    when (errorType) {
                        // For an already-registered member, the positive button opens a web page,
                        // and the negative button has no listener, so it only closes the dialog.
                        EyeCityApiErrorType.REGISTERED_ERROR -> {
                            DialogUtil.showAlertDialog(
                                currentActivity,
                                null,
                                getString(R.string.eyecity_net_register_registered_title),
                                getString(R.string.register_confirm_dialog_yes),
                                { _, _ ->
                                    val url = AppSettings.eyeCityUrlDomain + AppSettings.eyeCityUrlPasswordCheck
                                    // The URL is the eyeCity domain followed by the password-check
                                    // path, opened with the TOP destination value.
                                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), url, EyeCityLoginConstants.Destination.TOP.value, true)
                                },
                                getString(R.string.register_confirm_dialog_no),
                                null, null, null, false
                            )
                        }
                        // These two error types show the server message and navigate back to "top"
                        // on OK; every other type only shows the message and keeps the user on
                        // this screen.
                        EyeCityApiErrorType.UNNUMBERED_ERROR, EyeCityApiErrorType.MEMBER_INFO_MISMATCH_ERROR -> {
                            DialogUtil.showOKDialog(currentActivity, errorMsg, DialogInterface.OnClickListener { _, _ ->
                                NautilusNavigation.navigatePop("top", R.id.fragment_container)
                            })
                        }
                        else -> {
                            DialogUtil.showOKDialog(currentActivity, errorMsg, null)
                        }
                    }
                }

                override fun onSucceeded() {
                    mProgressDialog?.dismiss()
                    val amplitudeEvent = EyeCityAnalyticsEvent.ShowTheOnlineMemberRegistrationCompletionDialog()
                    NautilusAnalytics.sendEvent(amplitudeEvent)
                    // The member-summary request starts only after the user taps OK on this
                    // dialog, not straight after registration succeeds.
                    DialogUtil.showAlertDialog(
                        requireActivity(), null,
                        getString(R.string.eyecity_net_register_complete_dialog_title),
                        "OK",
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            // 会員簡素情報取得
                            requestSimpleInfo()
                        }
                    )
                }
            })
    }

    // 会員簡素情報取得
    private fun requestSimpleInfo() {
        // Cancel any earlier summary request so that at most one is held in mGetSimpleInfo.
        mGetSimpleInfo?.unsubscribe()
        mProgressDialog?.show()
        // Without an attached activity no request is made, and the function returns here.
        val currentActivity = activity ?: return
        // All three outcomes put a fresh top screen in place, so a failed summary fetch never keeps
        // the user on this screen.
        mGetSimpleInfo = MemberService.execGetSimpleInfo(currentActivity, object : MemberService.GetSimpleInfoListener {
            override fun onSucceeded() {
                mProgressDialog?.dismiss()
                NautilusNavigation.navigatePop("top", R.id.fragment_container)
            }

            override fun onFailed(
                errorType: EyeCityApiErrorType?,
                errorMsg: String,
                isLoginApiError: Boolean
            ) {
                mProgressDialog?.dismiss()
                NautilusNavigation.navigatePop("top", R.id.fragment_container)
            }

            override fun onNetworkError() {
                mProgressDialog?.dismiss()
                NautilusNavigation.navigatePop("top", R.id.fragment_container)
            }
        })
    }

    /**
     * パスワード入力チェック
     */
    private fun checkValidate(): Boolean {
        // パスワードチェック
        val validateErrMsg =
            EyeCityValidateCheckManager.checkPasswordRegister(requireContext(), binding.editNetRegisterInputPassword.text.toString(), binding.editNetRegisterInputPasswordConfirm.text.toString())
        // A non-null result is the error message to show, and null means the password and its
        // confirmation both passed.
        if (validateErrMsg != null) {
            DialogUtil.showOKDialog(requireActivity(), validateErrMsg, null)
            return false
        }
        return true
    }

    override fun onStop() {
        super.onStop()
        // Cancels any running request and hides the progress dialog whenever the fragment stops,
        // for example when the app goes to the background.
        mNetMemberRegistrationSubscription?.unsubscribe()
        mGetSimpleInfo?.unsubscribe()
        mProgressDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the destroyed view hierarchy from being held; the binding
        // accessor throws from here until the next onCreateView.
        _binding = null
    }

}
