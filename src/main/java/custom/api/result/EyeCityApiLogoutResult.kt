/*
 * Holds the logout response, which carries only a return code and message, and maps that code to
 * an EyeCityApiErrorType through getErrorType. A null result counts as SYSTEM_ERROR, a missing or
 * invalid token counts as TOKEN_ERROR, and a code matched by no branch counts as EXTRA_ERROR.
 */
package custom.api.result

import com.squareup.moshi.Json
import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_INVALID_PARAM
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_NEED_UPDATE
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_ERROR
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_MAINTENANCE_ERROR
import custom.util.EyeCityApiErrorType

data class EyeCityApiLogoutResult(
    @Json(name = "ret_cd")
    override val retCd: String,

    @Json(name = "ret_msg")
    override val retMsg: String
) : EyeCityCommonNormalResponse {

    companion object {
        private const val RESULT_OK: String = "1"
        private const val ERROR_NOT_EXIST_TOKEN: String = "0"
        private const val ERROR_INVALID_TOKEN: String = "-1"

        /**
         * 結果からエラーの種類を算出
         * @param apiResult 当API結果
         * @return エラータイプ
         */
        fun getErrorType(apiResult: EyeCityApiLogoutResult?): EyeCityApiErrorType {
            //結果データなし
            val result = apiResult ?: return EyeCityApiErrorType.SYSTEM_ERROR

            //エラーコードをチェック
            return when (result.retCd) {
                // Only "1" means success. For example, retCd "0" reaches ERROR_NOT_EXIST_TOKEN and
                // gives TOKEN_ERROR, and the shared maintenance code gives SYSTEM_ERROR, as in the
                // top-info result.
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                ERROR_NOT_EXIST_TOKEN -> EyeCityApiErrorType.TOKEN_ERROR
                ERROR_INVALID_TOKEN -> EyeCityApiErrorType.TOKEN_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_INVALID_PARAM -> EyeCityApiErrorType.SYSTEM_ERROR
                ERROR_SYSTEM_MAINTENANCE_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
