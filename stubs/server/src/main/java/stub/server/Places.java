// The municipality table (resource places.tsv) behind the platform API's municipality_list and
// geocoding_list: municipalities of a prefecture, and the places an address text names, with the
// centre and viewport that ma1's ApiGeoCodingList reads.
package stub.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Places {

    private final List<String[]> rows = new ArrayList<>();

    Places() throws IOException {
        for (String line : StubServer.resource("places.tsv").split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\t"));
        }
    }

    /** municipality > municipality_id, municipality_name for a prefecture id. */
    List<Map<String, Object>> municipalities(String prefId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] r : rows) {
            if (!r[1].equals(prefId.replaceFirst("^0+", ""))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("municipality_id", r[0]);
            m.put("municipality_name", r[3]);
            list.add(m);
        }
        return list;
    }

    /**
     * item > address, lat, lon, viewport_* for each municipality whose full name contains the text,
     * or whose name (less its 区/市/町/村) the text contains: "新宿駅" and "東京都新宿区" both find 新宿区.
     */
    List<Map<String, Object>> geocode(String address) {
        String q = address.replaceAll("[\\s　]", "");
        List<Map<String, Object>> list = new ArrayList<>();
        if (q.isEmpty()) return list;
        for (String[] r : rows) {
            String name = r[2] + r[3];
            String core = r[3].replaceFirst("^.+[市]", "").replaceFirst("[区市町村]$", "");
            if (!name.contains(q) && !(core.length() >= 2 && q.contains(core))) continue;
            double lat = Double.parseDouble(r[4]);
            double lon = Double.parseDouble(r[5]);
            double span = Double.parseDouble(r[6]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("address", name);
            m.put("lat", r[4]);
            m.put("lon", r[5]);
            m.put("viewport_northeast_lat", coord(lat + span));
            m.put("viewport_northeast_lon", coord(lon + span));
            m.put("viewport_southwest_lat", coord(lat - span));
            m.put("viewport_southwest_lon", coord(lon - span));
            list.add(m);
        }
        return list;
    }

    private static String coord(double d) {
        return String.format(Locale.ROOT, "%.4f", d);
    }
}
