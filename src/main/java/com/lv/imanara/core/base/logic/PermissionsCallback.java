package com.lv.imanara.core.base.logic;

/**
 * What a screen does once a runtime permission it asked MAActivity for is granted or denied.
 */
public interface PermissionsCallback {
    void onPermitted();

    void onDenied();
}
