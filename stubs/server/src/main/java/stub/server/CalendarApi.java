// Stands in for Google Calendar API v3 events.list as ma1's GoogleCalendarApiUtil calls it:
// GET /calendar/v3/calendars/{calendarId}/events?timeMin&timeMax&maxResults&pageToken (key, orderBy,
// singleEvents, timeZone are taken as sent). Events come from the seed's "calendars" (calendar id ->
// events); each event's "_day" is its day counted from today in Japan time, so the events stay current.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CalendarApi implements HttpHandler {

    private static final ZoneId JST = ZoneId.of("Asia/Tokyo");
    private static final String PREFIX = "/calendar/v3/calendars/";

    private final Map<String, Object> calendars;

    CalendarApi(Map<String, Object> seed) {
        calendars = Json.obj(seed, "calendars");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> q = StubServer.form(ex);
        String id = path.startsWith(PREFIX) && path.endsWith("/events")
                ? URLDecoder.decode(path.substring(PREFIX.length(), path.length() - 7), StandardCharsets.UTF_8) : null;
        StubServer.log("GET " + path + " " + q);
        if (id == null || !calendars.containsKey(id)) {
            StubServer.send(ex, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
            return;
        }
        LocalDate today = LocalDate.now(JST);
        String min = StubServer.field(q, "timeMin");
        String max = StubServer.field(q, "timeMax");
        LocalDate from = min.isEmpty() ? LocalDate.MIN : OffsetDateTime.parse(min).atZoneSameInstant(JST).toLocalDate();
        LocalDate to = max.isEmpty() ? LocalDate.MAX : OffsetDateTime.parse(max).atZoneSameInstant(JST).toLocalDate();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : (List<Map<String, Object>>) calendars.get(id)) {
            LocalDate day = today.plusDays(Long.parseLong(Json.str(e, "_day")));
            if (day.isBefore(from) || !day.isBefore(to)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            for (Map.Entry<String, Object> f : e.entrySet()) {
                if (!f.getKey().startsWith("_")) item.put(f.getKey(), f.getValue());
            }
            // Every event goes out as all-day, with only start.date and end.date; the real
            // events.list gives timed events a dateTime instead.
            item.put("start", Map.of("date", day.toString()));
            item.put("end", Map.of("date", day.plusDays(1).toString()));
            found.add(item);
        }
        // Sorted by start date whatever orderBy says.
        found.sort((a, b) -> ((Map<String, String>) a.get("start")).get("date").compareTo(((Map<String, String>) b.get("start")).get("date")));
        // pageToken is read as a plain item offset; the real API's page tokens are opaque strings.
        int offset = StubServer.field(q, "pageToken").isEmpty() ? 0 : Integer.parseInt(StubServer.field(q, "pageToken"));
        int limit = StubServer.field(q, "maxResults").isEmpty() ? 250 : Integer.parseInt(StubServer.field(q, "maxResults"));
        Map<String, Object> out = new LinkedHashMap<>();
        // summary holds the calendar id, where the real API gives the calendar's title.
        out.put("summary", id);
        out.put("items", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
        if (offset + limit < found.size()) out.put("nextPageToken", String.valueOf(offset + limit));
        StubServer.send(ex, 200, "application/json", Json.write(out));
    }
}
