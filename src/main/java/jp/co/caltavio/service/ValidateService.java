/*
 * Wraps two server checks and applies their side effects. execValidateMember verifies a card
 * number together with name, birth date and phone. On success it stores the result, clears
 * temporary member data and updates the member attribute. execValidateToken verifies an auth
 * token; when the check returns EXTRA_ERROR, it drops the token, the in-memory member info and the
 * cookie. If a login ID and password are stored, it then falls back to LoginService auto-login and
 * forwards that outcome. Both methods unsubscribe the caller's previous Subscription and return
 * the new one. A null listener only drops notifications, and the data side effects still happen.
 */
package jp.co.caltavio.service;

import android.text.TextUtils;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;

import jp.co.caltavio.api.EyecityApiUtil;
import jp.co.caltavio.api.result.EyecityApiBaseResult;
import jp.co.caltavio.api.result.EyecityApiValidateMemberResult;
import jp.co.caltavio.api.result.EyecityApiValidateTokenResult;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.manager.EyecityDataManager;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * 会員認証サービスクラス<br>
 */
public class ValidateService {

    /**
     * Lazily created by getInstance; it holds no request state, since callers own the
     * subscriptions.
     */
    private static ValidateService instance;

    /**
     * インスタンス取得処理
     *
     * @return ValidateService
     */
    public static ValidateService getInstance() {
        if (instance == null) {
            instance = new ValidateService();
        }
        return instance;
    }

