/*
 * Combines the four load states into screen flags, computed once at construction. Errors show only
 * after all four have finished. Progress shows while any state is LOADING, but not for
 * UNINITIALIZED.
 */
package custom.viewmodel

data class TopLoadingStates(
    val banner: TopLoadState,
    val coupon: TopLoadState,
    val content: TopLoadState,
    val simpleInfo: TopLoadState,
) {
    private val loadStates: List<TopLoadState> = listOf(banner, coupon, content, simpleInfo)
    private val initialized: Boolean = loadStates.all { it.initialized() }

    val allLoaded: Boolean = loadStates.all { it == TopLoadState.LOADED }

    val showImageProgress: Boolean = loadStates.any { it == TopLoadState.LOADING }
    val showInternetError: Boolean = initialized && loadStates.any { it == TopLoadState.NETWORK_ERROR }
    val showPidError: Boolean = initialized && loadStates.any { it == TopLoadState.PID_ERROR }
}
