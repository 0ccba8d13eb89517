package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * マルチAPIレスポンス: callers read only the common part.
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetShopAccountUserCodeResult extends MaBaasApiBaseResult {
}
