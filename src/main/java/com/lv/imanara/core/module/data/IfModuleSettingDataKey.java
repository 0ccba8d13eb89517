package com.lv.imanara.core.module.data;

/**
 * Keys of a func block of ModuleSetting.xml that ModuleSettingData reads.
 */
public interface IfModuleSettingDataKey {
}
