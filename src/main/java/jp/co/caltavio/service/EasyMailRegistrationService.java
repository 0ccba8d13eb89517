/*
 * Registers an easy login ID and password with the Eyecity API for the current user. It sends the
 * user's CID from User together with the two kana names, the iOS token and the mail token. A
 * caller gets the shared instance from getInstance and passes in its previous Subscription so that
 * request is cancelled. It then keeps the returned Subscription to cancel this one. The answer
 * reaches an Observer that stores a successful result in EyecityDataManager and reports to the
 * optional RegEasyMailListener as a network error, a success or a failure with a message.
 */
package jp.co.caltavio.service;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.model.actor.User;

import jp.co.caltavio.api.EyecityApiUtil;
import jp.co.caltavio.api.result.EyecityApiBaseResult;
import jp.co.caltavio.api.result.EyecityApiEasyMailRegistrationResult;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.manager.EyecityDataManager;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * カンタンID・PW登録サービスクラス
 */
public class EasyMailRegistrationService {

    // カンタンID・PW登録時のリスナーインターフェース
    public interface RegEasyMailListener {
        void onNetworkError();
        void onSucceeded();
        void onFailed(String message);
    }

    private static EasyMailRegistrationService instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static EasyMailRegistrationService getInstance() {
        if (instance == null) {
            instance = new EasyMailRegistrationService();
        }
        return instance;
    }

    /**
     * カンタンID・PW登録 実行
     *
     * @param activity
     * @param subscription
     * @param kanaKim
     * @param kanaMei
     * @param iosToken
     * @param mailToken
     * @param listener
     * @return
     */
    public Subscription execEasyMailRegistration(final MAActivity activity, Subscription subscription,
                                                 final String kanaKim, final String kanaMei, final String iosToken, final String mailToken, final RegEasyMailListener listener) {

        // Cancels the caller's earlier request first, so a superseded registration no longer
        // delivers to its observer once this one starts; null means there is nothing to cancel.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        return EyecityApiUtil.execEasyMailRegistration(activity,
                User.getInstance().getCID(), kanaKim, kanaMei, iosToken, mailToken, new Observer<EyecityApiEasyMailRegistrationResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (listener != null) {
                            // A RetrofitError with no HTTP response means the server was never
                            // reached, so it is reported as a network error. Any other throwable,
                            // including an error that carries a response, goes to onFailed with
                            // the message getErrorMessage builds from a null result.
                            if (e instanceof retrofit.RetrofitError && ((retrofit.RetrofitError) e).getResponse() == null) {
                                listener.onNetworkError();
                            } else {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    @Override
                    public void onNext(final EyecityApiEasyMailRegistrationResult resultObj) {
                        EyecityApiErrorType errorType = EyecityApiEasyMailRegistrationResult.getErrorType(resultObj);
                        // The result is saved before onSucceeded fires, so success handling runs
                        // after the registration data is held. Any error type other than NOT_ERROR
                        // skips saving and passes the result to getErrorMessage instead.
                        if (errorType == EyecityApiErrorType.NOT_ERROR) {
                            // データ保持
                            EyecityDataManager.getInstance().saveResult(kanaKim, kanaMei, resultObj);
                            if (listener != null) {
                                listener.onSucceeded();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, resultObj));
                            }
                        }
                    }
                });
    }
}
