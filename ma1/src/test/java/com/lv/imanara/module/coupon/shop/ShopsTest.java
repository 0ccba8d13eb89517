/*
 * Covers the shop module against the test server: the shop detail page with the favourite add and
 * remove functions, the favourite and shop lists, the favourite induction dialog near a location,
 * and the nearest-shop lookup from the top screen. Tests switch features with setting(...) text
 * replacements before the host is built. They share state through the User singleton, whose
 * selected, favourite and nearest shop entries the assertions read. at builds gps Locations for
 * the logic that searches by position. detailOf opens a shop page and checks the shop data handed
 * to its script.
 */
package com.lv.imanara.module.coupon.shop;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.dortalor.R;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.logic.InductionAddFavorites;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.basic.TopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * Shops: the shop list, a shop's page and its favourite, the induction dialog, the nearest shop (its coupon:
 * ModulesFromTheStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    @Rule
    public final Jobs jobs = new Jobs();

    /**
     * Only latitude and longitude are set; every other Location field keeps its default.
     */
    private static Location at(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /** Logic fetches the shop and opens its page, which gets the shop once its script is ready. */
    private static ShopDetailHtmlActivity detailOf(String shopId, String name) {
        HashMap<String, String> param = new HashMap<>();
        param.put("PARAM_KEY_SHOP_ID", shopId);
        // The shop ID travels in the PARAM_KEY_SHOP_ID parameter of transShopDetail, and the
        // selected shop must already match it when the page opens.
        ShopDetailHtmlActivity detail = open(ShopDetailHtmlActivity.class, host(), "transShopDetail", param);
        assertEquals(shopId, User.getInstance().getSelectedShopEntity(detail).getShopId());
        assertTrue(page(detail).contains("<h1>店舗詳細</h1>"));
        // Script readiness is signalled by hand, and the main looper is idled so the queued load
        // runs before the WebView's last URL is read.
        detail.onJsReady();
        shadowOf(Looper.getMainLooper()).idle();
        String sent = shadowOf((WebView) detail.findViewById(R.id.topWebView)).getLastLoadedUrl();
        // The URL the page was last given must carry both shop_entity and the shop's name; the URL
        // itself is the failure message.
        assertTrue(sent, sent.contains("shop_entity") && sent.contains(name));
        return detail;
    }

    @Test
    public void aShopsDetailAddsItToTheFavouritesWhichListItFromTheServerAndRemovesIt() throws Exception {
        ShopDetailHtmlActivity detail = detailOf("S002", "スタブ眼鏡 渋谷店");
        HashMap<String, String> param = new HashMap<>();
        param.put("PARAM_KEY_SHOP_ID", "S002");

        // The confirmation is answered yes, and a following dialog must appear before S002 counts
        // as a favourite.
        CoreUtil.CallFunction("addFavorite", param, detail);
        assertNotNull("no answer", dialogAfter(yes()));
        assertTrue(User.getInstance().isFavoriteIn(detail, "S002"));

        // The favourite list is filled from the server, so the test polls until the adapter has
        // items and then expects S002 first.
        FavoriteShopListActivity favourites = open(FavoriteShopListActivity.class, detail, "transFavorite");
        ListView list = (ListView) favourites.findViewById(R.id.favorite_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("S002", ((Shop) list.getAdapter().getItem(0)).getShopId());

        // Removal reuses the same parameter map and is confirmed the same way; afterwards S002 is
        // no longer a favourite.
        CoreUtil.CallFunction("delFavorite", param, detail);
        yes();
        assertFalse(User.getInstance().isFavoriteIn(detail, "S002"));
    }

    @Test
    public void shopListShowsTheServersShops() throws Exception {
        // Passes once a row with the server's shop name is shown; there is no other assertion.
        waitForText(open(ShopListActivity.class, host(), "transShopList"), "スタブ眼鏡 新宿店");
    }

    @Test
    public void theInductionDialogOffersTheShopsNearbyAndAddsTheChosenOne() throws Exception {
        // the induction is the opening's choice (off as shipped)
        setting("<show_favorite_induction>false</show_favorite_induction>", "<show_favorite_induction>true</show_favorite_induction>");
        // Built after the setting change so the host picks up the enabled induction.
        SettingActivity host = host();
        // the dialog is only for users without favourites
        for (String id : User.getInstance().getFavoriteList(host)) User.getInstance().deleteFavorite(host, id);
        // The stored location and the one passed to searchShops are the same point,
        // 35.6909,139.7003, which is S001's pin in the map search test.
        User.getInstance().setCurrentLocation(new LVLocation("35.6909", "139.7003"));
        InductionAddFavorites induction = new InductionAddFavorites(host);

        induction.searchShops(at(35.6909, 139.7003));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        RecyclerView shops = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.induction_add_favorite_recycler);
        // only the shops within the configured span (50 m): S001
        assertEquals(1, shops.getAdapter().getItemCount());
        // Choosing row 0 adds that shop; the looper is idled so the add completes before the
        // check.
        induction.onSelected(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(User.getInstance().isFavoriteIn(host, "S001"));
    }

    @Test
    public void withoutTheFavouritesModuleTheInductionGoesOnToTheFloatingAd() throws Exception {
        // Turns the induction on.
        setting("<show_favorite_induction>false</show_favorite_induction>", "<show_favorite_induction>true</show_favorite_induction>");
        // Switches the favourite function off. The replaced text, including its newline and
        // eight-space indent, must match the settings file exactly.
        setting("<func name=\"favorite\">\n        <use>true</use>", "<func name=\"favorite\">\n        <use>false</use>");
        // the ad that the start fetched
        PreferencesManager.setCM_ID("1");
        PreferencesManager.setCM_TEXT("夏のレンズケアキャンペーン実施中");
        SettingActivity host = host();
        for (String id : User.getInstance().getFavoriteList(host)) User.getInstance().deleteFavorite(host, id);

        // Without the favourite function, searchShops shows the stored ad text in a dialog that is
        // already present, with no wait.
        new InductionAddFavorites(host).searchShops(at(35.6909, 139.7003));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "夏のレンズケアキャンペーン実施中"));
    }

    @Test
    public void theNearestShopFoundAtTheCurrentPlaceOpensItsDetail() throws Exception {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // the nearest-shop search asks for one shop within the configured span (50 m)
        User.getInstance().setCurrentLocation(new LVLocation("34.7026", "135.4960"));
        // The found point 34.7026,135.4960 is 0.0001 degrees from S003's pin at 34.7025,135.4959
        // on each axis. That is roughly 11 m by 9 m, about 14 m in all, so S003 falls inside the
        // 50 m span.
        top.onLocationFound(at(34.7026, 135.4960));
        waitFor(() -> User.getInstance().getNearestShopEntity(top) != null);

        // transNearestShopInfo takes no parameters. It starts the detail screen for the nearest
        // shop found and makes that shop the selected one.
        CoreUtil.CallFunction("transNearestShopInfo", new HashMap<>(), top);
        Intent detail = shadowOf(top).getNextStartedActivity();
        assertEquals(ShopDetailHtmlActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S003", User.getInstance().getSelectedShopEntity(top).getShopId());
    }
}
