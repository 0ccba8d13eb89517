/*
 * Checks whether the locally held easy-mail and Temp registrations have been activated on the
 * server, and turns the outcome into a ChangeStatus for the caller. validateStatus chains two
 * asynchronous API calls: the easy-mail check runs first, and the Temp check starts only if the
 * first produced no error message. The two results then go to validateBoth, validateOnlyEasyMail
 * or validateOnlyTemp. For an activated registration, these save the member data, clear the held
 * registration data and update the member attribute. The shared instance keeps one Subscription
 * per API, so a repeat request unsubscribes the previous one, and cancel drops both. A
 * RetrofitError without a response skips result handling and reaches the listener's
 * onNetworkError.
 */
package jp.co.caltavio.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.model.actor.User;

import jp.co.caltavio.R;
import jp.co.caltavio.api.EyecityApiUtil;
import jp.co.caltavio.api.result.EyecityApiBaseResult;
import jp.co.caltavio.api.result.EyecityApiValidateTempResult;
import jp.co.caltavio.api.result.EyecityApiexecValidateEasyMailResult;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.manager.EyecityDataManager;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * Temp会員 / かんたん会員 共通ロジック<br>
 * Service層で利用
 */
public class ValidateRegisterService {

    /**
     * Created lazily by getInstance and shared by every caller, so the two subscription fields
     * below are shared too.
     */
    private static ValidateRegisterService instance;

    /**
     * Temp validation request in flight; execValidateTemp unsubscribes the old one before
     * replacing it, so only the latest request can call back.
     */
    private Subscription mValidateTempMemberSubscription;
    /**
     * Easy-mail validation request in flight, replaced the same way by execValidateEasyMail.
     */
    private Subscription mValidateEasyMailSubscription;

    // ========================================
    // methods
    // ========================================

    /**
     * @return ValidateRegisterService
     */
    public static ValidateRegisterService getInstance() {
        if (instance == null) {
            instance = new ValidateRegisterService();
        }
        return instance;
    }

    /**
     * 通信をキャンセル。<br>
     * ProgressDialogが消されるときはこのメソッドを呼んでキャンセルするようにしてください。
     */
    public void cancel() {
        // Unsubscribing stops the Observers from receiving events, so the listener given to
        // validateStatus gets no callback for a cancelled request. The fields keep their old
        // values, and a later cancel simply unsubscribes them again.
        if (mValidateTempMemberSubscription != null) {
            mValidateTempMemberSubscription.unsubscribe();
        }
        if (mValidateEasyMailSubscription != null) {
            mValidateEasyMailSubscription.unsubscribe();
        }
    }

