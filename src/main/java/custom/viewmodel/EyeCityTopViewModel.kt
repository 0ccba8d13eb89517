package custom.viewmodel

/**
 * True once a section has settled, in LOADED or any error state.
 */
internal fun TopLoadState.initialized(): Boolean {
    return (this != TopLoadState.LOADING) && (this != TopLoadState.UNINITIALIZED)
}
