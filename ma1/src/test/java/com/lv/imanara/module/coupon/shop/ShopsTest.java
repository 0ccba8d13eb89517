package com.lv.imanara.module.coupon.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.logic.InductionAddFavorites;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.module.basic.TopActivity;
import org.robolectric.RuntimeEnvironment;
import jp.co.caltavio.common.SecureData;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dortalor.R;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.module.basic.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Shops: a shop's detail, favourites and the induction dialog, the nearest shop (its coupon: ModulesFromTheStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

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

    private static String page(Activity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.topWebView);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private static void pressOk() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShopsDetailAddsItToTheFavouritesWhichListItFromTheServerAndRemovesIt() throws Exception {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        HashMap<String, String> param = new HashMap<>();
        param.put("PARAM_KEY_SHOP_ID", "S002");
        CoreUtil.CallFunction("transShopDetail", param, host);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        ShopDetailHtmlActivity detail = Robolectric.buildActivity(ShopDetailHtmlActivity.class, started[0]).setup().get();
        assertEquals("S002", User.getInstance().getSelectedShopEntity(detail).getShopId());

        CoreUtil.CallFunction("addFavorite", param, detail);
        pressOk();
        AlertDialog[] done = new AlertDialog[1];
        waitFor(() -> ShadowDialog.getLatestDialog() != null && (done[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(User.getInstance().isFavoriteIn(detail, "S002"));

        CoreUtil.CallFunction("transFavorite", new HashMap<>(), detail);
        FavoriteShopListActivity favourites = Robolectric.buildActivity(FavoriteShopListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.favorite_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("S002", ((Shop) list.getAdapter().getItem(0)).getShopId());

        CoreUtil.CallFunction("delFavorite", param, detail);
        pressOk();
        assertFalse(User.getInstance().isFavoriteIn(detail, "S002"));
    }

    @Test
    public void theInductionDialogOffersTheShopsNearbyAndAddsTheChosenOne() throws Exception {
        String setting = LocalStorage.read(RuntimeEnvironment.getApplication(), "ModuleSetting.xml");
        // the induction is the opening's choice (off as shipped)
        LocalStorage.write(RuntimeEnvironment.getApplication(), "ModuleSetting.xml", setting
                .replace("<show_favorite_induction>false</show_favorite_induction>", "<show_favorite_induction>true</show_favorite_induction>"));
        ModuleSettingManager.getInstance().init(RuntimeEnvironment.getApplication());
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the dialog is only for users without favourites
        for (String id : User.getInstance().getFavoriteList(host)) User.getInstance().deleteFavorite(host, id);
        User.getInstance().setCurrentLocation(new LVLocation("35.6909", "139.7003"));
        InductionAddFavorites induction = new InductionAddFavorites(host);

        induction.searchShops(at(35.6909, 139.7003));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        RecyclerView shops = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.induction_add_favorite_recycler);
        assertEquals(3, shops.getAdapter().getItemCount());
        induction.onSelected(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(User.getInstance().isFavoriteIn(host, "S001"));
    }

    @Test
    public void theNearestShopFoundAtTheCurrentPlaceOpensItsDetail() throws Exception {
        SecureData.init(RuntimeEnvironment.getApplication());
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // the nearest-shop search asks for one shop within the configured span (50 m)
        User.getInstance().setCurrentLocation(new LVLocation("34.7026", "135.4960"));
        top.onLocationFound(at(34.7026, 135.4960));
        waitFor(() -> User.getInstance().getNearestShopEntity(top) != null);

        CoreUtil.CallFunction("transNearestShopInfo", new HashMap<>(), top);
        Intent detail = shadowOf(top).getNextStartedActivity();
        assertEquals(ShopDetailHtmlActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S003", User.getInstance().getSelectedShopEntity(top).getShopId());
    }
}
