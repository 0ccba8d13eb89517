// Stands in for ma2's lens timer server (custom.view.timer.api.ExchangeTimerApi): JSON POSTs to
// /api/{stage}/{version}/register_eyecity_exchange_timer and .../register_eyecity_purchase_timer
// (the client's paths start with "/", so they land at the host root; /timer/api/... is served too).
// Each registered timer is kept in memory, the latest per pid and kind.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

final class TimerApi implements HttpHandler {

    /** kind + ":" + pid to the last request body. */
    private final Map<String, Map<String, Object>> timers = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String now = OffsetDateTime.now(ZoneOffset.ofHours(9)).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        String kind = path.endsWith("/register_eyecity_exchange_timer") ? "exchange"
                : path.endsWith("/register_eyecity_purchase_timer") ? "purchase" : null;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("date", now);
        Object body;
        try {
            body = Json.parse(new String(StubServer.body(ex), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            body = null;
        }
        if (kind == null || !"POST".equals(ex.getRequestMethod()) || !(body instanceof Map)
                || Json.str((Map<String, Object>) body, "a_pid").isEmpty()) {
            out.put("error_msg", kind == null ? "unknown timer API " + path : "invalid request");
            out.put("error_code", kind == null ? 404 : 400);
            StubServer.log(ex.getRequestMethod() + " " + path + " -> " + out.get("error_code"));
            StubServer.send(ex, kind == null ? 404 : 400, "application/json", Json.write(out));
            return;
        }
        Map<String, Object> request = (Map<String, Object>) body;
        String pid = Json.str(request, "a_pid");
        synchronized (this) {
            request.put("registered", now);
            timers.put(kind + ":" + pid, request);
        }
        StubServer.log("POST " + path + " -> " + kind + " timer stored for pid " + pid + ": " + Json.write(request));
        out.put("pid", pid);
        StubServer.send(ex, 200, "application/json", Json.write(out));
    }
}
