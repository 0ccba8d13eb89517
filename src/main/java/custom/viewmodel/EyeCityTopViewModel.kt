/*
 * Loads the top screen's banners, contents and coupons in three coroutines started together, and
 * exposes each result and each TopLoadState as LiveData or StateFlow. Each loader ends in LOADED,
 * or, when an exception is caught, in PID_ERROR or NETWORK_ERROR as decided by isPidError.
 * Contents and coupons are fetched only for MEMBER status. Coupons are kept in EyeCityCouponHolder
 * and reused from there on later loads. clearBannerIfNeeded empties the banner flows whenever the
 * member status differs from its previous call.
 */
package custom.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.coupon.Coupon

import custom.service.TopScreenService
import custom.service.isPidError
import custom.util.EyeCityCouponHolder
import custom.util.EyeCityDataManager
import custom.util.MemberStatus

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class EyeCityTopViewModel(application: Application) : EyeCityBaseViewModel(application) {
    /**
     * Triple order is private, store, then common coupons, matching what loadCoupons posts.
     */
    private val _resultCouponList =
        MutableLiveData<Triple<List<Coupon>, List<Coupon>, List<Coupon>>>(Triple(listOf(), listOf(), listOf()))
    val resultCouponList: LiveData<Triple<List<Coupon>, List<Coupon>, List<Coupon>>>
        get() = _resultCouponList

    /**
     * Declared internal rather than private, so code elsewhere in the same module can also set it.
     */
    internal val _couponStateLoading = MutableStateFlow(TopLoadState.UNINITIALIZED)
    val couponStateLoading = _couponStateLoading.asStateFlow()

    internal val _bannerListLoading = MutableStateFlow(TopLoadState.UNINITIALIZED)
    val bannerListLoading = _bannerListLoading.asStateFlow()

    internal val _contentLoading = MutableStateFlow(TopLoadState.UNINITIALIZED)
    val contentLoading = _contentLoading.asStateFlow()

    /**
     * Starts as LOADED and nothing in this class changes it.
     */
    val simpleInfoLoading = MutableStateFlow(TopLoadState.LOADED)

    /**
     * Each banner flow pairs the banners with the category they came from; a null category means
     * that slot has not been filled since the last clear.
     */
    private val _topBannerList =
        MutableStateFlow<Pair<List<Banner>, BannerCategory?>>(Pair(listOf(), null))
    val topBannerList = _topBannerList.asStateFlow()

    private val _middleBannerList =
        MutableStateFlow<Pair<List<Banner>, BannerCategory?>>(Pair(listOf(), null))
    val middleBannerList =
        _middleBannerList.asStateFlow()

    private val _pickUpBannerList =
        MutableStateFlow<Pair<List<Banner>, BannerCategory?>>(Pair(listOf(), null))
    val pickUpBannerList =
        _pickUpBannerList.asStateFlow()

    /**
     * Pair of common and private contents; both stay null until a member content load succeeds.
     */
    val resultContentList =
        MutableStateFlow<Pair<List<ContentForView>?, List<ContentForView>?>>(Pair(null, null))

    /**
     * The three coroutines run concurrently on the main dispatcher and each sets only its own load
     * state. loadBanners is not given memberStatus and reads EyeCityDataManager.memberStatus by
     * default.
     */
    fun loadData(targetAlias: List<String>, memberStatus: MemberStatus) {
        launch(LoadDataBannerExceptionHandler(CoroutineExceptionHandler.Key, this@EyeCityTopViewModel)) {
            loadBanners()
        }
        launch(LoadDataContentExceptionHandler(CoroutineExceptionHandler.Key, this@EyeCityTopViewModel)) {
            loadContents(memberStatus)
        }
        launch(LoadDataCouponExceptionHandler(CoroutineExceptionHandler.Key, this@EyeCityTopViewModel)) {
            loadCoupons(targetAlias, memberStatus)
        }
    }

    /**
     * Starts null, so the first clearBannerIfNeeded call always clears the banner flows.
     */
    private var prevMemberStatus: MemberStatus? = null

    fun clearBannerIfNeeded() {
        EyeCityDataManager.memberStatus.let {
            if(prevMemberStatus != it) {
                _topBannerList.value = Pair(listOf(), null)
                _middleBannerList.value = Pair(listOf(), null)
                _pickUpBannerList.value = Pair(listOf(), null)
            }
            prevMemberStatus = it
        }
    }

    private suspend fun loadBanners(status: MemberStatus = EyeCityDataManager.memberStatus) {
        _bannerListLoading.value = TopLoadState.LOADING
        // MEMBER has no middle alias, so for members the middle banner flow keeps its previous
        // value unless clearBannerIfNeeded has emptied it.
        val targetAlias = when (status) {
            MemberStatus.NOT_MEMBER -> listOf(
                "NM1",
                "NM2",
                "NM3"
            )
            MemberStatus.TMP_MEMBER -> listOf("TM1", "TM2", "TM3")
            MemberStatus.MEMBER -> listOf("M1", "M3")
        }
        // Maps a banner category alias to the top, middle or pick-up banner flow
        fun getTargetFlowByAlias(alias: String) = when (alias) {
            "NM1", "TM1", "M1" -> _topBannerList
            "NM2", "TM2" -> _middleBannerList
            "NM3", "TM3", "M3" -> _pickUpBannerList
            else -> null
        }
        try {
            // Matching categories are loaded one after another. If a later request throws, the
            // flows filled by earlier requests keep their new values while the state becomes an
            // error.
            val categoryList = TopScreenService.loadBannerCategories()
            categoryList.filter {
                targetAlias.contains(it.alias)
            }.forEach {
                val bannerList = TopScreenService.loadBanners(it.categoryId)
                getTargetFlowByAlias(it.alias)?.value = Pair(bannerList, it)
            }
            _bannerListLoading.value = TopLoadState.LOADED
        } catch (e: Exception) {
            _bannerListLoading.value = if (e.isPidError()) TopLoadState.PID_ERROR else TopLoadState.NETWORK_ERROR
        }
    }

    private suspend fun loadContents(status: MemberStatus) {
        // Non-members get LOADED without a request, and resultContentList keeps its previous
        // value.
        if (status != MemberStatus.MEMBER) {
            _contentLoading.value = TopLoadState.LOADED
            return
        }
        _contentLoading.value = TopLoadState.LOADING
        try {
            // Common and private contents are fetched in sequence, and both must succeed before
            // resultContentList is replaced.
            val commonDeferred = TopScreenService.loadCommonContents()
            val privateDeferred = TopScreenService.loadPrivateContents()
            val commonContentList = commonDeferred.map { ContentForView(it) }
            val privateContentList = privateDeferred.map { ContentForView(it) }
            resultContentList.value = Pair(commonContentList, privateContentList)
            _contentLoading.value = TopLoadState.LOADED
        } catch (e: Exception) {
            _contentLoading.value = if (e.isPidError()) TopLoadState.PID_ERROR else TopLoadState.NETWORK_ERROR
        }

    }

    private suspend fun loadCoupons(categoryAliasList: List<String>, status: MemberStatus) {
        if (status != MemberStatus.MEMBER) {
            _couponStateLoading.value = TopLoadState.LOADED
            return
        }
        // A cached result is posted as is and no request is made.
        EyeCityCouponHolder.getInstance().currentCouponList()?.let {
            // postValue applies later on the main thread, so observers may see LOADED before
            // resultCouponList changes.
            _resultCouponList.postValue(it)
            _couponStateLoading.value = TopLoadState.LOADED
            return
        }
        try {
            val categories = TopScreenService.loadCouponCategories(categoryAliasList)
            // Private coupons are stored in the holder before any category loads, so they remain
            // there even if a category load later throws.
            EyeCityCouponHolder.getInstance().privateCouponList = TopScreenService.loadPrivateCoupons()
            categories.forEach {
                // Store coupons are loaded only when there are several categories, and each
                // non-all-user category overwrites the last: for categories A, all_user and B,
                // store holds B's coupons and common holds all_user's.
                if (categories.size > 1 && it.alias != "coupon_category_all_user") {
                    EyeCityCouponHolder.getInstance().storeCouponList = TopScreenService.loadCommonCoupons(it)
                }
                if (it.alias == "coupon_category_all_user") {
                    EyeCityCouponHolder.getInstance().commonCouponList = TopScreenService.loadCommonCoupons(it)
                }
            }
            _resultCouponList.postValue(
                Triple(
                    EyeCityCouponHolder.getInstance().privateCouponList.orEmpty(),
                    EyeCityCouponHolder.getInstance().storeCouponList.orEmpty(),
                    EyeCityCouponHolder.getInstance().commonCouponList.orEmpty()
                )
            )
            _couponStateLoading.value = TopLoadState.LOADED
        } catch (e: Exception) {
            _couponStateLoading.value = if (e.isPidError()) TopLoadState.PID_ERROR else TopLoadState.NETWORK_ERROR
        }
    }

}
