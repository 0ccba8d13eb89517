package custom.viewmodel

/**
 * UNINITIALIZED and LOADING mean not settled. The other states are final results.
 */
enum class TopLoadState {
    UNINITIALIZED,
    LOADING,
    LOADED,
    NETWORK_ERROR,
    PID_ERROR,
}