    /**
     * Temp会員もしくはかんたん会員を、アクティベート済みか否かを確認します。<br>
     * 運営サーバへの認証処理を行い、どちらもアクティベート済み / 片方のみアクティベート済み / アクティベートされていない という
     * 状態がわかるStatusを返します。
     *
     * @param listener 結果を通知するリスナー
     */
    public void validateStatus(@NonNull MAActivity activity, @NonNull final ValidateRegisterListener listener) {

        // The Temp check is started from inside this listener, so the two requests run one after
        // the other. A network error at either step ends the chain with onNetworkError, and the
        // final status is decided only once both steps have finished.
        execValidateEasyMail(activity, new ValidateEasyMailListener() {
            @Override
            public void onComplete(String errorMessage, final  EyecityApiexecValidateEasyMailResult easyResult) {
                // エラーが起きている
                if (!TextUtils.isEmpty(errorMessage)) {
                    // An easy-mail error stops the chain here with status None; the Temp request
                    // is never sent.
                    listener.onComplete(errorMessage, ChangeStatus.None);

                } else {
                    // かんたん会員の認証後にTemp会員の認証をする
                    execValidateTemp(activity, new ValidateTempListener() {
                        @Override
                        public void onComplete(String errorMessage, EyecityApiValidateTempResult tempResult) {
                            // エラーが起きている
                            if (!TextUtils.isEmpty(errorMessage)) {
                                listener.onComplete(errorMessage, ChangeStatus.None);

                            } else {
                                // どちらも結果あり
                                if (easyResult != null && tempResult != null) {
                                    // Both responses arrived, but either may still carry an error
                                    // code; validateBoth sorts that out.
                                    ValidateResult validateResult = validateBoth(activity, easyResult, tempResult);
                                    listener.onComplete(validateResult.message, validateResult.status);

                                // かんたん会員のみ結果あり
                                } else if (easyResult != null) {
                                    // tempResult is null without an error message when, for
                                    // example, execValidateTemp found neither a card number nor a
                                    // security key held and sent no request.
                                    ValidateResult validateResult = validateOnlyEasyMail(activity, easyResult);
                                    listener.onComplete(validateResult.message, validateResult.status);

                                // Temp会員のみ結果あり
                                } else if (tempResult != null) {
                                    ValidateResult validateResult = validateOnlyTemp(activity, tempResult);
                                    listener.onComplete(validateResult.message, validateResult.status);

                                // どっちも保持していない
                                } else {
                                    // Neither registration was held, so no request reached the
                                    // server; this is reported as no message and status None.
                                    listener.onComplete(null, ChangeStatus.None);
                                }
                            }
                        }

                        @Override
                        public void onNetworkError() {
                            listener.onNetworkError();
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                listener.onNetworkError();
            }
        });
    }

    /**
     * かんたん会員のアクティベート済みか否かの認証をする
     */
    private void execValidateEasyMail(
            @NonNull MAActivity activity,
            @NonNull final ValidateEasyMailListener listener) {

        EyecityDataManager dataManager = EyecityDataManager.getInstance();

        // 保持データがない場合は通信なし
        if (TextUtils.isEmpty(dataManager.getEasyMailId())
                && TextUtils.isEmpty(dataManager.getEasyMailSecKey())) {
            // Null message and null result mean "nothing held", which validateStatus tells apart
            // from a failure by the empty message.
            listener.onComplete(null, null);
            return;
        }

        // API実行
        if (mValidateEasyMailSubscription != null) {
            mValidateEasyMailSubscription.unsubscribe();
        }

        mValidateEasyMailSubscription = EyecityApiUtil.execValidateEasyMail(
                activity,
                User.getInstance().getCID(),
                dataManager.getEasyMailId(),
                dataManager.getEasyMailSecKey(),
                new Observer<EyecityApiexecValidateEasyMailResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable error) {
                        // A RetrofitError with no response means no HTTP response was received,
                        // which is treated as a network error. HTTP errors and any other exception
                        // give the generic message that getErrorMessage builds for a null result.
                        if (error instanceof RetrofitError
                                && ((RetrofitError) error).getResponse() == null) {
                            listener.onNetworkError();
                        } else {
                            listener.onComplete(EyecityApiBaseResult.getErrorMessage(activity, null), null);
                        }
                    }

                    @Override
                    public void onNext(EyecityApiexecValidateEasyMailResult response) {
                        // The response is passed on as is; its error code is examined later with
                        // getErrorType in the validate methods.
                        listener.onComplete(null, response);
                    }
                });
    }

    /**
     * Temp会員のアクティベート済みか否かの認証をする
     */
    private void execValidateTemp(
            @NonNull MAActivity activity,
            @NonNull final ValidateTempListener listener) {

        EyecityDataManager dataManager = EyecityDataManager.getInstance();

        // 保持データがない場合は通信なし
        if (TextUtils.isEmpty(dataManager.getTempCardNumber())
                && TextUtils.isEmpty(dataManager.getSecurityKey())) {
            // Same "nothing held" signal as the easy-mail check; the skip needs both the card
            // number and the security key to be empty.
            listener.onComplete(null, null);
            return;
        }

        // API実行
        if (mValidateTempMemberSubscription != null) {
            mValidateTempMemberSubscription.unsubscribe();
        }

        mValidateTempMemberSubscription = EyecityApiUtil.execValidateTemp(
                activity,
                User.getInstance().getCID(),
                dataManager.getTempCardNumber(),
                dataManager.getSecurityKey(),
                new Observer<EyecityApiValidateTempResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same split as the easy-mail check: no response means a network error,
                        // anything else means the generic message with a null result.
                        if (e instanceof RetrofitError
                                && ((RetrofitError) e).getResponse() == null) {
                            listener.onNetworkError();
                        } else {
                            listener.onComplete(EyecityApiBaseResult.getErrorMessage(activity, null), null);
                        }
                    }

                    @Override
                    public void onNext(EyecityApiValidateTempResult response) {
                        listener.onComplete(null, response);
                    }
                });
    }

