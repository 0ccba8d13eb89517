// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the coupon detail screen.
package com.seldedex.ma2.coupon.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponStore
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.view.NautilusActionButtonLWide

class CouponDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, CouponDetailFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }

    companion object {
        internal const val RESULT_COUPON_ID = "couponId"
        internal const val RESULT_CATEGORY_IDS = "categoryIds"

        fun createIntent(context: Context, couponId: Int, couponType: CouponType): Intent =
            Intent(context, CouponDetailActivity::class.java)
                .putExtras(CouponDetailNavParams.createBundle(couponId, null, couponType))
    }
}

/** The views of the coupon detail screen. */
class CouponDetailViews(context: Context) {
    val image = ImageView(context).apply { adjustViewBounds = true }
    val imageViewOverlay = ImageView(context).apply { visibility = View.GONE }
    val title = TextView(context)
    val text = TextView(context)
    val state = TextView(context)
    val code = TextView(context)
    val useButton = NautilusActionButtonLWide(context).apply { text = "使用する" }
    val containerBarcode = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(code)
        addView(useButton)
    }
    val couponDetailExpired = TextView(context).apply { text = "クーポンの利用期限が過ぎました"; visibility = View.GONE }
    val root = ScrollView(context).apply {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(context).apply { addView(image); addView(imageViewOverlay) })
            listOf(title, text, state, containerBarcode, couponDetailExpired).forEach { addView(it) }
        })
    }
}

/** Shows one coupon; its button uses the coupon, which the backend then keeps as used. */
class CouponDetailFragment : Fragment() {

    class CouponDetailViewConfig(val detailShowCouponUseExpiredText: Boolean)

    internal var _binding: CouponDetailViews? = null
    internal val config = CouponDetailViewConfig(
        NautilusBackend.section("config").optBoolean("ma_coupon_detail_show_coupon_use_expired_text", true)
    )
    private var invalidObserver: NautilusCoupon.NautilusCouponUseValidObserver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = CouponDetailViews(requireContext())
        _binding = views
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        invalidObserver = CouponInvalidObserver(this)
        val coupon = coupon() ?: run {
            _binding?.title?.text = "クーポンが見つかりません"
            _binding?.containerBarcode?.visibility = View.GONE
            return
        }
        show(coupon)
        _binding?.useButton?.setOnClickListener { use() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun coupon(): Coupon? {
        val args = arguments ?: return null
        val type = args.getString(CouponDetailNavParams.COUPON_TYPE)?.let { CouponType.valueOf(it) }
        return CouponStore.find(args.getInt(CouponDetailNavParams.COUPON_ID, -1), type)
    }

    private fun show(coupon: Coupon) {
        val views = _binding ?: return
        views.title.text = coupon.couponTitle
        views.text.text = coupon.couponText
        views.code.text = "No. ${coupon.couponId}"
        val state = CouponStore.state(coupon)
        views.state.text = when (state) {
            CouponStore.State.AVAILABLE -> "利用可能"
            CouponStore.State.USED -> "使用済み"
            CouponStore.State.BEFORE -> "利用期間前"
            CouponStore.State.LIMITED, CouponStore.State.USED_LIMITED -> "利用できません"
        }
        views.useButton.isEnabled = state == CouponStore.State.AVAILABLE ||
            (state == CouponStore.State.USED && coupon.maxSheet == 0)
        coupon.images.minByOrNull { it.first }?.second?.let { path ->
            Coil.imageLoader(requireContext()).enqueue(
                ImageRequest.Builder(requireContext()).data(path).error(R.drawable.ma_coupon_list_cell_no_image).target(views.image).build()
            )
        } ?: views.image.setImageResource(R.drawable.ma_coupon_list_cell_no_image)
        if (state == CouponStore.State.USED || state == CouponStore.State.USED_LIMITED || state == CouponStore.State.LIMITED) {
            views.imageViewOverlay.visibility = View.VISIBLE
            views.imageViewOverlay.setImageResource(R.drawable.ma_coupon_detail_overlay_used)
        }
    }

    private fun use() {
        val current = coupon() ?: return
        val used = CouponStore.use(current.couponId, current.couponType) ?: return
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtras(bundleOf(
            CouponDetailActivity.RESULT_COUPON_ID to used.couponId,
            CouponDetailActivity.RESULT_CATEGORY_IDS to used.categoryIds.toIntArray()
        )))
        show(used)
        val max = used.maxSheet
        if (max != null && max > 0 && (used.useCount ?: 0) >= max) invalidObserver?.onCouponInvalid(used)
    }
}
