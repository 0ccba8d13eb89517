/*
 * Receives a pair of common and private content lists, merges and sorts them, rebuilds the
 * fragment's member list with a click action for each item, and refreshes the adapter. Downstream
 * gets Unit after every value, including skipped ones.
 */
package custom.view.top

import com.seldedex.ma2.content.view.ContentForView

import custom.util.Blog

import kotlin.comparisons.compareBy

import kotlinx.coroutines.flow.FlowCollector

class ObserveViewModelMapCollector(
    private val downstream: FlowCollector<Unit>,
    private val fragment: EyeCityTopFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val (commonContentList, privateContentList) = value as Pair<MutableList<ContentForView>?, List<ContentForView>?>

        // If either list is null, the fragment's member list is left as it was.
        if (commonContentList != null && privateContentList != null) {
            val contentList = mutableListOf<ContentForView>()
            contentList.addAll(commonContentList)
            contentList.addAll(privateContentList)
            Blog.d("Top contentList Size -> " + contentList.size)

            val memberContentList = fragment.mMemberContentList
            memberContentList.clear()

            // Sorts by sortNo, then by contentId; for example, (2,5),(1,9),(1,3) becomes
            // (1,3),(1,9),(2,5).
            val sortedContentList = contentList.sortedWith(compareBy({ it.sortNo }, { it.contentId }))
            val sortedMemberContentList =
                sortedContentList.map { Pair(it, topContentClickAction(it, fragment)) }
            memberContentList.addAll(sortedMemberContentList)
            fragment.mMemberContentAdapter?.notifyDataSetChanged()
        }
        downstream.emit(Unit)
    }
}
