/*
 * Bundles four separate top-screen load states into one TopLoadingStates value, keeping the same
 * positional order.
 */
package custom.view.top

import custom.viewmodel.TopLoadState
import custom.viewmodel.TopLoadingStates

fun combineTopLoadStates(
    stateImprovement: TopLoadState,
    stateCpVideo: TopLoadState,
    stateSpot: TopLoadState,
    stateTopPoster: TopLoadState
): TopLoadingStates {
    return TopLoadingStates(stateImprovement, stateCpVideo, stateSpot, stateTopPoster)
}
