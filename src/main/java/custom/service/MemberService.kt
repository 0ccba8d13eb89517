/*
 * Wraps three member API calls: the top screen simple info fetch, the postal code address search,
 * and temporary member registration. Each one forwards Rx observer events to a listener. The info
 * fetch also changes stored state in EyeCityDataManager. It stores member info on success and
 * clears token, member info and cookie on a token error. When asked, it recovers through
 * LoginService auto-login and then calls itself again. Search and registration cancel the caller's
 * previous Subscription and return the new one. The info fetch takes no Subscription, so callers
 * that need to cancel it must keep the one it returns.
 */
package custom.service

import android.app.Activity
import com.seldedex.ma2.tools.logging.Plank
import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.result.EyeCityApiGetTopInfoResult
import custom.api.result.EyeCityApiRegTempResult
import custom.api.result.EyeCityApiSearchAddrResult
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import java.io.EOFException
import rx.Subscription

object MemberService {

	interface GetSimpleInfoListener {
		fun onSucceeded()
		fun onFailed(errorType: EyeCityApiErrorType?, errorMsg: String, isLoginApiError: Boolean)
		fun onNetworkError()
	}

	interface RegisterMemberListener {
		fun onSucceeded()
		fun onFailed(errorMsg: String)
		fun onNetworkError()
	}

	interface SearchAddressListener {
		fun onSucceeded(prefecture: String?, city: String?, address: String?)
		fun onFailed(errorMsg: String)
		fun onNetworkError()
	}



