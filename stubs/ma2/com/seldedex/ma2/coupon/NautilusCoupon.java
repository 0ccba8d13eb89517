// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the coupon API.
package com.seldedex.ma2.coupon;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import com.seldedex.ma2.core.datetime.DateTimeText;
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import kotlin.Unit;

/**
 * Answers come from the in-process backend, on the main thread. The listeners are Java interfaces,
 * so callers may take the lists as List or MutableList.
 */
public final class NautilusCoupon {

    public static final NautilusCouponRouter router = new NautilusCouponRouter();

    private NautilusCoupon() {}

    public interface CategoryListResponseListener {
        void onSuccess(List<CouponCategory> couponCategories);
        void onApiProcessFailure(CouponApiError error);
        void onFailure(Exception e);
    }

    public interface CouponListResponseListener {
        void onSuccess(List<Coupon> coupons);
        void onApiProcessFailure(CouponApiError error);
        void onFailure(Exception e);
    }

    public interface CouponCountResponseListener {
        void onSuccess(int count);
        void onApiProcessFailure(CouponApiError error);
        void onFailure(Exception e);
    }

    public interface UpdateFavoriteResponseListener {
        void onSuccess(Unit result);
        void onApiProcessFailure(CouponApiError error);
        void onFailure(Exception exception);
    }

    /** Told when the coupon that a detail screen shows can no longer be used. */
    public interface NautilusCouponUseValidObserver {
        void onCouponInvalid(Coupon coupon);
    }

    static void deliver(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public static void getCouponCategoryList(CategoryListResponseListener listener) {
        List<CouponCategory> result = new ArrayList<>(CouponStore.INSTANCE.categories());
        deliver(() -> listener.onSuccess(result));
    }

    public static void getCommonCouponList(Integer offset, Integer limit, String keyword, List<Integer> couponIds,
                                           List<Integer> categoryIds, Boolean favoriteOnly, String sortKey, Integer shopId,
                                           CouponListResponseListener listener) {
        list(EnumSet.of(CouponType.COMMON), offset, limit, couponIds, categoryIds, favoriteOnly, listener);
    }

    public static void getPrivateCouponList(Integer offset, Integer limit, String keyword, List<Integer> couponIds,
                                            List<Integer> categoryIds, Boolean favoriteOnly, String sortKey, Integer shopId,
                                            CouponListResponseListener listener) {
        list(EnumSet.of(CouponType.PRIVATE, CouponType.PRIZE), offset, limit, couponIds, categoryIds, favoriteOnly, listener);
    }

    private static void list(EnumSet<CouponType> types, Integer offset, Integer limit, List<Integer> couponIds,
                             List<Integer> categoryIds, Boolean favoriteOnly, CouponListResponseListener listener) {
        List<Coupon> result = new ArrayList<>(CouponStore.INSTANCE.list(types, offset, limit, couponIds, categoryIds, favoriteOnly));
        deliver(() -> listener.onSuccess(result));
    }

    /** How many common coupons were released since [since] (all of them when null). */
    public static void getCommonCouponCount(@Nullable NautilusZonedDateTime since, CouponCountResponseListener listener) {
        int count = CouponStore.INSTANCE.commonCountSince(since != null ? since.getDateTimeString() : null);
        deliver(() -> listener.onSuccess(count));
    }

    /** Until when a coupon used at [useDateTime] stays shown as used; null when that isn't a date-time. */
    @Nullable
    public static NautilusZonedDateTime calculateUsedCouponValidEndDate(@Nullable String useDateTime) {
        return DateTimeText.zoned(CouponStore.INSTANCE.usedCouponValidEnd(useDateTime));
    }

    public static void updateFavorite(List<NautilusCouponIdInfo> add, List<NautilusCouponIdInfo> remove,
                                      UpdateFavoriteResponseListener listener) {
        CouponStore.INSTANCE.setFavorite(ids(add), true);
        CouponStore.INSTANCE.setFavorite(ids(remove), false);
        deliver(() -> listener.onSuccess(Unit.INSTANCE));
    }

    private static List<Integer> ids(List<NautilusCouponIdInfo> infos) {
        List<Integer> ids = new ArrayList<>();
        if (infos != null) for (NautilusCouponIdInfo info : infos) ids.add(info.getCouponId());
        return ids;
    }
}
