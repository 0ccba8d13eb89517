// Stands in for the member server that custom.api.EyeCityApi (ma2, base path /eyecity/) and
// jp.co.caltavio.api.EyecityApi (ma1, base path /eyecity1/) call: the 16 *.ashx form POSTs, JSON
// answers, fields through Cipher. Members come from the seed file; registrations, tokens and mail
// tokens stay in memory. POST <base>/_activate?no=<temp no or otegaru id> plays the shop linking a
// temporary or easy-mail member to a card (system property stub.server.autoActivate=true does it at
// the first validate call instead).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class MemberApi implements HttpHandler {

    /** ma2 reads a temporary or easy-mail registration's valid_limit as yyyyMMdd (ma1 only stores it). */
    private static final DateTimeFormatter LIMIT_DATE = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final long MAIL_TOKEN_MILLIS = 24L * 60 * 60 * 1000;
    private static final int VALID_DAYS = 30;
    private static final int MAX_LOGIN_FAILURES = 5;

    private final SecureRandom random = new SecureRandom();
    /** By card number (members_no). */
    private final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    /** Login token to card number. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Mail token to {email, type (net|temp|easy), created, used}. */
    private final Map<String, Map<String, Object>> mailTokens = new HashMap<>();
    /** Temporary member number or easy-mail id to its registration. */
    private final Map<String, Map<String, Object>> pending = new HashMap<>();
    private final Properties postcodes = new Properties();
    private long nextCard;
    private long nextCustomer;
    private long nextPending = 1;

    MemberApi(Map<String, Object> seed) throws IOException {
        for (Map<String, Object> m : Json.list(seed, "members")) {
            members.put(Json.str(m, "members_no"), new LinkedHashMap<>(m));
            nextCard = Math.max(nextCard, Long.parseLong(Json.str(m, "members_no")));
            nextCustomer = Math.max(nextCustomer, Long.parseLong(Json.str(m, "customer_id")));
        }
        if (nextCard == 0) nextCard = 1000000000L;
        if (nextCustomer == 0) nextCustomer = 3000000000L;
        postcodes.load(new StringReader(StubServer.resource("postcodes.properties")));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean ma1 = path.startsWith("/eyecity1/");
            String op = path.substring(path.lastIndexOf('/') + 1);
            Map<String, List<String>> f = StubServer.form(ex);
            Map<String, Object> out;
            synchronized (this) {
                out = answer(op, f, ma1);
            }
            if (out == null) {
                StubServer.send(ex, 404, "text/plain", "unknown member API " + path);
                return;
            }
            StubServer.log("POST " + path + " -> ret_cd " + out.get("ret_cd"));
            StubServer.send(ex, 200, "application/json", Json.write(out));
        } catch (RuntimeException e) {
            StubServer.log("member API failed: " + e);
            StubServer.send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Map<String, Object> answer(String op, Map<String, List<String>> f, boolean ma1) {
        if (op.equals("_activate")) return activateRequest(StubServer.field(f, "no", "temp_members_no", "otegaru_id"));
        String apiKey = dec(f, "api_key");
        if (apiKey == null || apiKey.isEmpty()) return res("-7", "パラメータが不正です");
        if (!op.equals("searchaddr.ashx")) {
            String cid = dec(f, "cid");
            if (cid == null || cid.isEmpty()) return res("-7", "パラメータが不正です");
        }
        switch (op) {
            case "notifyinit.ashx": return res("1", "");
            case "searchaddr.ashx": return searchAddress(StubServer.field(f, "post_no"));
            case "sendconfirmmail.ashx": return sendConfirmMail(dec(f, "email"), StubServer.field(f, "reg_kbn"));
            case "validatemailtoken.ashx": return validateMailToken(StubServer.field(f, "mail_token"));
            case "regtemp.ashx": return regTemp(f);
            case "regotegaru.ashx": return regEasy(f);
            case "validatetemp.ashx": return validatePending("temp", dec(f, "temp_members_no"), StubServer.field(f, "sec_key"));
            case "validateotegaru.ashx": return validatePending("easy", dec(f, "otegaru_id"), StubServer.field(f, "sec_key"));
            case "login.ashx": return login(dec(f, "user_id"), dec(f, "user_pwd"));
            case "logout.ashx": return logout(dec(f, "token"));
            case "validatetoken.ashx": return validateToken(dec(f, "token"));
            case "gettopinfo.ashx": return topInfo(dec(f, "token"), ma1);
            case "getstoretype.ashx": return storeType(dec(f, "customer_id"));
            case "validatemember.ashx": return validateMember(f);
            case "validatenetmember.ashx": return validateNetMember(f);
            case "regnetmember.ashx": return regNetMember(f, ma1);
            default: return null;
        }
    }

    // ---- registration behind a mail token ----

    private Map<String, Object> sendConfirmMail(String email, String regKbn) {
        String type = "1".equals(regKbn) ? "net" : "2".equals(regKbn) ? "temp" : "3".equals(regKbn) ? "easy" : null;
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+") || type == null) {
            return res("-1", "メールアドレスが正しくありません");
        }
        String token = hex(16);
        Map<String, Object> t = new HashMap<>();
        t.put("email", email);
        t.put("type", type);
        t.put("created", System.currentTimeMillis());
        mailTokens.put(token, t);
        String scheme = System.getProperty("stub.server.app.scheme", "jp.co.caltavio");
        StubServer.log("MAIL to " + email + " (" + type + " registration): open " + scheme + "://check/" + type + "?mail_token=" + token);
        return res("1", "");
    }

    private Map<String, Object> validateMailToken(String token) {
        Map<String, Object> t = mailTokens.get(token);
        if (t == null || Boolean.TRUE.equals(t.get("used"))) return res("0", "このURLは無効です");
        if (expired(t)) return res("-1", "このURLは有効期限が切れています");
        return res("1", "");
    }

    /** The unused, unexpired mail token of the given type, or null. */
    private Map<String, Object> mailToken(String token, String type) {
        Map<String, Object> t = mailTokens.get(token);
        if (t == null || Boolean.TRUE.equals(t.get("used")) || expired(t) || !type.equals(t.get("type"))) return null;
        return t;
    }

    private static boolean expired(Map<String, Object> t) {
        return System.currentTimeMillis() - (Long) t.get("created") > MAIL_TOKEN_MILLIS;
    }

    private Map<String, Object> regTemp(Map<String, List<String>> f) {
        Map<String, Object> t = mailToken(StubServer.field(f, "mail_token"), "temp");
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"email", "kanji_sei", "kanji_mei", "kana_sei", "kana_mei", "birth_date", "post_no",
                "pref", "city", "addr1", "addr2", "tel_no", "password"}) {
            String v = dec(f, k);
            if (v == null && k.equals("addr2")) v = ""; // the app leaves out an empty building line
            if (v == null) return res("-1", "入力内容が正しくありません");
            r.put(k, v);
        }
        for (String k : new String[]{"sex", "mailmag", "lens_exp", "lens_exp_hard", "lens_exp_soft", "lens_exp_dispo",
                "lens_exp_color", "use_days", "use_sta_hour", "use_end_hour"}) {
            r.put(k, StubServer.field(f, k));
        }
        if (t == null || blank(r, "kanji_sei", "kanji_mei", "kana_sei", "kana_mei", "birth_date", "tel_no", "password")) {
            return res("-1", "入力内容が正しくありません");
        }
        if (Json.str(r, "email").isEmpty()) r.put("email", t.get("email"));
        r.put("birth_date", birth(Json.str(r, "birth_date")));
        t.put("used", true);
        String no = "9" + String.format("%09d", nextPending++);
        Map<String, Object> out = newPending("temp", no, r);
        out.put("temp_members_no", Cipher.encrypt(no));
        return out;
    }

    private Map<String, Object> regEasy(Map<String, List<String>> f) {
        Map<String, Object> t = mailToken(StubServer.field(f, "mail_token"), "easy");
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"kana_sei", "kana_mei", "password"}) {
            String v = dec(f, k);
            r.put(k, v == null ? "" : v);
        }
        if (t == null || blank(r, "kana_sei", "kana_mei", "password")) return res("-1", "入力内容が正しくありません");
        r.put("email", t.get("email"));
        t.put("used", true);
        String id = "8" + String.format("%09d", nextPending++);
        Map<String, Object> out = newPending("easy", id, r);
        out.put("otegaru_id", Cipher.encrypt(id));
        return out;
    }

    private Map<String, Object> newPending(String kind, String no, Map<String, Object> r) {
        LocalDate limit = LocalDate.now().plusDays(VALID_DAYS);
        r.put("kind", kind);
        r.put("no", no);
        r.put("sec_key", hex(4));
        r.put("valid_limit", limit.format(LIMIT_DATE));
        pending.put(no, r);
        StubServer.log((kind.equals("temp") ? "temporary member " : "easy-mail member ") + no + " registered for " + r.get("email")
                + "; link it to a card with POST /eyecity/_activate?no=" + no);
        Map<String, Object> out = res("1", "");
        out.put("sec_key", r.get("sec_key"));
        out.put("valid_term", String.valueOf(VALID_DAYS));
        out.put("valid_limit", r.get("valid_limit"));
        return out;
    }

    private Map<String, Object> validatePending(String kind, String no, String secKey) {
        Map<String, Object> r = no == null ? null : pending.get(no);
        if (r == null || !kind.equals(r.get("kind"))) return res("0", "登録情報がありません");
        if (!secKey.equals(r.get("sec_key"))) return res("-1", "セキュリティキーが一致しません");
        boolean linked = r.containsKey("members_no");
        if (!linked && LocalDate.now().isAfter(LocalDate.parse(Json.str(r, "valid_limit"), LIMIT_DATE))) {
            return res("0", "登録の有効期限が切れています");
        }
        if (!linked && Boolean.getBoolean("stub.server.autoActivate")) {
            activate(r);
            linked = true;
        }
        Map<String, Object> out = res("1", "");
        out.put("activate_flag", linked ? "1" : "0");
        if (linked) {
            Map<String, Object> m = members.get(Json.str(r, "members_no"));
            out.put("customer_id", Cipher.encrypt(Json.str(m, "customer_id")));
            out.put("members_no", Cipher.encrypt(Json.str(m, "members_no")));
            out.put("edlp_kbn", Json.str(m, "edlp_kbn"));
            out.put("activate_date", r.get("activate_date"));
            out.put("hash_customer_id", sha256(Json.str(m, "customer_id")));
        }
        return out;
    }

    private Map<String, Object> activateRequest(String no) {
        Map<String, Object> r = pending.get(no);
        if (r == null) return res("0", "no temporary or easy-mail registration " + no);
        if (!r.containsKey("members_no")) activate(r);
        Map<String, Object> out = res("1", "");
        out.put("members_no", r.get("members_no"));
        return out;
    }

    /** The shop links the registration to a new card; the member can then log in with card number and password. */
    private void activate(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.remove("kind");
        m.remove("no");
        m.remove("sec_key");
        m.remove("valid_limit");
        String card = String.valueOf(++nextCard);
        m.put("members_no", card);
        m.put("customer_id", String.valueOf(++nextCustomer));
        m.put("edlp_kbn", "294");
        m.put("net_registered", true);
        m.put("ec_point", "0");
        members.put(card, m);
        r.put("members_no", card);
        r.put("activate_date", LocalDateTime.now().format(STAMP));
        StubServer.log("registration " + r.get("no") + " linked to card " + card);
    }

    // ---- login and tokens ----

    private Map<String, Object> login(String userId, String password) {
        Map<String, Object> m = null;
        for (Map<String, Object> c : members.values()) {
            if (Json.str(c, "members_no").equals(userId) || (userId != null && Json.str(c, "email").equalsIgnoreCase(userId))) m = c;
        }
        if (m == null || Json.str(m, "password").isEmpty() || Boolean.TRUE.equals(m.get("withdrawn"))) {
            return res("0", "会員番号またはパスワードが正しくありません");
        }
        int failures = m.get("failures") == null ? 0 : (Integer) m.get("failures");
        if (failures >= MAX_LOGIN_FAILURES) return res("-3", "アカウントがロックされています");
        if (!Json.str(m, "password").equals(password)) {
            m.put("failures", failures + 1);
            return failures + 1 >= MAX_LOGIN_FAILURES ? res("-3", "アカウントがロックされています")
                    : res("-1", "会員番号またはパスワードが正しくありません");
        }
        m.put("failures", 0);
        return withToken(m);
    }

    private Map<String, Object> withToken(Map<String, Object> m) {
        String token = hex(16);
        tokens.put(token, Json.str(m, "members_no"));
        Map<String, Object> out = res("1", "");
        out.put("token", Cipher.encrypt(token));
        out.put("customer_id", Cipher.encrypt(Json.str(m, "customer_id")));
        out.put("edlp_kbn", Json.str(m, "edlp_kbn"));
        out.put("hash_customer_id", sha256(Json.str(m, "customer_id")));
        return out;
    }

    private Map<String, Object> logout(String token) {
        if (token == null || tokens.remove(token) == null) return res("0", "トークンがありません");
        return res("1", "");
    }

    private Map<String, Object> validateToken(String token) {
        Map<String, Object> m = token == null ? null : members.get(tokens.get(token));
        if (m == null) return res("0", "トークンがありません");
        if (Boolean.TRUE.equals(m.get("withdrawn"))) return res("-3", "退会済みです");
        return res("1", "");
    }

    /** The name of the member the token belongs to, or null (the member site's pages). */
    synchronized String memberName(String token) {
        Map<String, Object> m = token == null ? null : members.get(tokens.get(token));
        return m == null ? null : Json.str(m, "kanji_sei") + " " + Json.str(m, "kanji_mei");
    }

    private Map<String, Object> topInfo(String token, boolean ma1) {
        Map<String, Object> m = token == null ? null : members.get(tokens.get(token));
        if (m == null) return res("0", "トークンがありません");
        if (Boolean.TRUE.equals(m.get("withdrawn"))) return res("-3", "退会済みです");
        // ma1 reads "2" as name and prescription, ma2 reads "1" as name and points.
        Map<String, Object> out = res(ma1 ? "2" : "1", "");
        out.put("kanji_sei", Cipher.encrypt(Json.str(m, "kanji_sei")));
        out.put("kanji_mei", Cipher.encrypt(Json.str(m, "kanji_mei")));
        for (String k : new String[]{"shoho_yuko_kigen", "shoho_multi_flag", "tenpo_yuko_kigen", "tenpo_multi_flag", "ec_point"}) {
            out.put(k, Json.str(m, k));
        }
        return out;
    }

    private Map<String, Object> storeType(String customerId) {
        for (Map<String, Object> m : members.values()) {
            if (Json.str(m, "customer_id").equals(customerId)) {
                Map<String, Object> out = res("1", "");
                out.put("edlp_kbn", Json.str(m, "edlp_kbn"));
                return out;
            }
        }
        return res("0", "会員情報がありません");
    }

    // ---- card members ----

    /** The four identity fields, decrypted; null if any is not ciphertext. */
    private Map<String, Object> identity(Map<String, List<String>> f) {
        Map<String, Object> id = new HashMap<>();
        for (String k : new String[]{"members_no", "kana_sei", "kana_mei", "birth_date", "tel_no"}) {
            String v = dec(f, k);
            if (v == null) return null;
            id.put(k, v.trim());
        }
        return id;
    }

    private static boolean nameMatches(Map<String, Object> m, Map<String, Object> id) {
        return Json.str(m, "kana_sei").equals(id.get("kana_sei")) && Json.str(m, "kana_mei").equals(id.get("kana_mei"));
    }

    private static boolean birthMatches(Map<String, Object> m, Map<String, Object> id) {
        return Json.str(m, "birth_date").equals(birth(Json.str(id, "birth_date")));
    }

    private static boolean telMatches(Map<String, Object> m, Map<String, Object> id) {
        return digits(Json.str(m, "tel_no")).equals(digits(Json.str(id, "tel_no")));
    }

    private Map<String, Object> cardMember(Map<String, Object> id) {
        Map<String, Object> m = members.get(Json.str(id, "members_no"));
        return m == null || Boolean.TRUE.equals(m.get("withdrawn")) ? null : m;
    }

    private Map<String, Object> validateMember(Map<String, List<String>> f) {
        Map<String, Object> id = identity(f);
        if (id == null) return res("-7", "パラメータが不正です");
        Map<String, Object> m = cardMember(id);
        if (m == null) return res("0", "会員番号が見つかりません");
        if (!nameMatches(m, id)) return res("-1", "お名前が一致しません");
        if (!birthMatches(m, id)) return res("-2", "生年月日が一致しません");
        if (!telMatches(m, id)) return res("-3", "電話番号が一致しません");
        Map<String, Object> out = res("1", "");
        out.put("customer_id", Cipher.encrypt(Json.str(m, "customer_id")));
        out.put("edlp_kbn", Json.str(m, "edlp_kbn"));
        out.put("hash_customer_id", sha256(Json.str(m, "customer_id")));
        return out;
    }

    private Map<String, Object> validateNetMember(Map<String, List<String>> f) {
        Map<String, Object> id = identity(f);
        if (id == null || blank(id, "members_no", "kana_sei", "kana_mei", "birth_date", "tel_no")) {
            return res("-1", "入力内容が正しくありません");
        }
        Map<String, Object> m = cardMember(id);
        if (m == null) return res("0", "会員番号が見つかりません");
        if (!nameMatches(m, id) || !birthMatches(m, id) || !telMatches(m, id)) return res("-2", "会員情報が一致しません");
        if (Boolean.TRUE.equals(m.get("net_registered"))) return res("-3", "すでに登録済みです");
        Map<String, Object> out = res("1", "");
        out.put("customer_id", Cipher.encrypt(Json.str(m, "customer_id")));
        out.put("hash_customer_id", sha256(Json.str(m, "customer_id")));
        return out;
    }

    private Map<String, Object> regNetMember(Map<String, List<String>> f, boolean ma1) {
        Map<String, Object> id = identity(f);
        String password = dec(f, "password");
        Map<String, Object> t = mailToken(StubServer.field(f, "mail_token"), "net");
        if (id == null || password == null || password.isEmpty() || t == null
                || blank(id, "members_no", "kana_sei", "kana_mei", "birth_date", "tel_no")) {
            return res("-1", "入力内容が正しくありません");
        }
        Map<String, Object> m = cardMember(id);
        if (m == null) return res("0", "会員番号が見つかりません");
        // ma1: -2 name or birth date, -3 phone, -5 already registered; ma2: -2 any mismatch, -3 already registered.
        if (!nameMatches(m, id) || !birthMatches(m, id)) return res("-2", "会員情報が一致しません");
        if (!telMatches(m, id)) return res(ma1 ? "-3" : "-2", "会員情報が一致しません");
        if (Boolean.TRUE.equals(m.get("net_registered"))) return res(ma1 ? "-5" : "-3", "すでに登録済みです");
        m.put("password", password);
        m.put("net_registered", true);
        m.put("email", t.get("email"));
        m.put("mailmag", StubServer.field(f, "mailmag"));
        t.put("used", true);
        StubServer.log("card " + m.get("members_no") + " registered for the net service (" + t.get("email") + ")");
        return withToken(m);
    }

    private Map<String, Object> searchAddress(String postNo) {
        String row = postcodes.getProperty(digits(postNo));
        if (row == null) return res("0", "該当する住所がありません");
        String[] p = row.split("\t", -1);
        Map<String, Object> out = res("1", "");
        out.put("pref", p[0]);
        out.put("city", p.length > 1 ? p[1] : "");
        out.put("addr1", p.length > 2 ? p[2] : "");
        return out;
    }

    // ---- helpers ----

    private static Map<String, Object> res(String code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ret_cd", code);
        out.put("ret_msg", Cipher.encrypt(message));
        return out;
    }

    /** The decrypted field, "" when not sent, null when it is not ciphertext of this key. */
    private static String dec(Map<String, List<String>> f, String name) {
        return Cipher.decrypt(StubServer.field(f, name));
    }

    private static boolean blank(Map<String, Object> m, String... keys) {
        for (String k : keys) if (Json.str(m, k).trim().isEmpty()) return true;
        return false;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** Birth dates as yyyyMMdd; the apps send MMddyyyy (year moved to the end), the seed holds yyyyMMdd. */
    private static String birth(String s) {
        String d = digits(s);
        if (d.length() == 8 && !(d.startsWith("19") || d.startsWith("20"))) return d.substring(4) + d.substring(0, 4);
        return d;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String sha256(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
