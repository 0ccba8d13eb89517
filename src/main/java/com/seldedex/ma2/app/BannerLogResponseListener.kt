package com.seldedex.ma2.app

import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.tools.logging.Plank

/**
 * Result of flushing the banner action log at start-up. It is only logged: the taps that were not
 * sent stay with the SDK for the next flush.
 */
class BannerLogResponseListener : NautilusBanner.SendBannerLogResponseListener {
    override fun onSuccess(result: Unit) {
        Plank.d("flushBannerActionLog success")
    }

    override fun onApiProcessFailure(error: BannerApiError) {
        Plank.d("flushBannerActionLog failure: error = $error")
    }

    override fun onFailure(exception: Exception) {
        Plank.d("flushBannerActionLog failure: exception = $exception")
    }
}
