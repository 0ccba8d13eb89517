/*
 * Classifies the ret_cd of this response into an EyecityApiErrorType and adds no fields to
 * EyecityApiBaseResult.
 */
package jp.co.caltavio.api.result;

import jp.co.caltavio.common.EyecityApiErrorType;

public class EyecityApiAppInitNoticeResult extends EyecityApiBaseResult{

    private static final String RESULT_OK = "1";
    private static final String ERROR_NO_CID = "0";

    /**
     * エラーの種類を返す
     */
    public static EyecityApiErrorType getErrorType(EyecityApiAppInitNoticeResult result) {
        EyecityApiErrorType errorType;
        if (result == null
                || ERROR_SYSTEM_ERROR.equals(result.retCd)
                || ERROR_SYSTEM_MAINTENANCE_ERROR.equals(result.retCd)
                || ERROR_INVALID_PARAM.equals(result.retCd)) {
            errorType = EyecityApiErrorType.SYSTEM_ERROR;
        } else if (RESULT_OK.equals(result.retCd) || ERROR_NO_CID.equals(result.retCd)) {
            errorType = EyecityApiErrorType.NOT_ERROR;
        } else {
            errorType = EyecityApiErrorType.EXTRA_ERROR;
        }
        return errorType;
    }
}
