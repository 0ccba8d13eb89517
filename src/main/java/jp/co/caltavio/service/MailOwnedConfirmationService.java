/*
 * Drives the two steps of confirming that the user owns a mail address through the Eyecity API:
 * sending a confirmation code to an address, then validating the mail token. Both exec methods
 * cancel the Subscription they receive, call the API with the user's CID, and return the new
 * Subscription for the caller to cancel later. Network failures are told apart from other failures
 * the same way in both methods. A valid token is routed to onLogin or onSucceeded depending on
 * what EyecityDataManager holds.
 */
package jp.co.caltavio.service;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.model.actor.User;

import jp.co.caltavio.api.EyecityApiUtil;
import jp.co.caltavio.api.result.EyecityApiBaseResult;
import jp.co.caltavio.api.result.EyecityApiSendConfirmMailResult;
import jp.co.caltavio.api.result.EyecityApiValidateMailTokenResult;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.manager.EyecityDataManager;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * メールアドレス所有確認用 サービスクラス
 */
public class MailOwnedConfirmationService {

    // メールアドレス所有確認認証コード送信 実行時のリスナーインターフェース
    public interface SendConfirmMailListener {
        void onNetworkError();
        void onSucceeded();
        void onFailed(String message);
    }

    // メールアドレス所有確認認証コード通信 実行時のリスナーインターフェース
    public interface ValidateMailTokenListener {
        void onNetworkError();
        void onSucceeded();
        /**
         * Called instead of onSucceeded when a valid token arrives while login credentials or a
         * token are already stored.
         */
        void onLogin();
        void onFailed(String message);
    }

    private static MailOwnedConfirmationService instance;

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static MailOwnedConfirmationService getInstance() {
        if (instance == null) {
            instance = new MailOwnedConfirmationService();
        }
        return instance;
    }

    /**
     * メールアドレス所有確認認証コード送信 実行
     * @param activity
     * @param subscription
     * @param mail
     * @param regKbn
     * @param iosToken
     * @param listener
     * @return
     */
    public Subscription execSendConfirmMail(final MAActivity activity, Subscription subscription,
                                            final String mail, final String regKbn, final String iosToken, final SendConfirmMailListener listener) {

        // Cancels the earlier send request passed in so only the newest one delivers to its
        // observer; null means nothing to cancel.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        return EyecityApiUtil.execSendConfirmMail(activity,
                User.getInstance().getCID(), mail, regKbn, iosToken, new Observer<EyecityApiSendConfirmMailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (listener != null) {
                            // A RetrofitError with no response is a network error. Any other
                            // throwable becomes onFailed with the message getErrorMessage gives
                            // for a null result.
                            if (e instanceof retrofit.RetrofitError && ((retrofit.RetrofitError) e).getResponse() == null) {
                                listener.onNetworkError();
                            } else {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    @Override
                    public void onNext(final EyecityApiSendConfirmMailResult resultObj) {
                        EyecityApiErrorType errorType = EyecityApiSendConfirmMailResult.getErrorType(resultObj);
                        // Nothing is stored on success; the result only decides between
                        // onSucceeded and onFailed.
                        if (errorType == EyecityApiErrorType.NOT_ERROR) {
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

    /**
     * メールアドレス所有確認認証コード通信 実行
     * @param activity
     * @param subscription
     * @param mailToken
     * @param listener
     * @return
     */
    public Subscription execValidateMailToken(final MAActivity activity, Subscription subscription,
                                             final String mailToken, final ValidateMailTokenListener listener) {

        // Cancels the previous validation request passed in; null means nothing to cancel.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        return EyecityApiUtil.execValidateMailToken(activity,
                User.getInstance().getCID(), mailToken, new Observer<EyecityApiValidateMailTokenResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (listener != null) {
                            if (e instanceof retrofit.RetrofitError && ((retrofit.RetrofitError) e).getResponse() == null) {
                                listener.onNetworkError();
                            } else {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    @Override
                    public void onNext(final EyecityApiValidateMailTokenResult resultObj) {
                        EyecityApiErrorType errorType = EyecityApiValidateMailTokenResult.getErrorType(resultObj);
                        if (errorType == EyecityApiErrorType.NOT_ERROR) {
                            // 本登録アクション判定
                            if (listener != null) {
                                // The stored state is read only when a listener is present,
                                // because the check does nothing but choose which listener method
                                // to call.
                                EyecityDataManager dataManager = EyecityDataManager.getInstance();
                                // onLogin is chosen when the stored login ID and password are both
                                // non-empty, or when the stored token is non-empty. For example,
                                // an empty ID with a non-empty token still gives onLogin, while an
                                // ID with an empty password and an empty token gives onSucceeded.
                                if ( (!dataManager.getLoginId().equals("") && !dataManager.getLoginPw().equals("")) || !dataManager.getToken().equals("") ) {
                                    // ログイン
                                    listener.onLogin();
                                } else {
                                    listener.onSucceeded();
                                }
                            }
                        } else {
                            // Any error type other than NOT_ERROR passes the result to
                            // getErrorMessage and reports onFailed without looking at stored data.
                            if (listener != null) {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, resultObj));
                            }
                        }
                    }
                });
    }
}
