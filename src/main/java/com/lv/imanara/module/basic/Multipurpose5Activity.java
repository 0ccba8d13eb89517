/*
 * Shows a free HTML page of the common resource with the toolbar on, adds no keywords of its own,
 * and reports the screen to analytics on every start.
 */
package com.lv.imanara.module.basic;

import android.os.Bundle;
import android.text.TextUtils;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.module.data.ModuleSettingData;

/**
 * 汎用画面5です。<br />
 * A free page of the common resource (html/Multipurpose5Activity.html), titled by the
 * "title" of module multipurpose5.
 */
public class Multipurpose5Activity extends MACommonResourceHtmlActivity {

    private static final String SCREEN_NAME = "汎用画面5";

    @Override
    protected void onAddingKeywords() {
        // 何もしない
    }

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        ModuleSettingData setting = ModuleSettingManager.getInstance().getMultipurpose5();
        // A null setting and a null or empty title both fall back to SCREEN_NAME, so without
        // module multipurpose5 the toolbar reads 汎用画面5.
        String title = setting == null ? null : setting.getString("title");
        setToolbarTitle(TextUtils.isEmpty(title) ? SCREEN_NAME : title);
        setToolbarVisible(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports under the fixed SCREEN_NAME, not the configured title, so renaming the page
        // keeps its analytics name.
        GoogleAnalyticsUtil.sendIfNeededCustomScreen(getApplicationContext(), SCREEN_NAME, "multipurpose5");
    }
}
