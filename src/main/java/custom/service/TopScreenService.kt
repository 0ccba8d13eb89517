/*
 * Turns callback-based SDK calls for coupons, banners, contents and the app version check, plus
 * two app service calls, into suspend functions built on suspendCancellableCoroutine, so the top
 * screen can await them. In the coupon, banner and content loaders, success resumes with the list,
 * sometimes filtered. API-process errors are converted with toAppApiError and thrown, and other
 * exceptions are rethrown unchanged. The version check, store-type and simple-info calls resume
 * normally in every callback, returning a result value or Unit. Only the last two register a
 * cancellation handler, and launchErrorType is mutable shared state whose default, NONE, means no
 * startup error.
 */
package custom.service

import android.app.Activity

import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.appversioning.VersioningApiError
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.tools.logging.Plank

import custom.util.Blog
import custom.util.EyeCityApiErrorType

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * トップ画面のサービスクラス
 */
object TopScreenService {

    /**
     * 起動時エラーの種類
     * NONEの場合は、エラーなし
     */
    var launchErrorType = LaunchErrorType.NONE

    /** クーポンカテゴリ取得 (targetAliasに含まれるエイリアスのカテゴリのみ返す) */
    suspend fun loadCouponCategories(targetAlias: List<String>): List<CouponCategory> = suspendCancellableCoroutine {
        // The SDK list is logged in full, then only categories whose alias appears in targetAlias
        // are kept, in their original order. For example, with targetAlias ["a"] and categories
        // with aliases "a" and "b", only "a" remains, and an empty targetAlias gives an empty
        // list.
        NautilusCoupon.getCouponCategoryList(object : NautilusCoupon.CategoryListResponseListener {
            override fun onSuccess(couponCategories: List<CouponCategory>) {
                Blog.d("getCouponCategoryList onSuccess ! -> ${couponCategories.map{ it.categoryId}}, alias : ${couponCategories.map { it.alias }}")
                it.resume(couponCategories.filter{ c -> targetAlias.contains(c.alias)})
            }
            // An API-process failure is converted to the app's error type before it is thrown,
            // while network and other exceptions below are rethrown as they are, so callers must
            // catch both kinds.
            override fun onApiProcessFailure(error: CouponApiError) {
                Blog.e("getCouponCategoryList: ${error.errorMessage}")
                it.resumeWithException(error.toAppApiError())
            }

            override fun onFailure(e: Exception) {
                Blog.e("getCouponCategoryList: ${e.localizedMessage ?: "Network failure"}")
                it.resumeWithException(e)
            }
        })
    }

    /**
     * 共通クーポン取得
     */
    suspend fun loadCommonCoupons(category: CouponCategory):List<Coupon> = suspendCancellableCoroutine {
        // The only filter set is a single-element category id list; every other filter argument is
        // null.
        NautilusCoupon.getCommonCouponList(null,null, null, null,listOf(category.categoryId), null, null,  null, object : NautilusCoupon.CouponListResponseListener {
            override fun onSuccess(coupons: List<Coupon>) {
                it.resume(coupons)
            }
            override fun onApiProcessFailure(error: CouponApiError) {
                Blog.e("getStoreCouponList: ${error.errorMessage}")
                it.resumeWithException(error.toAppApiError())
            }

            override fun onFailure(e: Exception) {
                Blog.e("getStoreCouponList: ${e.localizedMessage ?: "Network failure"}")
                it.resumeWithException(e)
            }
        })
    }
    suspend fun loadPrivateCoupons():List<Coupon> = suspendCancellableCoroutine {
        // The private list is requested with every filter argument null, and errors are mapped as
        // in the other coupon loaders.
        NautilusCoupon.getPrivateCouponList(null, null, null, null, null, null, null, null, object : NautilusCoupon.CouponListResponseListener {
            override fun onSuccess(coupons: List<Coupon>) {
                it.resume(coupons)
            }
            override fun onApiProcessFailure(error: CouponApiError) {
                Blog.e("getPrivateCouponList: ${error.errorMessage}")
                it.resumeWithException(error.toAppApiError())
            }

            override fun onFailure(e: Exception) {
                Blog.e("getPrivateCouponList: ${e.localizedMessage ?: "Network failure"}")
                it.resumeWithException(e)
            }
        })
    }

    /** バナー取得 */
    suspend fun loadBanners(categoryId: Int?):List<Banner> = suspendCancellableCoroutine {
        // categoryId is passed straight to the SDK, including when it is null.
        NautilusBanner.getBannerList(categoryId,object : NautilusBanner.BannerListResponseListener {
            override fun onSuccess(banners: List<Banner>) {
                it.resume(banners)
            }
            override fun onApiProcessFailure(error: BannerApiError) {
                Blog.e(error.errorMessage)
                it.resumeWithException(error.toAppApiError())
            }

            override fun onFailure(e: Exception) {
                Blog.e(e.localizedMessage ?: "Network failure")
                it.resumeWithException(e)
            }
        })
    }

    /**
     * バナーカテゴリ取得
     */
    suspend fun loadBannerCategories():List<BannerCategory> = suspendCancellableCoroutine {
        NautilusBanner.getBannerCategoryList(object : NautilusBanner.CategoryListResponseListener {
            override fun onSuccess(bannerCategories: List<BannerCategory>) {
                // An empty category list is only logged and still resumes normally with the empty
                // list rather than failing.
                if(bannerCategories.isEmpty()){
                    Blog.e("カテゴリーなし")
                }
                it.resume(bannerCategories)
            }
            override fun onApiProcessFailure(error: BannerApiError) {
                Blog.e(error.errorMessage)
                it.resumeWithException(error.toAppApiError())
            }

            override fun onFailure(e: Exception) {
                // Unlike the other loaders this failure is logged at debug level, but it is still
                // thrown to the caller.
                Blog.d(e.localizedMessage ?: "Network failure")
                it.resumeWithException(e)
            }
        })
    }


