/*
 * Keeps one shared coupon list fetched from the user individual coupon API and merges it with
 * coupons stored in the local database. executeRefresh cancels any running request, starts a new
 * one, replaces the stored list on an "ok" response and reports success or failure to a listener.
 * getListByCategory and getCommonCouponListMergeDLCoupon pass through getCouponsForView, which
 * also deletes and inserts database rows, so reading a list for display changes the database.
 * getCategoryList builds the filter categories. clear cancels the request and drops the shared
 * instance so the next getInstance starts empty.
 */
package com.lv.imanara.module.coupon.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.custom.coupon.CommonCouponCategoryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.ContentService;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class CommonCouponRepository {

    /**
     * Id of the "downloaded" pseudo-category that getCategoryList may put first.
     */
    public static final String DOWNLOAD_CATEGORY_ID = "-1";

    /**
     * Categories with this id are left out of the list that getCategoryList returns.
     */
    public static final String NO_CATEGORY_ID = "0";

    /**
     * Kept so a later refresh or clear can unsubscribe from a request still in flight.
     */
    private Subscription mCouponListSubscription;

    /**
     * Replaced whole on each successful fetch; getCommonCouponList returns this same object.
     */
    private List<CommonCoupon> mCommonCouponList;

    /**
     * Created lazily by getInstance and reset to null by clear.
     */
    private static CommonCouponRepository INSTANCE;

    private CommonCouponRepository() {
        if (mCommonCouponList == null) {
            mCommonCouponList = new ArrayList<>();
        }
    }

    public static CommonCouponRepository getInstance() {
        if (INSTANCE == null) {
            LogUtil.e("mCommonCouponList:newInstance");
            INSTANCE = new CommonCouponRepository();
        }
        return INSTANCE;
    }

    /**
     * Cancels first so a late response does not overwrite the list. Afterwards any code still
     * holding this instance sees an empty list, while getInstance builds a new one.
     */
    public void clear() {
        cancel();
        mCommonCouponList = null;
        mCommonCouponList = new ArrayList<>();
        INSTANCE = null;
    }

    /**
     * @return List<CommonCoupon>
     */
    public List<CommonCoupon> getCommonCouponList() {
        return mCommonCouponList;
    }

    private void cancel() {
        if (mCouponListSubscription != null) {
            mCouponListSubscription.unsubscribe();
        }
    }

    /**
     * @param activity :MAActivity
     * @param finishListener :OnAllFetchFinishListener
     */
    public void executeRefresh(MAActivity activity,
                               OnAllFetchFinishListener finishListener) {
        // Cancelling the previous request means only the latest refresh delivers a result to its
        // listener.
        cancel();
        final MAActivity finalActivity = activity;
        // Only the window id, user agent, member attribute "attribute_manage_code" and the shop
        // kbn are supplied; every other argument is null.
        mCouponListSubscription = MaBaasApiUtil.execGetUserIndividualCoupon(
                null,
                null,
                null,
                null,
                null,
                null,
                activity.getWindowId(),
                activity.getUserAgent(),
                MemberAttributeManager.getValue("attribute_manage_code"),
                null,
                null,
                EyecityDataManager.getInstance().getShopKbn(),
                new Observer<MaBaasApiGetUserIndividualCouponResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(finalActivity.getClass().getName() + " onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {

                        // On a transport error, checkApiFailure gets a null result, and then the
                        // listener is told the fetch failed.
                        LogUtil.d(finalActivity.getClass().getName() + " onError: " + e.getMessage());

                        MaBaasApiUtil.checkApiFailure(null,
                                finalActivity,
                                null);

                        finishListener.onAllFetchFinished(false);
                    }

                    @Override
                    public void onNext(
                            MaBaasApiGetUserIndividualCouponResult result) {
                        // Success needs a non-null result whose stat is "ok". A null coupon list
                        // in an ok result still reports success but keeps the previous list.
                        if (result != null && "ok".equals(result.stat)) {
                            LogUtil.d(finalActivity.getClass().getName() + "CommonCouponListFragment onNext 1");
                            if (result.commonCouponList != null) {
                                mCommonCouponList = result.commonCouponList;
                                ContentService.getInstance().setCouponStatus(mCommonCouponList);
                            }
                            finishListener.onAllFetchFinished(true);
                        } else {
                            // The listener is notified before checkApiFailure handles the failed
                            // result.
                            finishListener.onAllFetchFinished(false);

                            MaBaasApiUtil.checkApiFailure(result,
                                    finalActivity,
                                    null);
                        }
                    }
                },
                error -> {
                    // The error is returned unchanged.
                    return error;
                }
        );
    }

    /**
     * @param context :Context
     * @param commonCouponCategory :CommonCouponCategory
     * @return ArrayList<CommonCoupon>
     */
    @NonNull
    public ArrayList<CommonCoupon> getListByCategory(@NonNull Context context,
                                                     @NonNull CommonCouponCategory commonCouponCategory) {

        // distinct depends on CommonCoupon's equality. Because toList always emits exactly one
        // list, even an empty one, single() never fails here, and blocking ends at once since the
        // source is in memory.
        List<CommonCoupon> serverCouponList = Observable.from(mCommonCouponList)
                .distinct()
                .toList()
                .toBlocking()
                .single();

        // The result is built from the deduplicated server coupons merged with the active database
        // coupons.
        ArrayList<CommonCoupon> commonCouponList = new ArrayList<>(
                getCouponsForView(context,
                        serverCouponList,
                        commonCouponCategory));

        LogUtil.e("CommonCouponListFragment commonCouponList:" + commonCouponList.toString());
        return commonCouponList;
    }

    /**
     * @param activity :MAActivity
     * @return List<CommonCouponCategory>
     */
    public List<CommonCouponCategory> getCategoryList(MAActivity activity) {

        List<CommonCouponCategory> resultList = new ArrayList<>();

        // Decides whether the downloaded pseudo-category is put first.
        boolean appendFlag = CommonCouponUtils.isAppendDownloadList();

        List<CommonCoupon> bufList = new ArrayList<>();

        // 個別情報の場合
        bufList.add(CommonCouponCategoryUtil.getDefaultCategoryCommonCoupon());

        // bufList holds only the default category coupon, so this list always has exactly one
        // category, and the distinct and sort steps act on that single entry.
        List<CommonCouponCategory> categoryList =
                Observable.from(bufList)
                        .map(commonCoupon -> new CommonCouponCategory(commonCoupon.categoryId,
                                commonCoupon.categoryName,
                                commonCoupon.categoryOrder)
                        )
                        .distinct()
                        .toList()
                        .toBlocking()
                        .single();

        // カテゴリリスト
        Collections.sort(categoryList, (commonCouponCategoryLeft, commonCouponCategoryRight) -> {
            // ソート順指定に使うパラメータ項目をここに追加していく。
            int resultInt;
            // Sorts by ascending order value. Equal orders keep their input order because
            // Collections.sort is stable.
            if (commonCouponCategoryLeft.getOrder() < commonCouponCategoryRight.getOrder()) {
                resultInt = -1;
            } else if (commonCouponCategoryLeft.getOrder() > commonCouponCategoryRight.getOrder()) {
                resultInt = 1;
            } else {
                resultInt = 0;
            }
            return resultInt;
        });

        // Added before the sorted categories, with order 1, so it always comes first when enabled.
        if (appendFlag) {
            // ダウンロード済み
            resultList.add(new CommonCouponCategory(DOWNLOAD_CATEGORY_ID,
                    LiteralManager.getInstance().getStr("common_coupon_filter_button_2"), 1));
        }

        for (CommonCouponCategory item : categoryList) {
            // Keeps a category if its id is empty (including null) or differs from "0". For
            // example, id "0" is dropped, while ids "" and "5" are kept.
            if (TextUtils.isEmpty(item.getId()) || !NO_CATEGORY_ID.equals(item.getId())) {
                resultList.add(item);
            }
        }

        LogUtil.d("getCategoryList:" + resultList.toString());
        return resultList;
    }

    /**
     * @param context :Context
     * @param serverCoupon :List<CommonCoupon>
     * @param category : CommonCouponCategory
     * @return ArrayList<CommonCoupon>
     */
    private ArrayList<CommonCoupon> getCouponsForView(
            Context context,
            List<CommonCoupon> serverCoupon,
            CommonCouponCategory category) {
        List<CommonCoupon> resultCoupons = new ArrayList<>();

        // The database is read once before the loop, so rows inserted during the loop are never
        // matched against later server coupons.
        List<CommonCoupon> activeCouponsInDB = CommonCouponUtils.getActiveCouponsFromDB(context);
        CommonCouponDao dao = new CommonCouponDao(context);
        // Expired server coupons are skipped and never written to the database.
        for (CommonCoupon oneOfCouponsOfTarget : serverCoupon) {
            //期限切れの場合は表示させない
            if (oneOfCouponsOfTarget.isExpired()){
                continue;
            }
            boolean existsSameCouponInDB = false;
            for (CommonCoupon oneOfCouponsOfDB : activeCouponsInDB) {
                // A match needs an equal commonCouponId, an equal couponType and an equal
                // exchangeId, where two null exchangeIds count as equal. The server coupon's id
                // and type must be non-null or equals throws.
                if (oneOfCouponsOfTarget.commonCouponId.equals(oneOfCouponsOfDB.commonCouponId)
                        && oneOfCouponsOfTarget.couponType.equals(oneOfCouponsOfDB.couponType)
                        && (oneOfCouponsOfTarget.exchangeId == null ? oneOfCouponsOfDB.exchangeId == null : oneOfCouponsOfTarget.exchangeId.equals(oneOfCouponsOfDB.exchangeId))) {
                    existsSameCouponInDB = true;
                    // An expired matching row still sets the flag above, so the server coupon is
                    // not added by the no-match branch below. It is shown only if another,
                    // non-expired row also matches.
                    if (oneOfCouponsOfDB.isExpired()) {
                        continue;
                    } else {
                        // The database row is deleted and then inserted again from the server
                        // copy, so the stored row takes the server's current fields.
                        resultCoupons.add(oneOfCouponsOfTarget);
                        dao.deleteDLCommonCoupon(oneOfCouponsOfTarget.commonCouponId, oneOfCouponsOfTarget.couponType, oneOfCouponsOfTarget.exchangeId);
                        dao.insertDLCommonCoupon(oneOfCouponsOfTarget);
                        continue;
                    }

                }
            }
            // With no matching database row, the coupon is shown and a new row is inserted for it.
            if (existsSameCouponInDB) {
                continue;
            } else {
                if (!oneOfCouponsOfTarget.isExpired()) {
                    resultCoupons.add(oneOfCouponsOfTarget);
                    dao.insertDLCommonCoupon(oneOfCouponsOfTarget);
                }
            }
        }
        for (CommonCoupon oneOfCouponsOfDB : activeCouponsInDB) {
            if(!oneOfCouponsOfDB.isExpired()){
                for (CommonCoupon oneOfCouponsOfTarget : serverCoupon) {
                    if (oneOfCouponsOfDB.commonCouponId.equals(oneOfCouponsOfTarget.commonCouponId)
                            && oneOfCouponsOfDB.couponType.equals(oneOfCouponsOfTarget.couponType)
                            && (oneOfCouponsOfTarget.exchangeId == null ? oneOfCouponsOfDB.exchangeId == null : oneOfCouponsOfTarget.exchangeId.equals(oneOfCouponsOfDB.exchangeId))) {
                    }
                }
            }
        }

        // The collected coupons are ordered by CommonCouponUtils.sortCouponList and copied into a
        // new ArrayList.
        return new ArrayList<>(CommonCouponUtils.sortCouponList(resultCoupons));
    }

    /**
     * Builds a placeholder category and merges the whole stored list without deduplicating it
     * first.
     */
    public List<CommonCoupon> getCommonCouponListMergeDLCoupon(MAActivity context) {
        CommonCouponCategory category =
                new CommonCouponCategory("", NO_CATEGORY_ID, 0);
        return
                getCouponsForView(context, mCommonCouponList, category);
    }

    /**
     * Returns null for an empty list. While the running latest date is null, the next coupon's
     * date is taken without comparison. After that, null dates are ignored and only strictly later
     * dates replace it.
     */
    public DateTime getLatestCommonCouponReleaseDate() {
        DateTime latestDate = null;
        for (CommonCoupon commonCoupon : mCommonCouponList) {
            if (latestDate == null) {
                latestDate = commonCoupon.getReleaseDayAsDateTime();
            } else if (commonCoupon.getReleaseDayAsDateTime() != null
                    && commonCoupon.getReleaseDayAsDateTime().isAfter(latestDate)) {
                latestDate = commonCoupon.getReleaseDayAsDateTime();
            }
        }
        return latestDate;
    }

    /**
     * The callback gets true only for a non-null result whose stat is "ok".
     */
    interface OnAllFetchFinishListener {
        void onAllFetchFinished(boolean isResultSuccess);
    }
}
