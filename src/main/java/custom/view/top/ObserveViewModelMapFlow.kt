/*
 * Wraps an upstream flow and hands each value to ObserveViewModelMapCollector, so the fragment
 * updates and the caller receives Unit.
 */
package custom.view.top

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveViewModelMapFlow(
    private val upstream: Flow<Any?>,
    private val fragment: EyeCityTopFragment
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            ObserveViewModelMapCollector(
                collector,
                fragment
            )
        )
    }
}
