/*
 * Wraps a string-to-string settings map and parses each value on demand into the requested type,
 * so nothing is cached and a malformed value fails only when it is read.
 */
package com.lv.imanara.core.module.data;

import java.util.Map;
import java.util.Set;

public class ModuleSettingData implements IfModuleSettingDataKey {

    private final Map<String, String> settingMap;

    public ModuleSettingData(Map<String, String> mapData) {
        // Keeps the given map itself, not a copy, so setBoolean writes are seen by other holders
        // of the map.
        this.settingMap = mapData;
    }

    /**
     * すべてのキーを取得します。<br>
     */
    public Set<Map.Entry<String, String>> getKeys() {
        return settingMap.entrySet();
    }

    /**
     * キーに対する値を INT で取得します。<br>
     */
    public int getInt(String key) {
        // A missing key passes null to Integer.parseInt, which throws NumberFormatException;
        // getLong behaves the same way.
        return Integer.parseInt(settingMap.get(key));
    }

    /**
     * キーに対する値を LONG で取得します。<br>
     */
    public long getLong(String key) {
        return Long.parseLong(settingMap.get(key));
    }

    /**
     * キーに対する値を DOUBLE で取得します。<br>
     */
    public Double getDouble(String key) {
        // Double.parseDouble throws NullPointerException rather than NumberFormatException when
        // the key is missing.
        return Double.parseDouble(settingMap.get(key));
    }

    /**
     * キーに対する値を STRING で取得します。<br>
     */
    public String getString(String key) {
        return settingMap.get(key);
    }
    /**
     * キーに対する値を BOOLEANで取得します。<br>
     */
    public boolean getBoolean(String key) {
        // Never throws: a missing key, or any text other than "true" in any letter case, gives
        // false.
        return Boolean.parseBoolean(settingMap.get(key));
    }
    /**
     * キーに対する値をセットします。<br>
     */
    public void setBoolean(String key,String str) {
        settingMap.put(key, str);
    }

    /**
     * 対象がtrueの場合はtrueのstringを返す。<br>
     */
    public String getBooleanString(String key) {
        // Normalises the stored text, so "TRUE" returns "true" and a missing key returns "false".
        if(Boolean.parseBoolean(settingMap.get(key))){
            return "true";
        }else{
            return "false";
        }
    }
    /**
     * 対象が使用か否か<br>
     */
    public boolean getUse() {
        return Boolean.parseBoolean(settingMap.get("use"));
    }

}
