// Stands in for the platform server behind "/platformapi" that ma1's MaBaasApi (and its legacy
// parsers in core.base.logic.network.api) and ma2's custom.api.ma1.MA1Api call: form POSTs with "act" and the
// common fields (n_platform, a_os_version, a_user_token, a_career_uid, a_shop_account_app_id,
// a_app_version, a_app_locale, a_check_code, a_window_id, a_install_id). Answers are XML:
// <info stat="ok|ng"><date/><install_id/>[<error_code/><error_msg/>] + the action's elements
// (stubs/server/API.md lists them). Shops, coupons, benefits, stamp cards, points, news, pushes and
// menus come from the seed file, municipalities from places.tsv; what each install id does (downloads, exchanges, stamps, points,
// timers) stays in memory.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers each form POST by its act field with an XML info document (stat ok, or ng with an error
 * message) built from the seed map and the places table, while each install id's downloads,
 * exchanges, stamps, points and timers live only in this object's memory, and the work on that
 * state runs one request at a time under this object's lock.
 */
final class PlatformApi implements HttpHandler {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    /** What one install id has done. */
    private static final class User {
        final Map<String, String> downloads = new HashMap<>();      // download id -> coupon id
        final Set<String> exchanged = new HashSet<>();              // download ids used
        final List<Map<String, Object>> won = new ArrayList<>();    // prize and published coupons
        final Map<String, Integer> stamps = new HashMap<>();        // stamp card id -> stamps
        final Map<String, Integer> prizesTaken = new HashMap<>();   // stamp card or rally id -> prizes exchanged
        final Set<String> justCleared = new HashSet<>();            // stamp cards completed by the last check-in
        final Map<String, Set<String>> rallyPoints = new HashMap<>(); // rally id -> check point ids
        final Map<String, Object> other = new LinkedHashMap<>();    // timers, location, registration code
        final Map<String, String> shopCoupons = new HashMap<>();    // shop coupon id -> cipher code of its download
        List<String> favorites = List.of();                         // shop ids last sent by member_info_favorite_shop
        boolean checkedIn;
        int points;
        List<Map<String, Object>> history;
        String contactCode;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> seed;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Integer> downloadCount = new HashMap<>();
    private final Map<String, Integer> exchangeCount = new HashMap<>();
    private final Set<String> published = new HashSet<>();          // manage code + ":" + coupon id
    private final Map<String, Integer> shopCouponDownloads = new HashMap<>(); // shop coupon id -> d_count
    private final Map<String, Integer> shopCouponViews = new HashMap<>();
    private final Places places;
    private long nextId = 1000;

