/*
 * Turns error objects from the coupon, banner, content and versioning APIs into one exception
 * type, AppApiError, so callers can throw and inspect them the same way. Each extension copies
 * date, message, error code, code string and pId field by field. isPidError checks for
 * INVALID_USER_PID, and Exception.isPidError lets code holding a plain Exception ask the same
 * question.
 */
package custom.service

import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.CouponApiError

/**
 * errorMessage is also passed to Exception, so it becomes the exception's message.
 */
data class AppApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val pId: String?
) : Exception(errorMessage) {

    val isPidError: Boolean
        get() = this.errorCode == NautilusErrorCode.INVALID_USER_PID
}

fun CouponApiError.toAppApiError(): AppApiError {
    return AppApiError(
        date = date,
        errorMessage = errorMessage,
        errorCode = errorCode,
        errorCodeString = errorCodeString,
        pId = pId)
}

fun BannerApiError.toAppApiError(): AppApiError {
    return AppApiError(
        date = date,
        errorMessage = errorMessage,
        errorCode = errorCode,
        errorCodeString = errorCodeString,
        pId = pId)
}

fun ContentApiError.toAppApiError(): AppApiError {
    return AppApiError(
        date = date,
        errorMessage = errorMessage,
        errorCode = errorCode,
        errorCodeString = errorCodeString,
        pId = pId)
}

/**
 * The code string is not copied from VersioningApiError; errorCodeString is always left empty
 * here.
 */
fun VersioningApiError.toAppApiError(): AppApiError {
    return AppApiError(
        date = date,
        errorMessage = errorMessage,
        errorCode = errorCode,
        errorCodeString = "",
        pId = pId)
}

/**
 * An AppApiError answers with its isPidError property; any other exception gives false.
 */
fun Exception.isPidError() : Boolean {
    return if (this is AppApiError) { this.isPidError }
    else { false }
}
