package com.lv.imanara.core.module.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One news item of the platform API's app_info answer; also cached as JSON and kept serialized as
 * the selected news.
 */
@Root(name = "info_data", strict = false)
public class InfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "info_id", required = false) private String id;
    @Element(name = "title", required = false) private String title;
    @Element(name = "text", required = false) private String text;
    @Element(name = "created", required = false) private String created;
    @Element(name = "link_name", required = false) private String link_name;
    @Element(name = "link_url", required = false) private String link_url;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getCreated() { return created; }
    public String getLink_name() { return link_name; }
    public String getLink_url() { return link_url; }

    /**
     * Title, text and link, each on its own line, as shared through the share menu.
     */
    public CharSequence toShareString() {
        StringBuilder sb = new StringBuilder();
        if (title != null) sb.append(title).append('\n');
        if (text != null) sb.append(text).append('\n');
        if (link_url != null && !link_url.isEmpty()) sb.append(link_url);
        return sb.toString().trim();
    }
}
