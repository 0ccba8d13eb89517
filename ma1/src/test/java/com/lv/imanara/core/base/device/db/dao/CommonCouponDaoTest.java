/*
 * Checks a coupon row's life in CommonCouponDao: a downloaded coupon is inserted, marked as
 * exchanged, read back, then deleted. Each lookup is by the pair of coupon id and coupon type, so
 * the same id under another type matches nothing.
 */
package com.lv.imanara.core.base.device.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonCouponDaoTest {

    @Test
    public void aDownloadedCouponIsKeptUntilExchangedOrDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        CommonCouponDao dao = new CommonCouponDao(context);
        CommonCoupon coupon = new CommonCoupon();
        coupon.commonCouponId = "C1";
        coupon.couponType = CommonCoupon.COUPON_TYPE_NORMAL;
        coupon.commonCouponTitle = "10% off";
        coupon.status = CommonCoupon.STATUS_DOWNLOADED;
        dao.insertDLCommonCoupon(coupon);

        // Exchanging changes only the status. The title written at insert still reads back, and
        // the status moves from downloaded to exchanged.
        dao.updateExchangeCommonCoupon("C1", CommonCoupon.COUPON_TYPE_NORMAL, null);
        CommonCoupon stored = dao.selectDLCommonCoupon("C1", CommonCoupon.COUPON_TYPE_NORMAL, null);
        assertEquals("10% off", stored.commonCouponTitle);
        assertEquals(CommonCoupon.STATUS_EXCHANGED, stored.status);
        // Same id but the individual type: the type is part of the lookup key, so this returns
        // null.
        assertNull(dao.selectDLCommonCoupon("C1", CommonCoupon.COUPON_TYPE_INDIVIDUAL, null));

        // After the delete, the lookup that found the exchanged row returns null.
        dao.deleteDLCommonCoupon("C1", CommonCoupon.COUPON_TYPE_NORMAL, null);
        assertNull(dao.selectDLCommonCoupon("C1", CommonCoupon.COUPON_TYPE_NORMAL, null));
    }
}
