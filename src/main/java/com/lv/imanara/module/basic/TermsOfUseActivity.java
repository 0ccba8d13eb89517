/*
 * Terms-of-use screen that is accepted through its button. Pressing agree records the agreement in
 * preferences, sets RESULT_OK and closes. Leaving any other way returns Android's default
 * RESULT_CANCELED to the activity that started it with REQUEST_CODE.
 */
package com.lv.imanara.module.basic;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.dortalor.R;

/**
 * 利用規約表示画面です。<br />
 */
public class TermsOfUseActivity extends MAActivity {

    public static final int REQUEST_CODE = 2000;
    private static final String SCREEN_NAME = "利用規約";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terms_of_use);
        setToolbarTitleTextColor();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_terms_of_use"));

        setSupportActionBar(toolbar);
        // The up button is turned off here and the tab bar is hidden, so the toolbar offers no up
        // navigation.
        enableToolbarUpButton(false);
        hideTabBar();

        TextView mTextView = (TextView) findViewById(R.id.textView);
        SpannableString ss = new SpannableString(getStr("terms_of_use_content"));
        mTextView.setText(ss);

        Button mAgreeButton = (Button) findViewById(R.id.agree_button);
        mAgreeButton.setText(getStr("terms_of_use_agree_button_text"));
        // The agreement is saved before finishing, so the flag is already stored when the caller
        // receives RESULT_OK.
        mAgreeButton.setOnClickListener((_v) -> {
            // PreferencesManagerへ保存
            PreferencesManager.setAgreeToTerms(true);
            // returnCode返却
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume so the up button stays off after returning to this screen.
        enableToolbarUpButton(false);
    }
}
