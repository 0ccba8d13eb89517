package com.lv.imanara.core.base.logic.network.api;

/**
 * 旧APIのフォームパラメータ一つ (名前と値)。
 */
public class ApiRequestParameter {

    private final String key;
    private final String value;

    public ApiRequestParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
