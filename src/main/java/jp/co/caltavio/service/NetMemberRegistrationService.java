/*
 * Checks entered net-member data against the server and registers the member, reporting each
 * outcome through a listener. Both exec methods unsubscribe the caller's previous Subscription,
 * call EyecityApiUtil with the CID from User, and return the new Subscription. A successful
 * registration updates the shared EyecityDataManager and member attributes, and saves or nulls the
 * login pair according to isAutoLogin before onSucceeded runs.
 */
package jp.co.caltavio.service;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.model.actor.User;

import jp.co.caltavio.api.EyecityApiUtil;
import jp.co.caltavio.api.result.EyecityApiBaseResult;
import jp.co.caltavio.api.result.EyecityApiRegNetMemberResult;
import jp.co.caltavio.api.result.EyecityApiValidateNetMemberResult;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.manager.EyecityDataManager;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

public class NetMemberRegistrationService {

    /**
     * Lazily created shared instance returned by getInstance; the class holds no other state.
     */
    private static NetMemberRegistrationService instance = null;

    public static NetMemberRegistrationService getInstance() {
        if (instance == null) {
            instance = new NetMemberRegistrationService();
        }
        return instance;
    }

    public Subscription execValidateNetMember(final MAActivity activity, Subscription beforeSubscription, final String membersNo, final String sei, final String mei, final String birthDate, final String tel1, final ValidateNetMemberListener listener) {
        if (beforeSubscription != null) {
            beforeSubscription.unsubscribe();
        }

        // The CID from User and the entered values are sent as given; nothing is checked locally
        // before the request.
        return EyecityApiUtil.execValidateNetMember(activity, User.getInstance().getCID(), membersNo, sei, mei, birthDate, tel1, new Observer<EyecityApiValidateNetMemberResult>() {
            @Override
            public void onCompleted() {
                // NOP
            }

            // A RetrofitError without a response means a network error; every other Throwable is
            // onFailed with a message built from a null result.
            @Override
            public void onError(Throwable e) {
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

            @Override
            public void onNext(EyecityApiValidateNetMemberResult result) {
                EyecityApiErrorType errorType = EyecityApiValidateNetMemberResult.getErrorType(result);
                // REGISTERED_ERROR is checked before anything else and goes to onRegistered, apart
                // from other failures. Its message is built from this result.
                if (errorType == EyecityApiErrorType.REGISTERED_ERROR) {
                    if (listener != null) {
                        listener.onRegistered(EyecityApiBaseResult.getErrorMessage(activity, result));
                    }
                } else if (errorType == EyecityApiErrorType.NOT_ERROR) {
                    if (listener != null) {
                        listener.onSucceeded();
                    }
                } else {
                    // Every type other than REGISTERED_ERROR and NOT_ERROR ends here with a
                    // message built from the result.
                    if (listener != null) {
                        listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, result));
                    }
                }
            }
        });
    }

    public Subscription execRegNetMember(final MAActivity activity, Subscription beforeSubscription, final String membersNo, final String familyName, final String firstName, final String birthDate, final String tel1, final String password, final String mailmag1, final String outsidesiteNo, final boolean isAutoLogin, final RegNetMemberListener listener) {
        if (beforeSubscription != null) {
            beforeSubscription.unsubscribe();
        }

        // Besides the values checked by validation, this request also sends password, mailmag1 and
        // outsidesiteNo; isAutoLogin is not sent and only controls local storage on success.
        return EyecityApiUtil.execRegNetMember(activity, User.getInstance().getCID(), membersNo, familyName, firstName, birthDate, tel1, password, mailmag1, outsidesiteNo, new Observer<EyecityApiRegNetMemberResult>() {
            @Override
            public void onCompleted() {
                // NOP
            }

            @Override
            public void onError(Throwable e) {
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

            @Override
            public void onNext(EyecityApiRegNetMemberResult result) {
                EyecityApiErrorType errorType = EyecityApiRegNetMemberResult.getErrorType(result);
                // Any type other than NOT_ERROR counts as a failure here; unlike validation, no
                // already-registered case is split out.
                if (errorType != EyecityApiErrorType.NOT_ERROR) {
                    if (listener != null) {
                        // 登録失敗メッセージ表示
                        listener.onFailed(EyecityApiBaseResult.getErrorMessage(activity, result));
                    }
                } else {
                    EyecityDataManager manager = EyecityDataManager.getInstance();
                    // Temporary member and easy-mail data are cleared before the result is saved
                    // under membersNo.
                    manager.clearTempMemberData();
                    manager.clearEasyMailData();
                    manager.saveResult(membersNo, result);
                    // The customer ID from the result is stored under attribute_manage_code, the
                    // key PublishCouponService reads for its coupon requests, and is then sent to
                    // the server through User with a null second argument.
                    MemberAttributeManager.setValue("attribute_manage_code", result.getCustomerId());
                    // サーバーにも登録する
                    User.getInstance().updateServerMemberAttribute(activity, null);

                    // With isAutoLogin the entered membersNo and password go to save; otherwise
                    // save is called with null for both.
                    if (isAutoLogin) {
                        // 自動ログイン
                        manager.save(membersNo, password);
                    } else {
                        // 自動ログイン しない
                        manager.save(null, null);
                    }

                    // onSucceeded comes only after every storing step above has been called.
                    if (listener != null) {
                        listener.onSucceeded();
                    }
                }
            }
        });
    }

    /**
     * Callbacks for execValidateNetMember; each result or error leads to exactly one of them, or
     * to none when the listener is null.
     */
    public interface ValidateNetMemberListener {
        void onSucceeded();

        void onRegistered(String message);

        void onFailed(String message);

        void onNetworkError();
    }

    /**
     * Callbacks for execRegNetMember; REGISTERED_ERROR, if returned here, arrives through onFailed
     * like any other error type.
     */
    public interface RegNetMemberListener {
        void onSucceeded();

        void onFailed(String message);

        void onNetworkError();
    }
}
