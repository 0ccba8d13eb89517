/*
 * Runs the account calls against the Eyecity API: login, automatic login with stored credentials,
 * logout, app reset, store type lookup and the global notice fetch. Each exec method cancels the
 * Subscription it is given, starts its request with the user's CID, and returns the new
 * Subscription so the caller can cancel it in turn. Results reach an anonymous Observer that
 * checks the error type, updates the shared EyecityDataManager and member attribute state on
 * success, and then calls the matching listener if one was passed. execLogin and execAutoLogin
 * share the stored login ID and password, and execLogout and execInitApp both send the stored
 * token.
 */
package jp.co.caltavio.service;

import android.text.TextUtils;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;

import jp.co.caltavio.api.EyecityApiUtil;
import jp.co.caltavio.api.result.EyecityApiAppInitNoticeResult;
import jp.co.caltavio.api.result.EyecityApiBaseResult;
import jp.co.caltavio.api.result.EyecityApiGetStoreTypeResult;
import jp.co.caltavio.api.result.EyecityApiLoginResult;
import jp.co.caltavio.api.result.EyecityApiLogoutResult;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.manager.EyecityDataManager;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * ログインサービスクラス
 */
public class LoginService {

    // ログイン時のリスナーインターフェース
    public interface LoginListener {
        void onNetworkError();
        void onSucceeded();
        void onFailed(String message);
    }

    // 自動ログイン時のリスナーインターフェース
    public interface AutoLoginListener {
        void onNetworkError();
        void onSucceeded();
        /**
         * Takes the error type as well as the message, because execAutoLogin routes both
         * LOGIN_ERROR and LOCK_OUT_ERROR here and the caller can tell them apart.
         */
        void onFailed(EyecityApiErrorType errorType, String message);
        /**
         * Used for any other failed result and for throwables that carry an HTTP response, cases
         * where the other listeners get onFailed instead.
         */
        void onSystemError(String message);
    }

    // ログアウト時のリスナーインターフェース
    public interface LogoutListener {
        void onNetworkError();
        void onSucceeded();
        void onFailed(String message);
    }

    // アプリ初期化（ログアウト有り）時のリスナーインターフェース
    public interface InitAppListener {
        /**
         * Called once the app data has been reset, whether the logout request succeeded, failed or
         * was skipped.
         */
        void onCompleted();
    }

    // 店区分取得時のリスナーインターフェース
    public interface GetStoreTypeListener {
        void onNetworkError();
        void onSucceeded();
        void onFailed(String message);
    }

    // 全体告知情報取得リスナーインターフェース
    public interface AppInitNoticeListener {
        void onNetworkError();
        void onSucceeded();
        void onFailed(String message);
    }

