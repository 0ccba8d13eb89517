/*
 * Wraps two member-registration API calls, one that checks a member's identity details and one
 * that performs the registration, and turns each RxJava Observer outcome into calls on a listener
 * interface. Both methods first unsubscribe the subscription the caller passes in, then return the
 * new one, so the caller keeps it and hands it back on the next call. Only a successful
 * registration changes stored data: it clears temporary and easy-mail data, saves the result and
 * member number, and stores the login credentials.
 */
package custom.service

import android.app.Activity
import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.result.EyeCityApiRegNetMemberResult
import custom.api.result.EyeCityApiValidateNetMemberResult
import custom.util.Blog
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import rx.Observer
import rx.Subscription

object NetMemberRegistrationService {
	/**
	 * ユーザー情報検証処理
	 */
	fun execValidateNetMember(
		maActivity: Activity,
		subscription: Subscription?,
		memberNo: String?,
		kanaSei: String?,
		kanaMei: String?,
		birthDate: String?,
		telNo: String?,
		listener: ValidateNetMemberListener?
	): Subscription? {
		// Cancels the caller's earlier request, if any, so that only the newest request reports
		// back; the returned subscription should replace the one passed in.
		subscription?.unsubscribe()
		return EyeCityApiUtil.execValidateNetMember(
			memberNo,
			kanaSei,
			kanaMei,
			birthDate,
			telNo,
			object: Observer<EyeCityApiValidateNetMemberResult> {
				override fun onCompleted() {

				}

				override fun onError(e: Throwable?) {
					// With no listener the error is dropped. Network errors get their own
					// callback, and any other error gets the generic message built from a null
					// response.
					if (listener == null) return
					if (EyeCityUtil.isNetworkError(e)) {
						listener.onNetworkError()
					} else {
						listener.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, null))
					}
				}

				override fun onNext(result: EyeCityApiValidateNetMemberResult) {
					// The result falls into one of three paths: already registered, no error, or
					// any other error type, which goes to onFailed.
					val errorType = EyeCityApiValidateNetMemberResult.getErrorType(result)
					// An already-registered member gets the server's message and goes to onRegistered
					// rather than onFailed.
					if (errorType == EyeCityApiErrorType.REGISTERED_ERROR) {
						listener?.onRegistered(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
					} else if (errorType == EyeCityApiErrorType.NOT_ERROR) {
						listener?.onSucceeded()
					} else {
						listener?.onFailed(EyeCityCommonNormalResponse.getErrorMessage(maActivity, result))
					}
				}
			}
		)
	}

	/**
	 * 会員登録処理
	 */
	fun execRegNetMember(
		maActivity: Activity,
		subscription: Subscription?,
		memberNo: String?,
		kanaSei: String?,
		kanaMei: String?,
		birthDate: String?,
		telNo: String?,
		password: String?,
		mailMagazine: String?,
		mailToken: String?,
		isAutoLogin: Boolean,
		listener: RegNetMemberListener?
	): Subscription? {
		// Same cancel-then-replace handling of the caller's subscription as in
		// execValidateNetMember.
		subscription?.unsubscribe()
		return EyeCityApiUtil.execRegNetMember(
			memberNo,
			kanaSei,
			kanaMei,
			birthDate,
			telNo,
			password,
			mailMagazine,
			mailToken,
			object: Observer<EyeCityApiRegNetMemberResult> {
				override fun onCompleted() {

				}

				override fun onError(e: Throwable?) {
					if (listener == null) return
					if (EyeCityUtil.isNetworkError(e)) {
						listener.onNetworkError()
					} else {
						// A non-network failure has no response to classify, so it is reported as
						// EXTRA_ERROR with the generic message.
						listener.onFailed(
							EyeCityApiErrorType.EXTRA_ERROR,
							EyeCityCommonNormalResponse.getErrorMessage(maActivity, null)
						)
					}
				}

				override fun onNext(response: EyeCityApiRegNetMemberResult?) {


					val errorType = EyeCityApiRegNetMemberResult.getErrorType(response)

					// Any type other than NOT_ERROR is passed on with its message so the listener
					// can branch on it, and nothing is cleared or saved in that case.
					if (errorType != EyeCityApiErrorType.NOT_ERROR) {
						listener?.onFailed(errorType, EyeCityCommonNormalResponse.getErrorMessage(maActivity, response))
						return
					}

					// 会員登録完了 and 各種会員データ更新
					EyeCityDataManager.clearTempMemberData()
					// 簡易メールデータを削除する
					EyeCityDataManager.clearEasyMailData()
					EyeCityDataManager.saveResult(memberNo, response)
					Blog.d("execRegNetMember Success -> old ManageCode : ${EyeCityDataManager.getManageCode()}")
					Blog.d("execRegNetMember Success -> UserID : $memberNo ,  ManageCode : ${response?.decryptedCustomerId}")

					// The decrypted customer id is null when the response is null;
					// sendManageCodeIfNeeded decides whether anything is sent.
					EyeCityUtil.sendManageCodeIfNeeded(response?.decryptedCustomerId)
					// With auto-login the password is stored with the member number, and otherwise
					// null is stored in its place. The listener gets onSucceeded in both branches.
					if(isAutoLogin){
						EyeCityDataManager.save(memberNo, password)
						listener?.onSucceeded()
					}else {
						EyeCityDataManager.save(memberNo, null)
						listener?.onSucceeded()
					}
				}
			}
		)
	}

	/**
	 * 会員本登録有効確認処理のリスナー
	 */
	interface ValidateNetMemberListener {
		/**
		 * 会員登録済みメッセージ表示のコールバック
		 */
		fun onRegistered(errorMsg: String)

		/**
		 * API成功時のコールバック
		 */
		fun onSucceeded()

		/**
		 * API異常終了時のコールバック
		 */
		fun onFailed(errorMsg: String)

		/**
		 * 通信失敗時のコールバック
		 */
		fun onNetworkError()
	}

	/**
	 * 会員登録API後処理のリスナー
	 */
	interface RegNetMemberListener {
		/**
		 * API成功時のコールバック
		 */
		fun onSucceeded()

		/**
		 * API異常終了時のコールバック
		 */
		fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String)

		/**
		 * 通信失敗時のコールバック
		 */
		fun onNetworkError()
	}
}
