/*
 * Shows one library's license text with links and similar patterns made clickable. onCreateCalled
 * reads the library name and text from the intent extras, puts the name in the toolbar subtitle
 * and applies the configured colours. onResume then linkifies the stored text on a worker thread
 * and passes the result to a Handler created on the main thread. The Handler fills the text view
 * and swaps the progress bar for the scroll view.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.dortalor.R;

/**
 * License<br />
 */
public class LicensesDetailActivity extends MAActivity {

    static final String EXTRA_LIBRARY_NAME = "EXTRA_LIBRARY_NAME";
    static final String EXTRA_LICENSE_TEXT = "EXTRA_LICENSE_TEXT";

    private String mLicenseText;
    private static final String SCREEN_NAME = "OSSライセンス詳細";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_licenses_detail);
        setToolbarTitleTextColor();

        final Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        final String libraryName = intent.getStringExtra(EXTRA_LIBRARY_NAME);
        mLicenseText = intent.getStringExtra(EXTRA_LICENSE_TEXT);

        if (TextUtils.isEmpty(libraryName) || TextUtils.isEmpty(mLicenseText)) {
            // 引数が不足しているので終了
            finish();
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Open Source Licenses");
        toolbar.setSubtitle(libraryName);

        ((LinearLayout) findViewById(R.id.background)).setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // Set after the toolbar's title and subtitle are applied; the up arrow is enabled only
        // when an action bar is present.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        // リンク化したライセンス文を受け取って表示する
        Handler h = new Handler((Message msg) -> {
            // Runs on the main thread, where views may be touched; msg.obj must be the
            // SpannableString sent by the worker below.
            TextView textview = ((TextView) findViewById(R.id.license_text_view));
            textview.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            textview.setText((SpannableString)msg.obj);
            // Needed so that taps on the added links are handled; setText alone leaves them inert.
            textview.setMovementMethod(LinkMovementMethod.getInstance());
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        });

        // リンク化は別スレッドで行う
        new Thread(() -> {
            // Runs again on every onResume, so returning to the screen linkifies and redisplays
            // the text once more.
            final SpannableString spannableText = new SpannableString(mLicenseText);
            Linkify.addLinks(spannableText, Linkify.ALL);
            android.os.Message m = new android.os.Message();
            m.obj = spannableText;
            h.sendMessage(m);
        }).start();
    }
}
