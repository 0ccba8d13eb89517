/*
 * Builds the menu screen: a vertical list of menu entries whose set depends on the member status,
 * and a two-column grid of banners loaded through the view model. onViewCreated wires both
 * RecyclerViews, asks the view model to publish banners, then starts observing its result flow and
 * load state; pull-to-refresh repeats the publish request. Banner results are copied into the
 * shared mMenuBannerList, which the banner adapter received at construction, so that list is
 * refilled in place and the adapter notified rather than replaced. onResume recomputes the menu
 * pattern so status changes made elsewhere appear, and each menu tap goes through one callback
 * that sends analytics and navigates, with logout and app initialization showing the progress
 * dialog before handing work to listener objects that receive this fragment.
 */
package custom.view.menu

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.databinding.FragmentMenuBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import custom.amplitude.EyeCityAnalyticsEvent
import custom.service.LoginService
import custom.util.DialogUtil
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.MemberStatus
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants
import custom.viewmodel.EyeCityMenuViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import rx.Subscription

class MenuFragment : Fragment() {

    companion object {

        /**
         * Takes no arguments, so the fragment has no argument bundle; everything it shows is read
         * from EyeCityDataManager and the view model when the view is created or resumed.
         */
        @JvmStatic
        fun newInstance(): MenuFragment = MenuFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException through the !! below.
     */
    private var _binding: FragmentMenuBinding? = null
    private val binding get() = _binding!!

    /**
     * Both adapters are created in onViewCreated; the safe calls in updateList make it a no-op
     * before that.
     */
    private var menuAdapter: MenuListAdapter? = null
    private var menuBannerAdapter: MenuBannerListAdapter? = null

    /**
     * Each pair is one banner's view data plus the click action bound to it; the adapter keeps
     * this same list object, so it must be cleared and refilled, never swapped for a new list.
     */
    private val mMenuBannerList = mutableListOf<Pair<MenuBannerForView, (() -> Unit)>>()

    // 強制再起動のサブスクリプション
    internal var mAppResettingNoticeSubscription: Subscription? = null

    // プログレスダイアログ
    internal var mProgressDialog: ProgressDialog? = null

    /**
     * viewModels() scopes the view model to this fragment, so its banner data outlives a
     * configuration change but not removal of the fragment.
     */
    private val menuViewModel: EyeCityMenuViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        _binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    // 画面表示設定
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One dialog per view; onStop only dismisses it, so the same instance is reused by later
        // logout or initialization taps.
        mProgressDialog = EyeCityProgressDialog.createProgress(requireActivity())
        binding.layoutRefresh.setOnRefreshListener {
            // The swipe spinner is hidden at once; loading is shown instead by pbOtherBannerList,
            // driven by menuBannerStateLoading.
            binding.layoutRefresh.isRefreshing = false
            menuViewModel.publishMenuBanner()
        }

        // Starts with the pattern for the current status; later changes reach the adapter through
        // updateList.
        menuAdapter = MenuListAdapter(getMenuPattern(), getListCallback())

        menuBannerAdapter = MenuBannerListAdapter(mMenuBannerList, ImagingUtil.getImageLoader(requireContext()))

        with(binding) {
            rvOtherList.layoutManager = LinearLayoutManager(root.context)
            rvOtherList.setHasFixedSize(true)
            rvOtherList.adapter = menuAdapter
            // With nested scrolling off, flings on this list are not handled as a separate scroll
            // of its own.
            rvOtherList.isNestedScrollingEnabled = false

            rvOtherBannerList.adapter = menuBannerAdapter
            // The grid has two spans per row; the lookup decides how many each position takes.
            rvOtherBannerList.layoutManager = GridLayoutManager(rvOtherBannerList.context, 2).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // ビュータイプ1の行は2列分の幅で表示
                        val type = menuBannerAdapter?.getItemViewType(position)
                        // A view type of 1 fills both spans, any other type takes one; for types
                        // 1,0,0,0 the first banner gets a full row, the next two share a row and
                        // the last sits alone. If the adapter is null, type is null and the item
                        // takes one span.
                        return if (type == 1) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }
            // Not fixed size, since the item count changes with every banner publish.
            rvOtherBannerList.setHasFixedSize(false)
            rvOtherBannerList.isNestedScrollingEnabled = false
            rvOtherBannerList.addItemDecoration(MenuBannerItemDecoration())
        }

