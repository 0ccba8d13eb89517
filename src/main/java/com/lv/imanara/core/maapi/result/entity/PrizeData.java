/*
 * Maps one prize_data XML element onto public fields through the Simple XML annotations. strict =
 * false lets unknown child elements pass, and every element here is optional, so an absent one
 * leaves its field null, or 0 for the int prizeType.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 景品 (prize_data 要素): スタンプカード・ラリーの景品とポイント景品。prize_close_day は yyyyMMddHHmmss。
 */
@Root(name = "prize_data", strict = false)
public class PrizeData {

    @Element(name = "prize_id", required = false) public String prizeId;
    @Element(name = "prize_title", required = false) public String prizeTitle;
    @Element(name = "prize_text", required = false) public String prizeText;
    @Element(name = "prize_image", required = false) public String prizeImage;
    @Element(name = "prize_close_day", required = false) public String prizeCloseDay;
    @Element(name = "prize_type", required = false) public int prizeType;
    @Element(name = "require_point", required = false) public String requirePoint;
    @Element(name = "use_limit", required = false) public String useLimit;
}
