/*
 * Asks the server whether a pending temporary-member or easy-mail registration has been linked,
 * and turns the answer into dialogs. The public validateTemp and validateEasyMail each call a
 * private exec method. That method reads stored credentials from EyeCityDataManager and subscribes
 * to an EyeCityApiUtil request, keeping the Subscription in a field of this singleton so that
 * cancel or the next call can stop it. A successful result then goes to validateOnlyTemp or
 * validateOnlyEasyMail, which save or clear stored data, send analytics and return a
 * ValidateResult. A result with an empty message leads to the completion dialog.
 */
package custom.service

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics

import custom.amplitude.EyeCityAnalyticsEvent
import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.result.EyeCityApiExecValidateEasyMailResult
import custom.api.result.EyeCityApiValidateTempResult
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil

import rx.Observer
import rx.Subscription

/**
 * 仮/簡易登録のサービスクラス
 */
object ValidateRegisterService {
    /**
     * 内部クラス：アラートメッセージデータ
     */
    internal class ValidateResult(var title: String?, var message: String?)

    /**
     * 簡易登録一時サブスクリプション
     */
    private var mValidateEasyMailSubscription: Subscription? = null
    /**
     * 仮登録一時サブスクリプション
     */
    private var mValidateTempMemberSubscription: Subscription? = null

    /**
     * 仮/簡易チェックコンプリートリスナ
     */
    internal interface ValidateTempListener {
        /**
         * Receives a message and a null result for a non-network failure, a null message and the
         * server result on success, and both null when neither a temporary card number nor a
         * security key is stored.
         */
        fun onComplete(message: String?, tempResult: EyeCityApiValidateTempResult?)

        /**
         * Called instead of onComplete when EyeCityUtil.isNetworkError accepts the thrown error.
         */
        fun onNetworkError()
    }

    /**
     * 仮/簡易チェックコンプリートリスナ
     */
    internal interface ValidateEasyMailListener {
        /**
         * Same contract as the temporary listener: a message only on non-network failure, a result
         * only on success, and both null when neither easy-mail id nor key is stored.
         */
        fun onComplete(message: String?, easyResult: EyeCityApiExecValidateEasyMailResult?)

        fun onNetworkError()
    }

    /**
     * Stops any request still in flight so that its listener is no longer called. The fields keep
     * their unsubscribed objects, and the exec methods unsubscribe and replace any non-null field.
     */
    fun cancel() {
        mValidateTempMemberSubscription?.unsubscribe()
        mValidateEasyMailSubscription?.unsubscribe()
    }

