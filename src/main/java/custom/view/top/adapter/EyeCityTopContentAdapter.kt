/*
 * Shows a fixed list of content items, each paired with a click action, and loads every item's
 * images through Coil on one shared IO coroutine scope. On each bind the holder cancels its
 * earlier load, resets the placeholder, starts a new load that sets each drawable on the main
 * thread, and sets the click action. Detaching from the RecyclerView cancels every running load
 * but leaves the scope able to start new ones.
 */
package custom.view.top.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.databinding.ItemTopContentBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EyeCityTopContentAdapter(private val imageLoader: ImageLoader,private val contentList:List<Pair<ContentForView, () -> Unit>>): RecyclerView.Adapter<EyeCityTopContentAdapter.ContentViewHolder>() {

    private val loadImageScope = CoroutineScope(Job() + Dispatchers.IO)

    inner class ContentViewHolder(private val binding: ItemTopContentBinding): RecyclerView.ViewHolder(binding.root) {
        // Holds this holder's running load so that a recycled holder can cancel it and the earlier
        // item's images cannot land on the new item.
        private var loadJob: Job? = null
        private fun bindBase(content: Pair<ContentForView, () -> Unit>) {
            val binding = binding
            // コンテンツのサムネイルを取得する。
            loadJob?.cancel()
            // Reset before the new load starts, so a recycled view never shows the earlier item's
            // image while it waits.
            binding.imgContent.setImageResource(R.drawable.placeholder_image)
            loadJob = loadImageScope.launch {
                // A null image list loads nothing; the layout's placeholder was put back above.
                // Images load one after another, each replacing the last.
                content.first.contentImageList?.forEach { mediaFile ->
                    // 画像リクエストを非同期で作成する。
                    val request = async {
                        ImageRequest.Builder(binding.root.context)
                            .data(mediaFile.imagePath)
                            .build()
                    }.await()
                    val result = imageLoader.execute(request)
                    // Coil gives a null drawable on an error result, which clears the view.
                    val drawable = result.drawable

                    // View changes must run on the main thread; the load itself runs on IO.
                    withContext(Dispatchers.Main) {
                        binding.imgContent.setImageDrawable(drawable)
                        binding.imgContent.visibility = View.VISIBLE
                    }
                }
            }

            // Set again on every bind, so a click runs the action of the item now bound.
            binding.root.setOnClickListener {
                content.second.invoke()
            }
        }

        fun bind(content: Pair<ContentForView, () -> Unit>) {
            bindBase(content)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val binding = ItemTopContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(contentList[position])
    }

    override fun getItemCount(): Int = contentList.size

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // cancelChildren, unlike cancel, keeps the scope active, so loads can start again if the
        // adapter is attached once more.
        loadImageScope.coroutineContext.cancelChildren()
    }
}
