/*
 * Info screen whose content comes from the shared HTML resource activity; this class only sets the
 * toolbar title, shows the toolbar and reports the screen to analytics on each start.
 */
package com.lv.imanara.module.basic;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

/**
 * 設定画面です。<br />
 */
public class SettingActivity extends MACommonResourceHtmlActivity{

    private static final String SCREEN_NAME = "INFO画面";

    /**
     * Overridden with an empty body, so this screen adds no keywords.
     */
    @Override
    protected void onAddingKeywords() {
        // 何もしない
    }

    @Override
    public void onCreateCalled(Bundle savedInstanceState){
        super.onCreateCalled(savedInstanceState);
        setToolbarTitle(getStr("header_info"));
        setToolbarVisible(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
