/*
 * Shows a prescription-plan screen: an expiry date and prescription status read from in-memory
 * member data, order and order-history links, a tappable link at the end of a text, and two banner
 * slots. onViewCreated fills the texts from stored values, wires the controls and starts the
 * banner fetch. A swipe refresh re-runs both the member-info request and the banner fetch; the
 * reload image re-runs only the member-info request. getBannerCategory looks up the category for
 * each alias and hands it to getBannerByCategoryId, which builds a banner view and puts it in the
 * matching container. _binding and simpleInfoSubscribe are both tied to the view's lifetime and
 * are released in onDestroyView.
 */
package custom.view.smartplan

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.databinding.FragmentSmartplanBinding
import com.seldedex.ma2.tools.logging.Plank
import custom.amplitude.EyeCityAnalyticsEvent
import custom.service.MemberService
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.view.login.EyeCityLoginConstants.Destination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscription

class SmartPlanFragment : Fragment() {

    /** ViewBinding */
    private var _binding: FragmentSmartplanBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws
     * because of the !! on a null _binding.
     */
    private val binding: FragmentSmartplanBinding
        get() = _binding!!

    /**
     * Holds the member-info request in flight so a new request or onDestroyView can cancel its
     * callbacks.
     */
    private var simpleInfoSubscribe: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSmartplanBinding.inflate(inflater, container, false)
        val view: View = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged on every view creation, so returning from the back stack logs it again.
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheStoolWhenYouWant())

        initViews()
        setPrescriptionDateString()
        Glide.with(binding.root.context).load(R.drawable.custom_progress_bar)
            .into(binding.imageProgress)
        // getSimpleInfo re-reads member info and the banner fetch refills both slots. isRefreshing
        // is cleared at once, so the swipe spinner stops right away and imageProgress shows the
        // wait instead.
        binding.layoutRefresh.setOnRefreshListener {
            getSimpleInfo()
            getBannerCategory(listOf(TOP_BANNER_ALIAS, BOTTOM_BANNER_ALIAS))
            binding.layoutRefresh.isRefreshing = false
        }
        binding.imageReload.setOnClickListener {
            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheUpdateButton())
            getSimpleInfo()
        }
        binding.buttonOrder.setOnClickListener {
            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheStoolWhenYouWant())
            activity?.let{ activity ->
                EyeCityUtil.transEyeCityNetOrder(activity, Destination.WEBHOOK_CLOSE_SOURCE.value)
            }
        }
        binding.textOrderHistory.setOnClickListener {
            NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapYourOrderHistory())
            activity?.let{ activity ->
                EyeCityUtil.transEyeCityOrderHistory(activity, Destination.WEBHOOK_CLOSE_SOURCE.value)
            }
        }
        // まとめ割についてのリンク処理
        val textMatomewari = binding.textMatomewari
        val text = getString(R.string.eyecity_smartplan_maromewari)
        val spannableStringBuilder = SpannableStringBuilder(text)
        // The last three characters of the string become the link, so the string resource must end
        // with the link word. For example, a 20-character text gets a span covering 17 to 20.
        val start = spannableStringBuilder.length - 3
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheDetailsOfTheSplitAllTogether())
                val url = AppSettings.eyeCityUrlDomain + AppSettings.eyeCityUrlMatomewari
                // requireActivity() is safe here because a click can only reach a span while the
                // view is attached.
                EyeCityUtil.transEyeCityUrlToWebContents(requireActivity(), url, Destination.SOURCE.value)
            }
        }
        // リンクに設定
        spannableStringBuilder.setSpan(clickableSpan, start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // 色変更
        textMatomewari.context?.let{ context ->
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(
                    context.getColor(
                        R.color.eye_city_color
                    )
                ),
                start,
                spannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        // set text
        textMatomewari.text = spannableStringBuilder
        textMatomewari.movementMethod = LinkMovementMethod.getInstance()

        // Both aliases are requested in one call so the category list is fetched once for the two
        // slots.
        getBannerCategory(listOf(TOP_BANNER_ALIAS, BOTTOM_BANNER_ALIAS))
    }

    private fun initViews() {
        /* 履歴欄 */
        // 有効期限
        binding.limitDate.text = getString(R.string.eyecity_smartplan_limit_date, "----", "--", "--").replace(" ","")
        // 処方状態
        changePrescriptionText()
    }

    private fun setPrescriptionDateString() {
        // Only a value that splits into exactly three parts on "/" is shown. "x/y/z" fills the
        // three format arguments, while "x/y" keeps the placeholder set by initViews.
        EyeCityDataManager.getShohoYukoKigenOnMemory()?.let { shohoYukoKigen ->
            val ymd = shohoYukoKigen.split("/")
            if (ymd.size == 3) {
                binding.limitDate.text = getString(R.string.eyecity_smartplan_limit_date, ymd[0], ymd[1], ymd[2]).replace(" ","")
            }
        }
    }

    /**
     * 処方状態の文言変更
     */
    private fun changePrescriptionText() {
        val textPrescriptionStatus = binding.textPrescriptionStatus
        // 処方有効期限の有無による表示制御
        val shohoYukoKigenOnMemory = EyeCityDataManager.getShohoYukoKigenOnMemory()
        // A null or empty expiry value means there is no prescription, and the multi flag is not
        // checked.
        if (shohoYukoKigenOnMemory == null || shohoYukoKigenOnMemory.isEmpty()) {
            // 処方無し
            textPrescriptionStatus.text = getString(R.string.top_limit_no_prescription)
            textPrescriptionStatus.visibility = View.VISIBLE
        } else {
            // Any flag other than "1", including null, hides the status text.
            EyeCityDataManager.getShohoMultiFlagOnMemory().let{ flag ->
                if (flag == "1") {
                    // 処方複数枚フラグ "1"
                    textPrescriptionStatus.text = getString(R.string.membership_card_member_several_prescriptions_available)
                    textPrescriptionStatus.visibility = View.VISIBLE
                } else {
                    textPrescriptionStatus.visibility = View.GONE
                }
            }
        }
    }

    private fun getSimpleInfo() {
        // Does nothing once the fragment is detached. initViews resets the texts to placeholders
        // before the request, and only onSucceeded fills them again.
        activity?.let {
            initViews()
            // Cancels an earlier request so its callbacks cannot run alongside the new one when
            // refresh is tapped repeatedly.
            simpleInfoSubscribe?.unsubscribe()
            binding.imageProgress.visibility = View.VISIBLE
            simpleInfoSubscribe = MemberService.execGetSimpleInfo(it, object : MemberService.GetSimpleInfoListener {
                override fun onNetworkError() {
                    // Network errors and API failures only hide the spinner; the placeholder texts
                    // stay in place.
                    binding.imageProgress.visibility = View.GONE
                }

                override fun onFailed(
                    errorType: EyeCityApiErrorType?,
                    errorMsg: String,
                    isLoginApiError: Boolean
                ) {
                    binding.imageProgress.visibility = View.GONE
                }

                override fun onSucceeded() {
                    // Re-reads the in-memory expiry date and flag, so the screen shows whatever
                    // values are stored once the request succeeds.
                    binding.imageProgress.visibility = View.GONE
                    // 有効期限表示
                    setPrescriptionDateString()
                    // 処方状態のテキスト変更
                    changePrescriptionText()
                }
            })
        }
    }

    /**
     * バナーの取得
     */
    private fun getBannerCategory(targetAliasList: List<String>) {
        // The callbacks are moved onto the main thread with a new scope, and each one checks
        // isVisible first. isVisible is false once the view is destroyed, so binding is not read
        // after _binding is set to null.
        NautilusBanner.getBannerCategoryList(object: NautilusBanner.CategoryListResponseListener {
            override fun onApiProcessFailure(error: BannerApiError) {
                Plank.e("[onApiProcessFailure]")
                CoroutineScope(Dispatchers.Main).launch {
                    if (isVisible) {
                        binding.imageProgress.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(exception: Exception) {
                Plank.e("[onFailure]", exception)
                CoroutineScope(Dispatchers.Main).launch {
                    if (isVisible) {
                        binding.imageProgress.visibility = View.GONE
                    }
                }
            }

            override fun onSuccess(result: MutableList<BannerCategory>) {
                Plank.d("[onSuccess] result:${result.size}")
                CoroutineScope(Dispatchers.Main).launch {
                    if (!isVisible) {
                        return@launch
                    }

                    // An empty list means neither slot gets a banner, so the spinner is hidden
                    // here.
                    if (result.isEmpty()) {
                        binding.imageProgress.visibility = View.GONE
                        return@launch
                    }

                    // 対象aliasごとにカテゴリを探してバナーを表示させる
                    for (alias in targetAliasList) {
                        // The first category whose alias matches is used. An alias with no
                        // category leaves its container as it was.
                        val selectedCategory = result.firstOrNull { it.alias == alias }
                        selectedCategory?.let {
                            getBannerByCategoryId(it, alias)
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns without touching the view if the fragment has lost its activity. The activity
     * captured here is reused by the click listeners below.
     */
    private suspend fun getBannerByCategoryId(category: BannerCategory, targetAlias: String) {
        val activity = activity ?: return
        val banner = NautilusBanner.getBannerListView(activity)
        // Hidden as soon as the first slot's banner is built.
        binding.imageProgress.visibility = View.GONE
        banner.setCurrentBannerCategory(category)
        banner.setBannerActionListener(object: NautilusBannerViewActionListener {
            // Returning false lets the banner library run its own handling for external links
            // after the event is logged.
            override fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheLinkBannerFromTheFlightWhenYouWant(banner.bannerId.toString(), link.linkUrl.toString()))
                // don't override.(use default action)
                return false
            }

            override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheLinkBannerFromTheFlightWhenYouWant(banner.bannerId.toString(), link.transParam.toString()))
                EyeCityUtil.transEyeCityFromSmartPlanBanner(activity, banner,
                    Destination.SOURCE.value,
                    category.categoryName,
                    null)
            }

            // Returning true marks the link as handled here, so only the screen transition below
            // runs.
            override fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
                NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapTheLinkBannerFromTheFlightWhenYouWant(banner.bannerId.toString(), link.linkUrl.toString()))
                EyeCityUtil.transEyeCityFromSmartPlanBanner(activity, banner,
                    Destination.SOURCE.value,
                    category.categoryName,
                    null)
                return true
            }
        })
        // removeAllViews before addView makes a refresh replace the earlier banner in the slot
        // instead of stacking a second one. Aliases other than the two constants are dropped.
        when (targetAlias) {
            TOP_BANNER_ALIAS -> {
                binding.bannerContainer.removeAllViews()
                binding.bannerContainer.addView(banner)
            }
            BOTTOM_BANNER_ALIAS -> {
                binding.bannerContainer2.removeAllViews()
                binding.bannerContainer2.addView(banner)
            }
            else -> {
                // ignore
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onDestroyViewで一度だけUnsubscribe
        simpleInfoSubscribe?.unsubscribe()
        // Cleared after the unsubscribe, so a pending member-info callback cannot reach the
        // binding once it is gone.
        _binding = null
    }

    companion object {
        /**
         * These must equal the alias values of the banner categories returned by the API. H1 fills
         * bannerContainer and H2 fills bannerContainer2.
         */
        private const val TOP_BANNER_ALIAS = "H1"
        private const val BOTTOM_BANNER_ALIAS = "H2"

        @JvmStatic
        fun newInstance() = SmartPlanFragment()
    }
}