    /** 共通コンテンツ取得 */
    suspend fun loadCommonContents():List<Content> = suspendCancellableCoroutine {
        NautilusContent.getCommonContentList(null, null, null, null, null, null, null, null, object : NautilusContent.ContentListResponseListener {
            override fun onSuccess(contents: List<Content>) {
                Blog.d("getCommonContentList onSuccess ! -> ${contents.map { c -> c.contentTitle }}")
                // Keeps contents whose sortNumber is null or nonzero. For example, sortNumbers
                // [null, 0, 3] keep the first and third items and drop the one with 0.
                it.resume(contents.filter{c -> c.sortNumber == null || c.sortNumber != 0})
            }
            override fun onApiProcessFailure(error: ContentApiError) {
                Blog.e("getCommonContentList: ${error.errorMessage}")
                it.resumeWithException(error.toAppApiError())
            }

            override fun onFailure(e: Exception) {
                Blog.e("getCommonContentList: ${e.localizedMessage ?: "Network failure"}")
                it.resumeWithException(e)
            }
        })
    }

    suspend fun loadPrivateContents():List<Content> = suspendCancellableCoroutine {
        NautilusContent.getPrivateContentList(null, null, null, null, null, null, null, null, object : NautilusContent.ContentListResponseListener {
            override fun onSuccess(contents: List<Content>) {
                Blog.d("getPrivateContentList onSuccess ! -> ${contents.map { c -> c.contentTitle }}")
                // Applies the same sortNumber filter as loadCommonContents to the private list.
                it.resume(contents.filter{c -> c.sortNumber == null || c.sortNumber != 0})
            }
            override fun onApiProcessFailure(error: ContentApiError) {
                Blog.e("getPrivateContentList: ${error.errorMessage}")
                it.resumeWithException(error.toAppApiError())
            }

            override fun onFailure(e: Exception) {
                Blog.e("getPrivateContentList: ${e.localizedMessage ?: "Network failure"}")
                it.resumeWithException(e)
            }
        })
    }

    /** アップデートチェック */
    suspend fun getCheckVersionResult(): CheckVersionResult  = suspendCancellableCoroutine {
        // Every callback resumes normally, and the two failure callbacks wrap their error in a
        // CheckVersionResult variant. The caller therefore never gets an exception here and must
        // branch on the result type instead.
        NautilusVersioning.checkVersion(object : NautilusVersioning.Callback {
            override fun onNoUpdateAvailable() {
                Plank.d("[getCheckVersionResult] onNoUpdateAvailable")
                it.resume(CheckVersionResult.NoUpdateAvailable)
            }
    
            override fun onAppUpdateRequired() {
                Plank.d("[getCheckVersionResult] onAppUpdateRequired")
                it.resume(CheckVersionResult.AppUpdateRequired)
            }
    
            override fun onAppUpdateAvailable() {
                Plank.d("[getCheckVersionResult] onAppUpdateAvailable")
                it.resume(CheckVersionResult.AppUpdateAvailable)
            }
    
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) {
                Plank.d("[getCheckVersionResult] onApiProcessFailureCheckAppVersion")
                it.resume(CheckVersionResult.ApiProcessFailureCheckAppVersion(error))
            }
            override fun onFailureCheckAppVersion(e: Exception) {
                Plank.d("[getCheckVersionResult] onFailureCheckAppVersion")
                it.resume(CheckVersionResult.FailureCheckAppVersion(e))
            }
        })
    }
    
    suspend fun getStoreType(
        customerId: String,
        activity: Activity
    ) = suspendCancellableCoroutine<Unit> {
        // Null is passed as the earlier subscription, so there is nothing to cancel. All three
        // outcomes resume with Unit, so the caller learns only that the call finished, not whether
        // it succeeded.
        val subscription = LoginService.execGetStoreType(activity, null, customerId, object : LoginService.GetStoreTypeListener {
            override fun onNetworkError() {
                Plank.d("[getStoreType] onNetworkError")
                it.resume(Unit)
            }
    
            override fun onFailed(errorMsg: String) {
                Plank.d("[getStoreType] onFailed")
                it.resume( Unit)
            }
    
            override fun onSucceeded() {
                Plank.d("[getStoreType] onSucceeded")
                it.resume(Unit)
            }
        })
        // Ties the Rx subscription to the coroutine: cancelling the awaiting coroutine
        // unsubscribes it.
        it.invokeOnCancellation {
            subscription.unsubscribe()
        }
    }
    
    /** 顧客基本情報取得 */
    suspend fun getSimpleInfo(activity: Activity) = suspendCancellableCoroutine<Unit> {
        // The subscription is kept so it can be unsubscribed on cancellation, and the result is
        // discarded the same way as in getStoreType.
        val sub = MemberService.execGetSimpleInfo(activity, object : MemberService.GetSimpleInfoListener {
            override fun onNetworkError() {
                Plank.d("[getSimpleInfo] onNetworkError")
                it.resume(Unit)
            }
    
            // errorType, errorMsg and isLoginApiError are ignored; a failure resumes with Unit
            // just like success.
            override fun onFailed(errorType: EyeCityApiErrorType?, errorMsg: String, isLoginApiError: Boolean) {
                Plank.d("[getSimpleInfo] onFailed")
                it.resume(Unit)
            }
    
            override fun onSucceeded() {
                Plank.d("[getSimpleInfo] onSucceeded")
                it.resume(Unit)
            }
        }, true)
    
        // Cancelling the awaiting coroutine unsubscribes the simple-info request, the same as in
        // getStoreType.
        it.invokeOnCancellation {
            sub.unsubscribe()
        }
    }

}
