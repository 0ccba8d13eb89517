/*
 * Drives the top screen: it inflates the view binding, wires the toolbar, the login and
 * registration links and five RecyclerViews to lists owned by this fragment, then collects
 * ViewModel flows and LiveData to refill those lists and switch the loading and error layouts.
 * onResume calls onRefresh, which picks a layout from EyeCityDataManager.memberStatus, may reload
 * member data through LoginService or MemberService, and asks the ViewModel to load coupons,
 * banners and contents. Member status cards are rebuilt in mTopMemberStatusList from
 * EyeCityDataManager fields, and a shine animation restarts itself through a coroutine.
 * onViewCreated also starts badge checks and lens timer migrations once per view, and onStop
 * cancels requests and jobs and restores brightness.
 */
package custom.view.top

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.badge.BadgeDrawable
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.databinding.FragmentEyeCityTopBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import custom.amplitude.EyeCityAnalyticsEvent
import custom.api.ma1.MA1BaasApiClient
import custom.extention.isUsableCoupon
import custom.service.LaunchErrorType
import custom.service.LoginService
import custom.service.MemberService
import custom.service.TopScreenService
import custom.service.ValidateRegisterService
import custom.util.BadgeUtil
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.MA1MigrationHelper
import custom.util.MemberStatus
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants
import custom.view.timer.EyecityLenzExchangeDataManager
import custom.view.timer.PushRegister
import custom.view.top.adapter.EyeCityTopContentAdapter
import custom.view.top.adapter.EyeCityTopMemberStatusAdapter
import custom.viewmodel.EyeCityTopViewModel
import custom.viewmodel.TopLoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import rx.Subscription

/**
 * The view binding lives only between onCreateView and onDestroyView, while the list fields
 * outlive the view; adapters are rebuilt on each onViewCreated around those same backing lists, so
 * earlier data is still in them when a new view appears.
 */
class EyeCityTopFragment : Fragment() {
    /** ########## Properties ########## **/

    private val binding: FragmentEyeCityTopBinding
        get() = _binding!!

    /**
     * Assigned in onCreateView and cleared in onDestroyView; the binding getter throws outside
     * that window, so callbacks that can arrive late (auto-login success, the shine animation)
     * read _binding and check it for null instead.
     */
    internal var _binding: FragmentEyeCityTopBinding? = null

    /**
     * Scoped to this fragment with viewModels(), so it survives view recreation; observeViewModel
     * re-subscribes to its flows with viewLifecycleOwner each time a new view is created.
     */
    private val topViewModel: EyeCityTopViewModel by viewModels()

    // 会員ステータスのシャインアニメーション
    private var animationJob: Job? = null

    /**
     * Holds the coroutine that raises brightness after the light button; it is cancelled before a
     * new one is launched and again in restoreBright, so two brightness jobs never run at once.
     */
    private var brightJob: Job? = null

