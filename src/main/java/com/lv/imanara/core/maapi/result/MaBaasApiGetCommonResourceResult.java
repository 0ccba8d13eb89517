/*
 * Maps the common resource response; each payload is kept as a raw string and left null when the
 * server omits that part.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 共通リソース: zip / 設定 / リテラルは Base64、更新のないものは要素なし
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetCommonResourceResult extends MaBaasApiBaseResult {

    @Element(name = "zip_file_version", required = false) public String zipFileVersion;
    /**
     * Held as the encoded string; this class does not decode it.
     */
    @Element(name = "zip_file_data", required = false) public String zipFileData;
    @Element(name = "module_setting_data", required = false) public String moduleSettingData;
    @Element(name = "literal_data", required = false) public String literalData;
}
