package com.lv.imanara.core.maapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lv.imanara.core.maapi.result.MaBaasApiExchangeStampPrizeResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiPushHistoryResult;
import com.lv.imanara.core.maapi.result.MaBaasApiShopListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiVersionResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.maapi.result.entity.PushHistory;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.mobprofs.retrofit.converters.SimpleXmlConverter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import retrofit.mime.TypedByteArray;
import stub.server.StubServer;

/**
 * Answers of the stand-in platform API, read by the converter MaBaasApiUtil gives its RestAdapter,
 * into the results that the version check, shop list, coupon list and push box read.
 */
public class PlatformApiAnswerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void versionCheckReadsStatusAndHandsOutAnInstallId() throws Exception {
        MaBaasApiVersionResult result = call(MaBaasApiVersionResult.class, "act", "version", "n_zip_file_version", "1");
        assertEquals("ok", result.stat);
        assertEquals("0", result.status);
        assertFalse("1".equals(result.commonResourceUpdate));
        assertFalse(result.installId.isEmpty());
    }

    @Test
    public void shopListNearestFirst() throws Exception {
        MaBaasApiShopListResult result = call(MaBaasApiShopListResult.class, "act", "shop_list",
                "a_lat", "35.6909", "a_lon", "139.7003", "n_offset", "0", "n_limit", "20");
        Shop shop = result.getShopList().get(0);
        assertEquals("S001", shop.getShopId());
        assertTrue(shop.hasLimitedCoupon());
        assertEquals("10%OFF", shop.getDiscountValue());
        shop.calculateDistance(35.6909, 139.7003);
        assertEquals("0m", shop.getDistanceForPresentation());
    }

    @Test
    public void couponListBindsCommonCoupons() throws Exception {
        MaBaasApiGetUserIndividualCouponResult result = call(MaBaasApiGetUserIndividualCouponResult.class,
                "act", "get_user_individual_coupon", "n_common_coupon_id", "101");
        assertEquals(1, result.commonCouponList.size());
        CommonCoupon coupon = result.commonCouponList.get(0);
        assertEquals("ケア用品 10%OFF", coupon.commonCouponTitle);
        assertTrue(coupon.isActiveAsBoolean());
        assertFalse(coupon.isExpired());
    }

    @Test
    public void pushHistoryBindsPushes() throws Exception {
        MaBaasApiPushHistoryResult result = call(MaBaasApiPushHistoryResult.class, "act", "push_history", "n_limit", "1");
        assertEquals(1, result.pushHistoryList.size());
        PushHistory push = result.pushHistoryList.get(0);
        assertEquals("9001", push.pushId);
        assertEquals("common_coupon:101", push.trans);
    }

    @Test
    public void failedActionCarriesTheServersMessage() throws Exception {
        MaBaasApiExchangeStampPrizeResult result = call(MaBaasApiExchangeStampPrizeResult.class,
                "act", "stamp_prize_exchange", "n_stamp_id", "none", "n_prize_id", "1");
        assertEquals("ng", result.stat);
        assertEquals("スタンプカードがありません", result.errorMsg);
        assertNull(result.commonCouponList);
    }

    /** Posts the form and reads the XML answer with SimpleXmlConverter, as the RestAdapter does. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Class<T> type, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/platformapi").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return (T) new SimpleXmlConverter().fromBody(new TypedByteArray(connection.getContentType(), body.toByteArray()), type);
    }
}