    /**
     * Maps one easy-mail response to a result. NOT_ERROR with activateFlag "1" saves the result,
     * clears the held easy-mail data, stores the customer ID as attribute_manage_code, updates the
     * server attributes, shows the completion dialog and returns Member. NOT_ERROR with any other
     * flag returns None and keeps the held data, so the next check sends the request again.
     * NO_DATA_ERROR clears the held data and returns None. Any other error returns the API message
     * with None and keeps the data.
     */
    @NonNull
    private ValidateResult validateOnlyEasyMail(
            @NonNull MAActivity activity,
            EyecityApiexecValidateEasyMailResult easyResult) {
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        ValidateResult result;
        EyecityApiErrorType errorType = EyecityApiexecValidateEasyMailResult.getErrorType(easyResult);
        // 成功した場合
        if (errorType == EyecityApiErrorType.NOT_ERROR) {
            // かんたん会員未アクティベート
            if (!"1".equalsIgnoreCase(easyResult.activateFlag)) {
                // Only "1", in any case, counts as activated; a null flag also lands here because
                // equalsIgnoreCase(null) returns false.
                result = new ValidateResult(null, ChangeStatus.None);

                // かんたん会員アクティベート済み
            } else {
                // アクティベートされていたので保持していたかんたん会員の情報を保存
                dataManager.saveResult(easyResult);
                // Clearing after saveResult means later validateStatus calls find nothing held and
                // skip the easy-mail request.
                dataManager.clearEasyMailData();
                MemberAttributeManager.setValue("attribute_manage_code", easyResult.getCustomerId());

                // This runs after attribute_manage_code has been set to the new customer ID.
                User.getInstance().updateServerMemberAttribute(activity, null);
                // Only an easy-mail activation shows this dialog; the Temp path shows none.
                showEasyMailCompleteDialog(activity);

                result = new ValidateResult(null, ChangeStatus.Member);
            }

            // 会員情報のない場合
        } else if (errorType == EyecityApiErrorType.NO_DATA_ERROR) {
            // The server has no such registration, so the held data is dropped; the status is None
            // here, whereas the Temp path reports NotMember.
            dataManager.clearEasyMailData();
            result = new ValidateResult(null, ChangeStatus.None);

            // その他のエラーの場合
        } else {
            // Held data is kept on other errors, so a later check retries with the same ID and
            // key.
            String message = EyecityApiBaseResult.getErrorMessage(activity, easyResult);
            result = new ValidateResult(message, ChangeStatus.None);
        }
        return result;
    }

    /**
     * Same mapping as validateOnlyEasyMail, except for two points: activation shows no dialog, and
     * NO_DATA_ERROR returns NotMember after clearing the held Temp card number and key.
     */
    @NonNull
    private ValidateResult validateOnlyTemp(@NonNull MAActivity activity, EyecityApiValidateTempResult tempResult) {
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        ValidateResult result;
        EyecityApiErrorType errorType = EyecityApiValidateTempResult.getErrorType(tempResult);
        // 成功した場合
        if (errorType == EyecityApiErrorType.NOT_ERROR) {
            // Temp会員未アクティベート
            if (!"1".equalsIgnoreCase(tempResult.activateFlag)) {
                result = new ValidateResult(null, ChangeStatus.None);

            // Temp会員アクティベート済み
            } else {
                // アクティベートされていたので保持していたTemp会員の情報を保存
                dataManager.saveResult(tempResult);
                dataManager.clearTempMemberData();
                MemberAttributeManager.setValue("attribute_manage_code", tempResult.getCustomerId());
                User.getInstance().updateServerMemberAttribute(activity, null);

                result = new ValidateResult(null, ChangeStatus.Member);
            }

        // 会員情報のない場合
        } else if (errorType == EyecityApiErrorType.NO_DATA_ERROR) {
            dataManager.clearTempMemberData();
            // NotMember tells the listener that the server has no member for the held Temp data.
            result = new ValidateResult(null, ChangeStatus.NotMember);

        // その他のエラーの場合
        } else {
            String message = EyecityApiBaseResult.getErrorMessage(activity, tempResult);
            result = new ValidateResult(message, ChangeStatus.None);
        }
        return result;
    }

