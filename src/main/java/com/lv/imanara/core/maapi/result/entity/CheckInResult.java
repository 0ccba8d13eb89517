package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * チェックイン結果の一件: action_type 1 クーポン / 2 スタンプカード / 3 スタンプラリー、target_id はその ID。
 */
@Root(name = "check_in_result", strict = false)
public class CheckInResult {

    @Element(name = "action_type", required = false) public int actionType;
    @Element(name = "target_id", required = false) public String targetId;
    @Element(name = "coupon_type", required = false) public int couponType;
}
