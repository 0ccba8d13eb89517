// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

/** The SDK's stored data could not be decrypted. */
class NautilusCryptoException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The SDK's backend refuses this app (restricted mode). */
class NautilusIllegalStateException(message: String) : IllegalStateException(message)

/** An SDK call came before [NautilusApp.initialize] finished. */
class NautilusUninitializedException : IllegalStateException("Nautilus SDK is not initialized")

/** Error codes of the SDK's API answers. */
enum class NautilusErrorCode(val code: String) {
    UNKNOWN("E000"),
    INVALID_PARAMETER("E001"),
    INVALID_USER_PID("E101"),
    NOT_FOUND("E404")
}
