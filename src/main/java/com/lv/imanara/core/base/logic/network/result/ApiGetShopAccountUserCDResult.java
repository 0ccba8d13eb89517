package com.lv.imanara.core.base.logic.network.result;

/**
 * ショップアカウントのユーザコード (user_cd)。
 */
public class ApiGetShopAccountUserCDResult extends BaseResult {

    public String userCD;

    public ApiGetShopAccountUserCDResult(CommonResult common) {
        super(common);
    }
}
