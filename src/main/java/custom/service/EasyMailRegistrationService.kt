/*
 * Sends the kana surname, kana given name, password and mail token to the registration API, and
 * reports the outcome to an optional listener. The call returns a Subscription. If the caller
 * passes the previous one back in, it is cancelled first. A result with no error is saved through
 * EyeCityDataManager before onSucceeded is called. An error returned by the API goes to onFailed
 * with a message built from the result. A thrown error is reported as either a network error or a
 * general failure.
 */
package custom.service

import android.app.Activity
import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.result.EyeCityApiEasyMailRegistrationResult
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import rx.Observer
import rx.Subscription

object EasyMailRegistrationService {

    /**
     * カナ姓、カナ名、パスワードを登録。
     * @param maActivity エラーメッセージ取得に使うActivity
     * @param subscription nullでない場合は解除
     * @param kanaSei カナ姓
     * @param kanaMei カナ名
     * @param password パスワード
     * @param mailToken メールトークン
     * @param listener リスナー
     */
    fun execEasyMailRegistration(maActivity: Activity,
                                 subscription: Subscription?,
                                 kanaSei: String,
                                 kanaMei: String,
                                 password: String,
                                 mailToken: String,
                                 listener: RegEasyMailListener?
    ): Subscription {

        // Cancelling the earlier request stops its late response from reaching the listener once a
        // new request has started.
        if (subscription != null) {
            subscription.unsubscribe()
        }

        return EyeCityApiUtil.execEasyMailRegistration(kanaSei, kanaMei, password, mailToken, object: Observer<EyeCityApiEasyMailRegistrationResult> {
            override fun onError(e: Throwable) {
                // With no listener a thrown error is simply dropped, while onNext still saves a
                // successful result.
                if (listener == null) {
                    return
                }

                if (EyeCityUtil.isNetworkError(e)) {
                    listener.onNetworkError()
                } else {
                    // A thrown error has no result object, so null is passed in its place.
                    val errorMsg = EyeCityCommonNormalResponse.getErrorMessage(maActivity, null)
                    listener.onFailed(errorMsg)
                }

            }

            override fun onNext(result: EyeCityApiEasyMailRegistrationResult) {
                if (EyeCityApiEasyMailRegistrationResult.getErrorType(result) == EyeCityApiErrorType.NOT_ERROR) {
                    // 固有データ保存
                    EyeCityDataManager.saveResult(kanaSei, kanaMei, password, result)

                    // The data is stored before this call, so the listener can use it as soon as
                    // it is notified.
                    listener?.onSucceeded()

                } else {
                    val errorMsg = EyeCityCommonNormalResponse.getErrorMessage(maActivity, result)
                    listener?.onFailed(errorMsg)
                }
            }

            // Success and failure are both handled in onNext and onError, so completion needs no
            // action.
            override fun onCompleted() {
            }
        })
    }

    /**
     * 登録リスナー
     */
    interface RegEasyMailListener {
        fun onSucceeded()
        fun onFailed(errorMsg: String)
        fun onNetworkError()
    }

}
