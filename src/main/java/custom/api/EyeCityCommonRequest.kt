package custom.api

/**
 * &#064;Description EyeCity API Common Request
 */

interface EyeCityCommonRequest {
    //APIキー
    val apiKey: String

    //cid
    val cId: String
}
