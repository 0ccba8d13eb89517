package com.lv.imanara.module.coupon.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.dortalor.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.lv.imanara.module.basic.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Shops: the map and list search by keyword and by prefecture with its municipality.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopSearchTest.PlayServicesPresent.class)
public class ShopSearchTest {

    /** The device has Play services (the map itself is the in-memory stand-in). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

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
            // the search starts once the camera has stood still for 1.5 s of the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    private static List<String> listed(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((Shop) list.getAdapter().getItem(i)).getShopId());
        }
        return ids;
    }

    private static List<String> pinned(Activity screen) {
        SupportMapFragment map = (SupportMapFragment) ((CouponMainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.org_map);
        List<String> positions = new ArrayList<>();
        for (MarkerOptions marker : map.markers) positions.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        return positions;
    }

    @Test
    public void aKeywordThenAnAddressListAndPinTheMatchingShops() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        HashMap<String, String> param = new HashMap<>();
        param.put("startType", "keywordInput");
        CoreUtil.CallFunction("transMap", param, host);
        ActivityController<CouponMainActivity> controller = Robolectric.buildActivity(CouponMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        CouponMainActivity screen = controller.get();

        Intent input = shadowOf(screen).getNextStartedActivityForResult().intent;
        ShopSearchKeywordInputActivity keyword = Robolectric.buildActivity(ShopSearchKeywordInputActivity.class, input).setup().get();
        EditText text = keyword.findViewById(R.id.keyword_edittext);
        text.setText("梅田");
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        controller.pause().stop();
        shadowOf(screen).receiveResult(input, shadowOf(keyword).getResultCode(), new Intent());
        controller.start().resume();
        screen.findViewById(R.id.search_condition_search_button).performClick();

        ListView list = screen.findViewById(R.id.favorite_list);
        waitFor(() -> listed(list).equals(List.of("S003")) && pinned(screen).size() == 1);
        assertEquals(List.of("S003"), listed(list));
        assertEquals(List.of("34.7025,135.4959"), pinned(screen));

        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setKeyword(null);
        condition.setPrefecture("13", "東京都");
        condition.setMunicipality("13104", "新宿区");
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        screen.findViewById(R.id.search_condition_search_button).performClick();
        waitFor(() -> listed(list).equals(List.of("S001")) && pinned(screen).size() == 1);
        assertEquals(List.of("S001"), listed(list));
        assertEquals(List.of("35.6909,139.7003"), pinned(screen));
    }
}
