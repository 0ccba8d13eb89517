/*
 * Wraps two mail ownership API calls, one that sends a confirmation mail and one that validates a
 * mail token, and turns their Rx observer events into listener callbacks. Each call first cancels
 * the Subscription the caller passes in, then returns the new one, which the caller keeps and
 * passes back next time. Network failures go to onNetworkError, while other failures and
 * server-reported errors go to onFailed with a message from getErrorMessage. Token validation also
 * reads stored login data to choose between onLogin and onSucceeded.
 */
package custom.service

import android.app.Activity
import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.result.EyeCityApiSendConfirmMailResult
import custom.api.result.EyeCityApiValidateMailTokenResult
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import rx.Subscription

/**
 * メール所有確認サービス
 */
object MailOwnedConfirmationService {

	interface SendConfirmMailListener {
		fun onSucceeded()
		fun onFailed(errorMsg: String?)
		fun onNetworkError()
	}

	/**
	 * Like SendConfirmMailListener but with onLogin, which reports a successful validation when
	 * login data is already stored.
	 */
	interface ValidateMailTokenListener {
		fun onSucceeded()
		fun onFailed(errorMsg: String)
		fun onNetworkError()
		fun onLogin()
	}



	/**
	 * メール送信
	 */
	fun execSendConfirmMail(
		maActivity: Activity,
		subscription: Subscription?,
		email: String,
		regKbn: String, osKbn: String,
		listener: SendConfirmMailListener?): Subscription? {
		// Cancels the earlier request of this kind so its result cannot reach the listener after a
		// new request starts.
		subscription?.unsubscribe()
		return EyeCityApiUtil.execSendConfirmMail(email, regKbn, osKbn, object : rx.Observer<EyeCityApiSendConfirmMailResult> {
			override fun onError(throwable: Throwable) {
				// Without a listener the error is dropped, but the request itself still ran.
				listener ?: return
				when {
					EyeCityUtil.isNetworkError(throwable) -> listener.onNetworkError()
					else -> listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
				}
			}

			override fun onNext(result: EyeCityApiSendConfirmMailResult) {
				// Only NOT_ERROR counts as success; every other type passes the response to
				// getErrorMessage, unlike onError, which passes null.
				val errorType = EyeCityApiSendConfirmMailResult.getErrorType(result)
				when (errorType) {
					EyeCityApiErrorType.NOT_ERROR -> listener?.onSucceeded()
					else -> listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
				}
			}

			// Nothing to do here, because onNext has already reported the outcome.
			override fun onCompleted() {
			}
		})
	}



	/**
	 * メールトークン検証
	 */
	fun execValidateMailToken(
		maActivity: Activity,
		subscription: Subscription?,
		mailToken: String,
		listener: ValidateMailTokenListener?): Subscription? {
		subscription?.unsubscribe()
		return EyeCityApiUtil.execValidateMailToken(mailToken, object : rx.Observer<EyeCityApiValidateMailTokenResult> {
			override fun onError(throwable: Throwable) {
				listener ?: return
				when {
					EyeCityUtil.isNetworkError(throwable) -> listener.onNetworkError()
					else -> listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
				}
			}

			override fun onNext(result: EyeCityApiValidateMailTokenResult) {
				val errorType = EyeCityApiValidateMailTokenResult.getErrorType(result)
				when (errorType) {
					EyeCityApiErrorType.NOT_ERROR -> {
						if (listener != null) {
							// ログイン済みか否かで実行結果を変化させる。
							if (!EyeCityDataManager.getLoginId().equals("") && !EyeCityDataManager.getLoginPw().equals("") || !EyeCityDataManager.getToken().equals("")){
								// Since && binds before ||, this runs when both ID and password
								// are non-empty, or whenever a token is stored; e.g. ID "a", empty
								// password, token set gives onLogin, while the same without a
								// token gives onSucceeded.
								listener.onLogin()
							} else {
								listener.onSucceeded()
							}
						}
					}
					else -> listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
				}
			}

			override fun onCompleted() {
			}
		})
	}

}
