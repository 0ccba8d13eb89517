/*
 * Maps the token registration XML response. Success means only that the result element's text
 * equals "1", and the stat attribute is ignored.
 */
package custom.api.ma1.result

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "info")
class ApiRegistrationIdResult() : MA1BaasApiBaseResult() {

    @PropertyElement(name="result")
    var result: String? = ""

    override fun isSuccess(): Boolean {
        return result == RESULT_OK
    }

    companion object {

        /** 正常時のステータス */
        private val RESULT_OK = "1"
    }
}
