package custom.service

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

data class AppApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val pId: String?
) : Exception(errorMessage) {

    /**
     * Depends on errorCode alone; whether pId is null does not change the result.
     */
    val isPidError: Boolean
        get() = this.errorCode == NautilusErrorCode.INVALID_USER_PID
}
