/*
 * Holds the app initial notice response, which Moshi reads from the JSON keys "ret_cd" and
 * "ret_msg". It also turns ret_cd into an EyeCityApiErrorType. The local codes "1" and "0" are
 * checked alongside the error codes shared through EyeCityCommonNormalResponse.
 */
package custom.api.result

import com.squareup.moshi.Json

import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_INVALID_PARAM
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_NEED_UPDATE
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_ERROR
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_MAINTENANCE_ERROR
import custom.util.EyeCityApiErrorType

/**
 * EYE-CITY API アプリ初期通知APIのレスポンス情報
 */
data class EyeCityApiAppInitNoticeResult(
    /** 成否コード */
    @Json(name = "ret_cd") override val retCd: String,
    /** 結果メッセージ */
    @Json(name = "ret_msg") override val retMsg: String
) : EyeCityCommonNormalResponse {
    /**
     * The result codes are private, so callers classify a response through getErrorType instead of
     * comparing retCd themselves.
     */
    companion object {
        /** 結果コード：OK */
        private const val RESULT_OK = "1"
        /** 結果コード：CIDが取得できない */
        private const val ERROR_NO_CID = "0"
        /**
         * JSONの結果より結果種別を取得する
         */
        fun getErrorType(result: EyeCityApiAppInitNoticeResult?): EyeCityApiErrorType {
            // A missing result counts as SYSTEM_ERROR, the same type the three shared server error
            // codes get.
            if (result == null) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }
            // The codes are compared as strings and the branches are tried top to bottom. For
            // example, "1" gives NOT_ERROR and "0" gives NO_DATA_ERROR. A code that matches none
            // of the listed constants gives EXTRA_ERROR.
            return when (result.retCd) {
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                ERROR_NO_CID -> EyeCityApiErrorType.NO_DATA_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
