/*
 * Fetches coupon categories and then private, store and common coupon lists through
 * NautilusCoupon, and publishes the three lists together once every request has answered.
 * getCategoryId picks the categories whose alias is asked for, and publishCoupon requests the
 * lists. Each list callback writes a flagged Pair into its own StateFlow and copies the list into
 * EyeCityCouponHolder. The combine started in init turns those flows into resultCouponList.
 * Favorite add and delete requests are guarded by a shared list of in-flight coupon ids, suspend
 * in updateFavoriteCoupon until the server answers, and report their outcome through
 * requestResult.
 */
package custom.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState

import custom.util.Blog
import custom.util.CouponCategoryUtil
import custom.util.EyeCityCouponHolder

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class EyeCityCouponViewModel(application: Application) : EyeCityBaseViewModel(application) {

    // クーポン一覧
    // 全部が揃うまで待つのでcombine
    private val _commonCouponList = MutableStateFlow<Pair<Boolean, List<CouponForView>?>>(Pair(false, null))
    /**
     * Like the other two source flows, first is set to true once the request has answered, whether
     * it succeeded or failed, and second holds the list, which is empty on failure. The initial
     * Pair(false, null) means no answer yet.
     */
    private val _privateCouponList =
        MutableStateFlow<Pair<Boolean, List<CouponForView>?>>(Pair(false, null))
    private val _storeCouponList =
        MutableStateFlow<Pair<Boolean, List<CouponForView>?>>(Pair(false, null))

    /**
     * Holds (common, private, store) lists. Stays at three nulls until all three source flows have
     * answered, so a non-null value means every list is ready, even if some are empty.
     */
    val resultCouponList =
        MutableStateFlow<Triple<List<CouponForView>?, List<CouponForView>?, List<CouponForView>?>>(
            Triple(null, null, null)
        )


    init {
        launch {
            // combine emits whenever any of the three flows changes, so this is recomputed after
            // each answer. It yields lists only after the third flag turns true.
            combine(_commonCouponList, _privateCouponList, _storeCouponList) { commonCouponList, privateCouponList, storeCouponList ->
                // 全ての情報が来たら
                if (commonCouponList.first && privateCouponList.first && storeCouponList.first) {
                    Triple(commonCouponList.second, privateCouponList.second, storeCouponList.second)
                } else {
                    // While any request is still outstanding, observers see nulls rather than a
                    // partial set of lists.
                    Triple(null, null, null)
                }
            }.collect {
                resultCouponList.value = it
            }

            stateLoading.value = ListLoadState.LOADING
        }
    }

    // Sending list of set personal/favorite coupon
    private val sendingFavoriteCouponIdList = mutableListOf<Int>()
    val requestResult = MutableLiveData<RequestResult?>(null)

    // 表示loading制御.
    val stateLoading = MutableLiveData<ListLoadState>()




    /**
     * Entry point for loading. It runs the category lookup inside the view model's launch, so the
     * work follows that scope's lifetime.
     */
    fun getCategoryId(targetAlias:List<String>) {
        launch {
            getCategoryIdFromLaunch(targetAlias)
        }
    }

    /**
     * カテゴリーID及び名前をMapに格納。
     */
    private fun getCategoryIdFromLaunch(targetAlias:List<String>) {
        // already succeeded
        if (stateLoading.value == ListLoadState.LOADED) {
            // LOADED is set only when the all-user common list succeeds. After a failure, or
            // before that success, a new call fetches everything again.
            return
        }




        // Turns any exception thrown inside the launched block into the ERROR state instead of
        // letting it propagate.
        val handler = CoroutineExceptionHandler { _, exception ->
            stateLoading.value = ListLoadState.ERROR
        }
        launch(handler) {
            NautilusCoupon.getCouponCategoryList(object : NautilusCoupon.CategoryListResponseListener {
                override fun onSuccess(result: MutableList<CouponCategory>) {
                    Blog.d(
                        "getCouponCategoryList onSuccess ! -> " + result.map { it.categoryId } +
                                ", alias : " + result.map { it.alias }
                    )
                    // Pairにしてidを渡す
                    val couponCategory = mutableListOf<Pair<String, Int>>()

                    // key : categoryId, value : categoryName
                    val couponCategoryMap = mutableMapOf<Int, String>()
                    // Nested match of each requested alias against each returned category. The
                    // pairs come out in targetAlias order, and a repeated alias adds a repeated
                    // pair. For example, targetAlias ["coupon_category_all_user", "x"] with both
                    // aliases returned gives two pairs and two map entries. An alias the server
                    // does not return is dropped.
                    targetAlias.map { target ->
                        result.map { result ->
                            // Pair(alias, categoryId)
                            if (target == result.alias) {
                                // The alias is kept beside the id because publishCoupon decides by
                                // alias whether the id is for the all-user common list or a store
                                // list.
                                couponCategory.add(Pair(result.alias,result.categoryId))
                                // Map of categoryId to categoryName, saved below after the coupon
                                // requests have been started.
                                couponCategoryMap.put(result.categoryId, result.categoryName)
                    }
                        }
                    }

                    // もう一段階後にcategoryIdを返すように
                    publishCoupon(couponCategory)
                    // カテゴリーMapを保存
                    CouponCategoryUtil.saveCouponCategoryMap(couponCategoryMap)
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    Blog.e("getCouponCategoryList: ${error.errorMessage}")
                    // The category request failed, so no coupon lists are requested and the source
                    // flows keep whatever values they already held.
                    stateLoading.value = ListLoadState.ERROR
                }

                override fun onFailure(exception: Exception) {
                    Blog.e("getCouponCategoryList: ${exception.localizedMessage ?: "Network failure"}")
                    stateLoading.value = ListLoadState.ERROR
                }
            })
        }
    }

    /**
     * クーポン一覧を取得する
     * 共通クーポン、店舗クーポンの判断は this#getCategoryIdFromLaunch の Pair.first で行う
     */
    internal fun publishCoupon(categoryId : List<Pair<String, Int>>) {

        // Catches exceptions thrown while the requests are being issued. Server failures arrive
        // through the listeners instead, which mark their list as answered with an empty list.
        val handler = CoroutineExceptionHandler { _, exception ->
            stateLoading.value = ListLoadState.ERROR
        }
        launch(handler) {
            // まずprivateCouponを取得
            NautilusCoupon.getPrivateCouponList(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                object : NautilusCoupon.CouponListResponseListener {
                    // The private list is requested once, regardless of how many categories were
                    // matched.
                    override fun onSuccess(result: MutableList<Coupon>) {
                        Blog.d("getPrivateCouponList onSuccess ! -> " + result.map { it.couponTitle })
                        _privateCouponList.value = Pair(true, result.map { CouponForView(it) })
                        EyeCityCouponHolder.getInstance().setPrivateCouponList(result)
                    }

                    override fun onApiProcessFailure(error: CouponApiError) {
                        Blog.e("getPrivateCouponList: ${error.errorMessage}")
                        // On failure the flag is still set to true with an empty list, so the
                        // combine can still emit. The holder is cleared to match.
                        _privateCouponList.value = Pair(true, listOf())
                        EyeCityCouponHolder.getInstance().setPrivateCouponList(listOf())
                    }

                    override fun onFailure(exception: Exception) {
                        Blog.e("getPrivateContentList: ${exception.localizedMessage ?: "Network failure"}")
                        _privateCouponList.value = Pair(true, listOf())
                        EyeCityCouponHolder.getInstance().setPrivateCouponList( listOf())
                    }
                })

            // 次にcommonCoupon
            categoryId.map {
                // カテゴリーが複数ある場合のみ実施
                if(categoryId.size > 1) {
                    // まずallUserでないCategoryIdでloop
                    if(it.first != "coupon_category_all_user") {

                        // Store coupons are the common coupons of one non-all-user category. Each
                        // matching category sends its own request, and each answer replaces the
                        // store flow value, so with several such categories the last answer to
                        // arrive is the one kept.
                        NautilusCoupon.getCommonCouponList(
                            null,
                            null,
                            null,
                            null,
                            listOf(it.second),
                            null,
                            null,
                            null,
                            object : NautilusCoupon.CouponListResponseListener {
                                override fun onSuccess(result: MutableList<Coupon>) {
                                    Blog.d("getStoreCouponList onSuccess ! -> " + result.map { it.couponTitle })
                                    // Setting this flag completes the store part of the combine.
                                    // Only this callback and the failure callbacks below set it
                                    // when more than one category was matched.
                                    _storeCouponList.value = Pair(true, result.map { CouponForView(it) })
                                    EyeCityCouponHolder.getInstance().setStoreCouponList(result)
                                }

                                override fun onApiProcessFailure(error: CouponApiError) {
                                    Blog.e("getStoreCouponList: ${error.errorMessage}")
                                    _storeCouponList.value = Pair(true, listOf())
                                    EyeCityCouponHolder.getInstance().setStoreCouponList(listOf())
                                }

                                override fun onFailure(exception: Exception) {
                                    Blog.e("getStoreCouponList: ${exception.localizedMessage ?: "Network failure"}")
                                    _storeCouponList.value = Pair(true, listOf())
                                    EyeCityCouponHolder.getInstance().setStoreCouponList(listOf())
                                }
                            })

                    }
                } else {
                    // Category が複数ではない場合は店舗クーポンなし
                    _storeCouponList.value = Pair(true, listOf())
                    // With one category or none matched, there is no store request. The store list
                    // is marked answered and empty for each pair, so with one pair this runs once.
                    EyeCityCouponHolder.getInstance().setStoreCouponList(listOf())
                }

                // allUserのcommon couponを取得
                if (it.first == "coupon_category_all_user") {

                    // The common list needs a pair aliased coupon_category_all_user. If no such
                    // pair exists, the common flag stays false and resultCouponList keeps its
                    // nulls.
                    NautilusCoupon.getCommonCouponList(
                        null,
                        null,
                        null,
                        null,
                        listOf(it.second),
                        null,
                        null,
                        null,
                        object : NautilusCoupon.CouponListResponseListener {
                            override fun onSuccess(result: MutableList<Coupon>) {
                                Blog.d("getCommonCouponList onSuccess ! -> " + result.map { it.couponTitle })
                                _commonCouponList.value = Pair(true, result.map { CouponForView(it) })
                                // Only this path sets LOADED. That is what makes later
                                // getCategoryId calls return early.
                                stateLoading.value = ListLoadState.LOADED
                                EyeCityCouponHolder.getInstance().setCommonCouponList(result)
                            }

                            override fun onApiProcessFailure(error: CouponApiError) {
                                Blog.e("getCommonCouponList: ${error.errorMessage}")
                                // The failure paths mark the common list answered but leave
                                // stateLoading unchanged, so a later getCategoryId call will
                                // retry.
                                _commonCouponList.value = Pair(true, listOf())
                                EyeCityCouponHolder.getInstance().setCommonCouponList(listOf())
                            }

                            override fun onFailure(exception: Exception) {
                                Blog.e("getCommonCouponList: ${exception.localizedMessage ?: "Network failure"}")
                                _commonCouponList.value = Pair(true, listOf())
                                EyeCityCouponHolder.getInstance().setCommonCouponList(listOf())
                            }
                        })
                }
            }
        }
    }

    /**
     * Marks a coupon as favorite. Add and delete share sendingFavoriteCouponIdList, so while an
     * add for an id is pending, a delete for the same id is refused too, and the reverse holds as
     * well.
     */
    fun sendAddFavoriteCouponRequest(couponId: Int, onCompletion: Runnable) {
        if (sendingFavoriteCouponIdList.contains(couponId)) {
            Blog.d("abort")
            // A second request for an id already in flight is not sent. It only reports WARN, and
            // onCompletion is not run for it.
            requestResult.postValue(
                RequestResult(
                    CouponRequestType.SET_FAVORITE_COUPON.typeValue,
                    ResultStatus.WARN,
                    "処理中"
                )
            )
            return
        }
        sendingFavoriteCouponIdList.add(couponId)
        // Clears any earlier result so observers do not see a stale status while this request
        // runs. postValue lets this run off the main thread.
        requestResult.postValue(null)

        // Frees the id for new requests and then notifies the caller. Both the success path and
        // the failure path call this exactly once.
        fun executed(couponId: Int, onCompletion: Runnable) {
            sendingFavoriteCouponIdList.remove(couponId)
            onCompletion.run()
        }

        val handler = CoroutineExceptionHandler { _, exception ->
            Blog.d(exception.toString())
            // The id is released before FAILED is posted. exception.message carries the text
            // wrapped by updateFavoriteCoupon.
            executed(couponId, onCompletion)
            requestResult.postValue(
                RequestResult(
                    CouponRequestType.SET_FAVORITE_COUPON.typeValue,
                    ResultStatus.FAILED,
                    exception.message
                )
            )
        }
        // updateFavoriteCoupon returns once the server has answered, so SUCCEEDED follows the
        // answer; a failure throws to the handler, which posts FAILED.
        viewModelScope.launch(handler) {
            val body: List<NautilusCouponIdInfo> = listOf(NautilusCouponIdInfo(couponId, null))
            updateFavoriteCoupon(body, true)
            requestResult.postValue(RequestResult(CouponRequestType.SET_FAVORITE_COUPON.typeValue, ResultStatus.SUCCEEDED))
            executed(couponId, onCompletion)
        }
    }

    /**
     * Removes a coupon from favorites, following the same guard, clear, request and report steps
     * as sendAddFavoriteCouponRequest.
     */
    fun sendDeleteFavoriteCouponRequest(couponId: Int, onCompletion: Runnable) {
        if (sendingFavoriteCouponIdList.contains(couponId)) {
            Blog.d("abort")
            requestResult.postValue(
                RequestResult(
                    CouponRequestType.DELETE_FAVORITE_COUPON.typeValue,
                    ResultStatus.WARN,
                    "処理中"
                )
            )
            return
        }
        sendingFavoriteCouponIdList.add(couponId)
        // Clears the previous result before the new request starts.
        requestResult.postValue(null)

        fun executed(couponId: Int, onCompletion: Runnable) {
            sendingFavoriteCouponIdList.remove(couponId)
            onCompletion.run()
        }

        val handler = CoroutineExceptionHandler { _, exception ->
            Plank.de(exception)
            // On failure the id is released and the callback runs, then FAILED is posted with the
            // message from updateFavoriteCoupon.
            executed(couponId, onCompletion)
            requestResult.postValue(
                RequestResult(
                    CouponRequestType.DELETE_FAVORITE_COUPON.typeValue,
                    ResultStatus.FAILED,
                    exception.message
                )
            )
        }
        viewModelScope.launch(handler) {
            val body: List<NautilusCouponIdInfo> = listOf(NautilusCouponIdInfo(couponId, null))
            updateFavoriteCoupon(body, false)
            // SUCCEEDED is posted only after updateFavoriteCoupon has resumed normally, and the id
            // is released afterwards.
            requestResult.postValue(RequestResult(CouponRequestType.DELETE_FAVORITE_COUPON.typeValue, ResultStatus.SUCCEEDED))
            executed(couponId, onCompletion)
        }
    }

    // お気に入りに追加/削除
    internal suspend fun updateFavoriteCoupon(couponIdList: List<NautilusCouponIdInfo> ,isAddFavorite: Boolean) = suspendCancellableCoroutine<Unit> { cont ->
        NautilusCoupon.updateFavorite(
            if(isAddFavorite) couponIdList else null,
            if(isAddFavorite) null else couponIdList,
            object : NautilusCoupon.UpdateFavoriteResponseListener {
                // Resuming with Unit lets the suspended caller continue to post its success
                // result.
                override fun onSuccess(result: Unit) {
                    Blog.d("updateFavorite(add) onSuccess")
                    cont.resume(Unit)
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    Blog.d("updateFavorite(add) onApiProcessFailure")
                    // API errors are rethrown as plain Exceptions that carry the server's
                    // errorMessage. The caller's CoroutineExceptionHandler receives them.
                    cont.resumeWithException(Exception(error.errorMessage))
                }

                override fun onFailure(exception: Exception) {
                    Blog.d("updateFavorite(add) onFailure")
                    // Network failures are rethrown the same way. The message falls back to
                    // "Network failure" when the cause has no localized message.
                    cont.resumeWithException(Exception(exception.localizedMessage ?: "Network failure"))
                }
            }
        )
    }
}