    /**
     * Handles the case where both responses arrived. When both are activated,
     * compareActivateResult picks the newer one. Otherwise each side's error is applied first, and
     * then the single activated side, if any, is handed to its validateOnly method. Example: Temp
     * returns NO_DATA_ERROR and easy-mail is activated. The Temp data is cleared, then
     * validateOnlyEasyMail saves the easy-mail result and the outcome is Member.
     */
    @NonNull
    private ValidateResult validateBoth(
            @NonNull MAActivity activity,
            EyecityApiexecValidateEasyMailResult easyResult,
            EyecityApiValidateTempResult tempResult) {

        // エラーは先にチェック
        EyecityApiErrorType easyErrorType = EyecityApiexecValidateEasyMailResult.getErrorType(easyResult);
        EyecityApiErrorType tempErrorType = EyecityApiValidateTempResult.getErrorType(tempResult);

        // Short-circuiting means activateFlag is read only when the error type is NOT_ERROR.
        boolean isActivatedEasyMail = easyErrorType == EyecityApiErrorType.NOT_ERROR
                && "1".equalsIgnoreCase(easyResult.activateFlag);
        boolean isActivatedTemp = tempErrorType == EyecityApiErrorType.NOT_ERROR
                && "1".equalsIgnoreCase(tempResult.activateFlag);

        ValidateResult result;
        // 共に成功した場合
        if (isActivatedEasyMail && isActivatedTemp) {
            result = compareActivateResult(activity, easyResult, tempResult);

        } else {
            EyecityDataManager dataManager = EyecityDataManager.getInstance();

            // エラーメッセージを取得
            String message = null;
            ChangeStatus status = ChangeStatus.None;

            // Temp会員の認証結果を反映
            if (tempErrorType == EyecityApiErrorType.NO_DATA_ERROR) {
                dataManager.clearTempMemberData();
                status = ChangeStatus.NotMember;
            } else if (tempErrorType != EyecityApiErrorType.NOT_ERROR) {
                message = EyecityApiBaseResult.getErrorMessage(activity, tempResult);
            }

            // かんたん会員の認証結果を反映
            if (easyErrorType == EyecityApiErrorType.NO_DATA_ERROR) {
                dataManager.clearEasyMailData();
            } else if (TextUtils.isEmpty(message) && easyErrorType != EyecityApiErrorType.NOT_ERROR) {
                message = EyecityApiBaseResult.getErrorMessage(activity, easyResult);
            }

            // 片方のみ有効な場合
            if (isActivatedEasyMail) {
                result = validateOnlyEasyMail(activity, easyResult);
            } else if (isActivatedTemp) {
                result = validateOnlyTemp(activity, tempResult);
            } else {
                // Neither side is activated. Example: Temp is NOT_ERROR with flag "0" and
                // easy-mail is NO_DATA_ERROR. The easy-mail data is cleared, and the result is a
                // null message with None.
                result = new ValidateResult(message, status);
            }
        }
        return result;
    }