        // Runs on every view creation, so coming back from the back stack requests banners again.
        menuViewModel.publishMenuBanner()

        observeViewModel()
    }

    private fun observeViewModel() {
        with(menuViewModel) {
            // 取得したバナーを表示用リストに反映
            resultMenuBannerList.map { (bannerList, subBannerList) ->
                mMenuBannerList.clear()
                // Main banners come first, then sub banners, and a null part counts as empty; two
                // main and three sub give five entries in that order.
                for (item in bannerList.orEmpty() + subBannerList.orEmpty()) {
                    // The lambda captures this item, so convertBanner runs only when that banner
                    // is tapped.
                    mMenuBannerList.add(item to { onBannerClick(item.convertBanner()) })
                }
                // The whole list was rebuilt, so item-level notifications would not apply.
                menuBannerAdapter?.notifyDataSetChanged()
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            menuBannerStateLoading.observe(viewLifecycleOwner) { state ->
                var visibleProgress = View.VISIBLE
                var visibleContent = View.GONE
                // Any state other than LOADED shows the progress bar and hides the grid.
                if (state == ListLoadState.LOADED) {
                    visibleProgress = View.GONE
                    visibleContent = View.VISIBLE
                }
                binding.pbOtherBannerList.visibility = visibleProgress
                binding.rvOtherBannerList.visibility = visibleContent
            }
        }
    }

    override fun onResume() {
        // Runs on every return to the foreground, so a login, logout or initialization finished on
        // another screen is reflected here.
        super.onResume()
        // リストを更新
        updateList()
    }

    internal fun updateList() {
        // The adapter compares the new pattern with its own; the banner grid is redrawn in any
        // case.
        menuAdapter?.updateMenuPatternIfNeed(getMenuPattern())
        menuBannerAdapter?.notifyDataSetChanged()
    }

    /**
     * メンバー種別に応じたメニューリストのパターンを取得します
     */
    private fun getMenuPattern(): MenuListAdapter.MenuPattern =
        when (EyeCityDataManager.memberStatus) {
            // The when has no else branch and is used as the return value, so it must cover every
            // MemberStatus; a new status needs a branch here.
            MemberStatus.NOT_MEMBER -> {
                MenuListAdapter.MenuPattern.NOT_MEMBER
            }
            MemberStatus.TMP_MEMBER -> {
                MenuListAdapter.MenuPattern.TMP_MEMBER
            }
            MemberStatus.MEMBER -> {
                // A MEMBER with a non-empty token maps to NET_MEMBER; a null or empty token maps
                // to MEMBER.
                val token = EyeCityDataManager.token
                if (token.isNullOrEmpty())
                    MenuListAdapter.MenuPattern.MEMBER
                else
                    MenuListAdapter.MenuPattern.NET_MEMBER
            }
        }

    // リストアダプターコールバックの取得
    private fun getListCallback() = object : MenuListAdapter.MenuCallback {
        override fun onClick(menuItem: MenuItem) {
            val activity: FragmentActivity? = this@MenuFragment.activity
            // A tap arriving after the fragment is detached does nothing.
            if (activity == null) return
            when (menuItem) {

                MenuItem.MY_PAGE -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheMyPageButton())
                    EyeCityUtil.transEyeCityMyPage(activity, EyeCityLoginConstants.Destination.WEBHOOK_CLOSE_SOURCE.value)
                }

                MenuItem.LOGIN -> {
                    // ログイン画面遷移
                    val layoutType = EyeCityLoginConstants.LayoutType.DEFAULT
                    val destination = EyeCityLoginConstants.Destination.WEBHOOK_CLOSE_SOURCE
                    // The route is a colon-separated string, with the layout type and destination
                    // placed in the middle and literal null in the other fields.
                    NautilusNavigation.navigate("login:null:$layoutType:$destination:null", R.id.fragment_container, null)
                }

                // The progress dialog stays up until something dismisses it, whether the listener
                // handed this fragment or onStop.
                MenuItem.LOGOUT -> {

                    // プログレス表示
                    mProgressDialog?.show()

                    // ログアウト実行
                    LoginService.execLogout(activity, MenuFragmentLogoutListener(this@MenuFragment, activity))
                }

                // requireActivity cannot throw here because activity was checked for null above.
                MenuItem.SHOP_SEARCH -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapStoreSearch())

                    // 店舗検索FW化遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_search_shop), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.USER_SUPPORT -> {
                    /* Analytics用 EVENT */
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapCustomerSupport())

                    // ヘルプ画面遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_support), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.EASY_MAIL_REGISTER -> {

                    val easyMailId = EyeCityDataManager.easyMailId
                    val easyMailKanaSei = EyeCityDataManager.easyMailKanaSei
                    val easyMailKanaMei = EyeCityDataManager.easyMailKanaMei

                    // If any of the three stored easy-mail values is null or empty, registration
                    // opens directly; only when all three are present is the re-register
                    // confirmation shown.
                    if (easyMailId.isNullOrEmpty() || easyMailKanaSei.isNullOrEmpty() || easyMailKanaMei.isNullOrEmpty()) {
                        NautilusNavigation.navigate("eyeCityEasyRegisterSendMail", R.id.fragment_container, null)
                    } else {
                        // Analytics用 EVENT
                        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowAHandyMemberEmailReRegistrationConfirmationDialog())

                        // 入力済み確認ダイアログを表示
                        DialogUtil.showAlertDialog(activity,
                            getString(R.string.eyecity_easy_re_register_dialog_title),
                            getString(R.string.eyecity_easy_re_register_dialog_mes),
                            "はい",
                            DialogInterface.OnClickListener { _, _ ->
                                // Analytics用 EVENT
                                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapInAHandyMemberEmailReRegistrationConfirmationDialog())

                                // 再入力
                                EyeCityDataManager.clearEasyMailData()
                                // The stored data is cleared first so the registration screen
                                // starts empty.
                                NautilusNavigation.navigate("eyeCityEasyRegisterSendMail", R.id.fragment_container, null)
                            },
                            "いいえ",
                            DialogInterface.OnClickListener { _, _ ->
                                // Analytics用 EVENT
                                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapAHandyMemberEmailReRegistrationConfirmationTappingWithDialog())
                            },
                            null,
                            null,
                            false
                        )
                    }
                }

                MenuItem.SEND_MAIL -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapLaunchAnEmailFromTheMenu())

                    // メール送信画面遷移
                    EyeCityUtil.sendInfoMail(activity)
                }

                MenuItem.APP_FEATURE -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheFeaturesOfTheApp())

                    // When navigateIntroduction returns null, the tap has no visible effect beyond
                    // the analytics event.
                    NautilusOnboardingNavigation.navigateIntroduction()?.let { i ->
                        startActivity(i)
                    }
                }

                // This entry opens the in-app browser at the how-to redirect key and sends the
                // how-to event; no version is checked here.
                MenuItem.CHECK_VERSION -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapHowToUseTheApp())

                    // リダイレクトマップ
                    val redirect = getString(R.string.redirect_key_howto_eye_city)
                    // InAppブラウザオプション
                    val option = NautilusInAppBrowserOption(null, true)
                    // InAppブラウザ設定
                    val setting = NautilusInAppBrowserSetting(NautilusIdentify.getCurrentUser()!!.pId, NautilusIdentify.cId, NautilusApp)
                    // InAppブラウザ起動
                    NautilusWebHelper.launchUrl(activity, redirect, setting, option)
                }

                // Same in-app browser flow as the entry above, using the FAQ redirect key.
                MenuItem.APP_FAQ -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapFrequentlyAskedQuestionsAboutApps())
                    // リダイレクトマップ
                    val redirect = getString(R.string.redirect_key_faq_eye_city)
                    // InAppブラウザオプション
                    val option = NautilusInAppBrowserOption(null, true)
                    // InAppブラウザ設定
                    val setting = NautilusInAppBrowserSetting(NautilusIdentify.getCurrentUser()!!.pId, NautilusIdentify.cId, NautilusApp)
                    // InAppブラウザ起動
                    NautilusWebHelper.launchUrl(activity, redirect, setting, option)
                }

                MenuItem.APP_TERMS -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheAppUsageTerms())
                    // This entry sends two events: the menu's own and the basic terms-of-use one.
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTermsOfUse())

                    // 利用規約画面遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_rule), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.COMPANY_INFO -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheCompanyProfile())

                    // 運営会社情報画面遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_company_info), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.ECO_PROJECT -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheEcoProject())

                    // エコ活動画面遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_eco), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.RECRUIT -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapStoreStaffRecruitment())

                    // 採用情報画面遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_staff_recruitment), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.PRIVACY_POLICY -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheBasicInformationProtectionPolicy())

                    // プライバシーポリシー画面遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_privacy), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.SPECIFIED_COMMERCIAL -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheSpecifiedCommercialTransactionsLaw())

                    // 特定商取引法画面遷移
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), getString(R.string.eyecity_url_law), EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.NET_MEMBER_TERMS -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapOnTheInternetMembershipAgreement())

                    // インターネット会員規約画面遷移
                    val netMemberTermsUrl = "${AppSettings.eyeCityUrlDomain}${AppSettings.eyeCityUrlMemberContract}"
                    // The URL is the configured domain followed by the member-contract path,
                    // joined with no separator added.
                    EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), netMemberTermsUrl, EyeCityLoginConstants.Destination.SOURCE.value)
                }

                MenuItem.NET_MEMBER_WITHDRAWAL -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapOnUnsubscribingOnlineMembers())

                    val netMemberWithdrawUrl = AppSettings.eyeCityUrlWithdraw
                    // インターネット会員解約ページへ遷移
                    EyeCityUtil.transEyeCityLoginToWebContents(activity, netMemberWithdrawUrl, EyeCityLoginConstants.Destination.WEBHOOK_CLOSE_SOURCE.value)
                }

                // The initialization dialog is only shown here; the progress dialog and
                // execInitApp start only when its positive button is pressed.
                MenuItem.APP_INITIALIZATION -> {
                    // Analytics用 EVENT
                    NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheInitializationDialog())

                    // 初期化確認ダイアログを表示
                    DialogUtil.showAppInitDialog(activity, DialogInterface.OnClickListener { _, _ ->

                        // プログレス表示
                        mProgressDialog?.show()

                        // アプリ初期化実行
                        LoginService.execInitApp(null, MenuFragmentInitAppListener(this@MenuFragment, activity))
                    })
                }

                MenuItem.OPEN_SOURCE_LICENSE -> {
                    // Every MenuItem not matched above falls to the else branch and is ignored.
                    NautilusNavigation.navigate("licence", R.id.fragment_container, null)
                }

                else -> Unit
            }
        }
    }

    // バナータップ: バナーのリンク先へ遷移し、タップ数を送る
    private fun onBannerClick(banner: Banner) {
        // Opens the banner's link with the SOURCE destination, then reports the tap.
        EyeCityUtil.transEyeCityFromBanner(requireActivity(), banner, EyeCityLoginConstants.Destination.SOURCE.value, null, null)
        EyeCityUtil.sendBannerTapCount(banner)
    }

    // バナーデータ処理
    private fun MenuBannerForView.convertBanner(): Banner = Banner(
        this.headerTitle,
        this.bannerId,
        this.bannerManageTitle,
        this.publishStartDatetime,
        this.publishEndDatetime,
        this.imagePath,
        this.categoryId,
        this.sortNo,
        this.linkType,
        this.webLink,
        this.appLink,
        this.cohort,
        this.alias,
        this.gaTag
    )

    /**
     * onStop runs whenever the screen leaves the foreground, so a logout or initialization still
     * in progress loses its dialog then.
     */
    override fun onStop() {
        super.onStop()
        // サブスクリプション解放
        mAppResettingNoticeSubscription?.unsubscribe()

        // プログレスを解放
        mProgressDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the binding is never referenced past the view's destruction.
        _binding = null
    }
}
