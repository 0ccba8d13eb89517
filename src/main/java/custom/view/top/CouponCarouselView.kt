/*
 * A FrameLayout that shows coupons two per page in a ViewPager2, with a page indicator underneath.
 * setupCouponView stores the list and the click callback, then setupView pairs the coupons and
 * launches a main-thread coroutine. That coroutine loads every thumbnail in turn, installs the
 * adapter, takes the smallest width-to-height ratio among the images and registers a global layout
 * listener that sizes the pager from that ratio. setupJob, layoutListener and pageChangeCallback
 * are replaced on each setup, and the window attach and detach hooks re-register the listener or
 * cancel the job. onAttachedToWindow reruns setup when a detach cancelled the job and coupons are
 * still held.
 */
package custom.view.top

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import coil.request.ImageRequest
import coil.request.ImageResult

import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.databinding.ViewCouponCarouselBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil

import custom.extention.getThumbnailImagePath
import custom.view.top.adapter.CouponCarouselViewAdapter

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CouponCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starting indicator page, and a sentinel meaning no drag is in progress.
     */
    companion object {
        private const val INIT_PAGE_NUMBER = 0
        private const val INIT_DRAGGING_PAGE_NUMBER = -1
    }

    interface CouponViewCallback {
        fun onClick(couponForView: CouponForView)
    }

    /**
     * Inflated with attachToParent set to true, so the carousel layout becomes this FrameLayout's
     * child at construction.
     */
    private val binding = run {
        ViewCouponCarouselBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Starts at MAX_VALUE so the first coerceAtMost takes the first image's ratio; after that the
     * value is only ever lowered, so the narrowest image decides the height.
     */
    private var preferredImageAspectRatio = Double.MAX_VALUE
    /**
     * The ratio last applied to the pager; changing layoutParams triggers another layout pass, and
     * this check stops the listener from resizing again on each pass.
     */
    private var previousPreferredImageAspectRation = Double.MAX_VALUE
    private var callback: CouponViewCallback? = null
    private val couponForViewList = mutableListOf<CouponForView>()
    /**
     * Job of the current loading coroutine; its cancelled state tells onAttachedToWindow whether
     * setup must be rerun.
     */
    private var setupJob: Job? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutListener?.let {
            // A listener added before the first attach is already merged into the window's
            // observer; removing it first keeps it registered once.
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            viewTreeObserver.addOnGlobalLayoutListener(it)
        }
        // A job that finished normally is not cancelled, so reattaching after a completed setup
        // loads nothing again.
        if (setupJob?.isCancelled == true && couponForViewList.isNotEmpty()) setupView()
    }

    override fun onDetachedFromWindow() {
        // Stops pending image loads once the view has left the window, and unhooks the listener
        // from the observer.
        setupJob?.cancel()
        layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDetachedFromWindow()
    }

    fun setupCouponView(
        couponForView: List<CouponForView>,
        couponViewCallback: CouponViewCallback?
    ) {
        this.callback = couponViewCallback
        // Cancelled before the list is cleared and refilled, so the earlier coroutine does not
        // resume iterating it.
        setupJob?.cancel()
        couponForViewList.clear()
        couponForViewList.addAll(couponForView)

        // Empty input returns before touching visibility, the pager or the indicator.
        if (couponForViewList.isEmpty()) return
        visibility = VISIBLE
        setupView()
    }

    private fun setupView() {

        // Coupons are grouped two per page; five coupons give (0,1), (2,3), (4,null), so three
        // pages.
        val couponForViewPairList = mutableListOf<Pair<CouponForView, CouponForView?>>()
        couponForViewList.forEachIndexed { index, couponForView ->
            // 偶数Indexのものをリストに格納する。
            if (index % 2 == 0) {
                couponForViewPairList.add(Pair(couponForView, couponForViewList.getOrNull(index + 1)))
            }
        }

        // Exceptions thrown in the coroutine are logged here; cancellation is not reported to the
        // handler.
        val handler = CoroutineExceptionHandler { _, exception ->
            Plank.e("[setupView]", exception)
        }
        // Runs on the main dispatcher, so adapter, listener and indicator changes happen on the UI
        // thread; the scope is new on each call, and setupJob is its only handle.
        setupJob = CoroutineScope(Dispatchers.Main + handler).launch {
            val imageLoader = ImagingUtil.getImageLoader(context)

            // 各クーポンのサムネイル画像を読み込む
            val drawableList = mutableListOf<Drawable?>()
            couponForViewList.forEach { couponForView ->
                val imagePath = couponForView.getThumbnailImagePath()
                Plank.d("imagePath:$imagePath")
                val request = ImageRequest.Builder(binding.root.context)
                    .data(imagePath)
                    .build()
                // execute suspends until each load finishes, so thumbnails load one after another
                // in list order; results without a drawable are not added.
                val result: ImageResult = imageLoader.execute(request)
                Plank.d(result.drawable.toString())
                result.drawable?.let { drawableList.add(it) }
            }

            val imageAdapter = CouponCarouselViewAdapter(
                couponForViewPairList,
                imageLoader
            ) { callback?.onClick(it) }
            this@CouponCarouselView.binding.pager.adapter = imageAdapter

            // If no thumbnail produced a drawable, the no-image drawable supplies the ratio
            // instead.
            if (drawableList.isEmpty()) {
                drawableList.add(
                    ContextCompat.getDrawable(
                        binding.pager.context,
                        R.drawable.ma_coupon_list_cell_no_image
                    )
                )
            }

            drawableList.forEach { drawable ->
                if (drawable != null) {
                    // For a 400x200 image (ratio 2.0) and a 300x300 image (ratio 1.0), the ratio
                    // ends at 1.0.
                    preferredImageAspectRatio =
                        preferredImageAspectRatio.coerceAtMost(
                            (drawable.intrinsicWidth.toDouble()) / (drawable.intrinsicHeight)
                        )
                    Plank.d("preferredImageAspectRatio:$preferredImageAspectRatio")
                }
            }
            // Removes the previous listener so repeated setups do not stack listeners.
            layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                if (previousPreferredImageAspectRation != preferredImageAspectRatio) {
                    previousPreferredImageAspectRation = preferredImageAspectRatio
                    // ViewPagerの幅と画像のアスペクト比から高さを算出
                    val imageViewWidth = binding.pager.width
                    // With width 1080 and ratio 2.0, the height is 540, and the pager gets 270.
                    val imageViewHeight =
                        (imageViewWidth / preferredImageAspectRatio).toInt()

                    val layoutParams = binding.pager.layoutParams
                    // imageViewのHeightを1/2にします。
                    layoutParams.height = (imageViewHeight / 2)
                    binding.pager.layoutParams = layoutParams
                    Plank.d("[onGlobalLayout] layoutParams.height:${layoutParams.height}")


                }
            }.also { viewTreeObserver.addOnGlobalLayoutListener(it) }

            pageChangeCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
            // Records the page shown when a drag starts, and resets that record to the sentinel
            // when the pager settles back on the same page.
            pageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
                // ViewPagerのスクロール状態を保持
                private var currentPosition: Int = 0

                private var draggingPosition: Int = INIT_DRAGGING_PAGE_NUMBER

                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    // ページインジケーターのカレントを設定
                    binding.pageIndicator.setCurrentPage(position)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager2.SCROLL_STATE_DRAGGING -> startCarouselScrollFromDraggingState()
                        ViewPager2.SCROLL_STATE_SETTLING -> startCarouselScrollFromSettlingState()
                    }
                }

                private fun startCarouselScrollFromDraggingState() {
                    draggingPosition = currentPosition
                }

                private fun startCarouselScrollFromSettlingState() {
                    if (draggingPosition == currentPosition) {
                        draggingPosition = INIT_DRAGGING_PAGE_NUMBER
                    }
                }
            }.also { binding.pager.registerOnPageChangeCallback(it) }

            with(binding.pageIndicator) {
                visibility = VISIBLE
                // The page count is the number of pairs, not the number of coupons.
                setNumberOfPages(couponForViewPairList.size)
                setCurrentPage(INIT_PAGE_NUMBER)
                setCurrentPageIndicatorColor(
                    ContextCompat.getColor(
                        context,
                        R.color.eye_city_back_arrow_color
                    )
                )
                setPageIndicatorColor(
                    ContextCompat.getColor(
                        context,
                        R.color.eye_city_coupon_indicator_gray
                    )
                )
            }
        }



    }
}
