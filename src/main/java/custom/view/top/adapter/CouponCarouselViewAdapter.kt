/*
 * Binds a list of coupon pairs to rows that each hold two thumbnail slots: a required left coupon
 * and an optional right one. Each bind loads the thumbnails through the injected Coil ImageLoader
 * and routes taps on a slot to onItemClick with that slot's coupon.
 */
package custom.view.top.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.databinding.ItemCouponCarouselViewBinding
import custom.extention.getThumbnailImagePath

class CouponCarouselViewAdapter(
    private val list: List<Pair<CouponForView, CouponForView?>>,
    val imageLoader: ImageLoader,
    private val onItemClick: (CouponForView) -> Unit
) : RecyclerView.Adapter<CouponCarouselViewAdapter.CouponCarouselViewHolder>() {
    inner class CouponCarouselViewHolder(val binding: ItemCouponCarouselViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponCarouselViewHolder {
        /**
         * attachToParent is false because RecyclerView adds the item view to the parent itself.
         */
        val binding = ItemCouponCarouselViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CouponCarouselViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // There is one row per pair, not per coupon, so three pairs give three rows even when the
        // last pair has a null second.
        return list.size
    }

    override fun onBindViewHolder(holder: CouponCarouselViewHolder, position: Int) {
        val leftCupon: CouponForView  = list[position].first
        val rightCupon: CouponForView?  = list[position].second

        // クーポンのサムネイル画像を読み込み、タップ時の処理を設定する
        holder.binding.itemLeft.let {
            imageLoading(it, leftCupon.getThumbnailImagePath())
            it.setOnClickListener { onItemClick(leftCupon) }
        }
        holder.binding.itemRight.let {
            rightCupon?.let { _couponForView ->
                it.visibility = View.VISIBLE
                imageLoading(it, _couponForView.getThumbnailImagePath())
                it.setOnClickListener { onItemClick(_couponForView) }
            } ?: kotlin.run {
                // INVISIBLE, unlike GONE, keeps the right slot's space in the layout.
                it.visibility = View.INVISIBLE
            }
        }
    }

    // Coil で画像を読み込み、取得できなければ代替画像を表示する
    private fun imageLoading(imageView: ImageView, imageUrl: String?) {
        // The request targets the view, so a new load on the same view replaces the previous one
        // and the load is disposed when the view is detached.
        val req = ImageRequest.Builder(imageView.context)
            .data(imageUrl)
            .target(imageView)
            // A failed request, or a coupon without a thumbnail, shows the substitute image.
            .error(R.drawable.ma_coupon_list_cell_no_image)
            .fallback(R.drawable.ma_coupon_list_cell_no_image)
            .build()
        // The load runs asynchronously, so the image appears after onBindViewHolder has returned.
        imageLoader.enqueue(req)
    }
}
