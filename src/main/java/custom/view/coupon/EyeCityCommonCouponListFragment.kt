/*
 * Shows a grid of coupons for the signed-in member. It turns the member's shop codes into category
 * aliases, asks the view model for coupons, and merges the three returned lists into one sorted
 * paging snapshot for a grid adapter. Several paths write the view model's stateLoading LiveData:
 * initItems, the result flow, the adapter's load-state flow and the reload buttons. One observer
 * renders that value by switching between the state view and a progress image. The list is
 * requested again on resume, on swipe refresh, on reload taps and when the coupon detail screen
 * returns a result.
 */
package custom.view.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultRegistry
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.R as CouponR
import com.seldedex.ma2.coupon.config.UseLimitType
import com.seldedex.ma2.coupon.view.AbstractCouponListAdapter
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponForViewComparator
import com.seldedex.ma2.coupon.view.CouponGridListAdapter
import com.seldedex.ma2.coupon.view.CouponListFragmentLifecycle
import com.seldedex.ma2.coupon.view.CouponListFragmentLifecycleObserver
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.databinding.FragmentEyeCityCommonCouponBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import custom.util.BadgeUtil
import custom.util.Blog
import custom.util.CouponCategoryUtil
import custom.util.EyeCityDataManager
import custom.util.MemberStatus
import custom.viewmodel.EyeCityCouponViewModel
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * クーポン一覧(共通)のフラグメント
 */
