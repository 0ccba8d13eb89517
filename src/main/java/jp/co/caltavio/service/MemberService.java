/*
 * Wraps three member API calls (temporary registration, postal-code address lookup and top-info
 * retrieval) and turns each RxJava Observer outcome into calls on a small listener interface. Each
 * of the three exec methods first unsubscribes the caller's previous Subscription, then gives an
 * anonymous Observer to EyecityApiUtil and returns the Subscription it obtains, so the caller can
 * pass it back next time. Every Observer splits failures the same way: a RetrofitError with no
 * response becomes onNetworkError, while any other Throwable or error result becomes onFailed with
 * a message from EyecityApiBaseResult. execGetTopInfo also reads and clears the token, member info
 * and stored login data in EyecityDataManager, and may run LoginService's auto-login and then call
 * itself again.
 */
package jp.co.caltavio.service;

import android.text.TextUtils;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.model.actor.User;

import jp.co.caltavio.api.EyecityApiUtil;
import jp.co.caltavio.api.result.EyecityApiBaseResult;
import jp.co.caltavio.api.result.EyecityApiGetTopInfoResult;
import jp.co.caltavio.api.result.EyecityApiRegTempResult;
import jp.co.caltavio.api.result.EyecityApiSearchAddrResult;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.manager.EyecityDataManager;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

public class MemberService {

    /**
     * Holds the one shared object handed out by getInstance; the class has no other fields, so all
     * callers share only this reference.
     */
    private static MemberService instance = null;

    /**
     * インスタンス取得メソッド<br>
     * Singletoneクラスにする為、自身のインスタンスを、またはインスタンス生成して返す。
     *
     * @return インスタンス
     */
    public static MemberService getInstance() {
        // Thread safeではない
        if (instance == null) {
            // Built on the first call only; every later call returns this same object.
            instance = new MemberService();
        }
        return instance;
    }

