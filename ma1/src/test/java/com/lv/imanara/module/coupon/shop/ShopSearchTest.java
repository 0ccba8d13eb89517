/*
 * Drives the shop search end to end under Robolectric. A host screen calls the "transMap"
 * function, and the intent it starts builds a real coupon main screen. The test then feeds that
 * screen search conditions in two ways: through the keyword input screen's result, or by writing
 * the temporary search condition directly before clicking search. Two helpers turn what the screen
 * shows into plain string lists. listed collects shop IDs from the list adapter, and pinned turns
 * each map marker into a "lat,lon" string. The last test opens the address input screen on its own
 * and checks the condition it stores.
 */
package com.lv.imanara.module.coupon.shop;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.dortalor.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.lv.imanara.module.basic.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shops: the map and list search by keyword and by prefecture with its municipality, and the address input.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {

    /**
     * JUnit rule instance; every test in this class runs under it.
     */
    @Rule
    public final Jobs jobs = new Jobs();

    /**
     * Returns the shop IDs in adapter order, or an empty list while the adapter is still null, so
     * it can be polled before results arrive. Every item must be a Shop, or the cast throws.
     */
    private static List<String> listed(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((Shop) list.getAdapter().getItem(i)).getShopId());
        }
        return ids;
    }

    /**
     * Reads the markers of the map fragment with id org_map on a CouponMainActivity. Latitude and
     * longitude are joined by string concatenation, so 34.7025 and 135.4959 become
     * "34.7025,135.4959", exactly as the assertions spell it.
     */
    private static List<String> pinned(Activity screen) {
        SupportMapFragment map = (SupportMapFragment) ((CouponMainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.org_map);
        List<String> positions = new ArrayList<>();
        for (MarkerOptions marker : map.markers) positions.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        return positions;
    }

    @Test
    public void aKeywordThenAnAddressListAndPinTheMatchingShops() throws Exception {
        // Granted before the screen is built, because setup() runs creation and resume in one go.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SettingActivity host = host();
        HashMap<String, String> param = new HashMap<>();
        // With startType keywordInput, the map screen starts the keyword input for a result during
        // setup, and the next block picks that up.
        param.put("startType", "keywordInput");
        CoreUtil.CallFunction("transMap", param, host);
        // The intent the host started is replayed into a controller so the test can later pause,
        // stop and resume the same screen.
        ActivityController<CouponMainActivity> controller = Robolectric.buildActivity(CouponMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        CouponMainActivity screen = controller.get();

        Intent input = shadowOf(screen).getNextStartedActivityForResult().intent;
        ShopSearchKeywordInputActivity keyword = Robolectric.buildActivity(ShopSearchKeywordInputActivity.class, input).setup().get();
        EditText text = keyword.findViewById(R.id.keyword_edittext);
        text.setText("梅田");
        // Enter on a key-up event submits the keyword and leaves a result code on the input
        // screen.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The screen is paused and stopped before the result is delivered and restarted after it,
        // as when returning from another activity. The returned intent is empty; only the keyword
        // screen's result code is passed on.
        controller.pause().stop();
        shadowOf(screen).receiveResult(input, shadowOf(keyword).getResultCode(), new Intent());
        controller.start().resume();
        screen.findViewById(R.id.search_condition_search_button).performClick();

        ListView list = screen.findViewById(R.id.favorite_list);
        // Waits until list and map agree (one shop, one pin) before asserting, since the search
        // answer comes back after the click returns.
        waitFor(() -> listed(list).equals(List.of("S003")) && pinned(screen).size() == 1);
        assertEquals(List.of("S003"), listed(list));
        assertEquals(List.of("34.7025,135.4959"), pinned(screen));

        // The second search skips the input screens. It clears the keyword, sets prefecture 13
        // with municipality 13104 on the temporary condition, and clicks search again on the same
        // screen.
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setKeyword(null);
        condition.setPrefecture("13", "東京都");
        condition.setMunicipality("13104", "新宿区");
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        screen.findViewById(R.id.search_condition_search_button).performClick();
        // The same list and map are reused, so the earlier S003 result must be fully replaced by
        // S001.
        waitFor(() -> listed(list).equals(List.of("S001")) && pinned(screen).size() == 1);
        assertEquals(List.of("S001"), listed(list));
        assertEquals(List.of("35.6909,139.7003"), pinned(screen));
    }

    /** Opened at the current place, the search keeps the user's condition when it comes back to the front. */
    @Test
    public void aSearchFromTheCurrentPlaceKeepsItsConditionAcrossAPause() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SettingActivity host = host();
        HashMap<String, String> param = new HashMap<>();
        // A currentLocation start opens no input screen, so the keyword is written straight into
        // the temporary condition.
        param.put("startType", "currentLocation");
        CoreUtil.CallFunction("transMap", param, host);
        ActivityController<CouponMainActivity> controller = Robolectric.buildActivity(CouponMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        CouponMainActivity screen = controller.get();
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setKeyword("梅田");
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        screen.findViewById(R.id.search_condition_search_button).performClick();
        ListView list = screen.findViewById(R.id.favorite_list);
        waitFor(() -> listed(list).equals(List.of("S003")));

        // A full pause, stop, start and resume cycle; the status label must still show the keyword
        // afterwards, so resuming must not reset the condition.
        controller.pause().stop().start().resume();

        assertEquals("検索条件：梅田", text(screen, R.id.search_condition_status_label));
    }

    /**
     * The address input of the shop search (CouponMainActivity starts it for result 1004): a prefecture, then one
     * of its municipalities from the server.
     */
    @Test
    public void addressSearchTakesAPrefectureAndAMunicipality() throws Exception {
        // Built directly with the cancel flag extra instead of being started by the map screen.
        Intent intent = new Intent(host(), ShopSearchPrefectureInputActivity.class)
                .putExtra("FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED", true);
        ShopSearchPrefectureInputActivity input = open(ShopSearchPrefectureInputActivity.class, intent);
        ListView list = input.findViewById(R.id.category_list);
        waitForText(list, "東京都");
        // Position 0 is expected to be the first prefecture; clicking it makes the same list show
        // that prefecture's municipalities.
        list.performItemClick(null, 0, 0);
        waitForText(list, "港区");
        // Position 3 of the municipality list must be the one with ID 13103. Result code 4 is
        // expected on completion, and the name and ID are read back from the temporary condition.
        list.performItemClick(null, 3, 0);

        assertEquals(4, shadowOf(input).getResultCode());
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        assertEquals("東京都港区", condition.getPrefectureAndMunicipalityName());
        assertEquals("13103", condition.getMunicipalityId());
    }
}
