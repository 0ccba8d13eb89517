/*
 * Tests the common coupon flows against the server after a member login. login() first runs the
 * version check only to obtain the install id, then logs in with fixed credentials; every test
 * calls it before opening coupon screens. Screens are opened through page functions on a host
 * screen. Downloads are checked in CommonCouponDao by coupon id and type, for example ("102",
 * "2"). The tests cover a picked-up coupon tapped after or before the top screen stored the
 * member's coupons, an id the server does not have, and a coupon downloaded from the full list and
 * used from its detail.
 */
package com.lv.imanara.module.coupon.common;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortalor.R;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.logic.VersionChecker;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import jp.co.caltavio.activity.EyecityCouponDetailActivity;
import jp.co.caltavio.activity.EyecityTopActivity;
import jp.co.caltavio.activity.PickUpCommonCouponActivity;
import jp.co.caltavio.service.LoginService;

/**
 * Coupons: a member's common coupon list; a tap downloads the coupon and opens its detail, where it is used.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Rule
    public final Jobs jobs = new Jobs();

    /** The start's version check gets the install id (the member API's cid), then the member logs in. */
    private static void login(SettingActivity host) {
        // All four callbacks are empty; the check is run only for its side effect of storing the
        // install id.
        new VersionChecker(host, new VersionChecker.VersionCheckListener() {
            public void onNewerVersionAvailable(boolean update) {}
            public void onMustVersionUp(boolean update) {}
            public void onChecked(boolean update) {}
            public void onCheckFailed() {}
        }).check();
        // Logging in before the install id exists would have no cid to send, so this waits until
        // it is non-empty.
        waitFor(() -> !android.text.TextUtils.isEmpty(PreferencesManager.getInstallId()));
        // A one-element array, because the anonymous listener can only change a captured variable
        // through an effectively final reference.
        boolean[] in = new boolean[1];
        LoginService.getInstance().execLogin(host, null, "1000000001", "pass1234", false, new LoginService.LoginListener() {
            public void onNetworkError() {}
            public void onSucceeded() { in[0] = true; }
            public void onFailed(String message) {}
        });
        waitFor(() -> in[0]);
        // Fails with the message "member login" if the wait ends without onSucceeded having run.
        assertTrue("member login", in[0]);
    }

    @Test
    public void aPickedUpCouponIsDownloadedAndListedInMyCoupons() throws Exception {
        SettingActivity host = host();
        login(host);
        // a push's link reaches the list from the first tab, whose screen stores the member's coupons
        open(EyecityTopActivity.class, host, "transTop");
        CommonCouponDao dao = new CommonCouponDao(RuntimeEnvironment.getApplication());
        waitFor(() -> dao.selectDLCommonCoupon("102", "2", null) != null);
        HashMap<String, String> param = new HashMap<>();
        param.put("common_coupon_id", "102");
        param.put("coupon_type", "2");
        PickUpCommonCouponActivity pickUp = open(PickUpCommonCouponActivity.class, host, "transPickUpCommonCouponList", param);
        RecyclerView list = (RecyclerView) pickUp.findViewById(R.id.recycler);
        // Taps row 0 of the list.
        tap(list, 0, 0);
        // The pick-up list holds only the coupon named by common_coupon_id.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(EyecityCouponDetailActivity.class.getName(), next().getComponent().getClassName());
        // The tap itself marks the stored coupon as downloaded, before the detail is opened.
        assertTrue(dao.selectDLCommonCoupon("102", "2", null).isDownloaded());

        MyCouponActivity mine = open(MyCouponActivity.class, host, "transMyCoupon");
        // Drains the main looper so the pager's fragments are attached and have views.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView kept = null;
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonCouponDownloadedListFragment) kept = (RecyclerView) f.getView().findViewById(R.id.recycler);
        }
        // At least one, since the check only needs the picked-up coupon among the downloaded ones.
        assertTrue(kept.getAdapter().getItemCount() >= 1);

        // a link to a coupon that has ended says there is none
        param.put("common_coupon_id", "999");
        // The server has no coupon 999, so the list shows the no-coupon view instead of rows.
        PickUpCommonCouponActivity none = open(PickUpCommonCouponActivity.class, host, "transPickUpCommonCouponList", param);
        waitFor(() -> none.findViewById(R.id.eyecity_no_coupon).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.eyecity_no_coupon).getVisibility());
    }

    @Test
    public void aPickedUpCouponTappedBeforeTheTopScreenStoredTheCouponsClosesItsProgress() throws Exception {
        SettingActivity host = host();
        login(host);
        // the link opens the list at once: no coupon of the member is stored yet
        HashMap<String, String> param = new HashMap<>();
        param.put("common_coupon_id", "102");
        param.put("coupon_type", "2");
        PickUpCommonCouponActivity pickUp = open(PickUpCommonCouponActivity.class, host, "transPickUpCommonCouponList", param);
        tap((RecyclerView) pickUp.findViewById(R.id.recycler), 0, 0);
        // The tap shows a progress dialog, and with no stored coupon it must already be closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aCommonCouponIsDownloadedFromItsDetailAndUsed() throws Exception {
        SettingActivity host = host();
        login(host);
        CommonCouponActivity coupons = open(CommonCouponActivity.class, host, "transCommonCouponList");
        // the pages are built anew once the server's coupons arrive
        CommonCouponRepository repository = CommonCouponRepository.getInstance();
        // The coupon list is filled from the server after the screen opens, so this waits for
        // coupon 101 before reading pages.
        waitFor(() -> repository.getCommonCouponList().stream().anyMatch(c -> "101".equals(c.commonCouponId)));
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.container);
        // A child count above one is taken as the sign that the pages were rebuilt from the
        // server's coupons.
        waitFor(() -> pager.getChildCount() > 1);
        assertEquals("全ユーザー", pager.getAdapter().getPageTitle(1));
        // instantiateItem returns the fragment behind page 1, the "all users" category.
        CommonCouponListFragment all = (CommonCouponListFragment) pager.getAdapter().instantiateItem(pager, 1);
        // Rows follow this category's order, so the loop finds the row of coupon 101. If 101 is
        // absent, get throws and the test fails.
        List<CommonCoupon> listed = repository.getListByCategory(coupons, repository.getCategoryList(coupons).get(1));
        int position = 0;
        while (!"101".equals(listed.get(position).commonCouponId)) position++;
        tap((RecyclerView) all.getView().findViewById(R.id.recycler), position, 0);

        EyecityCouponDetailActivity detail = open(EyecityCouponDetailActivity.class, next());
        CommonCouponDao dao = new CommonCouponDao(RuntimeEnvironment.getApplication());
        // Coupon 101 is stored with type "1", unlike the picked-up coupon 102 with type "2".
        assertEquals(CommonCoupon.STATUS_DOWNLOADED, dao.selectDLCommonCoupon("101", "1", null).status);

        detail.findViewById(R.id.eyecity_coupon_detail_button_exchange).performClick();
        // The exchange asks for a confirmation. dialogAfter(yes()) gives the dialog that follows
        // that answer, and null means none appeared.
        AlertDialog used = dialogAfter(yes());
        assertNotNull("no answer", used);
        // The expected message is taken from the literal texts, so it follows whatever Literal.xml
        // holds for common_coupon_exchange_result_ok.
        assertEquals(LiteralManager.getInstance().getStr("common_coupon_exchange_result_ok"), message(used));
    }
}
