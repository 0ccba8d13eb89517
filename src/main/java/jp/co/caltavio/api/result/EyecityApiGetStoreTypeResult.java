/*
 * Maps a response that carries a public edlp_kbn string, read as received, and classifies its
 * ret_cd into an EyecityApiErrorType.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityApiErrorType;

public class EyecityApiGetStoreTypeResult extends EyecityApiBaseResult {

    private static final String RESULT_OK = "1";
    /**
     * Here "0" and "-5" join the shared codes under SYSTEM_ERROR. For example, "-5" gives
     * SYSTEM_ERROR, "1" gives NOT_ERROR and "-2" gives EXTRA_ERROR.
     */
    private static final String ERROR_NO_CUSTOMER_INFO = "0";
    private static final String ERROR_CID_MISMATCH = "-5";

    @SerializedName("edlp_kbn")
    @Expose
    public String edlpKbn;

    /**
     * エラーの種類を返す
     */
    public static EyecityApiErrorType getErrorType(EyecityApiGetStoreTypeResult result) {
        EyecityApiErrorType errorType;
        if (result == null
                || ERROR_SYSTEM_ERROR.equals(result.retCd)
                || ERROR_SYSTEM_MAINTENANCE_ERROR.equals(result.retCd)
                || ERROR_INVALID_PARAM.equals(result.retCd)
                || ERROR_NO_CUSTOMER_INFO.equals(result.retCd)
                || ERROR_CID_MISMATCH.equals(result.retCd)) {
            errorType = EyecityApiErrorType.SYSTEM_ERROR;
        } else if (RESULT_OK.equals(result.retCd)) {
            errorType = EyecityApiErrorType.NOT_ERROR;
        } else {
            errorType = EyecityApiErrorType.EXTRA_ERROR;
        }
        return errorType;
    }
}
