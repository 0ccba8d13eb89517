/*
 * Wraps the server's member-validation and token-validation requests in listener callbacks. Each
 * public call first unsubscribes the Subscription it is handed, then starts the request through
 * EyeCityApiUtil with an anonymous Observer and returns the new Subscription, which the caller
 * keeps and passes back on the next call. When member validation succeeds, the member data is
 * stored, the temporary member data is cleared and the customer id is sent on. When token
 * validation fails for most reasons, the stored token, member info and cookies are cleared and a
 * login with the saved credentials is tried, with its outcome sent to the same listener.
 */
package custom.service

import android.app.Activity
import android.text.TextUtils
import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.result.EyeCityApiValidateMemberResult
import custom.api.result.EyeCityApiValidateTokenResult
import custom.util.Blog
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import rx.Observer
import rx.Subscription

object ValidateService {
    /**
     * onSystemError is used for withdrawn, update-required and maintenance results; onFailed
     * carries the error type when the token is invalid and the credential login cannot run or
     * fails.
     */
    interface ValidateTokenListener {
        fun onNetworkError()
        fun onSucceeded()
        fun onSystemError(errorMsg: String)
        fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String)
    }

    interface ValidateMemberListener {
        fun onNetworkError()
        fun onSucceeded()
        fun onFailed(errorMsg: String)
    }

    /**
     * Returns the new request's Subscription. Storing data and sending the customer id happen on
     * success even when listener is null, but errors are then dropped.
     */
    fun execValidateMember(
        maActivity: Activity,
        subscription: Subscription?,
        membersNo: String,
        kanaSei: String,
        kanaMei: String,
        birthDate: String?,
        telNo: String,
        listener: ValidateMemberListener?
    ): Subscription? {
        // Cancelling the previous request keeps its observer from reporting to a listener after a
        // newer request has started.
        subscription?.unsubscribe()
        return EyeCityApiUtil.execValidateMember(
            membersNo = membersNo,
            kanaSei = kanaSei,
            kanaMei = kanaMei,
            birthDate = birthDate,
            telNo = telNo,
            observer = object : Observer<EyeCityApiValidateMemberResult> {
                override fun onCompleted() {}
                // A network failure is reported on its own; any other throwable gets the generic
                // message that getErrorMessage builds from a null result.
                override fun onError(throwable: Throwable) {
                    if (listener == null) {
                        return
                    }
                    if (EyeCityUtil.isNetworkError(throwable)) {
                        listener.onNetworkError()
                    } else {
                        listener.onFailed(
                            EyeCityCommonNormalResponse.getErrorMessage(
                                maActivity,
                                null
                            )
                        )
                    }
                }

                override fun onNext(eyecityApiValidateMemberResult: EyeCityApiValidateMemberResult) {
                    // Any error type other than NOT_ERROR stops here, so nothing is saved and the
                    // temporary member data is kept.
                    if (EyeCityApiValidateMemberResult.getErrorType(eyecityApiValidateMemberResult) != EyeCityApiErrorType.NOT_ERROR) {
                        listener?.onFailed(
                            EyeCityCommonNormalResponse.getErrorMessage(
                                maActivity,
                                eyecityApiValidateMemberResult
                            )
                        )
                        return
                    }
                    // 会員データを保存
                    EyeCityDataManager.saveResult(membersNo, eyecityApiValidateMemberResult)
                    //会員認証成功につき、仮会員データは削除
                    EyeCityDataManager.clearTempMemberData()
                    // This is logged before sendManageCodeIfNeeded runs, so it shows the manage
                    // code held before this result is applied.
                    Blog.d("execValidateMember Success -> old ManageCode : ${EyeCityDataManager.manageCode}")
                    Blog.d("execValidateMember Success -> UserID : $membersNo ,  ManageCode : ${eyecityApiValidateMemberResult.decryptedCustomerId}")
                    EyeCityUtil.sendManageCodeIfNeeded(eyecityApiValidateMemberResult.decryptedCustomerId)
                    listener?.onSucceeded()
                }
            })
    }

    /**
     * 会員状態確認処理
     */
    fun execValidateToken(
        maActivity: Activity,
        subscription: Subscription?,
        token: String,
        listener: ValidateTokenListener?
    ): Subscription? {
        // As in execValidateMember, cancelling first means only the newest token check reaches the
        // listener.
        subscription?.unsubscribe()
        Blog.d("AutoLogin 認証トークン有効性確認処理実行")
        return EyeCityApiUtil.execValidateToken(token, object :
            Observer<EyeCityApiValidateTokenResult> {
            override fun onCompleted() {}
            // With no listener this returns before the auto-login path, so the stored token and
            // cookies stay untouched on such a failure.
            override fun onError(throwable: Throwable?) {
                if (listener == null) {
                    return
                }
                // ネットワークエラー
                if (EyeCityUtil.isNetworkError(throwable)) {
                    listener.onNetworkError()
                    return
                }

                // A non-network throwable is treated as SYSTEM_ERROR and still gets the credential
                // login attempt.
                execAutoLogin(
                    activity = maActivity,
                    listener = listener,
                    errorType = EyeCityApiErrorType.SYSTEM_ERROR,
                    errorMsg = EyeCityCommonNormalResponse.getErrorMessage(maActivity, null)
                )
            }

            override fun onNext(result: EyeCityApiValidateTokenResult?) {
                // Both values are computed for every result, including a null one, before the
                // error type is known.
                val errorType = EyeCityApiValidateTokenResult.getErrorType(result)
                val errorMsg = EyeCityCommonNormalResponse.getErrorMessage(maActivity, result)

                when (errorType) {
                    EyeCityApiErrorType.NOT_ERROR -> { // エラー無し
                        listener?.onSucceeded()
                    }
                    EyeCityApiErrorType.WITHDRAWAL_ERROR -> { // 退会済システムエラー
                        // Login data is cleared first, so later auto-login attempts find no saved
                        // credentials.
                        EyeCityDataManager.clearLoginData()
                        listener?.onSystemError(errorMsg)
                    }
                    EyeCityApiErrorType.NEED_UPDATE_ERROR, // アップデート必要システムエラー
                    EyeCityApiErrorType.SYSTEM_MAINTENANCE -> { // システムメンテナンスエラー
                        // These errors leave the stored token and login data in place.
                        listener?.onSystemError(errorMsg)
                    }
                    else -> {
                        // Every other error type, such as an invalid token, is passed through
                        // unchanged, so if no login can be tried the listener receives the
                        // original type and message.
                        execAutoLogin(
                            activity = maActivity,
                            listener = listener,
                            errorType = errorType,
                            errorMsg = errorMsg
                        )
                    }
                }
            }
        })
    }

    /**
     * The token, member info and cookie are cleared on every call, even when no credentials are
     * saved. After that, either the listener is failed at once or the outcome of
     * LoginService.execAutoLogin is forwarded callback by callback.
     */
    private fun execAutoLogin(
        activity: Activity,
        listener: ValidateTokenListener?,
        errorType: EyeCityApiErrorType,
        errorMsg: String
    ) {
        //トークン無効の為破棄
        EyeCityDataManager.clearToken()
        EyeCityDataManager.setMemberInfo(null)
        //Cookie削除
        EyeCityDataManager.removeCookie(activity)

        val loginId = EyeCityDataManager.getLoginId()
        val loginPw = EyeCityDataManager.getLoginPw()
        // For example, a saved id with an empty password ends here with the caller's errorType and
        // errorMsg, and no login request is made.
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(loginPw)) {
            listener?.onFailed(errorType, errorMsg)
            return
        }
        // Each callback maps to the listener method of the same name, so a failed login reports
        // its own error type in place of the one passed in.
        LoginService.execAutoLogin(activity, autoLoginListeners = object : LoginService.AutoLoginListener {
            override fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String) {
                listener?.onFailed(errorType, errorMsg)
            }

            override fun onSucceeded() {
                listener?.onSucceeded()
            }

            override fun onNetworkError() {
                listener?.onNetworkError()
            }

            override fun onSystemError(errorMsg: String) {
                listener?.onSystemError(errorMsg)
            }
        })
    }
}
