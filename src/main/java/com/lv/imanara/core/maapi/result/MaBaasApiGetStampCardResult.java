/*
 * Maps the stamp card response, binding each stamp_card element in stamp_card_list to a StampCard
 * after the common fields.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.StampCard;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * スタンプカード一覧
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetStampCardResult extends MaBaasApiBaseResult {

    /**
     * Null when absent.
     */
    @ElementList(name = "stamp_card_list", entry = "stamp_card", required = false) public List<StampCard> stampCardList;
}
