// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

/**
 * The SDK's backend stages; [baasStage] is the path segment the platform APIs put the stage in.
 */
enum class DevelopmentEnvironment(val baasStage: String) {
    SANDBOX_STAGING("sandbox-staging"),
    SANDBOX_PRODUCTION("sandbox"),
    PUBLIC_STAGING("staging"),
    PUBLIC_PRODUCTION("production")
}
