package com.lv.imanara.core.base.logic.network.result;

/**
 * プッシュ用トークン登録の結果 (result)。
 */
public class ApiRegistrationIdResult extends BaseResult {

    private String result;

    public ApiRegistrationIdResult(CommonResult common) {
        super(common);
    }

    public void setResult(String result) {
        this.result = result;
    }
}
