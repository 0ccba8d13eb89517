/*
 * Maps a registration response with a token, a customer id and a plain edlp_kbn, and classifies
 * its ret_cd. The two getters pass their values through EyecityCipher.decrypt on every call.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiRegNetMemberResult extends EyecityApiBaseResult {

    private static final String RESULT_OK = "1";

    /**
     * All of these local codes, like the shared ones, give SYSTEM_ERROR, so getErrorType alone
     * does not tell which check failed. Only "1" gives NOT_ERROR. For example, "-3" gives
     * SYSTEM_ERROR and "-6" gives EXTRA_ERROR.
     */
    private static final String ERROR_UNNUMBERED = "0";
    private static final String ERROR_INPUT_VALUE_ILLEGAL = "-1";
    private static final String ERROR_NAME_AND_BIRTHDATE_MISMATCH = "-2";
    private static final String ERROR_TEL_MISMATCH = "-3";
    private static final String ERROR_FC_NUMBER = "-4";
    private static final String ERROR_NET_REGISTERED = "-5";

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * Read directly, without decryption, unlike token and customerId.
     */
    @SerializedName("edlp_kbn")
    @Expose
    public String edlpKbn;

    /**
     * エラーの種類を返す
     * @param result EyecityApiRegNetMemberResult
     * @return エラータイプ
     */
    public static EyecityApiErrorType getErrorType(EyecityApiRegNetMemberResult result) {
        EyecityApiErrorType errorType;
        if (result == null
                || ERROR_SYSTEM_ERROR.equals(result.retCd)
                || ERROR_SYSTEM_MAINTENANCE_ERROR.equals(result.retCd)
                || ERROR_INVALID_PARAM.equals(result.retCd)
                || ERROR_UNNUMBERED.equals(result.retCd)
                || ERROR_INPUT_VALUE_ILLEGAL.equals(result.retCd)
                || ERROR_NAME_AND_BIRTHDATE_MISMATCH.equals(result.retCd)
                || ERROR_TEL_MISMATCH.equals(result.retCd)
                || ERROR_FC_NUMBER.equals(result.retCd)
                || ERROR_NET_REGISTERED.equals(result.retCd)) {
            errorType = EyecityApiErrorType.SYSTEM_ERROR;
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
        // Decrypts the token again on each call; the raw field is never handed out.
        return EyecityCipher.decrypt(token);
    }

    /**
     * customerIdを取得する
     */
    public String getCustomerId(){
        return EyecityCipher.decrypt(customerId);
    }
}