    PlatformApi(Map<String, Object> seed) throws IOException {
        this.seed = seed;
        this.places = new Places();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, List<String>> f = StubServer.form(ex);
            String act = StubServer.field(f, "act");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (act.isEmpty() && type != null && type.startsWith("multipart/")) act = "upload_receipt";
            String xml;
            synchronized (this) {
                String installId = StubServer.field(f, "a_install_id");
                if (installId.isEmpty() || act.equals("rewrite_install_id")) installId = "I" + hex(8);
                User user = users.computeIfAbsent(installId, k -> newUser());
                Xml out = new Xml();
                String error = answer(act, f, user, out);
                xml = error == null ? out.document("ok", installId, null, null)
                        : new Xml().document("ng", installId, out.errorCode, error);
                StubServer.log("POST /platformapi act=" + act + " install_id=" + installId + " -> " + (error == null ? "ok" : "ng " + error));
            }
            StubServer.send(ex, 200, "text/xml", xml);
        } catch (RuntimeException e) {
            StubServer.log("platform API failed: " + e);
            StubServer.send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private User newUser() {
        User u = new User();
        Map<String, Object> p = Json.obj(seed, "points");
        u.points = Integer.parseInt(Json.str(p, "point_barance").isEmpty() ? "0" : Json.str(p, "point_barance"));
        u.history = new ArrayList<>(Json.list(p, "point_history_list"));
        u.contactCode = String.valueOf(1000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000L);
        return u;
    }

    /** Writes the action's elements into out; returns an error message for stat "ng", or null. */
    private String answer(String act, Map<String, List<String>> f, User u, Xml out) {
        switch (act) {
            case "version":
                // the sent version against the seed's (or the settings') latest and required versions
                Map<String, Object> versions = Json.obj(seed, "versions");
                String sent = arg(f, "a_app_version");
                boolean forced = older(sent, System.getProperty("stub.server.version.required", Json.str(versions, "required")));
                out.el("status", forced ? "2" : older(sent, System.getProperty("stub.server.version.latest", Json.str(versions, "latest"))) ? "1" : "0");
                out.el("common_resource_update", commonResource(f, null) ? "1" : "0");
                return null;
            case "get_common_resource":
                commonResource(f, out);
                return null;
            case "open_push_message":
                StubServer.log("push " + arg(f, "n_push_id") + " opened (open type " + arg(f, "n_open_type") + ")");
                return null;
            case "commercial":
                for (Map.Entry<String, Object> e : Json.obj(seed, "commercial").entrySet()) out.value(e.getKey(), e.getValue());
                return null;
            case "view_click_cm":
            case "location":
            case "member_info":
            case "common_coupon_view_inc":
            case "rewrite_install_id":
            case "upload_receipt":
                return null;
            case "member_info_favorite_shop":
                u.favorites = values(f, "a_favorite_shop_id");
                return null;
            case "municipality_list":
                out.list("municipality_list", "municipality", places.municipalities(arg(f, "n_pref_id")));
                return null;
            case "geocoding_list":
                out.list("geocoding_list", "item", places.geocode(arg(f, "zh_address")));
                return null;
            case "coupon_view_dl_inc":
                return shopCoupon(f, u, out);
            case "token_regist":
                u.other.put("regist_code", arg(f, "a_regist_code"));
                StubServer.log(act + " stored: " + arg(f, "a_regist_code"));
                out.el("result", "1");
                return null;
            case "register_eyecity_exchange_timer":
            case "register_eyecity_purchase_timer":
                Map<String, Object> timer = new LinkedHashMap<>();
                for (String k : new String[]{"n_contact_type", "n_first_exchange_day", "n_push_date", "n_push_time_hour",
                        "n_push_time_minute", "n_flg_push"}) {
                    if (f.containsKey(k)) timer.put(k, arg(f, k));
                }
                u.other.put(act, timer);
                StubServer.log(act + " stored: " + Json.write(timer));
                return null;
            case "save_location":
                u.other.put("location", arg(f, "a_lat") + "," + arg(f, "a_lon"));
                return null;
            case "get_shop_account_user_cd":
                out.el("user_cd", u.contactCode);
                return null;
            case "get_contact_cd":
                out.el("contact_code", u.contactCode);
                return null;
            case "member_info_multi_list":
                out.value("append_attribute_properties", Json.obj(seed, "append_attribute_properties"));
                return null;
            case "brand_list":
                out.list("brand_list", "brand", Json.list(seed, "brands"));
                return null;
            case "shop_list":
                out.list("shop_list", "shop", withCounts(page(shops(f), f)));
                return null;
            case "shop_detail":
                List<String> ids = values(f, "a_shop_id");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> s : Json.list(seed, "shops")) if (ids.contains(Json.str(s, "shop_id"))) found.add(s);
                out.list("shop_list", "shop", withCounts(found));
                return null;
            case "app_info":
                return appInfo(f, out);
            case "push_history":
                List<Map<String, Object>> pushes = new ArrayList<>();
                String since = arg(f, "n_last_check_date");
                for (Map<String, Object> p : Json.list(seed, "push_history")) {
                    if (since.isEmpty() || Json.str(p, "send_date").compareTo(since) > 0) pushes.add(p);
                }
                out.list("push_history_list", "push_history", page(pushes, f));
                return null;
            case "menu_l1":
                return menu(Json.list(seed, "menus"), 1, out);
            case "menu_l2":
            case "menu_l3":
            case "menu_l4":
                int level = act.charAt(6) - '0';
                Map<String, Object> parent = findMenu(Json.list(seed, "menus"), arg(f, "n_app_l" + (level - 1) + "_id"));
                return parent == null ? "メニューがありません" : menu(Json.list(parent, "_children"), level, out);
            case "get_user_individual_benefit":
            case "get_shop_benefit":
                return benefits(act.equals("get_shop_benefit"), f, u, out);
            case "coupon_count":
                out.el("coupon_count", String.valueOf(visibleCoupons(u).size()));
                return null;
            case "get_user_individual_coupon":
                return coupons(f, u, out);
            case "download_common_coupon":
                return download(f, u, out);
            case "exchange_common_coupon":
                return exchange(f, u, out);
            case "get_publishable_coupon_count":
            case "publish_coupon":
                return publish(act.equals("publish_coupon"), f, u, out);
            case "get_stamp_card":
                List<Map<String, Object>> cards = new ArrayList<>();
                for (Map<String, Object> c : Json.list(seed, "stamp_cards")) cards.add(stampCard(c, u));
                out.list("stamp_card_list", "stamp_card", cards);
                return null;
            case "get_stamp_rally_card":
                List<Map<String, Object>> rallies = new ArrayList<>();
                for (Map<String, Object> r : Json.list(seed, "stamp_rallies")) rallies.add(stampRally(r, u));
                out.list("stamp_rally_list", "stamp_rally", rallies);
                return null;
            case "check_in":
                return checkIn(f, u, out);
            case "stamp_prize_exchange":
                return stampPrize(f, u, out);
            case "get_point_history_total":
                out.el("point_barance", String.valueOf(u.points));
                out.value("point_newest_expiration", Json.obj(Json.obj(seed, "points"), "point_newest_expiration"));
                return null;
            case "get_point_history_list":
                List<Map<String, Object>> newestFirst = new ArrayList<>(u.history);
                newestFirst.sort((a, b) -> Json.str(b, "point_createddate").compareTo(Json.str(a, "point_createddate")));
                out.list("point_history_list", "point_history", page(newestFirst, f));
                return null;
            case "get_point_prize_list":
                out.list("prize_data_list", "prize_data", Json.list(Json.obj(seed, "points"), "prize_data_list"));
                return null;
            case "point_prize_exchange":
                return pointPrize(f, u, out);
            default:
                return "unknown act " + act;
        }
    }