	/**
	 * On success this reruns execGetSimpleInfo with the default tryAutoLogin = false, so a second
	 * token error ends in onFailed instead of another auto-login loop. Login failures are reported
	 * with isLoginApiError = true to tell them apart from failures of the info API itself.
	 */
	private fun execAutoLogin(activity: Activity, listener: GetSimpleInfoListener) {
		LoginService.execAutoLogin(activity, autoLoginListeners = object : LoginService.AutoLoginListener {
			override fun onSucceeded() {
				// ここでは自動ログインに成功した場合、最初のAPIの再実行を行う
				execGetSimpleInfo(activity, listener)
			}

			override fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String) {
				listener.onFailed(errorType, errorMsg, isLoginApiError = true)
			}

			override fun onSystemError(errorMsg: String) {
				// A system error has no API error type, so the listener receives null.
				listener.onFailed(errorType = null, errorMsg = errorMsg, isLoginApiError = true)
			}

			override fun onNetworkError() {
				listener.onNetworkError()
			}
		})
	}



	/**
	 * トップ画面の簡易会員情報取得
	 */
	fun execGetSimpleInfo(activity: Activity, listener: GetSimpleInfoListener, tryAutoLogin: Boolean = false): Subscription {
		// The token is read when the call starts, so a rerun after auto-login reads it again.
		return EyeCityApiUtil.execGetTopInfo(EyeCityDataManager.getToken(), object : rx.Observer<EyeCityApiGetTopInfoResult> {
			override fun onError(throwable: Throwable?) {
				when {
					EyeCityUtil.isNetworkError(throwable) -> listener.onNetworkError()
					// An EOFException maps to EXTRA_ERROR and any other non-network throwable maps
					// to HTTP_ERROR, both with a message built without a response.
					throwable is EOFException -> listener.onFailed(EyeCityApiErrorType.EXTRA_ERROR, EyeCityCommonNormalResponse.getErrorMessage(activity, null), false)
					else -> listener.onFailed(EyeCityApiErrorType.HTTP_ERROR, EyeCityCommonNormalResponse.getErrorMessage(activity, null), false)
				}
			}

			override fun onNext(result: EyeCityApiGetTopInfoResult?) {
				val errorType = EyeCityApiGetTopInfoResult.getErrorType(result)
				Plank.d("[getSimpleInfo#onNext] errorType = %s".format(errorType.name))
				when (errorType) {
					EyeCityApiErrorType.NOT_ERROR -> {
						// Member info is stored before the listener is notified, so onSucceeded
						// can read it from EyeCityDataManager.
						EyeCityDataManager.setMemberInfo(result)
						listener.onSucceeded()
					}
					else -> {
						// On a token error the stored session is discarded first, whether or not
						// an auto-login follows.
						if (EyeCityApiErrorType.TOKEN_ERROR == errorType) {
							EyeCityDataManager.clearToken()
							EyeCityDataManager.setMemberInfo(null)
							EyeCityDataManager.removeCookie(activity)
							if (tryAutoLogin) {
								if (!EyeCityDataManager.getLoginPw().isNullOrEmpty()) {
									// トークンエラーの場合でパスワードがある場合は自動ログインを実行する
									execAutoLogin(activity, listener)
								} else {
									listener.onFailed(errorType, EyeCityCommonNormalResponse.getErrorMessage(activity, result), isLoginApiError = true)
								}
								// The return ensures the listener hears exactly once in the
								// auto-login path. Without tryAutoLogin the code falls through to
								// the generic onFailed with isLoginApiError = false.
								return
							}
						}
						// After withdrawal the stored login data and the cookie are cleared, then
						// the generic failure below is still reported.
						if (EyeCityApiErrorType.WITHDRAWAL_ERROR == errorType) {
							// 退会済みの場合はIDとPWも消す
							EyeCityDataManager.clearLoginData()
							EyeCityDataManager.removeCookie(activity)
						}
						listener.onFailed(errorType, EyeCityCommonNormalResponse.getErrorMessage(activity, result), false)
					}
				}
			}

			override fun onCompleted() {
			}
		})
	}



	/**
	 * 郵便番号検索
	 */
	fun execSearchAddress(
		maActivity: Activity,
		subscription: Subscription?,
		postNo: String,
		listener: SearchAddressListener?): Subscription? {
		// Drops any earlier lookup so an older postal code result cannot overwrite a newer one.
		subscription?.unsubscribe()
		return EyeCityApiUtil.execSearchAddress(postNo, object : rx.Observer<EyeCityApiSearchAddrResult> {
			override fun onError(throwable: Throwable?) {
				listener ?: return
				when {
					EyeCityUtil.isNetworkError(throwable) -> listener.onNetworkError()
					else -> listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
				}
			}

			override fun onNext(result: EyeCityApiSearchAddrResult?) {
				val errorType = EyeCityApiSearchAddrResult.getErrorType(result)
				when (errorType) {
					// Only pref, city and address1 are passed on, and each may be null because the
					// result is nullable.
					EyeCityApiErrorType.NOT_ERROR -> listener?.onSucceeded(result?.pref, result?.city, result?.address1)
					else -> listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
				}
			}

			override fun onCompleted() {
			}
		})
	}



	/**
	 * 会員登録
	 */
	fun execRegisterMember(
		maActivity: Activity,
		subscription: Subscription?,
		email: String?,
		kanjiSei: String,
		kanjiMei: String,
		kanaSei: String,
		kanaMei: String,
		sex: String?,
		birthDate: String?,
		postNo: String,
		pref: String,
		city: String,
		address1: String,
		address2: String?,
		telNo: String,
		password: String,
		mailMagazine: String,
		lensExp: String,
		lensExpHard: String,
		lensExpSoft: String,
		lensExpDisposable: String,
		lensExpColor: String,
		useDays: String?,
		useStaHour: String?,
		useEndHour: String?,
		mailToken: String,
		listener: RegisterMemberListener?): Subscription? {
		// Cancels any earlier registration request before the new one is sent.
		subscription?.unsubscribe()
		return EyeCityApiUtil.execRegTemp(email, kanjiSei, kanjiMei, kanaSei, kanaMei, sex, birthDate,
			postNo, pref, city, address1, address2, telNo, password, mailMagazine, lensExp, lensExpHard,
			lensExpSoft, lensExpDisposable, lensExpColor, useDays, useStaHour, useEndHour, mailToken,
			object : rx.Observer<EyeCityApiRegTempResult> {
				override fun onError(throwable: Throwable?) {
					listener ?: return
					when {
						EyeCityUtil.isNetworkError(throwable) -> listener.onNetworkError()
						else -> listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
					}
				}

				override fun onNext(result: EyeCityApiRegTempResult?) {
					val errorType = EyeCityApiRegTempResult.getErrorType(result)
					when (errorType) {
						EyeCityApiErrorType.NOT_ERROR -> {
							// The kana names, password and result are saved even when no listener
							// is given.
							EyeCityDataManager.saveResult(kanaSei, kanaMei, password, result)
							listener?.onSucceeded()
						}
						else -> listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
					}
				}

				override fun onCompleted() {
				}
			})
	}

}
