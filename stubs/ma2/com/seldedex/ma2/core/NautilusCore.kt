// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

/**
 * What the SDK's modules share once [NautilusApp.initialize] has run.
 */
interface NautilusCore {
    val nautilusConfig: NautilusAppConfig
    val nautilusApiKey: String
    val nautilusAppInfo: NautilusAppInfo
}
