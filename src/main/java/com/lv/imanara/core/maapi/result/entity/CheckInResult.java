/*
 * Binds one check_in_result element; numeric elements map to int fields and the rest to strings.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * チェックイン結果の一件: action_type 1 クーポン / 2 スタンプカード / 3 スタンプラリー、target_id はその ID、
 * target_name はその名前。action_result "SUCCESS" が成功、クーポンは coupon_status 1 が獲得。
 */
@Root(name = "check_in_result", strict = false)
public class CheckInResult {

    /**
     * Keeps 0 when absent, which matches none of the action types 1 to 3.
     */
    @Element(name = "action_type", required = false) public int actionType;
    @Element(name = "target_id", required = false) public String targetId;
    @Element(name = "coupon_type", required = false) public int couponType;
    @Element(name = "target_name", required = false) public String targetName;
    @Element(name = "action_result", required = false) public String actionResult;
    /**
     * A missing coupon_status reads as 0, which is not 1 (獲得).
     */
    @Element(name = "coupon_status", required = false) public int couponStatus;
}
