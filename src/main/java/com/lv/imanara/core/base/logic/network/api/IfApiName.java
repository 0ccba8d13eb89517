package com.lv.imanara.core.base.logic.network.api;

/**
 * 旧APIの共通フィールド名: the action goes in act, as in the platform API.
 */
public interface IfApiName {

    String KEY_ACT = "act";
}
