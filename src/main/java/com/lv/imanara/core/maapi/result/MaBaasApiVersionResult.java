/*
 * Binds the version check response, adding status and the common resource update flag as strings.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * バージョンチェック: status 0 最新 / 1 新版あり / 2 要更新、common_resource_update 1 で共通リソース更新あり
 */
@Root(name = "info", strict = false)
public class MaBaasApiVersionResult extends MaBaasApiBaseResult {

    /**
     * Held as text, for example "2", and null when absent.
     */
    @Element(name = "status", required = false) public String status;
    /**
     * Also text, so "1" is compared as a string.
     */
    @Element(name = "common_resource_update", required = false) public String commonResourceUpdate;
}