    /**
     * 会員仮登録を実行する。
     *
     * @param beforeSubscription 実行前のSubscription
     * @param mail 入力メールアドレス
     * @param kanjiSei 入力漢字姓
     * @param kanjiMei 入力漢字名
     * @param kanaSei 入力カナセイ
     * @param kanaMei 入力カナメイ
     * @param sex 入力性別
     * @param bd 入力生年月日
     * @param postalCode 入力郵便番号
     * @param pref 入力都道府県
     * @param city 入力市区町
     * @param address 入力丁番地
     * @param bldg 入力ビル・マンション名など
     * @param tel1 入力電話番号
     * @param passwd 入力パスワード
     * @param dm DM受け取り要否
     * @param hard ハードレンズ使用歴
     * @param softMonthly ソフトレンズ使用歴（１ヶ月タイプ）
     * @param softWeekly ソフトレンズ使用歴（２週間タイプ）
     * @param disposable 使い捨てレンズ使用歴
     * @param colored カラーレンズ使用歴
     * @param density 使用頻度（日毎）
     * @param startHour 使用時間（開始）
     * @param endHour 使用時間（終了）
     * @param mailToken メールトークン
     * @param listener 会員仮登録の処理結果リスナ
     * @return Subscription
     */
    public Subscription execRegisterMember(MAActivity activity,
                                           Subscription beforeSubscription,
                                           final String mail,
                                           final String kanjiSei,
                                           final String kanjiMei,
                                           final String kanaSei,
                                           final String kanaMei,
                                           final String sex,
                                           final String bd,
                                           final String postalCode,
                                           final String pref,
                                           final String city,
                                           final String address,
                                           final String bldg,
                                           final String tel1,
                                           final String passwd,
                                           final String dm,
                                           final String hard,
                                           final String softMonthly,
                                           final String softWeekly,
                                           final String disposable,
                                           final String colored,
                                           final String density,
                                           final String startHour,
                                           final String endHour,
                                           final String mailToken,
                                           final RegisterMemberListener listener) {
        // 実行前処理（不要リクエストを中断）
        if (beforeSubscription != null) {
            // Cancelling the earlier request keeps its Observer from reporting to a listener once
            // a newer registration has started; a null beforeSubscription simply skips this step.
            beforeSubscription.unsubscribe();
        }

        // リクエスト実行、及び実行後処理
        return EyecityApiUtil.execRegTemp(activity,
                User.getInstance().getCID(),
                mail,
                kanjiSei,
                kanjiMei,
                kanaSei,
                kanaMei,
                sex,
                bd,
                postalCode,
                pref,
                city,
                address,
                bldg,
                tel1,
                passwd,
                dm,
                hard,
                softMonthly,
                softWeekly,
                disposable,
                colored,
                density,
                startHour,
                endHour,
                mailToken,
                new Observer<EyecityApiRegTempResult>() {

                    // Nothing is done on completion, because every outcome is already reported
                    // from onNext or onError.
                    @Override
                    public void onCompleted() {
                        // NOP
                    }

                    // A RetrofitError whose response is null means no HTTP answer arrived, so it
                    // is reported as a network error; a RetrofitError carrying a response, or any
                    // other Throwable, goes to onFailed with a message built from a null result.
                    // With a null listener nothing is reported.
                    @Override
                    public void onError(Throwable e) {
                        // 失敗時処理
                        if (listener != null) {
                            // 通信エラーを判定する。
                            // ネットワークエラー時、Retrofitのエラーが呼ばれる。
                            if (e instanceof RetrofitError
                                    && ((RetrofitError) e).getResponse() == null) {
                                // ネットワークエラー
                                listener.onNetworkError();
                            } else {
                                // 予測不可能なエラー
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                            }
                        }
                    }

                    // Reaching onNext means the server answered, so the result itself decides:
                    // isError sends it to onFailed, otherwise it is saved and success is reported.
                    @Override
                    public void onNext(EyecityApiRegTempResult result) {
                        // 通信成功時処理
                        if (EyecityApiRegTempResult.isError(result)) {
                            // エラーあり
                            if (listener != null) {
                                // Here the message is built from the returned result rather than
                                // from null as in onError, so it can depend on what the server
                                // returned.
                                listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, result));
                            }
                        } else {
                            // エラーなし
                            EyecityDataManager.getInstance().saveResult(kanaSei, kanaMei, result);
                            // saveResult above runs with the entered kana names before the
                            // listener check, so the result is stored even when listener is null,
                            // and is already stored when onSucceeded runs.
                            if (listener != null) {
                                listener.onSucceeded();
                            }
                        }
                    }
                });
    }

    /**
     * 郵便番号から住所を検索するAPIを呼び出す。
     *
     * @param activity MAActivityのインスタンス
     * @param beforeSubscription 実行前のSubscription
     * @param postNo 郵便番号
     * @param listener 住所の検索結果を受け取るリスナ
     * @return 郵便番号から住所を検索するAPIを呼び出すSubscription
     */
    public Subscription execSearchAddress(final MAActivity activity,
                                          Subscription beforeSubscription,
                                          final String postNo,
                                          final SearchAddressListener listener) {

        // 実行前処理（不要リクエストを中断）
        if (beforeSubscription != null) {
            // Unsubscribing the earlier lookup keeps an address for an older postal code from
            // arriving after the new request has started.
            beforeSubscription.unsubscribe();
        }

        // The returned Subscription is the one the caller should pass back as beforeSubscription
        // on the next lookup.
        return EyecityApiUtil.execSearchAddr(activity, postNo, new Observer<EyecityApiSearchAddrResult>() {

            @Override
            public void onCompleted() {
                // NOP
            }

            // Failures split exactly as in registration: no response means a network error, and
            // anything else means onFailed with a message built from a null result.
            @Override
            public void onError(Throwable e) {
                // 失敗時処理
                if (listener != null) {
                    // 通信エラーを判定する。
                    // ネットワークエラー時、Retrofitのエラーが呼ばれる。
                    if (e instanceof RetrofitError
                            && ((RetrofitError) e).getResponse() == null) {
                        // ネットワークエラー
                        listener.onNetworkError();
                    } else {
                        // 予測不可能なエラー
                        listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                    }
                }
            }

            // isError on the address result chooses between onFailed with a result-based message
            // and delivering the address.
            @Override
            public void onNext(EyecityApiSearchAddrResult result) {
                // 正常の場合
                if (EyecityApiSearchAddrResult.isError(result)) {
                    // エラーあり
                    if (listener != null) {
                        listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, result));
                    }
                } else {
                    // エラーなし
                    if (listener != null) {
                        // Only pref, city and addr1 are handed on, in that order; unlike
                        // registration, nothing from this result is stored here.
                        listener.onSucceeded(result.pref, result.city, result.addr1);
                    }
                }
            }
        });
    }

    /**
     * Fetches top info with the stored token. With no token, it tries an auto-login from the
     * stored ID and password and calls itself again on success. With no stored credentials, it
     * reports onFailed(null). The token branch returns the request's Subscription and the
     * auto-login branch the login's; with no stored credentials it returns null.
     */
    public Subscription execGetTopInfo(final MAActivity activity,
                                       Subscription beforeSubscription,
                                       final GetTopInfoListener listener) {
        // The same beforeSubscription object is later passed to execAutoLogin and to the recursive
        // call, after already being unsubscribed here.
        if (beforeSubscription != null) {
            beforeSubscription.unsubscribe();
        }
        // Token and stored login ID and password are all read from this shared manager, and the
        // branch taken below depends only on whether they are empty.
        final EyecityDataManager dataManager = EyecityDataManager.getInstance();

        // 必要なデータが揃っていない場合（=ログインしてない）
        if (TextUtils.isEmpty(dataManager.getToken())) {
            // TextUtils.isEmpty is true for both null and zero-length strings, so auto-login is
            // tried only when both ID and password hold text.
            if (!TextUtils.isEmpty(dataManager.getLoginId()) && !TextUtils.isEmpty(dataManager.getLoginPw())) {
                // IDとパスワードからの自動ログインを行う。ログインが成功した場合、もう一度トップ情報を取得する。

                return LoginService.getInstance().execAutoLogin(activity, beforeSubscription, new LoginService.AutoLoginListener() {
                    // Auto-login outcomes are mapped onto the three GetTopInfoListener callbacks:
                    // onSystemError and onFailed both become onFailed with the alert text, and the
                    // error type is dropped.
                    @Override
                    public void onNetworkError() {
                        if (listener != null) {
                            listener.onNetworkError();
                        }
                    }

                    @Override
                    public void onSystemError(String alertMsg) {
                        if (listener != null) {
                            listener.onFailed(alertMsg);
                        }
                    }

                    @Override
                    public void onFailed(EyecityApiErrorType errorType, String alertMsg) {
                        if (listener != null) {
                            listener.onFailed(alertMsg);
                        }
                    }

                    // The retry passes the same activity, beforeSubscription and listener, so the
                    // caller's listener receives the final top-info result; if the login stored a
                    // token, the second call takes the token branch.
                    @Override
                    public void onSucceeded() {
                        // ログインが成功した場合、もう一度トップ情報を取得する。
                        execGetTopInfo(activity, beforeSubscription, listener);
                    }
                });

            } else {
                // IDやパスワードが保存されてないため、ログインできない。
                // ログイン画面で正しいIDとパスワードを入力してもらう。
                if (listener!= null){
                    // Listeners must cope with a null message, because this branch passes one
                    // instead of an error text.
                    listener.onFailed(null);
                }
            }
        } else {
            // トークンあり
            return EyecityApiUtil.execGetTopInfo(activity, User.getInstance().getCID(), dataManager.getToken(), new Observer<EyecityApiGetTopInfoResult>() {
                @Override
                public void onCompleted() {
                    // NOP
                }

                // Same network-versus-other split as the other requests; a server-side token
                // problem is not seen here but in onNext.
                @Override
                public void onError(Throwable e) {
                    // 失敗時処理
                    if (listener != null) {
                        // 通信エラーを判定する。
                        // ネットワークエラー時、Retrofitのエラーが呼ばれる。
                        if (e instanceof RetrofitError
                                && ((RetrofitError) e).getResponse() == null) {
                            // ネットワークエラー
                            listener.onNetworkError();
                        } else {
                            // 予測不可能なエラー
                            listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, null));
                        }
                    }
                }

                // getErrorType is compared against NOT_ERROR, TOKEN_ERROR and WITHDRAWAL_ERROR in
                // turn; each of these three changes stored data before the listener is called,
                // while any other type only reports.
                @Override
                public void onNext(EyecityApiGetTopInfoResult result) {
                    // 正常の場合
                    if (EyecityApiErrorType.NOT_ERROR.equals(EyecityApiGetTopInfoResult.getErrorType(result))) {
                        // Member info is kept in memory before the listener check, so it is set
                        // even when listener is null.
                        dataManager.setMemberInfoOnMemory(result);
                        if (listener != null) {
                            // The four values reach onSucceeded as name1, name2, yukokigen and
                            // shohomultiflag, in the order getKanjiSei, getKanjiMei,
                            // getShohoYukoKigen, getShohoMultiFlag.
                            listener.onSucceeded(result.getKanjiSei(), result.getKanjiMei(), result.getShohoYukoKigen(), result.getShohoMultiFlag());
                        }
                    } else if (EyecityApiErrorType.TOKEN_ERROR.equals(EyecityApiGetTopInfoResult.getErrorType(result))) {
                        // トークン切れエラーの場合は自動ログインを試みる
                        dataManager.clearToken();
                        // The rejected token, cached member info and cookie are dropped before
                        // deciding whether a re-login is possible, so they are cleared in both
                        // outcomes below.
                        dataManager.setMemberInfoOnMemory(null);
                        dataManager.removeCookie(activity);
                        // With either stored credential empty there is nothing to log in with, so
                        // the token error message from this result is reported instead of
                        // retrying.
                        if ((TextUtils.isEmpty(dataManager.getLoginId()) || TextUtils.isEmpty(dataManager.getLoginPw())) && listener != null) {
                            listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, result));
                        } else {
                            // IDとパスワードからの自動ログインを行う。ログインが成功した場合、もう一度トップ情報を取得する。
                            LoginService.getInstance().execAutoLogin(activity, beforeSubscription, new LoginService.AutoLoginListener() {
                                // Same mapping of auto-login outcomes as in the no-token branch
                                // above.
                                @Override
                                public void onNetworkError() {
                                    if (listener != null) {
                                        listener.onNetworkError();
                                    }
                                }

                                @Override
                                public void onSystemError(String alertMsg) {
                                    if (listener != null) {
                                        listener.onFailed(alertMsg);
                                    }
                                }

                                @Override
                                public void onFailed(EyecityApiErrorType errorType, String alertMsg) {
                                    if (listener != null) {
                                        listener.onFailed(alertMsg);
                                    }
                                }

                                // A successful re-login restarts execGetTopInfo from the beginning
                                // with the same listener; the Subscriptions of this login and of
                                // the retry are not returned from the outer call.
                                @Override
                                public void onSucceeded() {
                                    // ログインが成功した場合、もう一度トップ情報を取得する。
                                    execGetTopInfo(activity, beforeSubscription, listener);
                                }
                            });
                        }
                    } else if (EyecityApiErrorType.WITHDRAWAL_ERROR.equals(EyecityApiGetTopInfoResult.getErrorType(result))) {
                        // 退会済みユーザの場合
                        dataManager.setMemberInfoOnMemory(null);
                        // Unlike the token case, no re-login is tried: cached member info, cookie
                        // and stored login data are dropped, then the failure is reported.
                        dataManager.removeCookie(activity);
                        dataManager.clearLoginData();
                        if (listener != null) {
                            listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, result));
                        }
                    } else {
                        // トークン切れと退会済みユーザ以外の場合
                        if (listener != null) {
                            // Any other error type only reports the result's message; token,
                            // member info and login data are left as they are.
                            listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, result));
                        }
                    }
                }
            });
        }
        // Reached only when no credentials are stored; the other branches have already returned
        // their Subscription.
        return null;
    }

    /**
     * 住所検索結果を受け取るためのリスナークラス
     */
    public interface SearchAddressListener {

        /**
         * メインスレッドから呼び出される。
         *
         * @param pref 都道府県
         * @param city 市区町村
         * @param addr1 町域
         */
        void onSucceeded(String pref, String city, String addr1);

        /**
         * メインスレッドから呼び出される。
         * 予測不可のエラーが発生した場合、またはWEBAPIからエラーが返ってきた場合に呼び出される。
         *
         *  @param message エラーメッセージ
         */
        void onFailed(String message);

        /**
         * メインスレッドから呼び出される。
         * ネットワークエラーが発生した場合に呼び出される。
         */
        void onNetworkError();
    }

    /**
     * 会員仮登録リクエストの処理結果を受け取るためのリスナクラス
     */
    public interface RegisterMemberListener {

        /**
         * メインスレッドから呼び出される。
         */
        void onSucceeded();

        /**
         * メインスレッドから呼び出される。
         * 予測不可のエラーが発生した場合、またはWEBAPIからエラーが返ってきた場合に呼び出される。
         *
         *  @param message エラーメッセージ
         */
        void onFailed(String message);

        /**
         * メインスレッドから呼び出される。
         * ネットワークエラーが発生した場合に呼び出される。
         */
        void onNetworkError();
    }

    /**
     * Callers of execGetTopInfo receive the outcome here; the same listener object is carried
     * through auto-login and the retry, so one call may end in callbacks triggered from a nested
     * request.
     */
    public interface GetTopInfoListener {
        /**
         * メインスレッドから呼び出される。
         */
        void onSucceeded(String name1, String name2, String yukokigen, String shohomultiflag);

        /**
         * メインスレッドから呼び出される。
         * 予測不可のエラーが発生した場合、またはWEBAPIからエラーが返ってきた場合に呼び出される。
         *
         *  @param message エラーメッセージ
         */
        void onFailed(String message);

        /**
         * メインスレッドから呼び出される。
         * ネットワークエラーが発生した場合に呼び出される。
         */
        void onNetworkError();
    }
}