    private static LoginService instance;

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    /**
     * ログイン認証実行
     *
     * @param activity
     * @param subscription
     * @param loginId
     * @param loginPw
     * @param isAutoLogin
     * @param listener
     * @return
     */
    public Subscription execLogin(final MAActivity activity, Subscription subscription,
                                  final String loginId, final String loginPw, final boolean isAutoLogin, final LoginListener listener) {
        // Cancels the earlier login request passed in, so only the latest call delivers to its
        // observer; null means nothing to cancel.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        return EyecityApiUtil.execLogin(activity, com.lv.imanara.core.model.actor.User.getInstance().getCID(), loginId,
                loginPw, new Observer<EyecityApiLoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (listener != null) {
                            // A RetrofitError without a response means the server was not reached
                            // and counts as a network error. Every other throwable is reported
                            // through onFailed with the message getErrorMessage gives for a null
                            // result.
                            if (e instanceof retrofit.RetrofitError && ((retrofit.RetrofitError) e).getResponse() == null) {
                                listener.onNetworkError();
                            } else {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    @Override
                    public void onNext(final EyecityApiLoginResult results) {
                        if (EyecityApiLoginResult.getErrorType(results) == EyecityApiErrorType.NOT_ERROR) {
                            // データ保持
                            EyecityDataManager dataManager = EyecityDataManager.getInstance();
                            // The ID and password are kept only when isAutoLogin is true.
                            // Otherwise nulls are passed in their place, so this login's
                            // credentials are not stored for execAutoLogin, which sends getLoginId
                            // and getLoginPw.
                            if (isAutoLogin) {
                                dataManager.save(loginId, loginPw);
                            } else {
                                dataManager.save(null, null);
                            }
                            // The result is stored together with the login ID, and the temporary
                            // member data and easy mail data are cleared, all before the listener
                            // hears of success.
                            dataManager.saveResult(loginId, results);

                            // 仮会員情報クリア
                            dataManager.clearTempMemberData();
                            // カンタンID登録時の認証データをクリア
                            dataManager.clearEasyMailData();
                            // サーバー側に会員IDを登録
                            MemberAttributeManager.setValue("attribute_manage_code", results.getCustomerId());
                            // The customer ID is first written as the attribute_manage_code member
                            // attribute and then pushed to the server, so the attribute has to be
                            // set before this call for the server to get the new ID.
                            com.lv.imanara.core.model.actor.User.getInstance().updateServerMemberAttribute(activity, null);
                            if (listener != null) {
                                listener.onSucceeded();
                            }
                        } else {
                            // Any error type other than NOT_ERROR leaves stored data untouched and
                            // passes the result to getErrorMessage for the message.
                            if (listener != null) {
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, results));
                            }
                        }
                    }
                }
        );
    }

    /**
     * 自動ログイン処理実行
     *
     * @param activity
     * @param subscription
     * @param listener
     */
    public Subscription execAutoLogin(final MAActivity activity, Subscription subscription,
                               final AutoLoginListener listener) {
        // Sends the login ID and password stored by execLogin. This method cancels the earlier
        // request passed in and returns this request's Subscription, so the caller can cancel it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        LogUtil.d("AutoLogin", "自動ログイン認証処理実行");
        // The data manager is captured once and used both for the credentials sent now and for
        // saving or clearing data when the answer arrives.
        final EyecityDataManager dataManager = EyecityDataManager.getInstance();

        // ログイン認証処理
        return EyecityApiUtil.execLogin(activity, User.getInstance().getCID(),
                dataManager.getLoginId(), dataManager.getLoginPw(), new Observer<EyecityApiLoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (listener != null) {
                            if (e instanceof retrofit.RetrofitError && ((retrofit.RetrofitError) e).getResponse() == null) {
                                listener.onNetworkError();
                            } else {
                                // Unlike the other methods here, a throwable that carries an HTTP
                                // response is reported as a system error rather than as a login
                                // failure.
                                listener.onSystemError(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    @Override
                    public void onNext(final EyecityApiLoginResult resultObj) {
                        EyecityApiErrorType eapiErrorType = EyecityApiLoginResult.getErrorType(resultObj);
                        // On success only the result is saved, without the login ID, because the
                        // stored credentials are the ones just sent. The customer ID is then set
                        // and pushed to the server, as in execLogin.
                        if (eapiErrorType == EyecityApiErrorType.NOT_ERROR) {
                            // データ保持
                            dataManager.saveResult(resultObj);
                            // サーバー側に会員IDを登録
                            MemberAttributeManager.setValue("attribute_manage_code", resultObj.getCustomerId());
                            com.lv.imanara.core.model.actor.User.getInstance().updateServerMemberAttribute(activity, null);
                            // プロセス終了
                            if (listener != null) {
                                listener.onSucceeded();
                            }
                        } else if (eapiErrorType == EyecityApiErrorType.LOGIN_ERROR) {
                            // ログイン認証エラーの際
                            dataManager.clearLoginData();
                            // On LOGIN_ERROR, clearLoginData runs before the listener is called. A
                            // LOCK_OUT_ERROR, by contrast, keeps the stored data and also goes to
                            // onFailed.
                            if (listener != null) {
                                listener.onFailed(eapiErrorType, EyecityApiBaseResult.getErrorMessage(activity, resultObj));
                            }
                        } else if (eapiErrorType == EyecityApiErrorType.LOCK_OUT_ERROR) {
                            if (listener != null) {
                                listener.onFailed(eapiErrorType, EyecityApiBaseResult.getErrorMessage(activity, resultObj));
                            }
                        } else {
                            // Every error type other than NOT_ERROR, LOGIN_ERROR and
                            // LOCK_OUT_ERROR goes to onSystemError.
                            if (listener != null) {
                                listener.onSystemError(EyecityApiBaseResult.getErrorMessage(activity, resultObj));
                            }
                        }
                    }
                });
    }

    /**
     * ログアウト 実行
     *
     * @param activity
     * @param subscription
     * @param listener
     * @return
     */
    public Subscription execLogout(final MAActivity activity, Subscription subscription,
                                   final LogoutListener listener) {

        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Logout sends the stored token with the CID, and the same data manager is cleared only
        // after the server returns a non-error result.
        final EyecityDataManager dataManager = EyecityDataManager.getInstance();
        return EyecityApiUtil.execLogout(activity,
                com.lv.imanara.core.model.actor.User.getInstance().getCID(), dataManager.getToken(), new Observer<EyecityApiLogoutResult>() {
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
                    public void onNext(final EyecityApiLogoutResult resultObj) {
                        // Only a non-error result clears the login data and the cookie for this
                        // activity; a failed logout keeps both in place and reports onFailed.
                        if (!EyecityApiLogoutResult.isError(resultObj)) {
                            dataManager.clearLoginData();
                            dataManager.removeCookie(activity);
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
     * アプリ初期化処理 実行
     *
     * @param activity
     * @param subscription
     * @param listener
     * @return
     */
    public Subscription execInitApp(final MAActivity activity, Subscription subscription,
                                    final InitAppListener listener) {

        // Stays null when no token is stored, so in that case the method returns null and the
        // caller has no request to cancel.
        Subscription subscriptionLogout = null;
        final EyecityDataManager dataManager = EyecityDataManager.getInstance();

        // トークンがある場合はログアウト処理実行
        final String token = dataManager.getToken();
        // With no token there is nothing to log out, so the data is reset at once and the listener
        // is called before this method returns. The subscription passed in is not cancelled on
        // this path.
        if (TextUtils.isEmpty(token)) {
            initAppData(activity);
            if (listener != null) {
                listener.onCompleted();
            }
        } else {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            subscriptionLogout = EyecityApiUtil.execLogout(activity,
                    User.getInstance().getCID(), dataManager.getToken(), new Observer<EyecityApiLogoutResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        // A failed logout still resets the app data and completes, so from this
                        // method the listener only ever receives onCompleted.
                        @Override
                        public void onError(final Throwable e) {
                            initAppData(activity);
                            if (listener != null) {
                                listener.onCompleted();
                            }
                        }

                        @Override
                        public void onNext(final EyecityApiLogoutResult resultObj) {
                            initAppData(activity);
                            if (listener != null) {
                                listener.onCompleted();
                            }
                        }
                    });

        }
        return subscriptionLogout;
    }

    /**
     * 各種データ初期化
     *
     * @param activity
     */
    private void initAppData(final MAActivity activity) {
        // 保存データ（ログイン情報など）初期化
        EyecityDataManager.getInstance().clearData(activity);
        // 顧客IDを初期化
        MemberAttributeManager.setValue("attribute_manage_code", "");
        // The emptied attribute_manage_code is pushed to the server right after being set,
        // mirroring how the login paths register the customer ID. The coupon date and badge flag
        // are reset next, and the tab badges are refreshed last.
        User.getInstance().updateServerMemberAttribute(activity, null);
        // 共通クーポン最終更新日を初期化
        PreferencesManager.setLastAppCommonCouponUpdateDate(null);
        // 共通クーポンバッジ変更
        PreferencesManager.setCommonCouponBach(false);
        // 各タブのバッジ表示切替
        activity.tabBarController.refreshAllTabBarBadge();
    }

    /**
     * 店区分取得 実行
     *
     * @param activity
     * @param subscription
     * @param storeCode
     * @param listener
     * @return
     */
    public Subscription execGetStoreType(final MAActivity activity, Subscription subscription,
                                         final String storeCode, final GetStoreTypeListener listener) {

        // Cancels the earlier store type request passed in; null means nothing to cancel.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        return EyecityApiUtil.execGetStoreType(activity,
                User.getInstance().getCID(), storeCode, new Observer<EyecityApiGetStoreTypeResult>() {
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
                    public void onNext(final EyecityApiGetStoreTypeResult resultObj) {
                        EyecityApiErrorType errorType = EyecityApiGetStoreTypeResult.getErrorType(resultObj);
                        // On NOT_ERROR the store type result is saved before onSucceeded. The
                        // listener itself receives no data; the result is held only by
                        // EyecityDataManager.
                        if (errorType == EyecityApiErrorType.NOT_ERROR) {
                            // データ保持
                            EyecityDataManager.getInstance().saveResult(resultObj);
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
     * 全体告知情報取得 実行
     *
     * @param activity
     * @param subscription
     * @param listener
     * @return
     */
    public Subscription execAppInitNotice(final MAActivity activity, Subscription subscription,
                                          final AppInitNoticeListener listener) {

        if (subscription != null) {
            subscription.unsubscribe();
        }

        return EyecityApiUtil.execAppInitNotice(activity,
                User.getInstance().getCID(), new Observer<EyecityApiAppInitNoticeResult>() {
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
                    public void onNext(final EyecityApiAppInitNoticeResult resultObj) {
                        EyecityApiErrorType errorType = EyecityApiAppInitNoticeResult.getErrorType(resultObj);
                        // The notice result is not stored here. On NOT_ERROR the listener only
                        // learns that the call succeeded, and any other type gives onFailed with
                        // the message built from the result.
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
}
