// The local stand-in for the servers that both apps' own code calls over HTTP: the member API
// (MemberApi), the platform API (PlatformApi), ma2's lens timer API (TimerApi), ma1's banner JSON
// (BannerApi) and the calendar events ma1 reads from Google Calendar (CalendarApi). One JDK HTTP server on localhost; data from the seed file, kept in memory until stop.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Set while a server runs in this JVM, so a second class loader (e.g. a test sandbox) can attach to it. */
    private static final String RUNNING_PORT = "stub.server.running.port";

    private static StubServer running;

    private final HttpServer http;
    private final int port;

    private StubServer(HttpServer http, int port) {
        this.http = http;
        this.port = port;
    }

    /** The port setting: system property stub.server.port, default 18080. */
    public static int configuredPort() {
        return Integer.getInteger("stub.server.port", 18080);
    }

    public static void main(String[] args) {
        StubServer server = start(configuredPort());
        log("listening on " + server.baseUrl() + "  (/eyecity/ /eyecity1/ /platformapi /api/ /timer/ /banner/ /calendar/v3/)");
    }

    /**
     * Starts the server on localhost at the given port (0 picks a free one), or returns the one
     * already running in this JVM.
     */
    public static synchronized StubServer start(int port) {
        if (running != null) return running;
        String other = System.getProperty(RUNNING_PORT);
        if (other != null && (port == 0 || other.equals(String.valueOf(port)))) {
            running = new StubServer(null, Integer.parseInt(other));
            return running;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Map<String, Object> seed = seed("http://localhost:" + http.getAddress().getPort());
            MemberApi member = new MemberApi(seed);
            http.createContext("/eyecity/", member);
            http.createContext("/eyecity1/", member);
            TimerApi timer = new TimerApi();
            http.createContext("/api/", timer);
            http.createContext("/timer/", timer);
            http.createContext("/platformapi", new PlatformApi(seed));
            http.createContext("/banner/", new BannerApi(seed));
            http.createContext("/calendar/v3/", new CalendarApi(seed));
            http.createContext("/images/", StubServer::image);
            WebPages pages = new WebPages(member);
            for (String page : new String[]{"/redirector", "/eyecity-web/", "/web/", "/scratch/", "/benefits/", "/news/",
                    "/items/", "/shops/", "/stamp/", "/events/", "/store/", "/shop/", "/maps/", "/campaign/"}) {
                http.createContext(page, pages);
            }
            http.createContext("/", ex -> send(ex, 404, "text/plain", "no stand-in at " + ex.getRequestURI().getPath()));
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            running = new StubServer(http, http.getAddress().getPort());
            System.setProperty(RUNNING_PORT, String.valueOf(running.port));
            return running;
        } catch (BindException e) {
            throw new UncheckedIOException("port " + port + " is in use", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server this JVM started; all data it held is dropped. */
    public synchronized void stop() {
        synchronized (StubServer.class) {
            if (http != null) {
                http.stop(0);
                System.clearProperty(RUNNING_PORT);
            }
            if (running == this) running = null;
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://localhost:" + port;
    }

    /** The seed file (system property stub.server.seed, default the bundled seed.json), ${base} filled in. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed(String base) throws IOException {
        String file = System.getProperty("stub.server.seed");
        String text = file != null ? Files.readString(Paths.get(file)) : resource("seed.json");
        return (Map<String, Object>) Json.parse(text.replace("${base}", base));
    }

    /** Every image the seed names is the same grey 1x1 PNG. */
    private static void image(HttpExchange ex) throws IOException {
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(png);
        }
    }

    static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing resource stub/server/" + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- helpers shared by the APIs ----

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Query string and form body fields; a field sent more than once keeps every value. */
    static Map<String, List<String>> form(HttpExchange ex) throws IOException {
        Map<String, List<String>> form = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(ex), StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            multipart(body(ex), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form);
        }
        return form;
    }

    /** The text parts of a multipart body (file parts are named with "(file)" and their size). */
    private static void multipart(byte[] body, String boundary, Map<String, List<String>> form) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find()) continue;
            String value = part.substring(end + 4).replaceFirst("\r\n$", "");
            boolean file = part.substring(0, end).contains("filename=");
            String text = file ? "(file) " + value.length() + " bytes"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            form.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(text);
        }
    }

    private static void parse(String raw, Map<String, List<String>> form) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** First value of the first of the names that was sent, or "". */
    static String field(Map<String, List<String>> form, String... names) {
        for (String n : names) {
            List<String> v = form.get(n);
            if (v != null && !v.isEmpty()) return v.get(0);
        }
        return "";
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }
}
