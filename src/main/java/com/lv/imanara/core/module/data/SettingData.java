/*
 * An immutable bundle of one parse: the file version, base key/value settings, a map of per-block
 * key/value maps, the tab bar items and named lists of list items. The constructor stores each
 * collection as passed, and the getters return those same references.
 */
package com.lv.imanara.core.module.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Everything one parse of ModuleSetting.xml yields.
 */
public class SettingData {
    private final String settingFileVersion;
    private final Map<String, String> baseSettingMap;
    /**
     * The outer key selects a block, and its inner map holds that block's keys and values.
     */
    private final Map<String, Map<String, String>> settingMap;
    private final List<TabBarItemData> tabBarItemDataList;
    /**
     * Each list name maps to its items, in the concrete ArrayList type the caller supplied.
     */
    private final Map<String, ArrayList<ModuleSettingListItem>> listDataMap;

    public SettingData(String settingFileVersion, Map<String, String> baseSettingMap, Map<String, Map<String, String>> settingMap,
                       List<TabBarItemData> tabBarItemDataList, Map<String, ArrayList<ModuleSettingListItem>> listDataMap) {
        this.settingFileVersion = settingFileVersion;
        this.baseSettingMap = baseSettingMap;
        this.settingMap = settingMap;
        this.tabBarItemDataList = tabBarItemDataList;
        this.listDataMap = listDataMap;
    }

    /**
     * The getters return the stored references without copying, so a caller that mutates a
     * returned map or list changes this object's content.
     */
    public String getSettingFileVersion() { return settingFileVersion; }
    public Map<String, String> getBaseSettingMap() { return baseSettingMap; }
    public Map<String, Map<String, String>> getSettingMap() { return settingMap; }
    public List<TabBarItemData> getTabBarItemDataList() { return tabBarItemDataList; }
    public Map<String, ArrayList<ModuleSettingListItem>> getListDataMap() { return listDataMap; }
}
