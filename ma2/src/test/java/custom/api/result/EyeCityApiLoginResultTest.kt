/*
 * Checks how EyeCityApiLoginResult.getErrorType turns a login response's retCd string into an
 * EyeCityApiErrorType, and that a null result counts as a system error.
 */
package custom.api.result

import custom.util.EyeCityApiErrorType
import org.junit.Assert.assertEquals
import org.junit.Test

class EyeCityApiLoginResultTest {

    /**
     * Only retCd is set: the message is blank and every other field is null, so the mapping is
     * tested on the code alone.
     */
    private fun kindOf(retCd: String) =
        EyeCityApiLoginResult.getErrorType(EyeCityApiLoginResult(retCd, "", null, null, null, null))

    @Test
    fun eachRetCdMapsToItsErrorKind() {
        assertEquals(EyeCityApiErrorType.NOT_ERROR, kindOf("1"))
        assertEquals(EyeCityApiErrorType.LOGIN_ERROR, kindOf("0"))
        assertEquals(EyeCityApiErrorType.LOGIN_ERROR, kindOf("-1"))
        assertEquals(EyeCityApiErrorType.LOCK_OUT_ERROR, kindOf("-3"))
        assertEquals(EyeCityApiErrorType.NEED_UPDATE_ERROR, kindOf("-4"))
        assertEquals(EyeCityApiErrorType.SYSTEM_MAINTENANCE, kindOf("-8"))
        assertEquals(EyeCityApiErrorType.SYSTEM_ERROR, kindOf("-9"))
        // The mapping goes by the exact text: "01" is not taken as "1" and falls to EXTRA_ERROR.
        assertEquals(EyeCityApiErrorType.EXTRA_ERROR, kindOf("01"))
        assertEquals(EyeCityApiErrorType.SYSTEM_ERROR, EyeCityApiLoginResult.getErrorType(null))
    }
}
