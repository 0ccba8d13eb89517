package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * コマーシャル情報: the floating advertisement (cm_id, text, image URL, link URL); no cm_id when there is none.
 */
@Root(name = "info", strict = false)
public class MaBaasApiCommercialResult extends MaBaasApiBaseResult {

    @Element(name = "cm_id", required = false) public String cmId;
    @Element(name = "cm_text", required = false) public String cmText;
    @Element(name = "cm_image", required = false) public String cmImage;
    @Element(name = "cm_link", required = false) public String cmLink;
}
