/*
 * Wraps the account API calls (manual login, automatic login, startup logout, the app-init notice
 * and the store-type lookup) and turns each Rx observer outcome into a call on a small listener
 * interface. Most exec methods first unsubscribe the Subscription the caller passes in, start the
 * request through EyeCityApiUtil and return the new Subscription for the caller to keep. On
 * success they write the response into the shared EyeCityDataManager state before notifying the
 * listener. Transport failures are told apart from other exceptions with
 * EyeCityUtil.isNetworkError, while server-side errors arrive through onNext and are read from the
 * result's error type.
 */
package custom.service

import android.app.Activity
import android.text.TextUtils

import com.seldedex.ma2.app.MainActivity

import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.result.EyeCityApiAppInitNoticeResult
import custom.api.result.EyeCityApiGetStoreTypeResult
import custom.api.result.EyeCityApiLoginResult
import custom.api.result.EyeCityApiLogoutResult
import custom.util.BadgeUtil
import custom.util.Blog
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil

import rx.Observer
import rx.Subscription

/**
 * Stateless singleton: every piece of session state it reads or writes lives in
 * EyeCityDataManager, so callers share it across screens.
 */
object LoginService {

    /**
     * ログイン
     *
     * @param isAutoLogin trueの場合はパスワードも保持する
     */
    fun execLogin(maActivity: Activity,
                  subscription: Subscription?,
                  userId: String,
                  password: String,
                  isAutoLogin: Boolean,
                  listener: LoginListener?
    ): Subscription {
        // Dropping the earlier request keeps a late response from a previous attempt from reaching
        // the listener after a newer login has started.
        subscription?.unsubscribe()

        return EyeCityApiUtil.execLogin(userId, password, object : Observer<EyeCityApiLoginResult> {

            override fun onCompleted() {
            }

            // Exceptions carry no result, so the non-network message is built from a null result;
            // with no listener the error is dropped silently.
            override fun onError(throwable: Throwable) {
                if(listener == null) return

                if(EyeCityUtil.isNetworkError(throwable)) {
                    listener.onNetworkError()
                } else {
                    listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
                }
            }

            override fun onNext(eyecityApiLoginResult: EyeCityApiLoginResult) {

                // A server-reported failure still arrives as onNext, so it is caught here, and
                // nothing is saved or cleared in that case.
                if(EyeCityApiLoginResult.getErrorType(eyecityApiLoginResult) != EyeCityApiErrorType.NOT_ERROR) {
                    listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, eyecityApiLoginResult))
                    return
                }

                // ログイン成功
                if(isAutoLogin) {
                    // ログイン情報を保持
                    EyeCityDataManager.save(userId, password)
                } else {
                    // ログインIDのみ保持
                    EyeCityDataManager.save(userId, null)
                }
                // Runs on both branches above, so the response is stored whether or not the
                // password was kept.
                EyeCityDataManager.saveResult(userId, eyecityApiLoginResult)

                // 一時的に保持している会員情報をクリア
                EyeCityDataManager.clearTempMemberData()

                // かんたん見守りメールに渡す為保持しているデータをクリア
                EyeCityDataManager.clearEasyMailData()
                // 避難カード番号をクリア
                EyeCityDataManager.clearEvacuationCardNumber()

                // デバッグログ出力
                Blog.d("Login Success -> old ManageCode : " + EyeCityDataManager.manageCode)
                // The old manage code is logged before sendManageCodeIfNeeded runs, so the log
                // shows both the previous and the new value.
                Blog.d("Login Success -> UserID : " + userId + " ,  ManageCode : " + eyecityApiLoginResult.decryptedCustomerId)

                // ログイン後にManageCodeが変わった場合にPush通知Apiを実行する
                EyeCityUtil.sendManageCodeIfNeeded(eyecityApiLoginResult.decryptedCustomerId)

                // The listener is told only after every store and clear above has run, so it sees
                // the new session state.
                listener?.onSucceeded()
            }
        })
    }

    /**
     * onNetworkError comes only from transport exceptions; onFailed gets a display message for
     * server errors and for any other exception.
     */
    interface LoginListener {
        fun onSucceeded()
        fun onNetworkError()
        fun onFailed(errorMsg: String)
    }


    /**
     * Both the default loginId and the password come from stored values with !!, so this needs a
     * prior execLogin with isAutoLogin true; with nothing stored it throws before any request is
     * sent.
     */
    fun execAutoLogin(maActivity: Activity, loginId: String = EyeCityDataManager.loginId!!, autoLoginListeners:AutoLoginListener?){

        Blog.d("AutoLogin : 自動ログイン認証処理実行")

        EyeCityApiUtil.execLogin(loginId, EyeCityDataManager.loginPw!!, object : Observer<EyeCityApiLoginResult> {

            override fun onError(throwable: Throwable) {
                if (autoLoginListeners == null) {
                    return
                }

                if (EyeCityUtil.isNetworkError(throwable)) {
                    autoLoginListeners.onNetworkError()
                } else {
                    autoLoginListeners.onSystemError(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
                }
            }

            override fun onNext(result: EyeCityApiLoginResult) {

                val errType = EyeCityApiLoginResult.getErrorType(result)
                // Example: LOCK_OUT_ERROR keeps the stored credentials and reports through
                // onFailed, while an unlisted type clears them and reports through onSystemError.
                when(errType){
                    EyeCityApiErrorType.NOT_ERROR -> {
                        // ログイン成功
                        // 認証情報を保持
                        EyeCityDataManager.saveResult(result)

                        // デバッグログ出力
                        Blog.d("Auto Login Success -> old ManageCode : " + EyeCityDataManager.manageCode)
                        // The user id is read back from storage here, because this path never
                        // receives it as a parameter.
                        Blog.d("Auto Login Success -> UserID : " + EyeCityDataManager.loginId!! + " ,  ManageCode : " + result.decryptedCustomerId)

                        // ログイン後にManageCodeが変わった場合にPush通知Apiを実行する
                        EyeCityUtil.sendManageCodeIfNeeded(result.decryptedCustomerId)

                        autoLoginListeners?.onSucceeded()
                    }
                    // A rejected ID or password is wiped from storage so that later calls cannot
                    // send the same pair again.
                    EyeCityApiErrorType.LOGIN_ERROR, EyeCityApiErrorType.SYSTEM_ERROR -> {
                        // ID・PW誤りの場合
                        EyeCityDataManager.clearLoginData()

                        autoLoginListeners?.onFailed(errType, EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
                    }
                    // Credentials stay stored for these temporary or app-side conditions, and
                    // errType is passed on so the caller can react to each case.
                    EyeCityApiErrorType.LOCK_OUT_ERROR, EyeCityApiErrorType.NEED_UPDATE_ERROR, EyeCityApiErrorType.SYSTEM_MAINTENANCE -> {
                        // ロックアウトの場合、別コードリリースの必要がある場合、システムメンテナンス中
                        autoLoginListeners?.onFailed(errType, EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
                    }
                    else -> {
                        // それ以外はIOERRORとみなす
                        EyeCityDataManager.clearLoginData()

                        // Unlisted types clear the stored login like a rejection but go to
                        // onSystemError, which carries no error type.
                        autoLoginListeners?.onSystemError(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))

                    }
                }
            }

            override fun onCompleted() {
            }
        })
    }

    interface AutoLoginListener {
        fun onSucceeded()
        fun onNetworkError()
        fun onSystemError(errorMsg: String)
        fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String)
    }


    /**
     * アプリ起動時に実行する初期化処理
     */
    fun execInitApp(subscription: Subscription?, listener: InitAppListener?): Subscription? {

        // A null or empty token counts as already logged out: the listener completes at once, null
        // is returned and the passed subscription is left as it is.
        if (TextUtils.isEmpty(EyeCityDataManager.token)) {
            // ログアウト済みの場合はそのまま終了
            listener?.onCompleted()
            return null
        }

        subscription?.unsubscribe()

        // A token left over from the last run is ended on the server; the result is ignored and
        // nothing local is cleared on this path.
        return EyeCityApiUtil.execLogout(EyeCityDataManager.token, object : Observer<EyeCityApiLogoutResult> {
            override fun onCompleted() {}

            // Failure and success both end in onCompleted, so startup always continues.
            override fun onError(e: Throwable?) {
                // エラーが起きても完了として扱う
                listener?.onCompleted()
            }

            override fun onNext(t: EyeCityApiLogoutResult?) {
                listener?.onCompleted()
            }
        })
    }


    /**
     * Whether the notice request succeeds or fails, initAppData runs before the listener is told,
     * so local data is reset in both cases.
     */
    fun execAppInitNotice(maActivity: Activity,
                          subscription: Subscription?,
                          listener: AppInitNoticeListener?): Subscription {
        subscription?.unsubscribe()

        return EyeCityApiUtil.execAppInitNotice(object : Observer<EyeCityApiAppInitNoticeResult> {

            override fun onCompleted() {}

            override fun onError(throwable: Throwable?) {
                initAppData(maActivity)


                listener?.onCompleted()
            }

            override fun onNext(result: EyeCityApiAppInitNoticeResult?) {

                initAppData(maActivity)

                listener?.onCompleted()
            }
        })
    }

    interface AppInitNoticeListener {
        fun onCompleted()
    }

    /**
     * ログアウト
     */
    fun execLogout(maActivity: Activity,
                  listener: LogoutListener?): Subscription {

        // Takes no earlier subscription to cancel, and the token is read when the call is made.
        return EyeCityApiUtil.execLogout(EyeCityDataManager.token, object : Observer<EyeCityApiLogoutResult> {

            override fun onCompleted() {
            }

            override fun onError(throwable: Throwable?) {
                if(listener == null) return

                if(EyeCityUtil.isNetworkError(throwable)) {
                    listener.onNetworkError()
                } else {
                    listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
                }
            }

            override fun onNext(result: EyeCityApiLogoutResult?) {

                val errType = EyeCityApiLogoutResult.getErrorType(result)

                // TOKEN_ERROR counts as success: if the server no longer knows the token, the
                // local login data is still cleared and onSucceeded fires.
                if(errType != EyeCityApiErrorType.NOT_ERROR
                        && errType != EyeCityApiErrorType.TOKEN_ERROR) {
                    listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
                    return
                }

                // ログイン情報をクリア
                EyeCityDataManager.clearLoginData()

                // cookieの削除
                EyeCityDataManager.removeCookie(maActivity)

                listener?.onSucceeded()
            }
        })
    }

    interface LogoutListener {
        fun onSucceeded()
        fun onNetworkError()
        fun onFailed(errorMsg: String)
    }

    /**
     * Resets server status, stored data, the manage code with both of its registration flags, and
     * the badge state.
     */
    internal fun initAppData(maActivity: Activity) {
        EyeCityUtil.setServerStatusToLogoutIfNeeded()

        EyeCityDataManager.clearEvacuationCardNumber()

        EyeCityDataManager.clearData(maActivity)

        // The manage code and both registration flags are reset together, so they stay consistent
        // with each other.
        EyeCityDataManager.manageCode = null
        EyeCityDataManager.isManageCodeRegistered(false) // 登録済みのmanage_codeもクリア
        EyeCityDataManager.isManageCodeRegisteredWithPushTarget(false)

        // バッジの最終表示日をクリア
        BadgeUtil.clearAllLastDateShowBadge()
        // バッジを非表示
        val mainActivity = maActivity as? MainActivity
        // The safe cast means the tab badges are hidden only when the activity is a MainActivity;
        // any other activity skips this step.
        mainActivity?.showTabBadge(1, false)
        mainActivity?.showTabBadge(2, false)
    }

    fun execGetStoreType(maActivity: Activity,
                         subscription: Subscription?,
                         customerId: String,
                         listener: GetStoreTypeListener?
    ): Subscription {
        subscription?.unsubscribe()

        return EyeCityApiUtil.execGetStoreType(customerId, object :
            Observer<EyeCityApiGetStoreTypeResult> {

            override fun onCompleted() {
            }

            override fun onError(throwable: Throwable?) {
                if(listener == null) return

                if(EyeCityUtil.isNetworkError(throwable)) {
                    listener.onNetworkError()
                } else {
                    listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
                }
            }

            override fun onNext(result: EyeCityApiGetStoreTypeResult?) {

                // Only a NOT_ERROR result gets past this check, so a failed lookup never
                // overwrites the stored result.
                if(EyeCityApiGetStoreTypeResult.getErrorType(result) != EyeCityApiErrorType.NOT_ERROR) {
                    listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
                    return
                }

                // Only this overload of saveResult gets the store-type response, and it takes no
                // user id.
                EyeCityDataManager.saveResult(result)

                listener?.onSucceeded()
            }
        })
    }

    interface GetStoreTypeListener {
        fun onSucceeded()
        fun onNetworkError()
        fun onFailed(errorMsg: String)
    }


    /**
     * onCompleted is called on every outcome of execInitApp, including the early return when there
     * is no token.
     */
    interface InitAppListener {
        fun onCompleted()
    }
}
