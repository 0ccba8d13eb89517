package com.lv.imanara.module.member;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

/**
 * 会員属性編集画面です。<br />
 * The page html/MemberAttributeEditorActivity.html gets the member attributes (their settings,
 * stored values and choices) as member_attribute and sends the edited ones with
 * updateMemberAttribute, which stores them, sends them to the server (MemberAttributeSender's
 * call) and closes this screen.
 */
public class MemberAttributeEditorActivity extends MACommonResourceHtmlActivity {

    private static final String SCREEN_NAME = "会員情報編集";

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
        setToolbarTitle("会員情報");
        setToolbarVisible(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * The attributes are sent again on every resume, once the page has said it is ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addMemberAttributeJsonString();
    }
}
