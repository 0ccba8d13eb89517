/*
 * Holds the Moshi-parsed Search_Addr response, whose prefecture, city and address1 fields are all
 * nullable. The companion's getErrorType maps its ret_cd to an EyeCityApiErrorType.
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
 * 住所検索ＡＰＩ(Search_Addr)呼び出し結果(Json)
 */
data class EyeCityApiSearchAddrResult(
        // 結果コード
        @Json(name = "ret_cd") override val retCd: String,
        // エラー詳細(ret_msg)
        @Json(name = "ret_msg") override val retMsg: String,
        // 都道府県
        @Json(name = "pref") val pref: String?,
        // 市区町村
        @Json(name = "city") val city: String?,
        // 住所1
        @Json(name = "addr1") val address1: String?

) : EyeCityCommonNormalResponse {
    companion object {
        // 住所データ無し
        private const val ERROR_NO_ADDRESS_DATA = "0"

        // 正常
        private const val RESULT_OK = "1"

        // 結果コードからエラー種別を判定する
        fun getErrorType(result: EyeCityApiSearchAddrResult?): EyeCityApiErrorType {
            // A null result yields SYSTEM_ERROR, so callers cannot tell it from a reported system
            // failure.
            if (result == null) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }
            // Here "0" means no address data was found and becomes NO_DATA_ERROR, kept apart from
            // the shared codes grouped into SYSTEM_ERROR. For example, "1" gives NOT_ERROR, and
            // "-1", which has no branch in this file, gives EXTRA_ERROR.
            return when (result.retCd) {
                ERROR_NO_ADDRESS_DATA -> EyeCityApiErrorType.NO_DATA_ERROR
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
