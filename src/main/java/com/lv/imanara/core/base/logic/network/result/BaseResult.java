package com.lv.imanara.core.base.logic.network.result;

/**
 * 旧APIレスポンスの共通部分: info@stat, error_code, error_msg, date。
 */
public class BaseResult {

    private String stat;
    private String error_code;
    private String error_msg;
    private String date;

    public BaseResult() {
    }

    /** Takes over the common part that BaseApi.commonParse read. */
    public BaseResult(BaseResult common) {
        if (common != null) {
            stat = common.stat;
            error_code = common.error_code;
            error_msg = common.error_msg;
            date = common.date;
        }
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
