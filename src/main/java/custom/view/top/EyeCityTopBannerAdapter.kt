/*
 * A RecyclerView adapter that shows one banner image per item, each paired with the action to run
 * on tap. Each bind enqueues an asynchronous load through Coil's shared image loader into the
 * item's image view. The view stays hidden until that load succeeds.
 */
package custom.view.top

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest
import coil.request.ImageResult

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.databinding.ItemTopHeaderBannerBinding

internal class EyeCityTopBannerAdapter(
    private val bannerList: List<Pair<Banner, () -> Unit>>
) : RecyclerView.Adapter<EyeCityTopBannerAdapter.BannerViewHolder>() {
    internal inner class BannerViewHolder(
        private val binding: ItemTopHeaderBannerBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun bindBase(banner: Pair<Banner, () -> Unit>) {
            val imagePath = banner.first.imagePath
            // Hidden so a recycled holder does not show the previous banner while the new load is
            // pending; it stays hidden if the load fails or is cancelled.
            binding.imgBanner.visibility = View.INVISIBLE

            val imageLoader = Coil.imageLoader(binding.imgBanner.context)
            val request = ImageRequest.Builder(binding.imgBanner.context)
                .data(imagePath)
                .target(binding.imgBanner)
                .listener(object : ImageRequest.Listener {
                    override fun onStart(request: ImageRequest) {}
                    override fun onCancel(request: ImageRequest) {}
                    override fun onError(request: ImageRequest, throwable: Throwable) {}
                    override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                        binding.imgBanner.visibility = View.VISIBLE
                    }
                }).build()
            // enqueue returns at once; the success listener makes the view visible later on the
            // main thread.
            imageLoader.enqueue(request)
            // Each bind replaces the click listener, so a tap runs the action of the pair
            // currently bound to this holder.
            binding.root.setOnClickListener {
                banner.second()
            }
        }

        fun bind(banner: Pair<Banner, () -> Unit>) {
            bindBase(banner)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding =
            ItemTopHeaderBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(bannerList[position])
    }

    override fun getItemCount() = bannerList.size

}
