package com.lv.imanara.module.basic;

import android.app.Activity;
import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

/**
 * 紹介画面です。<br />
 * The introduction pages of the common resource (html/IntroductionActivity.html). Its last page
 * calls didFinishIntroductionView, which closes it with RESULT_OK; the back key closes it with
 * RESULT_CANCELED, which the opening screen takes as leaving the app.
 */
public class IntroductionActivity extends MACommonResourceHtmlActivity {

    private static final String SCREEN_NAME = "紹介画面";

    /**
     * This screen adds no keywords to the shared HTML resource.
     */
    @Override
    protected void onAddingKeywords() {
        // 何もしない
    }

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        setToolbarVisible(false);
        hideTabBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }
}
