/*
 * Holds the fields shared by MA1 BaaS XML responses: the stat attribute plus the error, date,
 * install ID and token result elements. stat equal to ok means success unless a subclass overrides
 * isSuccess.
 */
package custom.api.ma1.result

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * MA1BaasAPIのレスポンスベースクラス.
 */
@Xml(name = "info")
abstract class MA1BaasApiBaseResult {

    /** ステータス */
    @Attribute(name = "stat")
    var status = ""

    /** エラーコード */
    @PropertyElement(name = "error_code")
    var errorCode: String? = ""

    /** エラーメッセージ */
    @PropertyElement(name = "error_msg")
    var errorMessage: String? = ""

    @PropertyElement(name = "date")
    var date = ""

    @PropertyElement(name = "install_id")
    var installId: String? = ""

    @PropertyElement(name = "token_result")
    var tokenResult: String? = ""

    /**
     * 実行結果の判別を行う.
     */
    open fun isSuccess(): Boolean {
        // ApiRegistrationIdResult replaces this check with its own test on result.
        return status == STAT_OK
    }

    companion object {
        /** 正常時のステータス */
        private val STAT_OK = "ok"
    }
}