    /**
     * Registered when the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is started; the result callback ignores what comes back.
     */
    val startActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // 呼び出し先からの受け取りは、現状特にないが、必要あれば各々で実装
        }

    /** バナーリスト&アダプタ */
    // ヘッダーバナー
    private var mTopBannerAdapter: EyeCityTopBannerAdapter? = null
    /**
     * Each entry pairs a banner with the action its tap runs. The adapter reads this list object
     * directly, so collectors clear and refill it in place and then call notifyDataSetChanged
     * instead of assigning a new list.
     */
    private val mTopBannerList: MutableList<Pair<Banner, () -> Unit>> = mutableListOf()

    // 上下間バナー
    private var mMiddleBannerAdapter: EyeCityTopBannerAdapter? = null
    /**
     * Backs both the member and the non-member middle banner RecyclerViews through one adapter
     * instance; initLayout makes at most one of those two views visible for any member status.
     */
    private val mMiddleBannerList: MutableList<Pair<Banner, () -> Unit>> = mutableListOf()

    // ピックアップバナー
    private var mPickUpBannerAdapter: EyeCityTopBannerAdapter? = null
    /**
     * Filled by the pickup banner collector, which also hides the footer RecyclerView when the
     * emitted list is empty.
     */
    private val mPickUpBannerList: MutableList<Pair<Banner, () -> Unit>> = mutableListOf()

    // めがねコンテンツ
    internal var mMemberContentAdapter: EyeCityTopContentAdapter? = null
    /**
     * Internal rather than private, so code outside this class in the same module can reach it;
     * observeViewModel hands this fragment to the content flow collector.
     */
    internal val mMemberContentList: MutableList<Pair<ContentForView, () -> Unit>> = mutableListOf()

    // 会員ステータス
    private var mTopMemberStatusAdapter: EyeCityTopMemberStatusAdapter? = null
    /**
     * Each card pairs its view data with a click callback; loadMemberStatusCard and
     * addMemberStatusTypeMember both clear the list before adding, so every rebuild replaces all
     * cards.
     */
    private val mTopMemberStatusList: MutableList<Pair<MemberStatusForView, EyeCityTopMemberStatusAdapter.ItemClickCallBack>> = mutableListOf()

    /**
     * Kept so the previous simple-info request is unsubscribed before getTopInfo starts a new one
     * and when onStop runs.
     */
    private var mGetSimpleInfoSubscription: Subscription? = null

    /**
     * Same pattern for the store type request from reloadMemberData; the old value is also passed
     * into execGetStoreType.
     */
    private var mGetStoreTypeSubscription: Subscription? = null

    /**
     * Token registration request from execTokenRegistIfNeed, unsubscribed before reissue and in
     * onStop.
     */
    private var mMA1TokenRegisterSubscription: Subscription? = null

    // プログレスダイアログ
    private var mProgressDialog: ProgressDialog? = null

    // 再読み込みボタン
    private var mOnReloadButton: View? = null

    /**
     * The activity window's attributes object captured in onViewCreated; the light button changes
     * brightness through it and writes it back to the window.
     */
    private var params: WindowManager.LayoutParams? = null

    /**
     * Window brightness read when the view was created, so it can be put back after the light
     * button; WindowManager.LayoutParams uses -1 (BRIGHTNESS_OVERRIDE_NONE) when no override is
     * set.
     */
    var preBrightness: Float = 0F

    /** ########## Override Methods ########## **/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentEyeCityTopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // clearBannerIfNeeded runs before the adapters are attached and before observeViewModel
        // starts the banner collectors for this view.
        super.onViewCreated(view, savedInstanceState)

        with(topViewModel) {
            // 必要に応じてバナーをクリアする
            clearBannerIfNeeded()
        }

        // Adapter設定
        mTopMemberStatusAdapter = EyeCityTopMemberStatusAdapter(requireContext(), mTopMemberStatusList)
        // New adapters for every view, wrapping the same fragment-owned lists, so items collected
        // for an earlier view are shown until the flows emit again.
        mTopBannerAdapter = EyeCityTopBannerAdapter(mTopBannerList)
        mMiddleBannerAdapter = EyeCityTopBannerAdapter(mMiddleBannerList)
        mPickUpBannerAdapter = EyeCityTopBannerAdapter(mPickUpBannerList)
        // The content adapter gets an image loader; onDestroyView detaches it from its
        // RecyclerView before the binding is dropped.
        mMemberContentAdapter = EyeCityTopContentAdapter(ImagingUtil.getImageLoader(requireContext()),mMemberContentList)
        // プログレスダイアログの作成(非表示のみ)
        mProgressDialog = EyeCityProgressDialog.createProgress(requireActivity())

        // ボタン類
        with(binding) {
            // The toolbar menu is inflated here, so the menu.findItem call below can find the
            // my-page item.
            toolbar.apply {
                inflateMenu(R.menu.menu_top)
                setNavigationIcon(R.drawable.eye_city_top_timer_icon)
                setNavigationOnClickListener {
                    // The navigation icon opens the lens exchange timer screen through a
                    // colon-separated route string.
                    NautilusNavigation.navigate("eyeCityLensExchangeTimerFragment:0", R.id.fragment_container, null)
                }
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.btn_top_notification -> {
                            // Stores a last-shown date for the notification badge before opening
                            // the list; checkNewNotification reads that date back the next time a
                            // view is created.
                            BadgeUtil.setLastDateShowBadge(BadgeUtil.BadgeContentType.NOTIFICATION)
                            NautilusNavigation.navigate(CoreAppNavigation.NOTIFICATION_LIST.path, R.id.fragment_container, null)
                            true
                        }
                        R.id.btn_top_my_page -> {
                            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheMyPageButton())
                            EyeCityUtil.transEyeCityMyPage(requireActivity(), EyeCityLoginConstants.Destination.WEB_FROM_NATIVE.value)
                            true
                        }
                        else -> false
                    }
                }

                // The my-page item is shown only for MemberStatus.MEMBER, and it is evaluated only
                // when the view is created; onRefresh does not touch it, so a status change
                // appears only after the view is rebuilt.
                menu.findItem(R.id.btn_top_my_page).apply {
                    isVisible = EyeCityDataManager.memberStatus == MemberStatus.MEMBER
                }
            }

            // Glide plays the progress drawable in imageProgress; its visibility is later driven
            // by the combined loading states in observeViewModel.
            Glide.with(root.context)
                .load(R.drawable.custom_progress_bar)
                .into(imageProgress)

            // 会員ログイン
            eyecityTopMember.setOnClickListener {
                // Route segments are joined with colons; this one passes null in the second
                // segment, where moveToLogin puts the stored card number.
                val path = "login:null:${EyeCityLoginConstants.LayoutType.DEFAULT}:${EyeCityLoginConstants.Destination.TOP}:null"
                NautilusNavigation.navigate(path, R.id.fragment_container, null)
            }
            // 会員新規登録(メール)
            eyecityTopNoMember.setOnClickListener {
                NautilusNavigation.navigate("registrationMailFragment", R.id.fragment_container, null)
            }
            // 更新
            eyecityTopSwipeRefresh.setOnRefreshListener {
                // Swipe refresh asks for a member reload and hides its own spinner at once;
                // loading feedback comes from imageProgress and the loading flows instead.
                onRefresh(true)
                eyecityTopSwipeRefresh.isRefreshing = false
            }
            // 再読み込み
            eyecityTopRefreshBtn.setOnClickListener {
                // The error layout's button runs the same refresh as swipe refresh, with member
                // reload requested.
                onRefresh(true)
            }
            // クーポンエンプティテキスト
            eyecityTopCouponEmptyText.visibility = View.VISIBLE

            // ヘッダーバナー
            with(eyecityTopHeaderBanner) {
                adapter = mTopBannerAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                // Nested scrolling is turned off so this list does not scroll on its own; the same
                // settings repeat for each list below.
                isNestedScrollingEnabled = false
            }

            // 上下間バナー
            with(eyecityTopMiddleBanner) {
                adapter = mMiddleBannerAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false
            }
            // 未入会時の上下間バナー
            with(eyecityTopNoMemberMiddleBanner) {
                // Shares mMiddleBannerAdapter with the member middle banner, so both views show
                // the same banner list.
                adapter = mMiddleBannerAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false
            }

            // ピックアップバナー
            with(eyecityTopFooterBanner) {
                adapter = mPickUpBannerAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false
            }

            // Member content list, visible only for MEMBER through eyecityTopContentsLayout in
            // initLayout.
            with(eyecityTopContents) {
                adapter = mMemberContentAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false
            }

            // 会員ステータス
            eyeCityTopMemberStatus.apply {
                // Member status cards; bringToFront below raises this view above its siblings in
                // the drawing order.
                adapter = mTopMemberStatusAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false

                // 手動で前面に持ってくる
                bringToFront()
            }

            // パスワードを忘れた場合
            val loginPasswordForgotString = getString(R.string.eyecity_top_login_password_forgot)
            val loginPasswordForgotSpannableString = SpannableStringBuilder(loginPasswordForgotString)
            // The span starts three characters before the end of the string, so only the last
            // three characters become a link; for a 20-character string the span covers 17 to 20.
            val loginPasswordForgotKeyword = loginPasswordForgotString.length - 3
            // SPAN_EXCLUSIVE_INCLUSIVE would stretch the span over text inserted at its end; the
            // text is never edited afterwards, so only the range matters.
            loginPasswordForgotSpannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The password-check page URL is the configured domain concatenated with
                        // the configured path.
                        val allUrl = AppSettings.eyeCityUrlDomain + AppSettings.eyeCityUrlPasswordCheck
                        EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), allUrl, EyeCityLoginConstants.Destination.TOP.value)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Underline is removed, so the link shows only through the color span
                        // added next.
                        ds.isUnderlineText = false
                    }
                },
                loginPasswordForgotKeyword,
                loginPasswordForgotSpannableString.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // The color span covers the same three-character range as the clickable span.
            context?.let {
                loginPasswordForgotSpannableString.setSpan(
                    ForegroundColorSpan(it.getColor(R.color.eye_city_color)),
                    loginPasswordForgotKeyword,
                    loginPasswordForgotSpannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            textEyeCityTopLoginPasswordForgot.apply {
                text = loginPasswordForgotSpannableString
                // LinkMovementMethod is what routes taps in this TextView to the ClickableSpan's
                // onClick.
                movementMethod = LinkMovementMethod.getInstance()
            }

            // 新規登録はこちら から
            val netMemberRegisterString = getString(R.string.eyecity_top_net_member_register)
            val netMemberRegisterSpannableString = SpannableStringBuilder(netMemberRegisterString)
            // Same last-three-characters rule as the password link; NetRegisterSpan handles the
            // tap.
            val netMemberRegisterKeyword = netMemberRegisterString.length - 3
            netMemberRegisterSpannableString.setSpan(
                NetRegisterSpan(),
                netMemberRegisterKeyword,
                netMemberRegisterSpannableString.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            context?.let {
                netMemberRegisterSpannableString.setSpan(
                    ForegroundColorSpan(it.getColor(R.color.eye_city_pink)),
                    netMemberRegisterKeyword,
                    netMemberRegisterSpannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            textLoginExplanation.apply {
                text = netMemberRegisterSpannableString
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // Takes the window attributes and the current brightness once per view, before any
        // light-button change, so restoreBright has the original value.
        requireActivity().window.attributes.let {
            // 元の明るさを保持しておく
            preBrightness = it.screenBrightness
            params = it
        }

        // These calls run on every view creation before observeViewModel; each starts its own
        // request or migration and none waits for another.
        checkNewNotification()
        checkNewCoupon()
        checkContent()
        execTokenRegistIfNeed()
        migrateExchangeTimer()
        migratePurchaseTimer()
        observeViewModel()

        // 会員番号なしの場合は何もしない
        if (TextUtils.isEmpty(EyeCityDataManager.cardNumber)) {
            return
        }

        // 初回ダイアログ表示フラグが立っている場合は何もしない
        if (EyeCityDataManager.isShowFirstDialogFlag) {
            return
        }
        // リストアダイアログの表示が必要な場合は表示する
        if (EyeCityDataManager.isShowRestoreDlg) {
            // RestoreDialogHandler receives the dialog's result.
            SendMailDialog.showRestoreDlg(requireActivity(), RestoreDialogHandler())
        }
    }

    /**
     * Stops in-flight requests, the progress dialog, pending validation, the brightness job and
     * the shine restart when the screen leaves view; onResume runs onRefresh again when it
     * returns.
     */
    override fun onStop() {
        super.onStop()

        mGetSimpleInfoSubscription?.unsubscribe()
        mGetStoreTypeSubscription?.unsubscribe()
        mMA1TokenRegisterSubscription?.unsubscribe()

        mProgressDialog?.dismiss()

        // Cancels any registration validation started from a member card's finish button.
        ValidateRegisterService.cancel()

        // Runs after the subscriptions are dropped, so brightness goes back to the value stored at
        // view creation even if the light button was used.
        restoreBright()

        // animationJob only holds the delayed restart launched from onAnimationEnd, so cancelling
        // it stops the shine loop from starting another pass.
        animationJob?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets it cancel its pending image loads.
        binding.eyecityTopContents.adapter = null
        // Cleared last, after the adapter is detached through binding; from here on the binding
        // getter throws, which is why late callbacks read _binding instead.
        _binding = null
    }

    /**
     * ViewModelの各データの変化を感知して画面を更新
     */
    private fun observeViewModel() {
        // Every collector below is launched in viewLifecycleOwner.lifecycleScope, so it stops with
        // the view and is started again by the next onViewCreated.
        with(topViewModel) {
            // クーポンリスト
            resultCouponList.observe(viewLifecycleOwner) { couponLists ->
                val sortedCouponList =
                    (couponLists.third + couponLists.second + couponLists.first)
                        .filter { it.isUsableCoupon() }
                        .sortedWith(CouponThenByCouponIdComparator(CouponSortNumberComparator()))
                        .sortedWith(CouponZeroSortComparator())
                // The list mapped here is the triple's third, second and first parts joined in
                // that order, filtered with isUsableCoupon, sorted by the id comparator and then
                // re-sorted by CouponZeroSortComparator; sortedWith is stable, so ties in the
                // second sort keep the order from the first.
                val couponForViewList = sortedCouponList.map { coupon ->
                    Pair(coupon, couponDetailLauncher(coupon)) // 詳細画面に遷移
                    CouponForView(coupon)
                }
                // setupCouponView hides the carousel when the filtered list is empty.
                setupCouponView(couponForViewList)
            }

            // TopBannerList取得
            topBannerList
                .onEach { bannerPair ->
                    Blog.d("Top banner Size -> ${bannerPair.first.size}")
                    // The list is replaced in place; each banner's click action receives the
                    // banner, the whole emitted pair and the banner's index in that emission.
                    mTopBannerList.clear()
                    mTopBannerList.addAll(
                        bannerPair.first.mapIndexed { index, banner ->
                            Pair(banner, topBannerClickAction(banner, bannerPair, index))
                        }
                    )
                    // A full notifyDataSetChanged is used because the whole list may change on
                    // each emission.
                    mTopBannerAdapter?.notifyDataSetChanged()
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // MiddleBannerList取得
            middleBannerList
                .onEach { bannerPair ->
                    Blog.d("Middle banner Size -> ${bannerPair.first.size}")
                    mMiddleBannerList.clear()
                    mMiddleBannerList.addAll(
                        bannerPair.first.mapIndexed { index, banner ->
                            Pair(banner, middleBannerClickAction(banner, bannerPair, index))
                        }
                    )
                    // This one adapter serves both middle banner views, so a single notification
                    // refreshes both.
                    mMiddleBannerAdapter?.notifyDataSetChanged()
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // PickUpBannerList取得
            pickUpBannerList
                .onEach { bannerPair ->
                    Blog.d("Pickup banner Size -> ${bannerPair.first.size}")
                    mPickUpBannerList.clear()
                    mPickUpBannerList.addAll(
                        bannerPair.first.mapIndexed { index, banner ->
                            Pair(banner, pickUpBannerClickAction(banner, bannerPair, index))
                        }
                    )
                    // Footer visibility follows the emission: an empty first list hides the
                    // RecyclerView, so no blank space is left at the bottom.
                    mPickUpBannerAdapter?.notifyDataSetChanged()
                    // ピックアップバナーが空の場合は、最下段に余計な空欄を表示しない
                    binding.eyecityTopFooterBanner.visibility =
                        if (bannerPair.first.isEmpty())
                            // Otherwise VISIBLE, so banners appear again when a later emission is
                            // not empty.
                            View.GONE
                        else
                            View.VISIBLE
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // コンテンツ取得
            ObserveViewModelMapFlow(resultContentList, this@EyeCityTopFragment).launchIn(viewLifecycleOwner.lifecycleScope)

            // Local to this observeViewModel call, so it resets for each new view. Once any
            // combined emission reports allLoaded it stays true: for loads of LOADING, then all
            // loaded, then a network error on swipe refresh, the error layout stays hidden.
            var dataAllLoaded = false
            // ローディング
            combine(
                bannerListLoading,
                couponStateLoading,
                contentLoading,
                simpleInfoLoading,
                ::combineTopLoadStates
            ).onEach { loadingStates ->
                Plank.d("TopLoadingStates -> $loadingStates")
                // combine emits only after each of the four flows has emitted once, then again on
                // every later emission from any of them; combineTopLoadStates reduces the four
                // states to one value.
                binding.imageProgress.visibility =
                    if (loadingStates.showImageProgress)
                        View.VISIBLE
                    else
                        View.GONE

                // 一度全て正常にloadedが来たら、エラー画面は表示しないようにする
                dataAllLoaded = dataAllLoaded || loadingStates.allLoaded
                if (dataAllLoaded) {
                    binding.eyecityTopErrorLayout.visibility = View.GONE
                    binding.layoutMemberRegisterOrLogin.visibility = View.VISIBLE
                } else {
                    // Before the first full load, the error layout replaces the register or login
                    // layout only for an internet or PID error; when both flags are set, the PID
                    // error text wins.
                    if (loadingStates.showInternetError || loadingStates.showPidError) {
                        binding.layoutMemberRegisterOrLogin.visibility = View.GONE
                        binding.eyecityTopErrorLayout.visibility = View.VISIBLE

                        binding.eyecityTopErrorText.text =
                            if (loadingStates.showPidError)
                                getString(R.string.eyecity_top_api_error_905)
                            else
                                getString(R.string.eyecity_top_no_internet)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // クーポンのロードが完了したらプログレスを消す
            topViewModel.couponStateLoading.onEach { state ->
                if (state != TopLoadState.LOADING) {
                    // Any state other than LOADING, errors included, hides the coupon spinner, and
                    // no code here shows it again.
                    binding.progressCoupon.visibility = View.GONE
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * 画面が復帰した時の処理
     */
    override fun onResume() {
        super.onResume()

        Plank.d("launchErrorType -> ${TopScreenService.launchErrorType}")
        // NETWORK_ERROR shows the error, refreshes the layout without loading data and resets to
        // NONE, so the next resume loads normally. API_ERROR_INVALID_USER_PID is not reset, so
        // every resume shows the error and skips loading. Other values do nothing.
        when (TopScreenService.launchErrorType) {
            LaunchErrorType.NETWORK_ERROR -> {
                binding.eyecityTopErrorLayout.visibility = View.VISIBLE
                binding.eyecityTopErrorText.text = getString(R.string.eyecity_top_no_internet)
                onRefresh(false, skipLoadData = true)
                TopScreenService.launchErrorType = LaunchErrorType.NONE
            }
            LaunchErrorType.API_ERROR_INVALID_USER_PID -> {
                binding.eyecityTopErrorLayout.visibility = View.VISIBLE
                binding.eyecityTopErrorText.text = getString(R.string.eyecity_top_api_error_905)
                onRefresh(false, skipLoadData = true)
            }
            LaunchErrorType.NONE -> onRefresh(false)
            else -> {}
        }
    }

    /**
     * needReloadMember is true from swipe refresh, the reload button and auto-login success, and
     * false from onResume and validation errors; isComeFromLogin is true only from auto-login
     * success.
     */
    private fun onRefresh(
        needReloadMember: Boolean,
        isComeFromLogin: Boolean = false,
        skipLoadData: Boolean = false
    ) {
        val memberStatus = EyeCityDataManager.memberStatus
        Blog.d("Member Status -> $memberStatus")

        // The layout is set before loadData, so visibility is right before any data arrives;
        // sendManageCodeIfNeeded runs even when loading is skipped.
        initLayout(memberStatus, needReloadMember, isComeFromLogin)

        // skipLoadData指定時はデータの読み込みを行わない
        if(!skipLoadData) {
            loadData(memberStatus)
        }

        EyeCityUtil.sendManageCodeIfNeeded(EyeCityDataManager.manageCode)
    }

    private fun initLayout(
        memberStatus: MemberStatus,
        needReloadMember: Boolean,
        isComeFromLogin: Boolean = false
    ) {
        // Only these three statuses change layout; any other status leaves visibility as it was
        // but still runs the card and coupon steps after the when.
        when (memberStatus) {
            MemberStatus.NOT_MEMBER -> {
                with (binding) {
                    eyecityTopNoMemberLayout.visibility = View.VISIBLE
                    eyecityTopMemberLayout.visibility = View.GONE
                    eyecityTopMiddleBanner.visibility = View.GONE
                    eyecityTopNoMemberMiddleBanner.visibility = View.VISIBLE

                    eyecityTopContentsLayout.visibility = View.GONE

                    eyeCityTopMemberStatusContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.eye_city_top_member_card_background_not_member))
                }
            }
            MemberStatus.TMP_MEMBER -> {
                with (binding) {
                    eyecityTopNoMemberLayout.visibility = View.GONE
                    eyecityTopMemberLayout.visibility = View.GONE
                    eyecityTopMiddleBanner.visibility = View.VISIBLE
                    eyecityTopNoMemberMiddleBanner.visibility = View.GONE

                    eyecityTopContentsLayout.visibility = View.GONE

                    eyeCityTopMemberStatusContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.eye_city_top_member_card_background_not_member))
                }
            }
            MemberStatus.MEMBER -> {
                with (binding) {
                    eyecityTopNoMemberLayout.visibility = View.GONE
                    eyecityTopMemberLayout.visibility = View.VISIBLE
                    eyecityTopMiddleBanner.visibility = View.GONE
                    eyecityTopNoMemberMiddleBanner.visibility = View.GONE

                    eyecityTopContentsLayout.visibility = View.VISIBLE

                    eyeCityTopMemberStatusContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.eye_city_top_member_card_background))
                }

                // Only a MEMBER with a token, a login id and a reload request goes on to
                // reloadMemberData.
                if (needTopInfo(needReloadMember)) {
                    reloadMemberData(isComeFromLogin)
                }
            }
            else -> {}
        }

        // Without a reload request the cards are rebuilt from stored data. With one they are left
        // as they are here; for a member that passes needTopInfo with no manage code, getTopInfo
        // rebuilds them.
        if (!needReloadMember) {
            loadMemberStatusCard(memberStatus)
        }
        // The coupon refresh control and empty text are hidden on every refresh, whatever the
        // status.
        binding.eyecityTopCouponRefresh.visibility = View.GONE
        binding.eyecityTopCouponEmptyText.visibility = View.GONE
    }

    // 再取り込みを行う
    private fun reloadMemberData(isComeFromLogin: Boolean = false) {
        // 管理コードを取得
        val customerId = EyeCityDataManager.manageCode
        Blog.d("customerId : ${customerId}")

        // 管理コードがない場合は簡易情報を取得
        if (TextUtils.isEmpty(customerId)) {
            // With no manage code, simple info is fetched directly, without the store-type
            // request.
            getTopInfo(isComeFromLogin)
            return
        }

        // 前回の REST API がある場合は解除し新たに発行
        mGetStoreTypeSubscription?.unsubscribe()
        // customerId is non-null here, because TextUtils.isEmpty returns true for null; the
        // listener receives the activity, this fragment and the login flag.
        activity?.let {
            mGetStoreTypeSubscription = LoginService.execGetStoreType(
                maActivity = it,
                subscription = mGetStoreTypeSubscription,
                customerId = customerId!!,
                listener = EyeCityTopFragmentReloadListener(it, this, isComeFromLogin)
            )
        }
    }

    /**
     * 一時会員番号と仮メールIDの表示／非表示を選択
     */
    private fun loadMemberStatusCard(memberStatus: MemberStatus) {
        // Cards are added in a fixed order: easy-mail card, then temporary card, then one member
        // card. A member with a token, a login id and a temporary number gets a temporary card of
        // type 2 and then a member card of type 4.
        mTopMemberStatusList.clear()

        // The easy-mail card is added when any of its id or kana fields is non-empty, and only
        // when all three are empty is it skipped.
        if (
            !(
                    (EyeCityDataManager.easyMailId.isNullOrEmpty())
                            && EyeCityDataManager.easyMailKanaSei.isNullOrEmpty()
                            && EyeCityDataManager.easyMailKanaMei.isNullOrEmpty())
        ) {
                // 簡単メール会員の表示
                mTopMemberStatusList.add(
                    Pair(
                        MemberStatusForView(
                            shohoMultiFlag = "0",
                            memberNameSei = EyeCityDataManager.easyMailKanaSei,
                            memberNameMei = EyeCityDataManager.easyMailKanaMei,
                            cardNumber = EyeCityDataManager.easyMailId,
                            shohoYukoKigenOnMemory = "",
                            eyeCityPointOnMemory = "",
                            memberType = 1,
                            isPreView = false
                        ),
                        getMemberStatusItemClickCallBack()
                    )
                )
                mTopMemberStatusList.reverse()
        }
        // Same rule for the temporary card: any non-empty field among temporary number and kana
        // names adds it, with the temporary valid limit as its date.
        if (
            !(
                    (EyeCityDataManager.tempCardNumber.isNullOrEmpty())
                            && EyeCityDataManager.kanaSei.isNullOrEmpty()
                            && EyeCityDataManager.kanaMei.isNullOrEmpty())
        ) {
                // 一時会員の表示
                mTopMemberStatusList.add(
                    Pair(
                        MemberStatusForView(
                            shohoMultiFlag = "0",
                            memberNameSei = EyeCityDataManager.kanaSei,
                            memberNameMei = EyeCityDataManager.kanaMei,
                            cardNumber = EyeCityDataManager.tempCardNumber,
                            shohoYukoKigenOnMemory = EyeCityDataManager.tempValidLimit,
                            eyeCityPointOnMemory = "",
                            memberType = 2,
                            isPreView = false
                        ),
                        getMemberStatusItemClickCallBack()
                    )
                )
        }

        // ログイン時のみ会員番号を表示する
        if (memberStatus == MemberStatus.MEMBER) {
            //なにかトークンを保持していたら本会員(新)
            if (
                EyeCityDataManager.token.isNullOrEmpty()
                ||
                EyeCityDataManager.token.isNullOrEmpty()) {
                // MA1
                mTopMemberStatusList.add(
                    Pair(
                        MemberStatusForView(
                            shohoMultiFlag = EyeCityDataManager.shohoMultiFlagOnMemory ?: "0",
                            memberNameSei = EyeCityDataManager.memberNameSei,
                            memberNameMei = EyeCityDataManager.memberNameMei,
                            cardNumber = EyeCityDataManager.cardNumber,
                            shohoYukoKigenOnMemory = EyeCityDataManager.shohoYukoKigenOnMemory,
                            eyeCityPointOnMemory = EyeCityDataManager.eyeCityPointOnMemory,
                            memberType = 3,
                            isPreView = false
                        ),
                        getMemberStatusItemClickCallBack()
                    )
                )
            }else{
                // With a token present, the type 4 card appears only when a login id is also
                // stored; otherwise no member card is added.
                if (!EyeCityDataManager.loginId.isNullOrEmpty()) {
                    mTopMemberStatusList.add(
                        Pair(
                            MemberStatusForView(
                                shohoMultiFlag = EyeCityDataManager.shohoMultiFlagOnMemory ?: "0",
                                memberNameSei = EyeCityDataManager.memberNameSei,
                                memberNameMei = EyeCityDataManager.memberNameMei,
                                cardNumber = EyeCityDataManager.cardNumber,
                                shohoYukoKigenOnMemory = EyeCityDataManager.shohoYukoKigenOnMemory,
                                eyeCityPointOnMemory = EyeCityDataManager.eyeCityPointOnMemory,
                                memberType = 4,
                                isPreView = false
                            ),
                            getMemberStatusItemClickCallBack()
                        )
                    )
                }
            }
        }

        // The shine starts before the adapter is notified; shineAnimation itself does nothing when
        // the list ended up empty.
        shineAnimation()

        mTopMemberStatusAdapter?.notifyDataSetChanged()
    }

    /**
     * True only when a token and a login id are both stored and the caller asked for a reload.
     */
    private fun needTopInfo(needReloadMember: Boolean): Boolean {
        //　APIログイン判定なので本読込もペアにする
        return !EyeCityDataManager.token.isNullOrEmpty() && !EyeCityDataManager.loginId.isNullOrEmpty() && needReloadMember

    }

    /**
     * Shows a preview card of type 4 at once, marks simpleInfoLoading as LOADING and requests
     * simple info. Success gives a final type 4 card; a login API error either shows a dialog or
     * clears login data and opens login; other failures may fall back to a type 3 card.
     */
    internal fun getTopInfo(isComeFromLogin: Boolean = false) {
        mGetSimpleInfoSubscription?.unsubscribe()
        activity?.let { activity ->
            addMemberStatusTypeMember(4, true)
            // This state feeds the combined loading flow in observeViewModel, so imageProgress and
            // the error layout follow this request.
            topViewModel.simpleInfoLoading.value = TopLoadState.LOADING
            mGetSimpleInfoSubscription =
                MemberService.execGetSimpleInfo(activity, object : MemberService.GetSimpleInfoListener {
                    override fun onNetworkError() {
                        // A network error sets NETWORK_ERROR rather than LOADED, which lets the
                        // combined state show the no-internet error until a full load has
                        // succeeded.
                        topViewModel.simpleInfoLoading.value = TopLoadState.NETWORK_ERROR
                        DialogUtil.showNoNetworkDialog(activity)
                    }

                    // Both branches finish by re-enabling the reload button and setting LOADED,
                    // whichever error type arrives.
                    override fun onFailed(errorType: EyeCityApiErrorType?, errorMsg: String, isLoginApiError: Boolean) {
                        if (isLoginApiError) {
                            when (errorType) {
                                EyeCityApiErrorType.NEED_UPDATE_ERROR,
                                EyeCityApiErrorType.SYSTEM_MAINTENANCE,
                                EyeCityApiErrorType.LOCK_OUT_ERROR -> {
                                    // Update, maintenance and lockout errors only show the message
                                    // and keep the stored login data.
                                    DialogUtil.showOKDialog(activity, errorMsg, null)
                                }
                                else -> {
                                    // ログイン情報をクリアしてログイン画面へ遷移する
                                    EyeCityDataManager.clearLoginData()
                                    val path = "login:null:${EyeCityLoginConstants.LayoutType.DEFAULT}:${EyeCityLoginConstants.Destination.TOP}:null"
                                    NautilusNavigation.navigate(path, R.id.fragment_container, null)
                                }
                            }
                        } else {
                            // errorType can be null; null, like any type not listed, goes to the
                            // else branch.
                            when (errorType) {
                                EyeCityApiErrorType.NEED_UPDATE_ERROR,
                                EyeCityApiErrorType.HTTP_ERROR,
                                EyeCityApiErrorType.WITHDRAWAL_ERROR,
                                EyeCityApiErrorType.CID_MISMATCH,
                                EyeCityApiErrorType.TOKEN_ERROR,
                                EyeCityApiErrorType.SYSTEM_ERROR -> {
                                    DialogUtil.showOKDialog(activity, errorMsg, null)
                                }
                                else -> {
                                    // ログイン直後の場合のみエラーダイアログを出す
                                    if (isComeFromLogin) {
                                        DialogUtil.showOKDialog(activity, errorMsg, null)
                                    }
                                    // Falls back to a non-preview type 3 card; for the listed
                                    // types above, the preview type 4 card stays.
                                    addMemberStatusTypeMember(3, false)
                                }
                            }
                        }
                        mOnReloadButton?.isEnabled = true
                        // LOADED rather than an error state, so a failed simple-info request does
                        // not show the error layout.
                        topViewModel.simpleInfoLoading.value = TopLoadState.LOADED
                    }

                    // Replaces the preview with a final type 4 card built from whatever
                    // EyeCityDataManager now holds.
                    override fun onSucceeded() {
                        addMemberStatusTypeMember(4, false)
                        mOnReloadButton?.isEnabled = true
                        topViewModel.simpleInfoLoading.value = TopLoadState.LOADED
                    }
                }, true)
        }
    }

    /**
     * Does nothing without an install id or once registration is marked complete; otherwise drops
     * any earlier request and registers the token through a client built on the application
     * context.
     */
    private fun execTokenRegistIfNeed() {
        val installId = MA1MigrationHelper.getInstallId()
            ?: return

        // 登録済みなら何もしない
        if (EyeCityDataManager.isMa1TokenRegistCompleted) {
            return
        }

        // 前回の REST APIがある場合は解除し新たに発行
        mMA1TokenRegisterSubscription?.unsubscribe()
        context?.let {
            val ma1BaasApiClient = MA1BaasApiClient(it.applicationContext)
            mMA1TokenRegisterSubscription = ma1BaasApiClient.execTokenRegister(installId)
        }
    }

    private fun migrateExchangeTimer() {
        val exchangeDataManager = EyecityLenzExchangeDataManager.getInstance()
        context?.let {
            // MA1_TIMER_SETTING_EXIST registers the timer through MA1 with a callback;
            // MA1_TIMER_RELEASE registers it locally through PushRegister; any other status, such
            // as FINISHED, does nothing.
            when (exchangeDataManager.mA1LensExchangeMigrationStatus) {
                EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_SETTING_EXIST -> {
                    // MA1上のTimerがある場合
                    val installId = MA1MigrationHelper.getInstallId()
                        ?: return
                    val ma1Client = MA1BaasApiClient(it)

                    ma1Client.execRegisterEyecityExchangeTimer(installId, exchangeTimerMigrationCallback(exchangeDataManager, it))
                }

                EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_RELEASE -> {
                    // MA1上にはTimerがない場合
                    registerMa2ExchangeTimer(exchangeDataManager, it)
                }

                else -> {}
            }
        }
    }


    // MA2に交換タイマーを登録する
    internal fun registerMa2ExchangeTimer(
        exchangeDataManager: EyecityLenzExchangeDataManager,
        context: Context
    ) {
        // With no exchange date there is nothing to migrate, so the status goes straight to
        // FINISHED.
        val nextDate = exchangeDataManager.lensExchangeDate ?: run {
            // マイグレーションさせるTimerが設定されていないため、マイグレーションステータスを変更
            exchangeDataManager.mA1LensExchangeMigrationStatus =
                EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED
            return
        }


        // The status becomes FINISHED only in onComplete; onError leaves it unchanged, so
        // migrateExchangeTimer tries again on the next view creation.
        PushRegister.registerExchangeTimer(
            context,
            nextDate,
            exchangeDataManager.lensExchangeType,
            exchangeDataManager.lensExchangeNotice,
            object : PushRegister.PushRegisterListener {
                override fun onComplete() {
                    exchangeDataManager.mA1LensExchangeMigrationStatus =
                        EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED
                }

                override fun onError(errorMessage: String) {
                }
            }
        )
    }

    private fun migratePurchaseTimer() {
        val exchangeDataManager = EyecityLenzExchangeDataManager.getInstance()
        // Read before the status check; the MA1 branch sends the current time when this is null,
        // and its callback still receives the original value, null included.
        val date = exchangeDataManager.lensNextBuyDate
        context?.let {
            when (exchangeDataManager.mA1LensPurchaseMigrationStatus) {
                EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_SETTING_EXIST -> {
                    // MA1上のTimerがある場合
                    val installId = MA1MigrationHelper.getInstallId()
                        ?: return
                    val ma1Client = MA1BaasApiClient(it)

                    ma1Client.execRegisterEyecityPurchaseTimer(
                        installId,
                        date ?: DateTime(),
                        purchaseTimerMigrationCallback(exchangeDataManager, it, date)
                    )
                }

                EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_RELEASE -> {
                    // MA1上にはTimerがない場合
                    registerMa2PurchaseTimer(date, exchangeDataManager, it)
                }

                else -> {}
            }
        }
    }


    // MA2に購入タイマーを登録する
    internal fun registerMa2PurchaseTimer(
        date: DateTime?,
        exchangeDataManager: EyecityLenzExchangeDataManager,
        context: Context
    ) {
        // A null date means no purchase timer, so the status is set to FINISHED without
        // registering anything.
        if (date == null) {
            // マイグレーションさせるTimerが設定されていないため、マイグレーションステータスを変更
            exchangeDataManager.mA1LensPurchaseMigrationStatus =
                EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED
            return
        }
        // As with the exchange timer, only onComplete marks the migration FINISHED; an error keeps
        // the status for a retry.
        PushRegister.registerPurchaseTimer(
            context,
            date,
            exchangeDataManager.lensNextBuyNotice,
            object : PushRegister.PushRegisterListener {
                override fun onComplete() {
                    exchangeDataManager.mA1LensPurchaseMigrationStatus =
                        EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED
                }

                override fun onError(errorMessage: String) {
                }
            }
        )
    }

    /**
     * Builds one batch key per shop code: for codes ["293", "396"] the keys are
     * coupon_category_all_user and coupon_category_regular_store. toInt throws
     * NumberFormatException for a non-numeric entry.
     */
    private fun loadData(memberStatus: MemberStatus) {
        val couponBatchKeyList = mutableListOf<String>()
        EyeCityDataManager.getShopKbn(requireContext()).forEach {
            // 店舗区分に応じたクーポンカテゴリを設定
            when(it.toInt()) {
                293, 395 -> {
                    couponBatchKeyList.add("coupon_category_all_user")
                }

                294, 396 -> {
                    couponBatchKeyList.add("coupon_category_regular_store")
                }

                295, 397 -> {
                    couponBatchKeyList.add("coupon_category_hiroshima_edlp_store")
                }

                else -> {
                    // Unmatched codes still add an entry, so the key list keeps one item per shop
                    // code.
                    couponBatchKeyList.add("")
                }
            }
        }
        // The ViewModel receives both the keys and the status read in onRefresh, so its loads
        // match the layout initLayout has just set.
        topViewModel.loadData(couponBatchKeyList, memberStatus)
    }

    /**
     * クーポン詳細画面遷移用Intentのopt生成メソッド
     * @param context Context
     * @param coupon クーポンデータ
     * @return クーポンタイプに合ったIntent
     */
    internal fun createCouponDetailActivityIntent(context: Context, coupon: Coupon): Intent? {
        // Returns null when the coupon has no type, because the detail intent needs one.
        val couponType = coupon.couponType
        return if (couponType != null) {
            CouponDetailActivity.createIntent(
                context,
                coupon.couponId,
                couponType
            )
        } else {
            null
        }
    }

    /**
     * 新着通知確認
     */
    private fun checkNewNotification() {
        // The last date stored by the toolbar notification button is sent with the request.
        val lastDate = BadgeUtil
            .getLastDateShowBadge(BadgeUtil.BadgeContentType.NOTIFICATION)
        Blog.d("[checkNewNotification] lastDate = $lastDate")
        NautilusNotification.getRemoteNotifications(
            0,
            1,
            lastDate,
            listener = object : NautilusNotification.RemoteMessageListListener {
                override fun onSuccess(remoteMessageList: MutableList<NautilusRemoteMessage>) {
                    Blog.d("[checkNewNotification] " + remoteMessageList.size)
                    // The callback can arrive after the fragment is detached, and requireContext
                    // would then throw, so nothing is done when not added.
                    if (!isAdded) {
                        return
                    }
                    val badgeDrawable = BadgeDrawable.create(requireContext())
                    // Runs on a new Main-dispatcher scope of its own;
                    // checkNewNotificationOnSuccess returns a function that is invoked at once
                    // inside the coroutine.
                    CoroutineScope(Job() + Dispatchers.Main).launch(
                        block = { checkNewNotificationOnSuccess(remoteMessageList, badgeDrawable)() }
                    )
                }

                // API and transport failures are ignored, so the badge just stays as it was.
                override fun onApiProcessFailure(error: NotificationApiError) {}

                override fun onFailure(e: Exception) {}
            }
        )
    }

    /**
     * 新着クーポン確認
     */
    private fun checkNewCoupon () {
        // 会員でなければ何もしない
        if (EyeCityDataManager.memberStatus != MemberStatus.MEMBER) {
            // Only members get the coupon badge check.
            return
        }
        val lastDate = BadgeUtil
            .getLastDateShowBadge(BadgeUtil.BadgeContentType.COUPON)
        NautilusCoupon.getCommonCouponCount(
            lastDate,
            object : NautilusCoupon.CouponCountResponseListener {
                override fun onSuccess(count: Int) {
                    // The tab badge is cleared when the count is zero and shown when it is
                    // positive; nothing happens if the host is not MainActivity.
                    val existNewCoupon = count > 0
                    (activity as? MainActivity)?.showTabBadge(1, existNewCoupon)
                }

                override fun onApiProcessFailure(error: CouponApiError) {}

                override fun onFailure(e: Exception) {}
            }
        )
    }

    /**
     * 新着コンテンツ確認
     */
    private fun checkContent () {
        val lastDate = BadgeUtil
            .getLastDateShowBadge(BadgeUtil.BadgeContentType.CONTENT)
        NautilusContent.getCommonContentCount(
            lastDate,
            object : NautilusContent.ContentCountResponseListener {
                override fun onSuccess(count: Int) {
                    // Same rule for the content tab, which is checked for every member status.
                    val existNewContent = count > 0
                    (activity as? MainActivity)?.showTabBadge(2, existNewContent)
                }

                override fun onApiProcessFailure(error: ContentApiError) {}

                override fun onFailure(e: Exception) {}
            }
        )
    }

    /** ############## 会員ステータスに関するもの ############## **/
    private fun getMemberStatusItemClickCallBack(): EyeCityTopMemberStatusAdapter.ItemClickCallBack {
        // A new callback object is created for each card, all with the same behaviour; the branch
        // is chosen by the type of the clicked item.
        return object : EyeCityTopMemberStatusAdapter.ItemClickCallBack {

            override fun onClick(clickedView: View, item: MemberStatusEventItem) {

                // 本会員化ボタンのクリックイベント
                if (item is MemberStatusEventItem.FinishButton) {
                    // Only card types 1 and 2 react to the finish button: validation success leads
                    // to auto-login, and a validation error refreshes without a member reload.
                    when (item.memberType) {
                        1 -> {
                            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapToCompleteTheRegistrationOfEasyEmailAtTheTop())

                            activity?.let { activity ->
                                ValidateRegisterService.validateEasyMail(activity,
                                    okListener = { _, _ ->
                                        login(
                                            activity,
                                            item.memberType
                                        )
                                    },
                                    errorListener = { _, _ -> onRefresh(false) }
                                )
                            }
                        }
                        2 -> {

                            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapToCompleteTheTemporaryMemberRegistrationAtTheTop())

                            activity?.let { activity ->
                                ValidateRegisterService.validateTemp(activity,
                                    okListener = { _, _ ->
                                        login(
                                            activity,
                                            item.memberType
                                        )
                                    },
                                    errorListener = { _, _ -> onRefresh(false) }
                                )
                            }
                        }
                        else -> { /* do nothing*/
                        }
                    }

                // ライトボタンのクリックイベント
                } else if (item == MemberStatusEventItem.Light) {
                    // Cancels any earlier brightness job, launches setMemberStatusBrightness on
                    // the IO dispatcher, and then writes params back to the window right away from
                    // this click handler.
                    params?.let { params ->
                        activity?.let { activity ->
                            brightJob?.cancel()
                            brightJob = CoroutineScope(Dispatchers.IO).launch(
                                block = setMemberStatusBrightness(activity, params)
                            )
                        }
                        requireActivity().window.attributes = params
                    }

                // リロードボタンのクリックイベント
                } else if (item == MemberStatusEventItem.Reload) {
                    // The clicked view is stored and disabled; getTopInfo's failure and success
                    // callbacks enable it again.
                    reloadMemberData()
                    mOnReloadButton = clickedView
                    mOnReloadButton?.isEnabled = false

                // ネット注文ボタンのクリックイベント
                } else if (item == MemberStatusEventItem.NetOrder) {
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapWhenYouWantAtTheTop())
                    // Opens the net order page with a destination value that the route uses for
                    // its back stack.
                    EyeCityUtil.transEyeCityNetOrder(requireActivity(), EyeCityLoginConstants.Destination.WEB_HOOK_CLEAR_BACK_STACK.value)
                }
            }
        }
    }

    // 本会員化ボタンのクリックイベントで呼ばれる
    private fun login(activity: Activity, memberType: Int) {
        // パスワードがある場合のみ自動ログインを行う
        if (!EyeCityDataManager.loginPw.isNullOrEmpty()) {
            mProgressDialog?.show()

            // ログイン情報を保存してから自動ログインを行う
            val loginId = EyeCityDataManager.cardNumber
            // The card number and password are saved first, so the auto-login below uses the
            // current card number.
            EyeCityDataManager.save(loginId, EyeCityDataManager.loginPw)
            LoginService.execAutoLogin(activity,
                EyeCityDataManager.cardNumber!!, object :
                    LoginService.AutoLoginListener {
                override fun onNetworkError() {
                    mProgressDialog?.dismiss()
                    DialogUtil.showNoNetworkDialog(activity)
                    // Network and system errors dismiss the progress dialog, show a message and
                    // move to the login screen.
                    moveToLogin()
                }

                override fun onSystemError(errorMsg: String) {
                    mProgressDialog?.dismiss()
                    DialogUtil.showOKDialog(activity, errorMsg, null)
                    moveToLogin()
                }

                override fun onFailed(errorType: EyeCityApiErrorType, errorMsg: String) {
                    mProgressDialog?.dismiss()
                    DialogUtil.showOKDialog(activity, errorMsg, null)
                    // Only LOGIN_ERROR and SYSTEM_ERROR go on to the login screen; other failures
                    // show their message and stay here.
                    when (errorType) {
                        EyeCityApiErrorType.LOGIN_ERROR, EyeCityApiErrorType.SYSTEM_ERROR -> moveToLogin()
                        else -> {}
                    }
                }

                override fun onSucceeded() {
                    mProgressDialog?.dismiss()

                    when(memberType) {
                        1 -> {
                            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.DoneHandyMemberRegistrationAutoLogin())
                        }
                        2 -> {
                            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.DoneTemporaryRegistrationAutoLogin())
                        }
                        else -> { /* do nothing*/ }
                    }
                    // The callback can arrive after onDestroyView, and onRefresh reads binding, so
                    // it runs only while a view exists; the refresh reloads member data and counts
                    // as coming from login.
                    if (_binding != null) {
                        onRefresh(true, true)
                    }
                }
            })
        } else {
            // The final false argument is passed to showOKDialog together with the OK handler that
            // clears the data.
            DialogUtil.showOKDialog(
                activity,
                activity.getString(R.string.eyecity_login_failed_do_not_hava_password),
                { _, _ ->
                    // ログイン情報をクリアしてログイン画面へ遷移する
                    EyeCityDataManager.evacuationCardNumber()
                    // After the card number is handled and the data cleared, the manage code and
                    // both registration flags are reset before analytics and navigation.
                    EyeCityDataManager.clearData(activity)
                    EyeCityDataManager.manageCode = null
                    EyeCityDataManager.isManageCodeRegistered(false)
                    EyeCityDataManager.isManageCodeRegisteredWithPushTarget(false)
                    when(memberType) {
                        1 -> {
                            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.DoneHandyMemberRegistration())
                        }
                        2 -> {
                            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.DoneTemporaryRegistration())
                        }
                        else -> { /* do nothing*/ }
                    }
                    moveToLogin()
                },
                false
            )
        }
    }

    /**
     * Replaces every card with one member card of the given type; getTopInfo uses this for its
     * preview type 4, then a final type 4 or a type 3.
     */
    private fun addMemberStatusTypeMember(viewType: Int, isPreView: Boolean) {
        mTopMemberStatusList.clear()
        mTopMemberStatusList.add(
            Pair(
                MemberStatusForView(
                    shohoMultiFlag = EyeCityDataManager.shohoMultiFlagOnMemory ?: "0",
                    memberNameSei = EyeCityDataManager.memberNameSei,
                    memberNameMei = EyeCityDataManager.memberNameMei,
                    cardNumber = EyeCityDataManager.cardNumber,
                    shohoYukoKigenOnMemory = EyeCityDataManager.shohoYukoKigenOnMemory,
                    eyeCityPointOnMemory = EyeCityDataManager.eyeCityPointOnMemory,
                    memberType = viewType,
                    isPreView = isPreView
                ),
                getMemberStatusItemClickCallBack()
            )
        )
        shineAnimation()
        mTopMemberStatusAdapter?.notifyDataSetChanged()
    }


    /**
     * Cancels any pending restart, then does nothing when there are no cards or no context.
     * Otherwise the shine view is shown at 40 percent alpha while the animation plays, and on each
     * end a Main coroutine runs hideShineThenStart, stored in animationJob so onStop and the next
     * call can cancel it.
     */
    private fun shineAnimation() {
        animationJob?.cancel()

        if (mTopMemberStatusList.isNullOrEmpty()) {
            return
        }
        val context = context ?: return

        val anim = AnimationUtils.loadAnimation(context, R.anim.member_status_left_to_right)
        // Read through _binding, so a call while no view exists animates nothing.
        val shine = _binding?.eyeCityTopMemberStatusContainerShine
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                shine?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                animationJob = CoroutineScope(Dispatchers.Main).launch(
                    block = { hideShineThenStart(shine, anim) }
                )
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        }
        )
        shine?.apply {
            alpha = 0.4f
            startAnimation(anim)
        }
    }

    /**
     * レンズクーポンの表示設定
     */
    private fun setupCouponView(couponForViewList: List<CouponForView>) {
        with(binding.couponCarouselView) {
            // The carousel is hidden for an empty list and shown otherwise, every time coupons
            // arrive.
            visibility = if (couponForViewList.isEmpty()) View.GONE else View.VISIBLE
            setupCouponView(couponForViewList, object : CouponCarouselView.CouponViewCallback {
                override fun onClick(couponData: CouponForView) {

                    val activity = activity
                    if (activity != null) {
                        // runCatching wraps the bundle creation, so a coupon with a null type
                        // throws inside it and no detail screen opens.
                        runCatching {
                            CouponDetailNavParams.createBundle(
                                campaignId = couponData.couponId,
                                campaignContentsId = null,
                                couponType = couponData.couponType!!
                            )
                        }.onSuccess { bundle ->
                            activity.startActivity(NautilusCoupon.router.routeCouponDetail(activity, bundle))
                        }
                    }
                }
            })
        }
    }

    /**
     * Cancels the brightness job first, so it cannot overwrite the restore, then applies the
     * stored brightness on the Main dispatcher; nothing is launched when params or the activity is
     * null.
     */
    private fun restoreBright() {
        brightJob?.cancel()
        params?.let { params ->
            activity?.let { activity ->
                CoroutineScope(Dispatchers.Main).launch(
                    block = { applyPreBrightness(
                        params,
                        this@EyeCityTopFragment,
                        activity
                    ) }
                )
            }
        }
    }

    companion object {
        private const val SHINE_ANIMATION_LOOP_INTERVAL_MILLS = 2_000L
        /** ########## companion ########## **/
        @JvmStatic
        fun newInstance() = EyeCityTopFragment()

        /**
         * In the companion, so it uses no fragment state; the current card number from
         * EyeCityDataManager goes into the second route segment, where the toolbar login route
         * passes null.
         */
        private fun moveToLogin() {
            val path =
                "login:${EyeCityDataManager.cardNumber}:" +
                        "${EyeCityLoginConstants.LayoutType.DEFAULT}:" +
                        "${EyeCityLoginConstants.Destination.TOP}:null"
            NautilusNavigation.navigate(path, R.id.fragment_container, null)
        }
    }
}
