/*
 * Completes easy member registration from a one-time mail token passed in the arguments. When the
 * view is created, a present token is first checked through MailOwnedConfirmationService. The
 * logged-in, failed and network-error outcomes each show a dialog whose button pops the screen,
 * and a valid token leaves the form open. The register button asks for confirmation, then
 * validates the inputs and sends both names, the password and the token through
 * EasyMailRegistrationService; on success the activity's fragment container switches to the top
 * screen. Both requests share one subscription field and one progress dialog, and onDestroyView
 * releases both.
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
import com.seldedex.ma2.databinding.FragmentEyeCityEasyRegisterConfirmBinding

import custom.amplitude.EyeCityAnalyticsEvent
import custom.service.EasyMailRegistrationService
import custom.service.MailOwnedConfirmationService
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.view.EyeCityProgressDialog
import custom.view.top.EyeCityTopFragment

import rx.Subscription

/**
 * かんたん会員登録画面
 */
class EyeCityEasyRegisterConfirmFragment : Fragment() {

    /**
     * Viewのインフレート
     */
    private var _binding: FragmentEyeCityEasyRegisterConfirmBinding? = null
    /**
     * Non-null accessor for the binding; it throws IllegalStateException outside the span from
     * onCreateView to onDestroyView.
     */
    private val binding: FragmentEyeCityEasyRegisterConfirmBinding get() = checkNotNull(_binding)

    /**
     * リクエスト処理用変数
     */
    private var mEasyRegisterInputSubscription: Subscription? = null
    // プログレスダイアログ
    private var mProgressDialog: ProgressDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(): EyeCityEasyRegisterConfirmFragment {
            return EyeCityEasyRegisterConfirmFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEyeCityEasyRegisterConfirmBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new dialog is made for each view; every request shows it, and every callback of both
        // services dismisses it before doing anything else.
        mProgressDialog = EyeCityProgressDialog.createProgress(requireActivity())

        // アナリティクス
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowEasyMemberRegistrationNameAndPW()) // かんたん会員登録する画面を表示

        //ArgumentからtokenIDを取得する
        val token = arguments?.getString("KEY_INTENT_EXTRA_MAIL_TOKEN")
        // Logs only whether a token arrived, never its value.
        Blog.d("args -> token present : " + (token != null))

        // Validation starts as soon as the screen opens. Without a token nothing is checked, and
        // confirming registration later does nothing.
        token?.let {
            oneTimeUrlConfirmation(it)
        }

        // Viewにtapイベントを追加
        binding.apply {
            // アクションバー設定
            toolbar.setNavigationOnClickListener {
                // Pops the activity's fragment manager rather than the parent one, the same stack
                // the error dialogs pop.
                requireActivity().supportFragmentManager.popBackStack()
            }

            // 登録ボタンタップ
            btnRegister.setOnClickListener {
                // Registration runs only on the positive answer and only when a token exists. The
                // display analytics event below is sent right after this call returns.
                DialogUtil.showAlertDialog(
                    requireActivity(),
                    title = getString(R.string.eyecity_easy_register_is_complete_dialog_title),
                    mes = getString(R.string.eyecity_easy_register_is_complete_dialog_mes),
                    positiveText = "はい",
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        // かんたん会員登録APIにリクエスト
                        if (token != null) {
                            // Uses the token read in onViewCreated, captured by this listener.
                            easyMailRegistration(token)
                        }
                    },
                    negativeText = "いいえ",
                    negativeListener = DialogInterface.OnClickListener() { _, _ ->
                        // アナリティクス
                        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapAGoodMemberRegistrationConfirmationDialog()) //いいえ ボタンがタップされた
                    },
                    neutralText = null,
                    neutralListener = null,
                    isNeedCloseby = false
                )