    // ---- news, menus, shops, benefits ----

    private String appInfo(Map<String, List<String>> f, Xml out) {
        String since = arg(f, "n_last_updated");
        int newMatch = 0;
        List<Map<String, Object>> news = Json.list(seed, "news");
        for (Map<String, Object> n : news) if (!since.isEmpty() && Json.str(n, "_updated").compareTo(since) > 0) newMatch++;
        if (since.isEmpty()) newMatch = news.size();
        out.el("new_match", String.valueOf(newMatch));
        out.list("info_data_list", "info_data", news);
        return null;
    }

    private String menu(List<Map<String, Object>> items, int level, Xml out) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : items) {
            Map<String, Object> e = new LinkedHashMap<>(m);
            if (level < 4) {
                boolean next = !Json.list(m, "_children").isEmpty();
                e.put("next_layer", next ? String.valueOf(level + 1) : "0");
                e.put("next_id", Json.str(m, "id"));
            }
            list.add(e);
        }
        out.list("menu_data_list", "menu_l" + level + "_data", list);
        return null;
    }

    private static Map<String, Object> findMenu(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> m : items) {
            if (Json.str(m, "id").equals(id)) return m;
            Map<String, Object> inner = findMenu(Json.list(m, "_children"), id);
            if (inner != null) return inner;
        }
        return null;
    }

    private List<Map<String, Object>> shops(Map<String, List<String>> f) {
        String pref = arg(f, "n_pref_id");
        String municipality = arg(f, "n_municipality_id");
        String brand = arg(f, "n_brand_id");
        String business = arg(f, "n_business_id");
        String name = arg(f, "zh_company_name");
        double range = number(arg(f, "n_range"));
        double lat = number(arg(f, "a_lat"));
        double lon = number(arg(f, "a_lon"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : Json.list(seed, "shops")) {
            if (!pref.isEmpty() && !pref.equals(Json.str(s, "_pref_id"))) continue;
            if (!municipality.isEmpty() && !municipality.equals(Json.str(s, "_municipality_id"))) continue;
            if (!brand.isEmpty() && !brand.equals(Json.str(s, "_brand_id"))) continue;
            if (!business.isEmpty() && !business.equals("0") && !business.equals(Json.str(s, "_business_id"))) continue;
            if (!name.isEmpty() && !(Json.str(s, "company_name") + Json.str(s, "address")).contains(name)) continue;
            if (range > 0 && lat != 0 && lon != 0
                    && metres(lat, lon, number(Json.str(s, "shop_gps_lat")), number(Json.str(s, "shop_gps_lon"))) > range) continue;
            list.add(s);
        }
        if (lat != 0 && lon != 0) {
            list.sort((a, b) -> Double.compare(metres(lat, lon, number(Json.str(a, "shop_gps_lat")), number(Json.str(a, "shop_gps_lon"))),
                    metres(lat, lon, number(Json.str(b, "shop_gps_lat")), number(Json.str(b, "shop_gps_lon")))));
        }
        return list;
    }

    /** Shops with the live download count (d_count) of their coupon. */
    private List<Map<String, Object>> withCounts(List<Map<String, Object>> shops) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : shops) {
            Map<String, Object> e = new LinkedHashMap<>(s);
            String coupon = Json.str(s, "coupon_id");
            if (!coupon.isEmpty()) e.put("d_count", String.valueOf(shopCouponCount(s)));
            list.add(e);
        }
        return list;
    }

    private int shopCouponCount(Map<String, Object> shop) {
        return (int) number(Json.str(shop, "d_count")) + shopCouponDownloads.getOrDefault(Json.str(shop, "coupon_id"), 0);
    }

    /**
     * coupon_view_dl_inc: a shop's coupon (Shop coupon_id) viewed (p=0) or downloaded (p=1 or no p).
     * A download answers result 1, the new d_count and the cipher code the shop checks; a coupon that
     * is unknown, past coupon_to or sold out (max_sheet) answers ng with error_code 301.
     */
    private String shopCoupon(Map<String, List<String>> f, User u, Xml out) {
        String id = arg(f, "n_coupon_id");
        Map<String, Object> shop = null;
        for (Map<String, Object> s : Json.list(seed, "shops")) if (!id.isEmpty() && id.equals(Json.str(s, "coupon_id"))) shop = s;
        if ("0".equals(StubServer.field(f, "p"))) {
            if (shop != null) shopCouponViews.merge(id, 1, Integer::sum);
        } else if (!u.shopCoupons.containsKey(id)) {
            int max = (int) number(shop == null ? "" : Json.str(shop, "max_sheet"));
            String to = shop == null ? "" : Json.str(shop, "coupon_to");
            if (shop == null || (!to.isEmpty() && to.compareTo(LocalDateTime.now().format(MINUTE)) < 0)
                    || (max > 0 && shopCouponCount(shop) >= max)) {
                out.errorCode = "301";
                return "このクーポンはご利用いただけません";
            }
            shopCouponDownloads.merge(id, 1, Integer::sum);
            u.shopCoupons.put(id, hex(4).toUpperCase());
        }
        out.el("result", "1");
        if (shop != null) out.el("d_count", String.valueOf(shopCouponCount(shop)));
        out.el("cipher_code", u.shopCoupons.get(id));
        return null;
    }

    /** A shop's benefits (a_shop_id), or without one those of the user's favourite shops. */
    private String benefits(boolean shop, Map<String, List<String>> f, User u, Xml out) {
        String shopId = arg(f, "a_shop_id");
        String id = arg(f, "n_benefit_id");
        String individual = arg(f, "n_individual_id");
        String type = arg(f, "n_benefit_type");
        String category = arg(f, "n_category_id");
        String since = arg(f, "n_last_check_date");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : Json.list(seed, "benefits")) {
            boolean isShop = !Json.str(b, "shop_id").isEmpty();
            if (isShop != shop) continue;
            if (shop && !(shopId.isEmpty() ? u.favorites.contains(Json.str(b, "shop_id")) : shopId.equals(Json.str(b, "shop_id")))) continue;
            if (!id.isEmpty() && !id.equals(Json.str(b, "benefit_id"))) continue;
            if (!individual.isEmpty() && !(individual.equals(Json.str(b, "benefit_id")) && "2".equals(Json.str(b, "benefit_type")))) continue;
            if (!type.isEmpty() && !type.equals(Json.str(b, "benefit_type"))) continue;
            if (!category.isEmpty() && !category.equals(Json.str(b, "category_id"))) continue;
            if (!since.isEmpty() && Json.str(b, "release_day").compareTo(since) <= 0) continue;
            // an individual benefit goes to the members (manage codes) the seed gives it to
            if ("2".equals(Json.str(b, "benefit_type")) && !Json.list(b, "_manage_codes").contains(arg(f, "a_manage_code"))) continue;
            list.add(b);
        }
        out.list("benefit_data_list", "benefit_data", page(list, f));
        return null;
    }

    // ---- coupons ----

    private Map<String, Object> coupon(String id) {
        for (Map<String, Object> c : Json.list(seed, "coupons")) if (Json.str(c, "common_coupon_id").equals(id)) return c;
        return null;
    }

    /** Seed coupons of types 1-4 (not those only handed out by publish_coupon), then the user's won coupons. */
    private List<Map<String, Object>> visibleCoupons(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : Json.list(seed, "coupons")) {
            if ("1234".contains(Json.str(c, "coupon_type")) && Json.str(c, "_publish_timing_type").isEmpty()) list.add(c);
        }
        list.addAll(u.won);
        return list;
    }

    /** The coupon as this user sees it: counts, own download id, active flag. */
    private Map<String, Object> couponView(Map<String, Object> c, User u) {
        Map<String, Object> e = new LinkedHashMap<>(c);
        String id = Json.str(c, "common_coupon_id");
        e.put("download_count", String.valueOf(downloadCount.getOrDefault(id, 0)));
        e.put("exchange_count", String.valueOf(exchangeCount.getOrDefault(id, 0)));
        String downloadId = downloadOf(u, downloadKey(id, Json.str(c, "exchange_id")));
        if (downloadId != null) e.put("common_coupon_download_id", downloadId);
        if (u.exchanged.contains(downloadId)) e.put("common_coupon_exchange_id", downloadId);   // used
        String type = Json.str(c, "coupon_type");
        e.put("is_active", String.valueOf(!(type.equals("3") || type.equals("4")) || u.checkedIn));
        return e;
    }

    /** A download is of a coupon, or of one prize copy of it (its exchange id). */
    private static String downloadKey(String couponId, String exchangeId) {
        return exchangeId.isEmpty() ? couponId : couponId + "#" + exchangeId;
    }

    private static String downloadOf(User u, String key) {
        for (Map.Entry<String, String> d : u.downloads.entrySet()) if (d.getValue().equals(key)) return d.getKey();
        return null;
    }

    private String coupons(Map<String, List<String>> f, User u, Xml out) {
        // The id comes in the field of its coupon type (1 common ... 7 benefit prize).
        String id = "";
        for (String k : new String[]{"n_common_coupon_id", "n_individual_coupon_id", "n_checkin_coupon_id",
                "n_checkin_private_coupon_id", "n_stamp_coupon_id", "n_point_coupon_id", "n_common_prize_id"}) {
            if (id.isEmpty()) id = arg(f, k);
        }
        String type = arg(f, "n_coupon_type");
        List<String> categories = new ArrayList<>();
        for (String c : arg(f, "arn_category_ids").split("[,\\s]+")) if (!c.isEmpty()) categories.add(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : visibleCoupons(u)) {
            if (!id.isEmpty() && !id.equals(Json.str(c, "common_coupon_id"))) continue;
            if (!type.isEmpty() && !type.equals(Json.str(c, "coupon_type"))) continue;
            String category = Json.str(c, "category_id");
            if (!categories.isEmpty() && !category.isEmpty() && !categories.contains(category)) continue;
            list.add(couponView(c, u));
        }
        out.list("common_coupon_list", "common_coupon", list);
        return null;
    }

    private String download(Map<String, List<String>> f, User u, Xml out) {
        String id = arg(f, "n_common_coupon_id");
        String exchangeId = arg(f, "n_stamp_coupon_exchange_id");
        Map<String, Object> c = null;
        for (Map<String, Object> v : visibleCoupons(u)) {
            if (Json.str(v, "common_coupon_id").equals(id) && Json.str(v, "exchange_id").equals(exchangeId)) c = v;
        }
        String result;
        String downloadId = downloadOf(u, downloadKey(id, exchangeId));
        int max = (int) number(c == null ? "" : Json.str(c, "max_sheet"));
        if (c == null || "false".equals(couponView(c, u).get("is_active"))) {
            result = "DCC999";
        } else if (downloadId != null) {
            result = "DCC100";                                            // already downloaded
        } else if (max > 0 && downloadCount.getOrDefault(id, 0) >= max) {
            result = "DCC101";                                            // sold out
        } else if (past(Json.str(c, "close_date"))) {
            result = "DCC102";                                            // closed
        } else {
            result = "DCC000";
            downloadId = String.valueOf(nextId++);
            u.downloads.put(downloadId, downloadKey(id, exchangeId));
            downloadCount.merge(id, 1, Integer::sum);
        }
        out.el("result", result);
        if (downloadId != null) out.el("common_coupon_download_id", downloadId);
        return null;
    }

    private String exchange(Map<String, List<String>> f, User u, Xml out) {
        String downloadId = arg(f, "n_common_coupon_download_id");
        String key = u.downloads.get(downloadId);
        String id = key == null ? null : key.split("#")[0];
        Map<String, Object> c = id == null ? null : coupon(id);
        String code = arg(f, "a_exchange_code");
        String result;
        if (c == null) {
            result = "ECC100";                                            // not downloaded
        } else if (u.exchanged.contains(downloadId)) {
            result = "ECC101";                                            // already used
        } else if (past(Json.str(c, "close_date"))) {
            result = "ECC102";                                            // closed
        } else if (!Json.str(c, "_exchange_code").isEmpty() && !Json.str(c, "_exchange_code").equals(code)) {
            result = "ECC999";                                            // wrong exchange code
        } else {
            result = "ECC000";
            u.exchanged.add(downloadId);
            exchangeCount.merge(id, 1, Integer::sum);
        }
        out.el("result", result);
        return null;
    }

    private String publish(boolean publish, Map<String, List<String>> f, User u, Xml out) {
        String who = arg(f, "a_manage_code");
        String timing = arg(f, "n_publish_timing_type");
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> c : Json.list(seed, "coupons")) {
            String t = Json.str(c, "_publish_timing_type");
            if (!t.isEmpty() && (timing.isEmpty() || timing.equals(t))
                    && !published.contains(who + ":" + Json.str(c, "common_coupon_id"))) open.add(c);
        }
        if (!publish) {
            out.el("coupon_count", String.valueOf(open.size()));
            return null;
        }
        if (open.isEmpty()) return "発行できるクーポンがありません";
        Map<String, Object> c = open.get(0);
        if (!"1".equals(arg(f, "n_check_only"))) {
            published.add(who + ":" + Json.str(c, "common_coupon_id"));
            u.won.add(c);
        }
        out.value("common_coupon", couponView(c, u));
        return null;
    }

    /** Hands the user a prize coupon; returns it as the user sees it. */
    private Map<String, Object> award(String couponId, User u) {
        Map<String, Object> c = coupon(couponId);
        if (c == null) return null;
        Map<String, Object> won = new LinkedHashMap<>(c);
        won.put("exchange_id", String.valueOf(nextId++));
        u.won.add(won);
        return couponView(won, u);
    }

    // ---- stamps ----

    private Map<String, Object> stampCard(Map<String, Object> c, User u) {
        String id = Json.str(c, "card_id");
        int per = Math.max(1, (int) number(Json.str(c, "stamp_count")));
        int total = u.stamps.getOrDefault(id, 0);
        boolean cleared = u.justCleared.contains(id);
        int thisTime = cleared ? per : total % per;
        int completed = total / per - u.prizesTaken.getOrDefault(id, 0);   // completions not yet exchanged
        Map<String, Object> e = new LinkedHashMap<>(c);
        e.put("checked_in_stamp_count_of_this_time", String.valueOf(thisTime));
        e.put("remain_stamp_count_of_this_time", String.valueOf(per - thisTime));
        e.put("complete_number_of_times", String.valueOf(completed));
        e.put("is_checkable", flag(inTerm(c)));
        e.put("is_exchangable", flag(completed > 0));
        e.put("is_just_cleared", flag(cleared));
        return e;
    }

    private Map<String, Object> stampRally(Map<String, Object> r, User u) {
        String id = Json.str(r, "card_id");
        Set<String> done = u.rallyPoints.getOrDefault(id, new HashSet<>());
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, Object> p : Json.list(r, "stamp_data_list")) {
            Map<String, Object> e = new LinkedHashMap<>(p);
            e.put("is_checked_in", flag(done.contains(Json.str(p, "check_point_id"))));
            points.add(e);
        }
        boolean cleared = !points.isEmpty() && done.size() >= points.size();
        boolean taken = u.prizesTaken.getOrDefault(id, 0) > 0;
        Map<String, Object> e = new LinkedHashMap<>(r);
        e.put("stamp_data_list", points);
        e.put("stamp_count", String.valueOf(points.size()));
        e.put("checked_in_stamp_count", String.valueOf(done.size()));
        e.put("remain_stamp_count", String.valueOf(points.size() - done.size()));
        e.put("is_checkable_term", flag(inTerm(r)));
        e.put("is_already_cleared", flag(cleared));
        e.put("is_already_exchanged", flag(taken));
        e.put("is_exchangable", flag(cleared && !taken));
        return e;
    }

    private String checkIn(Map<String, List<String>> f, User u, Xml out) {
        String point = arg(f, "a_check_point_id");
        if (point.isEmpty()) point = arg(f, "a_code1");
        // a stamp card is stamped by its own codes, a rally by its check points; any other code is refused
        boolean known = false;
        for (Map<String, Object> c : Json.list(seed, "stamp_cards")) known |= Json.list(c, "_check_in_codes").contains(point);
        for (Map<String, Object> r : Json.list(seed, "stamp_rallies")) {
            for (Map<String, Object> p : Json.list(r, "stamp_data_list")) known |= Json.str(p, "check_point_id").equals(point);
        }
        if (!known) return "このコードではチェックインできません";
        List<Map<String, Object>> results = new ArrayList<>();
        u.justCleared.clear();
        for (Map<String, Object> c : Json.list(seed, "stamp_cards")) {
            if (!inTerm(c) || !Json.list(c, "_check_in_codes").contains(point)) continue;
            String id = Json.str(c, "card_id");
            int total = u.stamps.merge(id, 1, Integer::sum);
            if (total % Math.max(1, (int) number(Json.str(c, "stamp_count"))) == 0) u.justCleared.add(id);
            results.add(checkInResult("2", id, "0", Json.str(c, "card_title")));
        }
        for (Map<String, Object> r : Json.list(seed, "stamp_rallies")) {
            if (!inTerm(r)) continue;
            for (Map<String, Object> p : Json.list(r, "stamp_data_list")) {
                if (Json.str(p, "check_point_id").equals(point)
                        && u.rallyPoints.computeIfAbsent(Json.str(r, "card_id"), k -> new HashSet<>()).add(point)) {
                    results.add(checkInResult("3", Json.str(r, "card_id"), "0", Json.str(r, "rally_title")));
                }
            }
        }
        if (!u.checkedIn) {
            u.checkedIn = true;
            for (Map<String, Object> c : Json.list(seed, "coupons")) {
                String type = Json.str(c, "coupon_type");
                if (type.equals("3") || type.equals("4")) {
                    results.add(checkInResult("1", Json.str(c, "common_coupon_id"), type, Json.str(c, "common_coupon_title")));
                }
            }
        }
        out.list("check_in_result_list", "check_in_result", results);
        return null;
    }

    private static Map<String, Object> checkInResult(String action, String target, String couponType, String name) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("action_type", action);
        e.put("action_result", "SUCCESS");
        e.put("target_id", target);
        e.put("target_name", name);
        e.put("coupon_type", couponType);
        e.put("coupon_status", "1");
        return e;
    }

    private String stampPrize(Map<String, List<String>> f, User u, Xml out) {
        String id = arg(f, "n_stamp_id");
        Map<String, Object> card = null;
        for (Map<String, Object> c : Json.list(seed, "stamp_cards")) if (Json.str(c, "card_id").equals(id)) card = stampCard(c, u);
        for (Map<String, Object> r : Json.list(seed, "stamp_rallies")) if (Json.str(r, "card_id").equals(id)) card = stampRally(r, u);
        if (card == null) return "スタンプカードがありません";
        if (!"1".equals(card.get("is_exchangable"))) return "交換できる景品がありません";
        for (Map<String, Object> p : Json.list(card, "prize_data_list")) {
            if (Json.str(p, "prize_id").equals(arg(f, "n_prize_id"))) {
                Map<String, Object> won = award(Json.str(p, "_coupon_id"), u);
                if (won == null) return "景品がありません";
                u.prizesTaken.merge(id, 1, Integer::sum);
                u.justCleared.remove(id);
                out.list("common_coupon_list", "common_coupon", List.of(won));
                return null;
            }
        }
        return "景品がありません";
    }

    private String pointPrize(Map<String, List<String>> f, User u, Xml out) {
        for (Map<String, Object> p : Json.list(Json.obj(seed, "points"), "prize_data_list")) {
            if (!Json.str(p, "prize_id").equals(arg(f, "n_prize_id"))) continue;
            int need = (int) number(Json.str(p, "require_point"));
            if (u.points < need) return "ポイントが足りません";
            Map<String, Object> won = award(Json.str(p, "_coupon_id"), u);
            if (won == null) return "景品がありません";
            u.points -= need;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("point_count", String.valueOf(need));
            h.put("point_createddate", LocalDateTime.now().format(STAMP));
            h.put("point_target", "coupon");
            h.put("point_type", "1");
            u.history.add(h);
            out.list("common_coupon_list", "common_coupon", List.of(won));
            return null;
        }
        return "景品がありません";
    }

    // ---- helpers ----

    /** The field by its name, or without its a_/n_/zh_/arn_ prefix, or with "[]". */
    /**
     * The common resource of the folder that stub.server.common.resource names: its html/ (zipped, version in
     * html/version.txt), ModuleSetting.xml and Literal.xml, each sent Base64 when its version differs from the one
     * the app sent. Returns whether any differs.
     */
    private static boolean commonResource(Map<String, List<String>> f, Xml out) {
        String dir = System.getProperty("stub.server.common.resource", "");
        if (dir.isEmpty()) return false;
        boolean any = false;
        try {
            java.nio.file.Path root = java.nio.file.Paths.get(dir), html = root.resolve("html");
            java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
            if (java.nio.file.Files.isRegularFile(html.resolve("version.txt"))) {
                String version = new String(java.nio.file.Files.readAllBytes(html.resolve("version.txt")), "UTF-8").trim();
                if (!version.equals(arg(f, "n_zip_file_version"))) {
                    any = true;
                    if (out != null) {
                        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
                        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip);
                             java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(html)) {
                            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files.filter(java.nio.file.Files::isRegularFile)::iterator) {
                                z.putNextEntry(new java.util.zip.ZipEntry("html/" + html.relativize(p).toString().replace('\\', '/')));
                                z.write(java.nio.file.Files.readAllBytes(p));
                            }
                        }
                        out.el("zip_file_version", version);
                        out.el("zip_file_data", b64.encodeToString(zip.toByteArray()));
                    }
                }
            }
            String[][] texts = {{"ModuleSetting.xml", "MODULE_SETTING_VERSION", "n_setting_version", "module_setting_data"},
                    {"Literal.xml", "LITERAL_FILE_VERSION", "n_literal_version", "literal_data"}};
            for (String[] t : texts) {
                java.nio.file.Path file = root.resolve(t[0]);
                if (!java.nio.file.Files.isRegularFile(file)) continue;
                String text = new String(java.nio.file.Files.readAllBytes(file), "UTF-8");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + t[1] + ">\\s*([^<]*?)\\s*</").matcher(text);
                if (m.find() && m.group(1).equals(arg(f, t[2]))) continue;
                any = true;
                if (out != null) out.el(t[3], b64.encodeToString(text.getBytes("UTF-8")));
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return any;
    }

    private static String arg(Map<String, List<String>> f, String name) {
        return StubServer.field(f, name, name.replaceFirst("^(a|n|zh|arn)_", ""), name + "[]");
    }

    private static List<String> values(Map<String, List<String>> f, String name) {
        List<String> v = new ArrayList<>();
        for (String k : new String[]{name, name + "[]", name.replaceFirst("^(a|n)_", "")}) {
            for (String s : f.getOrDefault(k, List.of())) v.addAll(Arrays.asList(s.split(",")));
        }
        return v;
    }

    /** n_offset / n_limit paging (limit 0 or absent: all). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, List<String>> f) {
        int offset = Math.max(0, (int) number(arg(f, "n_offset")));
        int limit = (int) number(arg(f, "n_limit"));
        int end = limit > 0 ? Math.min(list.size(), offset + limit) : list.size();
        return offset >= end ? new ArrayList<>() : new ArrayList<>(list.subList(offset, end));
    }

    /** Whether dotted version a is below b, part by part as numbers (an empty b is below none). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Double.compare(number(i < x.length ? x[i] : ""), number(i < y.length ? y[i] : ""));
            if (c != 0) return c < 0;
        }
        return false;
    }

    private static boolean inTerm(Map<String, Object> m) {
        String now = LocalDateTime.now().format(STAMP);
        String start = Json.str(m, "card_start_date");
        String end = Json.str(m, "card_end_date");
        return (start.isEmpty() || start.compareTo(now) <= 0) && (end.isEmpty() || end.compareTo(now) >= 0);
    }

    private static boolean past(String yyyyMMddHHmmss) {
        return !yyyyMMddHHmmss.isEmpty() && yyyyMMddHHmmss.compareTo(LocalDateTime.now().format(STAMP)) < 0;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static double number(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lon2 - lon1) * p / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /**
     * XML out: a seed object becomes an element with one child per key (keys starting with "_" are
     * the server's own and are left out, as are empty values); a list under a key ending in "_list"
     * becomes a wrapper with one entry per item, named by the key less "_list"; any other list
     * repeats the key's element.
     */
    private static final class Xml {
        private final StringBuilder b = new StringBuilder();
        /** error_code of an ng answer (default E001). */
        String errorCode;

        void el(String name, String text) {
            if (text == null || text.isEmpty()) return;
            b.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
        }

        void list(String wrapper, String entry, List<Map<String, Object>> items) {
            b.append('<').append(wrapper).append('>');
            for (Map<String, Object> m : items) value(entry, m);
            b.append("</").append(wrapper).append('>');
        }

        @SuppressWarnings("unchecked")
        void value(String name, Object v) {
            if (name.startsWith("_") || v == null) return;
            if (v instanceof Map) {
                b.append('<').append(name).append('>');
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) value(e.getKey(), e.getValue());
                b.append("</").append(name).append('>');
            } else if (v instanceof List) {
                if (name.endsWith("_list")) {
                    list(name, name.substring(0, name.length() - "_list".length()), (List<Map<String, Object>>) v);
                } else {
                    for (Object o : (List<Object>) v) value(name, o);
                }
            } else {
                el(name, v.toString());
            }
        }

        String document(String stat, String installId, String errorCode, String error) {
            StringBuilder d = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<info stat=\"").append(stat).append("\">");
            d.append("<date>").append(LocalDateTime.now().format(STAMP)).append("</date>");
            d.append("<install_id>").append(escape(installId)).append("</install_id>");
            if (error != null) {
                d.append("<error_code>").append(errorCode == null ? "E001" : errorCode).append("</error_code><error_msg>")
                        .append(escape(error)).append("</error_msg>");
            }
            return d.append(b).append("</info>\n").toString();
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }
}
