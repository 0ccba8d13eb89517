/*
 * Sets the model's coupon loading state to LOADED when a coroutine carrying this handler fails
 * with an uncaught exception.
 */
package custom.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key is handed to the context element base, so the coroutine context finds this handler under
 * it.
 */
class LoadDataCouponExceptionHandler(key: CoroutineExceptionHandler.Key, private val model: EyeCityTopViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model._couponStateLoading.value = TopLoadState.LOADED
    }
}
