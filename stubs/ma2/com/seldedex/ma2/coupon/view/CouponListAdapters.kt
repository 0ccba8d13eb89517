// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the coupon list adapter and its result hook.
package com.seldedex.ma2.coupon.view

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.coupon.CouponStore
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.config.UseLimitType
import java.text.SimpleDateFormat
import java.util.Locale

abstract class AbstractCouponListAdapter<VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<CouponForView>) :
    PagingDataAdapter<CouponForView, VH>(diffCallback) {

    interface OnListItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    /** Texts and pictures of a coupon cell and of the detail screen. */
    interface CouponItemViewConfig {
        val barcodeHeight: Double
        val limitedOverlayDrawableRes: Int
        val availablePeriodTextFormat: String
        val showUseConditionButtonText: String
        val showCouponUsageText: String
        val couponUsableText: String
        val couponUseExpiredText: String
        val unlimitUseButtonText: String
        val useButtonText: String
        val closeButtonText: String
        val noImageDrawableRes: Int
        val expireOverlayDrawableRes: Int
        val beforePublishOverlayDrawableRes: Int
        val usedOverlayDrawableRes: Int
        val addFavoriteDrawableRes: Int
        val removeFavoriteDrawableRes: Int
        val prizeOverlayDrawableRes: Int
        val detailCouponUseLimitTextFormat: String
        val defaultUseLimitType: UseLimitType
        val defaultUseLimit: Int
    }
}

/** A grid of coupon cells: picture, title and end of validity, with an overlay for the coupon's state. */
class CouponGridListAdapter(
    diffCallback: DiffUtil.ItemCallback<CouponForView>,
    private val imageLoader: ImageLoader,
    private val config: CouponItemViewConfig,
    private val onListItemClickListener: OnListItemClickListener<CouponForView>,
    private val fragmentManager: FragmentManager?,
) : AbstractCouponListAdapter<CouponGridListAdapter.CellHolder>(diffCallback) {

    class CellHolder(val root: FrameLayout, val image: ImageView, val title: TextView, val period: TextView,
                     val overlay: ImageView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val context = parent.context
        val px = context.resources.displayMetrics.density
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(context)
        val period = TextView(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (120 * px).toInt()))
            addView(title)
            addView(period)
        }
        val overlay = ImageView(context)
        val root = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding((8 * px).toInt(), (8 * px).toInt(), (8 * px).toInt(), (8 * px).toInt())
            addView(column)
            addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        return CellHolder(root, image, title, period, overlay)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.title.text = item.couponTitle
        holder.period.text = CouponStore.parse(item.useEndDatetime)?.let {
            SimpleDateFormat(config.availablePeriodTextFormat, Locale.JAPAN).format(it)
        } ?: ""
        val path = item.couponImageList?.minByOrNull { it.sortNo }?.imagePath
        if (path == null) holder.image.setImageResource(config.noImageDrawableRes)
        else imageLoader.enqueue(ImageRequest.Builder(holder.image.context).data(path)
            .placeholder(config.noImageDrawableRes).error(config.noImageDrawableRes).target(holder.image).build())
        val overlay = when {
            item.state == CouponStateForView.BEFORE -> config.beforePublishOverlayDrawableRes
            item.state == CouponStateForView.USED -> config.usedOverlayDrawableRes
            item.state == CouponStateForView.USED_LIMITED -> config.expireOverlayDrawableRes
            item.state == CouponStateForView.LIMITED -> config.limitedOverlayDrawableRes
            item.couponType == CouponType.PRIZE -> config.prizeOverlayDrawableRes
            else -> 0
        }
        holder.overlay.visibility = if (overlay == 0) View.GONE else View.VISIBLE
        if (overlay != 0) holder.overlay.setImageResource(overlay)
        holder.root.setOnClickListener { onListItemClickListener.onItemClick(holder.bindingAdapterPosition, item) }
    }
}

/** A fragment whose coupon detail screens report back through [couponListFragmentLifecycleObserver]. */
interface CouponListFragmentLifecycle {
    val couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver
}

/**
 * Starts the coupon detail screen for a result; when the detail screen used a coupon, tells
 * [onCouponDetailResult] which one and its categories.
 */
abstract class CouponListFragmentLifecycleObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Intent>? = null

    abstract fun onCouponDetailResult(couponId: Int, categoryIdList: List<Int>)

    override fun onCreate(owner: LifecycleOwner) {
        launcher = registry.register("nautilus_coupon_detail", owner, ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@register
            val couponId = data.getIntExtra(CouponDetailActivity.RESULT_COUPON_ID, -1)
            if (couponId >= 0) {
                onCouponDetailResult(couponId, data.getIntArrayExtra(CouponDetailActivity.RESULT_CATEGORY_IDS)?.toList() ?: emptyList())
            }
        }
    }

    fun startCouponDetailActivity(intent: Intent) {
        launcher?.launch(intent)
    }
}
