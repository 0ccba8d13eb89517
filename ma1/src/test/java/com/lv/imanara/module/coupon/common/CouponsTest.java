package com.lv.imanara.module.coupon.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.logic.VersionChecker;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.basic.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import jp.co.caltavio.common.SecureData;
import jp.co.caltavio.activity.EyecityCouponDetailActivity;
import jp.co.caltavio.service.LoginService;
import stub.server.StubServer;

/**
 * Coupons: a member's common coupon list; a tap downloads the coupon and opens its detail, where it is used.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The start's version check gets the install id (the member API's cid), then the member logs in. */
    private static void login(SettingActivity host) throws InterruptedException {
        new VersionChecker(host, new VersionChecker.VersionCheckListener() {
            public void onNewerVersionAvailable(boolean update) {}
            public void onMustVersionUp(boolean update) {}
            public void onChecked(boolean update) {}
            public void onCheckFailed() {}
        }).check();
        waitFor(() -> !android.text.TextUtils.isEmpty(PreferencesManager.getInstallId()));
        boolean[] in = new boolean[1];
        LoginService.getInstance().execLogin(host, null, "1000000001", "pass1234", false, new LoginService.LoginListener() {
            public void onNetworkError() {}
            public void onSucceeded() { in[0] = true; }
            public void onFailed(String message) {}
        });
        waitFor(() -> in[0]);
        assertTrue("member login", in[0]);
    }

    @Test
    public void aPickedUpCouponIsDownloadedAndListedInMyCoupons() throws Exception {
        SecureData.init(RuntimeEnvironment.getApplication());
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        login(host);
        HashMap<String, String> param = new HashMap<>();
        param.put("common_coupon_id", "102");
        param.put("coupon_type", "2");
        CoreUtil.CallFunction("transPickUpCommonCouponList", param, host);
        jp.co.caltavio.activity.PickUpCommonCouponActivity pickUp = Robolectric.buildActivity(
                jp.co.caltavio.activity.PickUpCommonCouponActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) pickUp.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(pickUp).peekNextStartedActivity() != null);
        assertEquals(EyecityCouponDetailActivity.class.getName(), shadowOf(pickUp).getNextStartedActivity().getComponent().getClassName());

        CoreUtil.CallFunction("transMyCoupon", new HashMap<>(), host);
        com.lv.imanara.module.coupon.shop.MyCouponActivity mine = Robolectric.buildActivity(
                com.lv.imanara.module.coupon.shop.MyCouponActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView kept = null;
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonCouponDownloadedListFragment) kept = (RecyclerView) f.getView().findViewById(R.id.recycler);
        }
        CommonCouponDao dao = new CommonCouponDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.selectDLCommonCoupon("102", "2", null).isDownloaded());
        assertTrue(kept.getAdapter().getItemCount() >= 1);
        new CommonCouponDao(RuntimeEnvironment.getApplication()).deleteDLCommonCoupon("102", "2", null);
    }

    @Test
    public void aCommonCouponIsDownloadedFromItsDetailAndUsed() throws Exception {
        SecureData.init(RuntimeEnvironment.getApplication());
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        login(host);
        CoreUtil.CallFunction("transCommonCouponList", new HashMap<>(), host);
        CommonCouponActivity coupons = Robolectric.buildActivity(CommonCouponActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.container);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        assertEquals("全ユーザー", pager.getAdapter().getPageTitle(1));
        CommonCouponListFragment all = (CommonCouponListFragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView shown = (RecyclerView) all.getView().findViewById(R.id.recycler);
        java.util.List<CommonCoupon> listed = CommonCouponRepository.getInstance()
                .getListByCategory(coupons, CommonCouponRepository.getInstance().getCategoryList(coupons).get(1));
        int position = 0;
        while (!"101".equals(listed.get(position).commonCouponId)) position++;
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 1920);
        shown.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        waitFor(() -> shadowOf(coupons).peekNextStartedActivity() != null);
        Intent started = shadowOf(coupons).getNextStartedActivity();
        EyecityCouponDetailActivity detail = Robolectric.buildActivity(EyecityCouponDetailActivity.class, started).setup().get();
        CommonCouponDao dao = new CommonCouponDao(RuntimeEnvironment.getApplication());
        assertEquals(CommonCoupon.STATUS_DOWNLOADED, dao.selectDLCommonCoupon("101", "1", null).status);

        detail.findViewById(R.id.eyecity_coupon_detail_button_exchange).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog used = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(LiteralManager.getInstance().getStr("common_coupon_exchange_result_ok"),
                ((TextView) used.findViewById(android.R.id.message)).getText().toString());
        dao.deleteDLCommonCoupon("101", "1", null);
    }
}
