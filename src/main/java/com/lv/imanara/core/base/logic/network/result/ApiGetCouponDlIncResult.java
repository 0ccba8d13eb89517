package com.lv.imanara.core.base.logic.network.result;

/**
 * クーポン表示・ダウンロード加算の結果: result ("1" 成功), d_count, cipher_code。
 */
public class ApiGetCouponDlIncResult extends BaseResult {

    private String result;
    private String downloadCount;
    private String cipherCode;

    public ApiGetCouponDlIncResult(CommonResult common) {
        super(common);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getCipherCode() {
        return cipherCode;
    }

    public void setCipherCode(String cipherCode) {
        this.cipherCode = cipherCode;
    }
}