    /**
     * Both registrations are activated; the one activated later becomes the member. Each
     * activateDate is parsed with the pattern yyyyMMddHHmmss. A value that doesn't match makes
     * parseDateTime throw, and nothing in this class catches it.
     */
    @NonNull
    private ValidateResult compareActivateResult(
            @NonNull MAActivity activity,
            @NonNull EyecityApiexecValidateEasyMailResult easyResult,
            @NonNull EyecityApiValidateTempResult tempResult) {

        // アクティベート日で比較
        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        // かんたん会員のアクティベート日
        DateTime easyActivateDate = DateTimeFormat
                .forPattern("yyyyMMddHHmmss")
                .parseDateTime(easyResult.activateDate);
        // TEMP会員のアクティベート日
        DateTime tempActivateDate = DateTimeFormat
                .forPattern("yyyyMMddHHmmss")
                .parseDateTime(tempResult.activateDate);

        String attCode;
        // Only a strictly later Temp date wins; equal timestamps go to easy-mail, which also shows
        // the completion dialog.
        if (tempActivateDate.isAfter(easyActivateDate)) {
            // アクティベートされていたので保持していたTemp会員の情報を保存
            dataManager.saveResult(tempResult);
            attCode = tempResult.getCustomerId();

        } else {
            // アクティベートされていたので保持していたかんたん会員の情報を保存
            dataManager.saveResult(easyResult);
            attCode = easyResult.getCustomerId();
            showEasyMailCompleteDialog(activity);
        }

        // Whichever side wins, its customer ID becomes attribute_manage_code.
        MemberAttributeManager.setValue("attribute_manage_code", attCode);
        User.getInstance().updateServerMemberAttribute(activity, null);
        // Both held data sets are cleared, so neither registration is checked again.
        dataManager.clearTempMemberData();
        dataManager.clearEasyMailData();

        return new ValidateResult(null, ChangeStatus.Member);
    }

    private void showEasyMailCompleteDialog(MAActivity activity) {
        // The title and message come from string resources, with a single "OK" button and no click
        // listener.
        DialogUtil.showAlertDialog(
                activity,
                activity.getString(R.string.eyecity_easy_register_shop_completed_dialog_title),
                activity.getString(R.string.eyecity_easy_register_shop_completed_dialog_mes),
                "OK",
                null);
    }


    // ========================================
    // inner class
    // ========================================

    /**
     * アクティベートチェック結果を通知するリスナー
     */
    public interface ValidateRegisterListener {
        /**
         * アクティベートチェック結果を通知
         *
         * @param errorMessage エラーが起きている場合はエラーメッセージ / 起きていない場合はnull
         * @param status       会員ステータス / エラーが起きた場合はNone
         */
        void onComplete(String errorMessage, ChangeStatus status);

        /**
         * ネットワークエラーが起きたので接続を促す<br>
         */
        void onNetworkError();
    }

    /**
     * Temp会員のアクティベートチェック結果を、処理ごとまたはActivityの同期をとるためのリスナー
     */
    private interface ValidateTempListener {
        /**
         * アクティベートチェック結果を通知
         *
         * @param errorMessage エラーが起きている場合はエラーメッセージ / 起きていない場合はnull
         * @param result       Temp会員登録の結果 / エラーが起きた場合はnull
         */
        void onComplete(String errorMessage, EyecityApiValidateTempResult result);

        /**
         * ネットワークエラーが起きたので接続を促す<br>
         */
        void onNetworkError();
    }

    /**
     * かんたん会員のアクティベートチェック結果を、処理ごとまたはActivityの同期をとるためのリスナー
     */
    private interface ValidateEasyMailListener {
        /**
         * アクティベートチェック結果を通知
         *
         * @param errorMessage エラーが起きている場合はエラーメッセージ / 起きていない場合はnull
         * @param result       かんたん会員登録の結果 / エラーが起きた場合はnull
         */
        void onComplete(String errorMessage, EyecityApiexecValidateEasyMailResult result);

        /**
         * ネットワークエラーが起きたので接続を促す<br>
         */
        void onNetworkError();
    }

    /**
     * Carries what validateStatus hands to the listener: a null message on success or plain
     * non-activation, and the status to report.
     */
    private static class ValidateResult {
        String message;
        ChangeStatus status;

        ValidateResult(String message, ChangeStatus status) {
            this.message = message;
            this.status = status;
        }
    }

    /**
     * 会員ステータスの変化
     */
    public enum ChangeStatus {
        // 会員になった
        Member,
        // 会員情報がない
        NotMember,
        // それ以外
        None
    }
}
