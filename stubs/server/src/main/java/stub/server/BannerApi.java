// Stands in for ma1's banner JSON server (jp.co.caltavio.api.banner.MaBaasBannerApiUtil): GETs of
// <endpoint>/banner_json/<prefix>_{NM,TM,M}{1,2,3}.json with the endpoint at /banner, answered with
// the MaBaasBannerJsonResult shape {meta, contents[{id, image{url}, link{type, gaEvent, webParam}}]}
// from the seed file's "banners" (keyed NM1 ... M3; a key it leaves out has no contents).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BannerApi implements HttpHandler {

    private static final Pattern FILE = Pattern.compile("/banner_json/[^/]*_((?:NM|TM|M)[123])\\.json$");

    private final Map<String, Object> banners;

    BannerApi(Map<String, Object> seed) {
        banners = Json.obj(seed, "banners");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = FILE.matcher(path);
        Object set = null;
        if (m.find()) {
            // A set the seed leaves out is answered with no contents.
            set = banners.containsKey(m.group(1)) ? banners.get(m.group(1))
                    : Json.parse("{\"meta\":{\"bannerSetId\":\"" + m.group(1) + "\"},\"contents\":[]}");
        }
        StubServer.log("GET " + path + " -> " + (set == null ? 404 : 200));
        if (set == null) {
            StubServer.send(ex, 404, "text/plain", "no banner set at " + path);
        } else {
            StubServer.send(ex, 200, "application/json", Json.write(set));
        }
    }
}
