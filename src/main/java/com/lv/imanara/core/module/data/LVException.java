/*
 * Checked exception for API failures that keeps the server's result when there is one. A null
 * result means the call failed before any response existed. getErrorMessage switches on that to
 * give either a fixed connection-failure text or the server's message followed by its code.
 */
package com.lv.imanara.core.module.data;

import android.content.Context;

import com.lv.imanara.core.base.logic.network.result.BaseResult;

/**
 * 独自に定義する例外クラス。<br />
 * APIにコネクトした時点で例外が発生している場合は、レスポンス用の{@link BaseResult}が存在しないため、nullのあるパターンへ注意。<br />
 */
public class LVException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setContext is called; neither constructor sets it.
     */
    private Context context;

    /**
     * APIレスポンスを保持します。<br />
     * (APIサーバー接続時に問題があった場合はnullです)
     */
    private final BaseResult result;

    /**
     * APIサーバー接続時に問題があった場合は本コンストラクタを利用します。<br />
     */
    public LVException() {
        super();
        this.result = null;
    }

    public LVException(BaseResult result) {
        super();
        this.result = result;
    }

    public String getErrorMessage() {
        if (result == null) {
            return "通信できませんでした";
        } else {
            // With error_msg "M" and error_code "C" this yields "M(C)".
            return result.getError_msg() + "(" + result.getError_code() + ")";
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context){
        this.context = context;
    }
}