    /**
     * 簡易登録済みか否かのチェック
     * 登録未完了の人：本登録時に自動的に紐づける（※本登録する時に紐づくように）
     * 登録済みの人：json上のmanageCodeが新しくても何もしない（※紐づけておく必要がない）
     * @param maActivity アクティビティ
     * @param listener 結果
     */
    private fun execValidateEasyMail(maActivity: Activity, listener: ValidateEasyMailListener) {
        // The request is skipped only when both id and key are empty; if just one is present, the
        // call still goes out. The (null, null) reply makes validateEasyMail show nothing.
        if (TextUtils.isEmpty(EyeCityDataManager.easyMailId) && TextUtils.isEmpty(EyeCityDataManager.easyMailSecKey)) {
            listener.onComplete(null, null)
            return
        }

        // Only one easy-mail request is kept at a time, so a late result from an earlier call
        // cannot reach its listener.
        if (mValidateEasyMailSubscription != null) {
            mValidateEasyMailSubscription?.unsubscribe()
            mValidateEasyMailSubscription = null
        }

        // onCompleted is left empty because every outcome is delivered through onNext or onError.
        mValidateEasyMailSubscription = EyeCityApiUtil.execValidateEasyMail(
                EyeCityDataManager.easyMailId, EyeCityDataManager.easyMailSecKey, object : Observer<EyeCityApiExecValidateEasyMailResult> {
            override fun onCompleted() {
            }

            override fun onError(throwable: Throwable) {
                // Any error other than a network one becomes the generic message from
                // getErrorMessage with a null response, and no result is passed on.
                if (EyeCityUtil.isNetworkError(throwable)) {
                    listener.onNetworkError()
                } else {
                    listener.onComplete(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null), null)
                }
            }

            // Server-reported errors also arrive here inside the result; validateOnlyEasyMail
            // classifies them later through getErrorType.
            override fun onNext(result: EyeCityApiExecValidateEasyMailResult) {
                listener.onComplete(null, result)
            }
        })
    }

    /**
     * 仮登録済みか否かのチェック
     * 登録未完了の人：本登録時に自動的に紐づける（※本登録する時に紐づくように）
     * 登録済みの人：json上のmanageCodeが新しくても何もしない（※紐づけておく必要がない）
     * @param maActivity アクティビティ
     * @param listener サーバーレスポンス結果
     */
    private fun execValidateTemp(maActivity: Activity, listener: ValidateTempListener) {
        // Mirrors the easy-mail check: the temporary card number and the security key must both be
        // empty for the request to be skipped.
        if (TextUtils.isEmpty(EyeCityDataManager.tempCardNumber) && TextUtils.isEmpty(EyeCityDataManager.securityKey)) {
            listener.onComplete(null, null)
            return
        }

        // A previous temporary-member request is unsubscribed first so that only the newest one
        // can call back.
        if (mValidateTempMemberSubscription != null) {
            mValidateTempMemberSubscription?.unsubscribe()
            mValidateTempMemberSubscription = null
        }

        mValidateTempMemberSubscription = EyeCityApiUtil.execValidateTemp(
                EyeCityDataManager.tempCardNumber, EyeCityDataManager.securityKey, object : Observer<EyeCityApiValidateTempResult> {
            override fun onCompleted() {
            }

            override fun onError(throwable: Throwable) {
                // Non-network errors produce the generic message with a null response and no
                // result.
                if (EyeCityUtil.isNetworkError(throwable)) {
                    listener.onNetworkError()
                } else {
                    listener.onComplete(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null), null)
                }
            }

            // Error codes carried inside the result are classified later in validateOnlyTemp.
            override fun onNext(result: EyeCityApiValidateTempResult) {
                listener.onComplete(null, result)
            }
        })
    }

    /**
     * 簡易登録済みチェック後の処理のみ
     */
    internal fun validateOnlyEasyMail(maActivity: Activity, result: EyeCityApiExecValidateEasyMailResult): ValidateResult {
        // There are four outcomes. NOT_ERROR with activateFlag "1" (compared ignoring case) means
        // linked, and NOT_ERROR with any other flag, including null, means not yet linked.
        // NO_DATA_ERROR means the registration has expired, and every other type gets the generic
        // message. A ValidateResult with both fields null signals success.
        val errorType = EyeCityApiExecValidateEasyMailResult.getErrorType(result)
        if (errorType == EyeCityApiErrorType.NOT_ERROR) {
            if ("1".equals(result.activateFlag, ignoreCase = true)) {
                // The result is saved before the easy-mail data is cleared and before
                // sendManageCodeIfNeeded runs with the new decryptedCustomerId.
                EyeCityDataManager.saveResult(result)
                // 紐づけ済みの場合、簡易メールアドレス関連を破棄する
                EyeCityDataManager.clearEasyMailData()
                Blog.d("validateOnlyEasyMail Success -> old ManageCode : " + EyeCityDataManager.manageCode)
                Blog.d("validateOnlyEasyMail Success -> UserID : " + EyeCityDataManager.loginId + " ,  ManageCode : " + result.decryptedCustomerId)
                // Passes this result's decrypted customer id; sendManageCodeIfNeeded decides
                // whether anything is sent.
                EyeCityUtil.sendManageCodeIfNeeded(result.decryptedCustomerId)

                // 成功
                return ValidateResult(null, null)
            } else {
                // 紐づけ未完了
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheDialogBeforeLinkingForEasyEmailRegistration())
                // When the account is not linked yet, both title and message are set, so
                // validateEasyMail shows an alert whose OK button has no listener.
                return ValidateResult(maActivity.getString(R.string.eyecity_register_shop_complete_failed_easy_dialog_title),
                        maActivity.getString(R.string.eyecity_register_shop_complete_failed_dialog_mes))
            }
        } else if (errorType == EyeCityApiErrorType.NO_DATA_ERROR) {
            // 簡易メールアドレス委期限切れ
            EyeCityDataManager.clearEasyMailData()
            // In the expired case the stored easy-mail data has already been cleared above.
            // validateEasyMail detects this case again by error type and attaches errorListener to
            // the OK button.
            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheExpiredDialogForEasyEmailRegistration())
            return ValidateResult(maActivity.getString(R.string.eyecity_easy_register_no_data_error_dialog_title),
                    maActivity.getString(R.string.eyecity_easy_register_no_data_error_dialog_mes))
        } else {
            // その他のエラー
            return ValidateResult(null, EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
        }
    }

    /**
     * 仮登録済みチェック後の処理のみ
     */
    internal fun validateOnlyTemp(maActivity: Activity, result: EyeCityApiValidateTempResult): ValidateResult {
        // Follows the same decision tree as validateOnlyEasyMail, but clears temporary-member data
        // and uses temporary-specific titles and events. The not-linked message string is shared
        // with the easy-mail path.
        val errorType = EyeCityApiValidateTempResult.getErrorType(result)
        if (errorType == EyeCityApiErrorType.NOT_ERROR) {
            if ("1".equals(result.activateFlag, ignoreCase = true)) {
                // As in the easy-mail path, the result is saved before the temporary-member data
                // is cleared and before the manage code step runs.
                EyeCityDataManager.saveResult(result)
                // 紐づけ済みの場合、仮会員関連パラメータを破棄する
                EyeCityDataManager.clearTempMemberData()
                Blog.d("validateOnlyTemp Success -> old ManageCode : " + EyeCityDataManager.manageCode)
                Blog.d("validateOnlyTemp Success -> UserID : " + EyeCityDataManager.loginId + " ,  ManageCode : " + result.decryptedCustomerId)
                EyeCityUtil.sendManageCodeIfNeeded(result.decryptedCustomerId)

                // 成功
                return ValidateResult(null, null)
            } else {
                // 紐づけ未完了
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheDialogBeforeLinkingForTemporaryMembershipEmailRegistration())
                // When the account is not linked, a title and message are returned, and
                // validateTemp shows them in an alert with no OK listener.
                return ValidateResult(maActivity.getString(R.string.eyecity_register_shop_complete_failed_temp_dialog_title),
                        maActivity.getString(R.string.eyecity_register_shop_complete_failed_dialog_mes))
            }
        } else if (errorType == EyeCityApiErrorType.NO_DATA_ERROR) {
            // 仮会員期限切れ
            EyeCityDataManager.clearTempMemberData()
            // In the expired case the temporary-member data has already been cleared. validateTemp
            // recognizes NO_DATA_ERROR and gives this alert's OK button the errorListener.
            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheExpiredDialogForTemporaryMembershipRegistration())
            return ValidateResult(maActivity.getString(R.string.eyecity_temp_register_no_data_error_dialog_title),
                    maActivity.getString(R.string.eyecity_temp_register_no_data_error_dialog_mes))
        } else {
            // その他のエラー
            return ValidateResult(null, EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
        }
    }

    /**
     * メール会員登録完了ダイアログの表示
     */
    internal fun showRegisterMailCompleteDialog(activity: Activity, okListener: DialogInterface.OnClickListener) {
        // okListener is handed to the dialog, and the analytics event is sent after the dialog has
        // been requested.
        DialogUtil.showOKDialog(activity, activity.getString(R.string.eyecity_register_shop_completed_dialog_mes), okListener, false)

        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheRegistrationCompletionDialog())
    }

    /**
     * 簡易登録済みチェック
     *
     * @param activity
     * @param okListener OKの場合のリスナ
     * @param errorListener エラーの場合のリスナ
     */
    fun validateEasyMail(activity: Activity, okListener: DialogInterface.OnClickListener, errorListener: DialogInterface.OnClickListener) {
        // A network failure shows the no-network dialog, and a non-empty message shows a plain OK
        // dialog. Otherwise a non-null result is evaluated. If message and result are both null
        // because nothing was stored, no dialog appears and neither listener is used.
        execValidateEasyMail(activity, object : ValidateEasyMailListener {
            override fun onNetworkError() {
                DialogUtil.showNoNetworkDialog(activity)
            }

            override fun onComplete(message: String?, easyResult: EyeCityApiExecValidateEasyMailResult?) {
                if (!TextUtils.isEmpty(message)) {
                    DialogUtil.showOKDialog(activity, message, null)
                    return
                }

                // 以下、成功時のみ
                if (easyResult != null) {
                    val result = validateOnlyEasyMail(activity, easyResult)
                    // For example, an expired result yields the NO_DATA_ERROR title and message
                    // with errorListener on OK. A not-linked or other-error result yields an alert
                    // without a listener. Only a success reaches the completion dialog with
                    // okListener. getErrorType is evaluated a second time on the same result here.
                    if (!TextUtils.isEmpty(result.message)) {
                        // エラーの場合
                        if (EyeCityApiExecValidateEasyMailResult.getErrorType(easyResult) == EyeCityApiErrorType.NO_DATA_ERROR) {
                            // データがない（紐づけ済み・本登録した人のみ遷移させるための処理）
                            DialogUtil.showAlertDialog(activity, result.title, result.message, "OK", errorListener)
                        } else {
                            DialogUtil.showAlertDialog(activity, result.title, result.message, "OK", null)
                        }
                        return
                    }

                    // 正常ルートの場合
                    // メール会員登録完了のダイアログ
                    showRegisterMailCompleteDialog(activity, okListener)
                }
            }
        })
    }

    /**
     * 仮登録済みチェック
     *
     * @param activity
     * @param okListener OKの場合のリスナ
     * @param errorListener エラーの場合のリスナ
     */
    fun validateTemp(activity: Activity, okListener: DialogInterface.OnClickListener, errorListener: DialogInterface.OnClickListener) {
        // Follows the same flow as validateEasyMail, driven by the temporary-member check.
        execValidateTemp(activity, object : ValidateTempListener {
            override fun onNetworkError() {
                DialogUtil.showNoNetworkDialog(activity)
            }

            override fun onComplete(message: String?, tempResult: EyeCityApiValidateTempResult?) {
                if (!TextUtils.isEmpty(message)) {
                    DialogUtil.showOKDialog(activity, message, null)
                    return
                }

                // 以下、成功時のみ
                if (tempResult != null) {
                    val result = validateOnlyTemp(activity, tempResult)
                    // A non-empty message means validateOnlyTemp did not succeed, and its data
                    // changes for the expired case have already happened before the alert is
                    // shown.
                    if (!TextUtils.isEmpty(result.message)) {
                        // エラーの場合のみ
                        if (EyeCityApiValidateTempResult.getErrorType(tempResult) == EyeCityApiErrorType.NO_DATA_ERROR) {
                            // データがない（紐づけ済み・本登録した人のみ遷移させるための処理）
                            DialogUtil.showAlertDialog(activity, result.title, result.message, "OK", errorListener)
                        } else {
                            // For not-linked or other errors, OK only dismisses the dialog, so
                            // neither caller listener runs.
                            DialogUtil.showAlertDialog(activity, result.title, result.message, "OK", null)
                        }
                        return
                    }

                    // 正常ルートのみ
                    // メール会員登録完了のダイアログ
                    showRegisterMailCompleteDialog(activity, okListener)
                }
            }
        })
    }
}