                // アナリティクス
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowAHandyMemberRegistrationConfirmationDialog()) // かんたん会員登録の最終確認ダイアログが表示された
            }
        }
    }

    /**
     * １度限りのかんたん登録用のURLが正当なものかをチェックする
     * @param mailToken メール内部に含まれるワンタイムトークン
     */
    private fun oneTimeUrlConfirmation(mailToken: String){
        // サブスクリプションの解放
        if (mEasyRegisterInputSubscription != null) {
            // Cancels an earlier request so its callbacks cannot dismiss the dialog or navigate in
            // the middle of the new one.
            mEasyRegisterInputSubscription!!.unsubscribe()
        }

        // プログレスダイアログ表示
        if (mProgressDialog != null) mProgressDialog!!.show()

        // The previous subscription is passed in as well, and the returned one replaces the field,
        // so easyMailRegistration later hands this one on in turn.
        mEasyRegisterInputSubscription = MailOwnedConfirmationService.execValidateMailToken(requireActivity(), mEasyRegisterInputSubscription,
            mailToken, object: MailOwnedConfirmationService.ValidateMailTokenListener {
            // A valid token needs no dialog; the user stays on the form to enter the names and
            // password.
            override fun onSucceeded() {
                // プログレスダイアログ終了
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss();
                }

                // 何もしない
            }

            // The token cannot be used while logged in, so the only button leaves the screen.
            override fun onLogin() {
                // プログレスダイアログ終了
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss();
                }
                // ログイン済みの場合は利用不可のメッセージを表示する
                DialogUtil.showAlertDialog(
                    requireActivity(),
                    null,
                    getString(R.string.eyecity_easy_register_unuseable_dialog_title),
                    "OK",
                    DialogInterface.OnClickListener { dialog, which ->
                        // 戻る処理
                        requireActivity().supportFragmentManager.popBackStack()
                    })
            }

            // errorMsg is shown as the message text, and closing the dialog leaves the screen
            // because the token is unusable.
            override fun onFailed(errorMsg: String) {

                // プログレスダイアログ終了
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss();
                }

                // エラー理由を表示
                DialogUtil.showAlertDialog(
                    requireActivity(),
                    null,
                    errorMsg,
                    "OK",
                    DialogInterface.OnClickListener { dialog, which ->
                        // 戻る処理
                        requireActivity().supportFragmentManager.popBackStack()
                    })
            }

            // With no network the token stays unchecked, so the dialog's button also leaves the
            // screen.
            override fun onNetworkError() {
                // プログレスダイアログ終了
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss();
                }
                // ネットワークエラーの際に表示するダイアログ
                DialogUtil.showNoNetworkDialog(requireActivity(), DialogInterface.OnClickListener { dialog, which ->
                    // 戻る処理
                    requireActivity().supportFragmentManager.popBackStack()
                })
            }

        })
    }

    /**
     * かんたん会員登録処理
     * @param mailToken: メール内部に含まれるワンタイムトークン
     */
    private fun easyMailRegistration(mailToken: String ){

        // チェック処理
        if (!checkValidate()) return

        // プログレスダイアログ表示
        if (mProgressDialog != null) {
            mProgressDialog!!.show()
        }

        // The names and password are read at call time, the same values checkValidate has just
        // accepted.
        mEasyRegisterInputSubscription = EasyMailRegistrationService.execEasyMailRegistration(requireActivity(), mEasyRegisterInputSubscription,
            binding.editRegisterNameFirst.text.toString(), binding.editRegisterNameSecond.text.toString(),
            binding.editRegisterPassword.text.toString(), mailToken, object : EasyMailRegistrationService.RegEasyMailListener {
            override fun onSucceeded() {

                // プログレスダイアログ終了
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss();
                }

                // アナリティクス
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowAHandyMemberRegistrationCompletionDialog()) // かんたん会員登録完了ダイアログを表示した

                // This dialog is shown without a negative or neutral button, so OK is the only way
                // forward.
                DialogUtil.showAlertDialog(requireActivity(),
                    title = getString(R.string.eyecity_easy_register_complete_dialog_title),
                    mes = getString(R.string.eyecity_easy_register_complete_dialog_mes),
                    positiveText = "OK",
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        // 完了ダイアログtap
                        val fragment = EyeCityTopFragment.newInstance()
                        // replace is committed without addToBackStack, so pressing back after
                        // completion does not return to this form. The safe calls skip the
                        // transaction if the fragment has lost its activity.
                        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.fragment_container, fragment)?.commit()
                        EyeCityUtil.hideKeyBoard(requireActivity())
                    }
                )
            }

            // Nothing navigates here, so the form stays open with its input for another attempt.
            override fun onFailed( errorMsg: String) {

                // プログレスダイアログ終了
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss();
                }

                //APIリクエスト失敗
                DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
            }

            // Unlike the token check, no listener is given, so the screen is not popped and the
            // user can retry.
            override fun onNetworkError() {
                // プログレスダイアログ終了
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss();
                }
                // ネットワークエラーの際に表示するダイアログ
                DialogUtil.showNoNetworkDialog(requireActivity())
            }

        })
    }

    /**
     * Returns true only when the manager reports no error, that is, returns null. Otherwise it
     * shows the message and returns false, so easyMailRegistration sends nothing. The password
     * confirmation field is used only in this check.
     */
    private fun checkValidate(): Boolean {
        val errorMsg = EyeCityValidateCheckManager.checkEasyRegisterRegister(requireContext(),
            binding.editRegisterNameFirst.text.toString(),
            binding.editRegisterNameSecond.text.toString(),
            binding.editRegisterPassword.text.toString(),
            binding.editRegisterPasswordConfirm.text.toString()
        )
        if (errorMsg != null) {
            //エラーあり(エラーメッセージを表示)
            DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
            return false
        }
        return true //エラーなし
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // サブスクリプションの解放
        if (mEasyRegisterInputSubscription != null) {
            // Stops pending callbacks from showing dialogs or navigating for a view that no longer
            // exists.
            mEasyRegisterInputSubscription!!.unsubscribe()
        }

        // プログレス解放
        if (mProgressDialog != null) {
            // Dismissing here keeps a visible dialog from outliving the view that showed it.
            mProgressDialog!!.dismiss();
        }
        // Cleared last, because the steps above run before the binding is dropped.
        _binding = null
    }
}
