package com.lv.imanara.core.base.logic.network.result;

/**
 * BaseApi.commonParse の結果 (ルートの共通部分のみ)。
 */
public class CommonResult extends BaseResult {

    public CommonResult() {
    }
}
