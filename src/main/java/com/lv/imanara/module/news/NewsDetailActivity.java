/*
 * Renders the news item selected on User into the HTML template by adding keywords for its date,
 * title, text and optional link. A share menu item appears only when an item is selected and the
 * "share" module enables use_info_share. Choosing it hands the selected item to Logic's share
 * menu. onStart reports the screen to Google Analytics.
 */
package com.lv.imanara.module.news;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;

import java.util.HashMap;

/**
 * お知らせ詳細
 */
public class NewsDetailActivity extends MACommonResourceHtmlActivity {
    private static final String SCREEN_NAME = "お知らせ詳細";

    /**
     * カスタムタグの定数
     */
    private static final String KEY_TEMP_CREATED = "created";
    private static final String KEY_TEMP_TITLE = "title";
    private static final String KEY_TEMP_TEXT = "text";

    /**
     * Link keywords, added only when the item has a link name.
     */
    private static final String KEY_TEMP_LINK_NAME = "link_name";
    private static final String KEY_TEMP_LINK_URL = "link_url";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        //***********************************************************************
        // HTMLレイアウトの初期設定
        //***********************************************************************
        super.onCreateCalled(savedInstanceState);

        setToolbarVisible(true);
        setToolbarTitle(getStr("header_news_detail"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sns, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        // Visibility is decided once, when the menu is created.
        item.setVisible(isNeedSnsInfoButton());
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // Logic shares the selected news data it reads itself; no parameters are passed.
            new Logic(this).showShareMenuBySelectedNewsData(new HashMap<>());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the base class to collect template keywords.
     */
    @Override
    protected void onAddingKeywords() {
        //カスタムタグをセット
        initText();
    }

    /**
     * カスタムタグ初期化処理
     */
    private void initText(){
        InfoData mInfo = User.getInstance().getSelectedNewsData(getApplicationContext());

        // データ作成
        String created = "";
        String title = "";
        String text = "";
        // With no selection, the three main keywords are set to empty strings and no link keywords
        // are added.
        if(mInfo != null){
            LogUtil.e("文字列を置換する");
            LogUtil.e("リリース日時0:"+mInfo.getCreated());
            // "\\n" is the two-character sequence backslash plus n, not a newline: the stored text
            // "a\nb" becomes "a<BR>b".
            created = mInfo.getCreated().replace("\\n", "<BR>");
            title = mInfo.getTitle().replace("\\n", "<BR>");
            text = mInfo.getText().replace("\\n", "<BR>");
            LogUtil.e("リリース日時:"+created);

            // URL 対応
            if (mInfo.getLink_name() != null) {
                // Both link keywords are added together, keyed on the name alone.
                addKeyword(KEY_TEMP_LINK_NAME, mInfo.getLink_name());
                addKeyword(KEY_TEMP_LINK_URL, mInfo.getLink_url());
            }
        }

        // カスタムタグ追加。
        addKeyword(KEY_TEMP_CREATED, created);
        addKeyword(KEY_TEMP_TITLE, title);
        addKeyword(KEY_TEMP_TEXT, text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Google Analyticsに画面表示を通知
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    private boolean isNeedSnsInfoButton() {
        InfoData mInfo = User.getInstance().getSelectedNewsData(getApplicationContext());
        // With no selection there is nothing to share, so the item stays hidden.
        if (mInfo == null) {
            return false;
        }

        // The share setting is read fresh each time the menu is built.
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getModuleSetting("share");
        return moduleSettingData.getBoolean("use_info_share");
    }

}
