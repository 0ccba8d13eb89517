/*
 * Maps a registration response that carries sec_key, two validity strings and an otegaru_id, and
 * classifies its ret_cd. Only getOtegaruId reads the id, and it passes the id through
 * EyecityCipher.decrypt.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiEasyMailRegistrationResult extends EyecityApiBaseResult {

    private static final String RESULT_OK = "1";
    /**
     * Together with the shared system codes this maps to SYSTEM_ERROR, so the returned type alone
     * cannot tell an input error from a server failure.
     */
    private static final String ERROR_INPUT_VALUE_ILLEGAL = "-1";

    @SerializedName("sec_key")
    @Expose
    public String secKey;
    @SerializedName("valid_term")
    @Expose
    private String validTerm;
    @SerializedName("valid_limit")
    @Expose
    private String validLimit;
    @SerializedName("otegaru_id")
    @Expose
    private String otegaruId;

    /**
     * エラーの種類を返す
     */
    public static EyecityApiErrorType getErrorType(EyecityApiEasyMailRegistrationResult result) {
        EyecityApiErrorType errorType;
        if (result == null
                || ERROR_SYSTEM_ERROR.equals(result.retCd)
                || ERROR_SYSTEM_MAINTENANCE_ERROR.equals(result.retCd)
                || ERROR_INVALID_PARAM.equals(result.retCd)
                || ERROR_INPUT_VALUE_ILLEGAL.equals(result.retCd)) {
            errorType = EyecityApiErrorType.SYSTEM_ERROR;
        } else if (RESULT_OK.equals(result.retCd)) {
            errorType = EyecityApiErrorType.NOT_ERROR;
        } else {
            errorType = EyecityApiErrorType.EXTRA_ERROR;
        }
        return errorType;
    }

    /**
     * otegaru_idを取得
     */
    public String getOtegaruId() {
        // The field keeps the value as received, and decryption runs again on every call.
        return EyecityCipher.decrypt(otegaruId);
    }
}