class EyeCityCommonCouponListFragment : Fragment(),
    CouponListFragmentLifecycle {
    
    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so binding is valid only between those two calls. Reading it outside that window throws a
     * NullPointerException through the !! in the getter.
     */
    private var _binding: FragmentEyeCityCommonCouponBinding? = null
    private val binding: FragmentEyeCityCommonCouponBinding
        get() = _binding!!

    /**
     * レイアウト設定
     */
    private lateinit var couponListConfig : EyeCityCommonCouponListItemViewConfig

    /**
     * クーポンViewModel
     */
    private val couponViewModel: EyeCityCouponViewModel by viewModels()

    /**
     * クーポン一覧アダプタ
     */
    internal lateinit var couponAdapter: CouponGridListAdapter

    /**
     * Lazy, so requireActivity is not called until first use, which is the addObserver call in
     * onViewCreated, when the activity is attached. Detail screens are launched through this
     * observer, so their results come back to onCouponDetailResult.
     */
    override val couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver by lazy {
        CouponDetailResultObserver(requireActivity().activityResultRegistry)
    }

    /**
     * Creates the item config here because onViewCreated reads its texts for the adapter and the
     * state view. Only members record the coupon badge date, but the badge on tab index 1 is
     * hidden for everyone when the host is a MainActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        couponListConfig = EyeCityCommonCouponListItemViewConfig()

        //バッチ表示フラグを設定
        if (EyeCityDataManager.memberStatus == MemberStatus.MEMBER) {
            BadgeUtil.setLastDateShowBadge(BadgeUtil.BadgeContentType.COUPON)
        }
        (activity as? MainActivity)?.showTabBadge(1, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the fragment manager attaches the returned root
        // itself.
        _binding = FragmentEyeCityCommonCouponBinding.inflate(inflater, container, false)
        
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent each time the view is created, so returning from the back stack counts as a new
        // showing.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowCouponListAll())

        // リスト初期化
        couponAdapter = CouponGridListAdapter(
            diffCallback = CouponForViewComparator,
            imageLoader = ImagingUtil.getImageLoader(requireContext()),
            config = couponListConfig,
            onListItemClickListener = object : AbstractCouponListAdapter.OnListItemClickListener<CouponForView> {
                // A coupon without a couponType yields a null intent, and the tap then does
                // nothing.
                override fun onItemClick(position: Int, item: CouponForView) {
                    createCouponDetailActivityIntent(requireActivity(), item)?.also {
                        startCouponDetailActivity(it)
                    }
                }
            },
            fragmentManager = null
        )

        binding.toolbar.inflateMenu(R.menu.menu_coupon_list)
        binding.toolbar.title = getString(R.string.title_coupon_list)

        // Only the favorite button is consumed (returns true) and opens the favorite coupon list
        // in the fragment container. Other item ids return false and are passed on.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.btn_coupon_favorite -> {
                    NautilusNavigation.navigate(CoreAppNavigation.FAVORITE_COUPON_LIST.path, R.id.fragment_container, null)
                    true
                }
                else -> false
            }
        }
        //ローディング画像
        Glide.with(binding.root.context).load(R.drawable.custom_progress_bar).into(binding.imageProgress)
        //ロード中・エラー・空表示の設定
        binding.stateView.loading(couponListConfig.listLoadingText)
        // The error and empty reload actions both set LOADING first, so the progress image
        // replaces the state view before initItems asks for data again.
        binding.stateView.error(
            title = couponListConfig.listErrorTitle,
            message = couponListConfig.listErrorMessage,
            buttonText = couponListConfig.listReloadButtonText
        ) {
            couponViewModel.stateLoading.value = ListLoadState.LOADING
            initItems()
        }
        binding.stateView.empty(
            title = couponListConfig.listEmptyTitle,
            message = couponListConfig.listEmptyMessage,
            showReloadButton = couponListConfig.listEmptyStateShowReloadButton,
            buttonText = couponListConfig.listReloadButtonText
        ) {
            couponViewModel.stateLoading.value = ListLoadState.LOADING
            initItems()
        }

        // Attached to the fragment lifecycle rather than the view lifecycle. This is also the
        // first access, which creates the lazy observer.
        lifecycle.addObserver(couponListFragmentLifecycleObserver)

        binding.recycler.also { list ->
            list.adapter = couponAdapter

            // Column count comes from configuration and falls back to 1. The !! throws if the
            // config lookup yields no int.
            val spanCount = NautilusConfig
                .getValueForKey("ma_coupon_list_number_of_columns", 1)
                .intValue!!

            list.layoutManager = GridLayoutManager(requireContext(), spanCount)
            // ALLOW restores the saved scroll position as soon as the adapter is set, without
            // waiting for data.
            list.adapter?.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.ALLOW

        }
        //リロード
        binding.swipeRefresh.also { swipeRefresh ->
            swipeRefresh.setOnRefreshListener {
                // The swipe spinner is stopped at once; the LOADING state set by refreshCouponList
                // shows the progress image instead.
                refreshCouponList()
                swipeRefresh.isRefreshing = false
            }
            //ローディング表示に色
            try {
                // Resolves the theme's colorAccent, following references, so the spinner uses the
                // accent color. Any failure is only logged, and the default spinner colors stay.
                val typedValue = android.util.TypedValue()
                val resourceId = android.R.attr.colorAccent
                swipeRefresh.rootView.context.theme.resolveAttribute(resourceId, typedValue, true)
                swipeRefresh.setColorSchemeColors(typedValue.data)
            } catch (throwable: Throwable) {
                Blog.e(throwable.message.toString())
            }
        }

        // Data is requested before the observers are set up. This order is harmless because
        // LiveData delivers its latest value to an observer when it subscribes.
        initItems()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // Also runs on the first resume, so the first showing calls initItems twice: once from
        // onViewCreated and once here.
        refreshCouponList()

    }

    /**
     * Drops the binding so the fragment keeps no views after its view is destroyed; the fragment
     * itself may live on in the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * データ初期化
     */
    private fun initItems() {
        // Only members request coupons. Non-members get the empty state straight away, with no
        // request made.
        if (EyeCityDataManager.memberStatus == MemberStatus.MEMBER) {
            val categoryAlias: List<String> = EyeCityDataManager.getShopKbn(requireContext())
                .map {
                     // Two shop codes map to each alias. For example, codes [293, 396] become
                     // ["coupon_category_all_user", "coupon_category_regular_store"]. Any other
                     // code becomes an empty string that stays in the list. Duplicates are kept,
                     // so [293, 395] yields the same alias twice.
                     when(it){
                        293, 395 -> "coupon_category_all_user"
                        294, 396 -> "coupon_category_regular_store"
                        295, 397 -> "coupon_category_hiroshima_edlp_store"
                         else -> ""
                     }
                }.toMutableList()
            // This fragment reacts to the request only through stateLoading, resultCouponList and
            // requestResult.
            couponViewModel.getCategoryId(categoryAlias)
        } else {
            couponViewModel.stateLoading.value = ListLoadState.EMPTY
        }
    }

    /**
     * 監視設定
     */
    private fun observeViewModel() {
        // The only place that renders the load state. LOADING hides the state view and shows the
        // animated progress image. Any other state hides the image and leaves the state view as
        // set by state(state).
        couponViewModel.stateLoading.observe(viewLifecycleOwner) { state ->
            binding.stateView.state(state)

            if (state == ListLoadState.LOADING) {
                binding.stateView.visibility = View.GONE
                binding.imageProgress.visibility = View.VISIBLE
            } else {
                binding.imageProgress.visibility = View.GONE
            }
        }

        // The three lists are merged only when all three are non-null. For example, sizes 2, 0 and
        // 3 give 5 coupons and LOADED. Sizes 0, 0 and 0 give EMPTY, and an empty PagingData is
        // still submitted, which clears the grid. The sort puts the newest releaseDatetime first;
        // on a tie, lower couponId comes first, so ids 7 and 3 with the same release show as 3,
        // then 7.
        couponViewModel.resultCouponList
            .map { coupons ->
                if (coupons.first != null && coupons.second != null && coupons.third != null) {
                    val couponList = (coupons.first!! +
                            coupons.second!! +
                            coupons.third!!)

                    Blog.d("CouponList Size : ${couponList.size}")

                    if (couponList.isEmpty()) {
                        couponViewModel.stateLoading.value = ListLoadState.EMPTY
                    } else {
                        couponViewModel.stateLoading.value = ListLoadState.LOADED
                    }
                    PagingData.from(
                        couponList.sortedWith(compareByDescending<CouponForView> { it.releaseDatetime }
                            .thenBy { it.couponId })
                    )
                } else {
                    // Some list is still null. Members stay in LOADING, non-members go to EMPTY,
                    // and no new page data is submitted.
                    if (EyeCityDataManager.memberStatus == MemberStatus.MEMBER) {
                        couponViewModel.stateLoading.value = ListLoadState.LOADING
                    } else {
                        couponViewModel.stateLoading.value = ListLoadState.EMPTY
                    }
                    null
                }
            }
            .onEach {
                // A null value from the branch above ends this step early, so the grid keeps its
                // previous list.
                couponAdapter.submitData(it ?: return@onEach)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Handles only favorite add and delete results. On success the adapter is refreshed. On
        // failure a long snackbar shows the message, but only when both a message and a view
        // exist. Every other status or request type is ignored.
        couponViewModel.requestResult.observe(viewLifecycleOwner) {
            val requestType = it?.let { CouponRequestType.fromTypeValue(it.requestType) }
            Blog.d(requestType.toString())
            when (requestType) {
                CouponRequestType.SET_FAVORITE_COUPON, CouponRequestType.DELETE_FAVORITE_COUPON -> when (it.status) {
                    ResultStatus.SUCCEEDED -> {
                        couponAdapter.refresh()
                    }

                    ResultStatus.FAILED -> {
                        it.message?.let { message ->
                            view?.let { view -> Snackbar.make(view, message, Snackbar.LENGTH_LONG).show() }
                        }
                    }
                    else -> {
                    }
                }
                else -> {
                }
            }


        }
        // Catches exceptions thrown while collecting the adapter's load states. It switches to the
        // error state and stops the swipe spinner.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Blog.d("$throwable")
            couponViewModel.stateLoading.value = ListLoadState.ERROR
            binding.swipeRefresh.isRefreshing= false
        }
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // collectLatest drops the handling of an older load state once a newer one arrives.
            // Only the refresh part of the load state is examined.
            couponAdapter.loadStateFlow.collectLatest { loadState ->

                val refreshState = loadState.refresh

                when (refreshState) {
                    is LoadState.Loading -> {
                        // Sets LOADING, which swaps the state view for the progress image through
                        // the stateLoading observer.
                        couponViewModel.stateLoading.value = ListLoadState.LOADING
                        binding.swipeRefresh.isRefreshing = false
                    }

                    is LoadState.Error -> {
                        // Hides the grid and shows the error state with its reload button.
                        binding.recycler.visibility = View.GONE
                        couponViewModel.stateLoading.value = ListLoadState.ERROR
                        binding.swipeRefresh.isRefreshing= false
                    }
                    is LoadState.NotLoading ->{
                        // For members nothing changes here, so the LOADED or EMPTY value set by
                        // the result flow stands. Non-members are forced to EMPTY.
                        if(EyeCityDataManager.memberStatus != MemberStatus.MEMBER){
                            couponViewModel.stateLoading.value = ListLoadState.EMPTY
                        }
                    }
                    else -> {
                        val isListEmpty = couponAdapter.itemCount == 0

                        if (isListEmpty) {
                            couponViewModel.stateLoading.value = ListLoadState.EMPTY
                        } else {
                            couponViewModel.stateLoading.value = ListLoadState.LOADED
                        }

                        binding.recycler.visibility = if (isListEmpty) View.GONE else View.VISIBLE
                        binding.swipeRefresh.isRefreshing = false  // 更新が終了したらrefreshingを停止
                    }
                }
            }

        }


    }

    /**
     * クーポンリストをリロードする
     */
    private fun refreshCouponList() {
        // Sets LOADING before requesting, so the progress image shows during the reload. For
        // non-members, initItems replaces this at once with EMPTY.
        couponViewModel.stateLoading.value = ListLoadState.LOADING
        initItems()
    }

    /**
     * クーポン詳細画面を起動する
     */
    private fun startCouponDetailActivity(couponDetailActivityIntent: Intent) {
        // Launches through the lifecycle observer so that the detail screen's result comes back to
        // onCouponDetailResult.
        couponListFragmentLifecycleObserver.startCouponDetailActivity(couponDetailActivityIntent)
    }

    /**
     * クーポン詳細Intent作成
     */
    private fun createCouponDetailActivityIntent(
        context: Context,
        coupon: CouponForView
    ): Intent? {
        val couponId = coupon.couponId
        // The detail screen needs a coupon type, so a coupon without one gets no intent.
        val couponType = coupon.couponType ?: return null

        return CouponDetailActivity.createIntent(context, couponId, couponType)
    }

    /**
     * お気に入り登録/削除リクエストを送信する
     */
    @Throws(IOException::class)
    private fun sendFavoriteContentRequest(item: CouponForView, newState: Boolean) {
        // Sends the matching analytics event, with category names and the mapped coupon type,
        // before the add or delete request. The completion callbacks ignore the result; the screen
        // reacts to the outcome only through the requestResult observer.
        val couponId = item.couponId

        if (newState) {
            NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapCouponFavoriteAdd(item.couponId,  item.couponText, CouponCategoryUtil.categoryIdToCategoryName(item.categoryIds), convertCouponType(item)))
            couponViewModel.sendAddFavoriteCouponRequest(couponId) {
                // do nothing
            }
        } else {
            NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapCouponFavoriteDelete(item.couponId,  item.couponText, CouponCategoryUtil.categoryIdToCategoryName(item.categoryIds), convertCouponType(item)))
            couponViewModel.sendDeleteFavoriteCouponRequest(couponId) {
                // do nothing
            }
        }

    }

    //クーポン種別定義をあわせる
    private fun convertCouponType(coupon: CouponForView): NautilusBasicAnalyticsEvent.CouponType? {
        // Maps each coupon type one-to-one onto the analytics enum, and null stays null. Because
        // this when has no else branch, adding a CouponType constant breaks compilation here until
        // a mapping is added.
        return when(coupon.couponType){
            CouponType.COMMON -> NautilusBasicAnalyticsEvent.CouponType.COMMON
            CouponType.PRIVATE -> NautilusBasicAnalyticsEvent.CouponType.PRIVATE
            CouponType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.CouponType.FAVORITE_SHOP
            CouponType.PRIZE -> NautilusBasicAnalyticsEvent.CouponType.PRIZE
            null -> null
        }
    }

    /**
     * An inner class, so it can call the fragment's initItems. Any detail result reloads the whole
     * list, whatever couponId and categoryIdList it carries.
     */
    private inner class CouponDetailResultObserver(
        registry: ActivityResultRegistry,
    ) : CouponListFragmentLifecycleObserver(registry) {

        override fun onCouponDetailResult(couponId: Int, categoryIdList: List<Int>) {
            initItems()
        }
    }

    /**
     * クーポン一覧表示設定のデフォルト実装
     */
    inner class EyeCityCommonCouponListItemViewConfig(

        override val barcodeHeight: Double = 100.0,
        @DrawableRes override val limitedOverlayDrawableRes: Int = R.drawable.ma_coupon_list_cell_overlay_limited,

        ) : AbstractCouponListAdapter.CouponItemViewConfig {

        /**
         * クーポン一覧ロード中メッセージ
         */
        val listLoadingText: String
            get() = NautilusConfig
                .getValueForKey("ma_coupon_list_loading_text", "読み込み中...")
                .stringValue!!

        /**
         * クーポン一覧ロードエラー時タイトル
         */
        val listErrorTitle: String
            get() = NautilusConfig
                .getValueForKey("ma_coupon_list_load_error_title", "通信エラー")
                .stringValue!!

        /**
         * クーポン一覧ロードエラー時メッセージ
         */
        val listErrorMessage: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_load_error_message",
                    "エラーが発生しました"
                )
                .stringValue!!

        /**
         * リロードボタンテキスト
         */
        val listReloadButtonText: String
            get() = NautilusConfig
                .getValueForKey("ma_coupon_list_reload_button_text", "再読み込み")
                .stringValue!!

        /**
         * クーポン一覧空表示時タイトルテキスト
         */
        val listEmptyTitle: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_empty_state_title",
                    "該当するクーポンはありません"
                )
                .stringValue!!

        /**
         * クーポン一覧空表示時メッセージテキスト
         */
        val listEmptyMessage: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_empty_state_message",
                    "現在使用できるクーポンはありません。"
                )
                .stringValue!!

        /**
         * リロードボタンを表示するかどうか
         */
        val listEmptyStateShowReloadButton: Boolean
            get() = NautilusConfig
                .getValueForKey("ma_coupon_list_empty_state_show_reload_button", true)
                .boolean!!

        /**
         * 有効期限表示テキストフォーマット
         */
        override val availablePeriodTextFormat: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_cell_available_period_text_format",
                    "有効期限：yyyy年M月d日(E) HH:mm"
                )
                .stringValue!!

        /**
         * クーポン一覧リスト詳細表示ボタン
         */
        override val showUseConditionButtonText: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_cell_show_use_condition_button_text",
                    "利用条件"
                )
                .stringValue!!

        /**
         * クーポン利用方法表示テキスト
         */
        @Suppress("PropertyName")
        override val showCouponUsageText: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_cell_show_coupon_usage_text",
                    "お会計時にスタッフにご提示ください"
                )
                .stringValue!!

        /**
         * クーポン利用可能表示テキスト
         */
        override val couponUsableText: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_cell_coupon_usable_text",
                    "利用可能"
                )
                .stringValue!!

        /**
         * クーポン期限切れテキスト
         */
        override val couponUseExpiredText: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_cell_coupon_use_expired_text",
                    "クーポンの利用期限が過ぎました"
                )
                .stringValue!!

        /**
         * クーポン使用前ボタンテキスト（期間中何度でも使用可能）
         */
        override val unlimitUseButtonText: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_list_cell_unlimit_use_button_text",
                    "使用する（期間中何度でも）"
                )
                .stringValue!!

        /**
         * クーポン使用前ボタンテキスト（一回のみ使用可能）
         */
        override val useButtonText: String
            get() = NautilusConfig
                .getValueForKey("ma_coupon_list_cell_use_button_text", "使用する")
                .stringValue!!

        /**
         * クーポン閉じるボタンテキスト
         */
        override val closeButtonText: String
            get() = NautilusConfig
                .getValueForKey("ma_coupon_list_cell_close_button_text", "閉じる")
                .stringValue!!

        /**
         * クーポン画像未設定時のリソースID
         */
        override val noImageDrawableRes: Int
            get() = CouponR.drawable.ma_coupon_list_cell_no_image

        /**
         * クーポンリスト表示時の期限表示オーバーレイ背景リソースID
         */
        override val expireOverlayDrawableRes: Int
            get() = CouponR.drawable.ma_coupon_list_cell_overlay_expire

        /**
         * クーポンリスト表示時の公開前表示オーバーレイ背景リソースID
         */
        override val beforePublishOverlayDrawableRes: Int
            get() = CouponR.drawable.ma_coupon_list_cell_overlay_before_publish

        /**
         * クーポンリスト表示時の使用済み表示オーバーレイ背景リソースID
         */
        override val usedOverlayDrawableRes: Int
            get() = CouponR.drawable.ma_coupon_list_cell_overlay_used

        /**
         * クーポンリスト表示時の登録アイコン画像リソースID
         */
        override val addFavoriteDrawableRes: Int
            get() = CouponR.drawable.ma_coupon_list_cell_add_favorite_button

        /**
         * クーポンリスト表示時の解除アイコン画像リソースID
         */
        override val removeFavoriteDrawableRes: Int
            get() = CouponR.drawable.ma_coupon_list_cell_remove_favorite_button

        /**
         * クーポンリスト表示時の懸賞アイコン画像リソースID
         */
        override val prizeOverlayDrawableRes: Int
            get() = CouponR.drawable.ma_coupon_list_cell_overlay_icon_coupon_type_prize

        /**
         * クーポン詳細表示利用期限表示テキストフォーマット
         */
        override val detailCouponUseLimitTextFormat: String
            get() = NautilusConfig
                .getValueForKey(
                    "ma_coupon_detail_coupon_use_limit_text_format",
                    "yyyy/MM/dd HH:mm"
                                + "まで"
                )
                .stringValue!!

        /**
         * Read from configuration on every access. The stored value is a type string, FIXED_HOUR's
         * typeValue by default, which fromTypeValue turns back into a UseLimitType.
         */
        override val defaultUseLimitType: UseLimitType
            get() {
                val value = NautilusConfig
                    .getValueForKey(
                        "ma_coupon_default_use_limit_type",
                        UseLimitType.FIXED_HOUR.typeValue
                    )
                    .stringValue!!
                return UseLimitType.fromTypeValue(value)
            }

        /**
         * Read on every access, falling back to 24; it goes with defaultUseLimitType, whose
         * fallback is FIXED_HOUR.
         */
        override val defaultUseLimit: Int
            get() = NautilusConfig
                .getValueForKey("ma_coupon_default_use_limit", 24)
                .intValue!!

    }

    companion object {

        /**
         * Argument keys for the bundle built in newInstance.
         */
        private const val ARG_CATEGORY_ID = "categoryId"
        private const val ARG_CATEGORY_ALIAS = "categoryAlias"

        /**
         * クーポン一覧のフラグメントインスタンスを作成する
         *
         * @param categoryId 絞り込み用クーポンカテゴリID（省略可能）
         * @param categoryAlias 絞り込み用クーポンカテゴリエイリアス（省略可能）
         * @return クーポン一覧表示用フラグメント
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            categoryId: Int? = null,
            categoryAlias: String? = null,
        ): EyeCityCommonCouponListFragment {
            // Both keys are always written, so an omitted argument is stored as a null value
            // rather than left out of the bundle.
            return EyeCityCommonCouponListFragment().also {
                it.arguments = bundleOf(
                    ARG_CATEGORY_ID to categoryId,
                    ARG_CATEGORY_ALIAS to categoryAlias,
                )
            }
        }
    }
}
