/*
 * Holds the app's text table as a singleton. init parses the stored Literal.xml into a new map and
 * version string, and swaps both in only after the parse finishes. getStr and
 * getLiteralFileVersion read whatever was last swapped in. Until an init succeeds, the map is
 * empty.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.util.Xml;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's texts, read from the local-storage copy of Literal.xml:
 * <pre>
 * &lt;literals&gt;
 *     &lt;LITERAL_FILE_VERSION&gt;L001&lt;/LITERAL_FILE_VERSION&gt;
 *     &lt;literal key="key"&gt;text&lt;/literal&gt;
 * &lt;/literals&gt;
 * </pre>
 */
public class LiteralManager {

    private static final String TAG_VERSION = "LITERAL_FILE_VERSION";
    private static final String TAG_LITERAL = "literal";
    private static final String ATTR_KEY = "key";

    private static final LiteralManager instance = new LiteralManager();

    /**
     * Replaced as a whole by init and never changed in place.
     */
    private Map<String, String> literalMap = new HashMap<>();
    private String literalFileVersion = "";

    private LiteralManager() {
    }

    public static LiteralManager getInstance() {
        return instance;
    }

    /**
     * Reads Literal.xml again; the texts are replaced only when the whole file was read.
     */
    public void init(Context context) throws IOException {
        String xml = LocalStorage.read(context, "Literal.xml");
        Map<String, String> map = new HashMap<>();
        String version = "";
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Walks every parser event and acts only on start tags.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // The version tag is matched case-insensitively, but the literal tag only in exact
                // case.
                if (TAG_VERSION.equalsIgnoreCase(parser.getName())) {
                    // If the file holds several version tags, the last one wins.
                    version = parser.nextText().trim();
                } else if (TAG_LITERAL.equals(parser.getName())) {
                    // A literal with no key attribute is stored under the null key, which HashMap
                    // accepts. For a repeated key, the later text replaces the earlier one.
                    String key = parser.getAttributeValue(null, ATTR_KEY);
                    // Unlike the version, the text is stored untrimmed, with its surrounding
                    // whitespace kept.
                    map.put(key, parser.nextText());
                }
            }
        } catch (Exception e) {
            // Turns any failure into an IOException, including runtime ones such as a null xml
            // reaching StringReader. The old texts and version stay in place.
            throw new IOException("Literal.xml: " + e);
        }
        // Assigned only after the loop ends, so a partly read file never replaces the current
        // table.
        literalMap = map;
        literalFileVersion = version;
    }

    /**
     * The text of that key; an unknown key gives "".
     */
    public String getStr(String key) {
        // An unknown key is logged on every lookup, not just once.
        String value = literalMap.get(key);
        if (value == null) {
            LogUtil.e("LiteralManager: no literal " + key);
            return "";
        }
        return value;
    }

    public String getLiteralFileVersion() {
        return literalFileVersion;
    }
}
