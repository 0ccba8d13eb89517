/*
 * Maps a login response with a token, a customer id and a plain edlp_kbn, and classifies its
 * ret_cd into five outcomes. getToken and getCustomerId pass the stored values through
 * EyecityCipher.decrypt on each call, so the fields themselves stay as received.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiLoginResult extends EyecityApiBaseResult {

    private static final String RESULT_OK = "1";
    private static final String ERROR_NOT_EXIST_ID = "0";
    private static final String ERROR_NOT_MATCH_PW = "-1";
    private static final String ERROR_LOCK_OUT = "-3";
    private static final String ERROR_FC_ID = "-4";
    /**
     * Has the same value as the shared ERROR_INVALID_PARAM, so "-7" gives SYSTEM_ERROR.
     */
    private static final String ERROR_INVALID_REQUEST = "-7";

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("edlp_kbn")
    @Expose
    public String edlpKbn;

    /**
     * エラーの種類を返す
     * @param result EyecityApiLoginResult
     * @return エラータイプ
     */
    public static EyecityApiErrorType getErrorType(EyecityApiLoginResult result) {
        EyecityApiErrorType errorType;
        if (result == null
                || ERROR_SYSTEM_ERROR.equals(result.retCd)
                || ERROR_SYSTEM_MAINTENANCE_ERROR.equals(result.retCd)
                || ERROR_INVALID_REQUEST.equals(result.retCd)) {
            errorType = EyecityApiErrorType.SYSTEM_ERROR;
        } else if (ERROR_NOT_EXIST_ID.equals(result.retCd)
                || ERROR_NOT_MATCH_PW.equals(result.retCd)
                || ERROR_FC_ID.equals(result.retCd)) {
            // ログインエラー
            errorType = EyecityApiErrorType.LOGIN_ERROR;
        } else if (ERROR_LOCK_OUT.equals(result.retCd)) {
            errorType = EyecityApiErrorType.LOCK_OUT_ERROR;
        } else if (RESULT_OK.equals(result.retCd)) {
            errorType = EyecityApiErrorType.NOT_ERROR;
        } else {
            errorType = EyecityApiErrorType.EXTRA_ERROR;
        }
        return errorType;
    }

    /**
     * tokenを返す
     * @return token
     */
    public String getToken() {
        // Decrypts the token again on every call; the stored field is never handed out directly.
        return EyecityCipher.decrypt(token);
    }

    /**
     * customerIdを取得する
     */
    public String getCustomerId(){
        return EyecityCipher.decrypt(customerId);
    }

}
