package com.lv.imanara.core.base.manager;

/**
 * Names of the func blocks of ModuleSetting.xml.
 */
public interface IfModuleName {
}