    /**
     * 会員へ登録済みかどうか
     * <p>会員情報をサーバーで登録済みかどうかを確認する。
     * 未登録の場合はアプリ内部には会員情報を保持しない。
     * </p>
     *
     * @param activity    アクティビティ
     * @param subscription 前処理で使用したSubscription
     * @param membersNo   会員証番号
     * @param kanaSei     姓(カタカナ)
     * @param kanaMei     名(カタカナ)
     * @param telNo       電話番号
     * @param birthDate   生年月日
     * @param listener    コールバックリスナー
     */
    public Subscription execValidateMember(final MAActivity activity, Subscription subscription, final String membersNo, String kanaSei, String kanaMei, String birthDate, String telNo, final ValidateMemberListener listener) {
        // 既に通信中の場合はキャンセル
        if (subscription != null) {
            // The caller owns this subscription and should pass the returned one back next time.
            // Arguments reach the API in signature order, with birthDate before telNo.
            subscription.unsubscribe();
        }

        // API実行
        return EyecityApiUtil.execValidateMember(activity,
                User.getInstance().getCID(),
                membersNo,
                kanaSei,
                kanaMei,
                birthDate,
                telNo,
                new Observer<EyecityApiValidateMemberResult>() {
                    /**
                     * 完了時に呼ばれる
                     */
                    @Override
                    public void onCompleted() { }

                    /**
                     * 通信エラーが発生した時に呼ばれる
                     *
                     * @param error エラーを検知したインスタンス
                     */
                    @Override
                    public void onError(Throwable error) {
                        // No HTTP response means a network error; anything else gives the generic
                        // message built for a null result.
                        if (listener != null) {
                            if (error instanceof RetrofitError
                                    && ((RetrofitError) error).getResponse() == null) {
                                listener.onNetworkError();
                            } else {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    /**
                     * 各通信の結果
                     *
                     * @param response 通信結果
                     */
                    @Override
                    public void onNext(EyecityApiValidateMemberResult response) {
                        // When isError reports a failure, nothing is stored and only onFailed is
                        // called with the API's message.
                        if (EyecityApiValidateMemberResult.isError(response)) {
                            // 通信時にエラーが発生
                            if (listener != null) {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, response));
                            }
                        } else {
                            // 成功した場合のモデルデータを保持
                            EyecityDataManager.getInstance().saveResult(membersNo, response);
                            // 一時会員データを削除
                            EyecityDataManager.getInstance().clearTempMemberData();
                            // The customer ID becomes attribute_manage_code before the server
                            // attributes are updated; onSucceeded fires only after all storage
                            // steps.
                            MemberAttributeManager.setValue("attribute_manage_code", response.getCustomerId());
                            User.getInstance().updateServerMemberAttribute(activity, null);

                            if (listener != null) {
                                listener.onSucceeded();
                            }
                        }
                    }
                });
    }

    /**
     * 認証トークンの有効性確認
     * @param activity
     * @param subscription 前処理で使用したSubscription
     * @param token 認証トークン
     * @param listener
     * @return 認証トークン有効性確認APIのSubscription
     */
    public Subscription execValidateToken(final MAActivity activity, Subscription subscription, final String token, final ValidateTokenListener listener) {

        // 既に通信中の場合はキャンセル
        if (subscription != null) {
            subscription.unsubscribe();
        }

        LogUtil.d("AutoLogin", "認証トークン有効性確認処理実行");
        // The returned subscription covers only this token request; the auto-login started below
        // is not reachable through it.
        return EyecityApiUtil.execValidateToken(
                activity,
                User.getInstance().getCID(),
                token,
                new Observer<EyecityApiValidateTokenResult>() {
                    /**
                     * 完了時に呼ばれる
                     */
                    @Override
                    public void onCompleted() {
                    }

                    /**
                     * 通信エラーが発生した時に呼ばれる
                     *
                     * @param error エラーを検知したインスタンス
                     */
                    @Override
                    public void onError(Throwable error) {
                        if (listener != null) {
                            if (error instanceof RetrofitError
                                    && ((RetrofitError) error).getResponse() == null) {
                                // As in execValidateMember: a missing response counts as a network
                                // error, and anything else is reported through onSystemError.
                                listener.onNetworkError();
                            } else {
                                listener.onSystemError(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    /**
                     * 各通信の結果
                     *
                     * @param response 通信結果
                     */
                    @Override
                    public void onNext(EyecityApiValidateTokenResult response) {
                        EyecityApiErrorType errorType = EyecityApiValidateTokenResult.getErrorType(response);
                        // The message is built for every response but is used only when no stored
                        // login credentials exist.
                        String errorMsg = EyecityApiValidateTokenResult.getErrorMessage(activity, response);
                        if (errorType==EyecityApiErrorType.NOT_ERROR) {
                            if (listener != null) {
                                listener.onSucceeded();
                            }
                        } else if (errorType == EyecityApiErrorType.EXTRA_ERROR) {
                            // EXTRA_ERROR drops the token, the in-memory member info and the
                            // cookie before any retry, so they stay cleared even if auto-login
                            // then fails.
                            EyecityDataManager dataManager = EyecityDataManager.getInstance();
                            dataManager.clearToken();
                            dataManager.setMemberInfoOnMemory(null);
                            dataManager.removeCookie(activity);

                            String userId = dataManager.getLoginId();
                            String password = dataManager.getLoginPw();
                            // Auto-login needs both the ID and the password to be non-empty;
                            // otherwise the failure is reported directly.
                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) { // 自動ログインを実行する
                                // Each auto-login callback is forwarded one-to-one, so the caller
                                // sees the login outcome as the outcome of the token check.
                                LoginService.getInstance().execAutoLogin(activity, subscription, new LoginService.AutoLoginListener() {
                                    @Override
                                    public void onNetworkError() {
                                        if (listener != null) {
                                            listener.onNetworkError();
                                        }
                                    }

                                    @Override
                                    public void onSystemError(String message) {
                                        if (listener != null) {
                                            listener.onSystemError(message);
                                        }
                                    }

                                    @Override
                                    public void onFailed(EyecityApiErrorType errorType, String message) {
                                        if (listener != null) {
                                            listener.onFailed(errorType, message);
                                        }
                                    }

                                    @Override
                                    public void onSucceeded() {
                                        if (listener != null) {
                                            listener.onSucceeded();
                                        }
                                    }
                                });

                            } else { // ログイン情報がない
                                if (listener != null) {
                                    // No stored credentials: the caller gets EXTRA_ERROR and the
                                    // server's message, and the token is already cleared.
                                    listener.onFailed(errorType, errorMsg);
                                }
                            }

                        } else {
                            if (listener != null) {
                                // Any error type other than NOT_ERROR or EXTRA_ERROR is reported
                                // as a system error with the API's message.
                                listener.onSystemError(EyecityApiBaseResult.getErrorMessage(activity, response));
                            }
                        }
                    }
                });
    }

    // ====================================================
    // inner class
    // ====================================================

    /**
     * 会員登録結果を通知するためリスナー
     */
    public interface ValidateMemberListener {
        /**
         * 処理が正常に終了した場合に呼び出される
         */
        void onSucceeded();

        /**
         * 処理が失敗した場合に呼び出される
         *
         * @param message アラート表示するエラーメッセージ
         */
        void onFailed(String message);

        /**
         * ネットワークエラーが起きたので接続を促す<br>
         */
        void onNetworkError();
    }

    /**
     * onFailed receives EXTRA_ERROR directly from the token check, or whatever error type
     * auto-login reports.
     */
    public interface ValidateTokenListener {
        void onSucceeded();
        void onFailed(EyecityApiErrorType errorType, String errorMessage);
        void onNetworkError();
        void onSystemError(String errorMessage);
    }
}
