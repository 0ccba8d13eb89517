/*
 * States of one top-screen load; initialized() is true once it has finished.
 */
package custom.viewmodel

enum class TopLoadState {
    UNINITIALIZED,
    LOADING,
    LOADED,
    NETWORK_ERROR,
    PID_ERROR,
}

internal fun TopLoadState.initialized(): Boolean {
    return (this != TopLoadState.LOADING) && (this != TopLoadState.UNINITIALIZED)
}
