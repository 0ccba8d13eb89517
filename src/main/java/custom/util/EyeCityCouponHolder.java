package custom.util;

import com.seldedex.ma2.coupon.Coupon;

import java.util.List;

import kotlin.Triple;

/**
 * Keeps the coupon lists last loaded (private, store and common) for the process, so the top and
 * coupon screens share them. clear() drops them when the member's state changes.
 */
public class EyeCityCouponHolder {
    private static final EyeCityCouponHolder INSTANCE = new EyeCityCouponHolder();

    private List<Coupon> privateCouponList;
    private List<Coupon> storeCouponList;
    private List<Coupon> commonCouponList;

    public static EyeCityCouponHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        privateCouponList = null;
        storeCouponList = null;
        commonCouponList = null;
    }

    /**
     * The three lists (private, store, common) once all three have been loaded, else null.
     */
    public synchronized Triple<List<Coupon>, List<Coupon>, List<Coupon>> currentCouponList() {
        if (privateCouponList == null || storeCouponList == null || commonCouponList == null) {
            return null;
        }
        return new Triple<>(privateCouponList, storeCouponList, commonCouponList);
    }

    public synchronized List<Coupon> getPrivateCouponList() {
        return privateCouponList;
    }

    public synchronized void setPrivateCouponList(List<Coupon> list) {
        privateCouponList = list;
    }

    public synchronized List<Coupon> getStoreCouponList() {
        return storeCouponList;
    }

    public synchronized void setStoreCouponList(List<Coupon> list) {
        storeCouponList = list;
    }

    public synchronized List<Coupon> getCommonCouponList() {
        return commonCouponList;
    }

    public synchronized void setCommonCouponList(List<Coupon> list) {
        commonCouponList = list;
    }
}
