package com.lv.imanara.core.base.manager;

/**
 * Names of the lists of ModuleSetting.xml.
 */
public interface IfListName {
}
