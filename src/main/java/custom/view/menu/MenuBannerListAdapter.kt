/*
 * Shows a fixed header row followed by one row per banner entry, where each entry pairs display
 * data with a click action. getItemViewType and getItemCount shift positions by one to make room
 * for the header. onCreateViewHolder picks a layout from the entry's viewType, and
 * onBindViewHolder hands the shifted entry to the matching holder. Each banner holder loads its
 * image on one shared IO coroutine scope, sets the drawable on the main thread, and wires its
 * button to the entry's action.
 */
package custom.view.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.databinding.ItemMenuBottomBannerLeftBinding
import com.seldedex.ma2.databinding.ItemMenuBottomBannerRightBinding
import com.seldedex.ma2.databinding.ItemMenuHeaderBannerBinding
import com.seldedex.ma2.databinding.ItemMenuTopBannerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The order of bannerList gives the order of rows 1 to n, since row 0 is always the header.
 */
class MenuBannerListAdapter(
    private val bannerList: List<Pair<MenuBannerForView, () -> Unit>>,
    val imageLoader: ImageLoader
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_TOP_BANNER = 1
        const val VIEW_TYPE_BOTTOM_BANNER_LEFT = 2
        const val VIEW_TYPE_BOTTOM_BANNER_RIGHT = 3
    }

    /**
     * Every holder launches its image loads here, so all loads share one parent Job and run on IO
     * threads, away from the main thread.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Example with three entries: position 0 gives VIEW_TYPE_HEADER, and position 2 gives
     * bannerList[1].first.viewType.
     */
    override fun getItemViewType(position: Int): Int {
        // バナーリストの位置から-1しているのは、ヘッダーバナーの分
        return if (position == 0) VIEW_TYPE_HEADER
        else bannerList[position - 1].first.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch handles VIEW_TYPE_HEADER and also any viewType outside 1 to 3, so an
        // unknown value shows a header layout that is never bound.
        when (viewType) {
            VIEW_TYPE_TOP_BANNER -> {
                val topBannerBinding =
                    ItemMenuTopBannerBinding.inflate(inflater, parent, false)
                return MenuBannerTopViewHolder(topBannerBinding)

            }
            VIEW_TYPE_BOTTOM_BANNER_LEFT -> {
                val bottomBannerLeftBinding =
                    ItemMenuBottomBannerLeftBinding.inflate(inflater, parent, false)
                return MenuBannerBottomLeftViewHolder(bottomBannerLeftBinding)
            }
            VIEW_TYPE_BOTTOM_BANNER_RIGHT -> {
                val bottomBannerRightBinding =
                    ItemMenuBottomBannerRightBinding.inflate(inflater, parent, false)
                return MenuBannerBottomRightViewHolder(bottomBannerRightBinding)
            }
            else -> {
                val headerBannerBinding =
                    ItemMenuHeaderBannerBinding.inflate(inflater, parent, false)
                return MenuBannerHeaderViewHolder(headerBannerBinding)
            }
        }
    }

    /**
     * Holders are matched by class rather than viewType, and the header branch is what keeps
     * position 0 from reading bannerList[-1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is MenuBannerTopViewHolder -> holder.bind(bannerList[position - 1])
            is MenuBannerBottomLeftViewHolder -> holder.bind(bannerList[position - 1])
            is MenuBannerBottomRightViewHolder -> holder.bind(bannerList[position - 1])
            is MenuBannerHeaderViewHolder -> {}
        }
    }

    /**
     * An empty bannerList still gives one row, the header.
     */
    override fun getItemCount(): Int {
        // ヘッダーバナーの分+1する
        return bannerList.size + 1
    }

    inner class MenuBannerTopViewHolder(val binding: ItemMenuTopBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds this holder's pending image load so that the next bind can cancel it.
         */
        private var loadJob: Job? = null

        private fun bindBase(banner: Pair<MenuBannerForView, () -> Unit>) {
            val binding = this.binding

            // A recycled holder may still be loading the previous entry's image, and cancelling
            // first stops that slower load from overwriting the new banner.
            loadJob?.cancel()
            loadJob = loadImageScope.launch {
                // The request is built in async and awaited on the next line, so building and
                // executing still happen one after the other.
                val request = async {
                    ImageRequest.Builder(binding.root.context)
                        .data(banner.first.imagePath)
                        .build()
                }
                // execute suspends until the loader finishes, and result.drawable may be null on
                // failure, in which case setImageDrawable clears the image.
                val result = imageLoader.execute(request.await())
                // View changes must run on the main thread, not on the IO thread that loaded the
                // image.
                withContext(Dispatchers.Main) {
                    binding.imgTopMenuBanner.apply {
                        visibility = View.INVISIBLE
                        setImageDrawable(result.drawable)
                        visibility = View.VISIBLE
                    }
                }
            }

            binding.btnTopMenuBanner.apply {
                // The listener is replaced on every bind, so a click always runs the action of the
                // entry bound most recently.
                setOnClickListener {
                    banner.second()
                }
            }
        }

        /**
         * Public entry point called from onBindViewHolder, and holder-specific steps go after
         * bindBase.
         */
        fun bind(banner: Pair<MenuBannerForView, () -> Unit>) {
            bindBase(banner)
            // 個別で必要ならこのメソッドで処理を加える
        }
    }

    /**
     * Works like MenuBannerTopViewHolder, differing only in its binding and view ids.
     */
    inner class MenuBannerBottomLeftViewHolder(val binding: ItemMenuBottomBannerLeftBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var loadJob: Job? = null

        private fun bindBase(banner: Pair<MenuBannerForView, () -> Unit>) {
            val binding = this.binding

            loadJob?.cancel()
            loadJob = loadImageScope.launch {
                val request = async {
                    ImageRequest.Builder(binding.root.context)
                        .data(banner.first.imagePath)
                        .build()
                }
                val result = imageLoader.execute(request.await())
                withContext(Dispatchers.Main) {
                    binding.imgBottomMenuBanner.apply {
                        visibility = View.INVISIBLE
                        setImageDrawable(result.drawable)
                        visibility = View.VISIBLE
                    }
                }
            }

            binding.btnBottomMenuBanner.apply {
                setOnClickListener {
                    banner.second()
                }
            }
        }

        fun bind(banner: Pair<MenuBannerForView, () -> Unit>) {
            bindBase(banner)
            // 個別で必要ならこのメソッドで処理を加える
        }
    }

    /**
     * Works like MenuBannerBottomLeftViewHolder, using the same view ids from a different layout
     * binding.
     */
    inner class MenuBannerBottomRightViewHolder(val binding: ItemMenuBottomBannerRightBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var loadJob: Job? = null

        private fun bindBase(banner: Pair<MenuBannerForView, () -> Unit>) {
            val binding = this.binding

            loadJob?.cancel()
            loadJob = loadImageScope.launch {
                val request = async {
                    ImageRequest.Builder(binding.root.context)
                        .data(banner.first.imagePath)
                        .build()
                }
                val result = imageLoader.execute(request.await())
                withContext(Dispatchers.Main) {
                    binding.imgBottomMenuBanner.apply {
                        visibility = View.INVISIBLE
                        setImageDrawable(result.drawable)
                        visibility = View.VISIBLE
                    }
                }
            }

            binding.btnBottomMenuBanner.apply {
                setOnClickListener {
                    banner.second()
                }
            }
        }

        fun bind(banner: Pair<MenuBannerForView, () -> Unit>) {
            bindBase(banner)
            // 個別で必要ならこのメソッドで処理を加える
        }
    }

    /**
     * Has no bind method, so the header shows only what its inflated layout contains.
     */
    inner class MenuBannerHeaderViewHolder(var view: ItemMenuHeaderBannerBinding) :
        RecyclerView.ViewHolder(view.root)
}
