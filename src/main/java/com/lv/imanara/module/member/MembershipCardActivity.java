/*
 * Shows the membership card page through the HTML base activity, or swaps it for a registration
 * guide when a module setting demands registered member info and the user has none. onCreateCalled
 * sets up the toolbar and onStart reports the screen to Google Analytics. onResume picks between
 * the two views on every resume. The guide's texts come from BenefitsSettings, and its button
 * opens the member attribute editor.
 */
package com.lv.imanara.module.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.ToolbarUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitsSettings;
import com.dortalor.R;

import java.util.HashMap;

public class MembershipCardActivity extends MACommonResourceHtmlActivity {

    /**
     * Screen name sent to Google Analytics on each onStart.
     */
    private static final String SCREEN_NAME = "会員証画面";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        //***********************************************************************
        // HTMLレイアウトの初期設定
        //***********************************************************************
        super.onCreateCalled(savedInstanceState);

        setToolbarVisible(true);
        // The same literal is applied through the base class toolbar API and then again through
        // ToolbarUtil on R.id.tool_bar.
        setToolbarTitle(getStr("membership_card_title"));

        //***********************************************************************
        // Toolbarの設定
        //***********************************************************************
        ToolbarUtil.initializeToolbar(this, R.id.tool_bar, getStr("membership_card_title"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Google Analyticsに画面表示を通知
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onAddingKeywords() {
        // 処理なし
    }

    @Override
    public void onResume() {
        super.onResume();
        // The choice is re-evaluated on every resume, so a user who comes back from the editor
        // after registering sees the web view again.
        View needRegisterView = findViewById(R.id.need_register_view);

        // The guide is shown only when the setting is on and the user is not registered; in every
        // other case the web view is shown.
        if (isNeedRegistered() && !User.getInstance().isMemberAttributeRegister()) {
            // 会員情報未登録時はWebViewを隠して登録案内を表示
            getWebView().setVisibility(View.GONE);
            needRegisterView.setVisibility(View.VISIBLE);

            setRegisteredUserInfoGuidView(needRegisterView);
        } else {
            getWebView().setVisibility(View.VISIBLE);
            needRegisterView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty setting gives false, and Boolean.parseBoolean accepts only "true" in any
     * letter case: "TRUE" gives true, while "yes" or "1" gives false.
     */
    private static boolean isNeedRegistered() {
        String value = getValue("needs_user_info_registered");
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value);
    }

    private static String getValue(String key) {
        // Settings are read from the "membership_card" module on each call, not cached here.
        ModuleSettingData data = ModuleSettingManager.getInstance().getModuleSetting("membership_card");
        return data.getString(key);
    }

    /**
     * ユーザーが会員情報を設定していない場合に表示する会員証画面
     */
    private void setRegisteredUserInfoGuidView(View needRegisterView) {
        // 背景色を濃い背景色にする + 会員証画像を非表示にしてメッセージ表示
        (((View) needRegisterView.getParent())).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // Both the container and the guide view get the dark background, so no light area shows
        // around the guide.
        needRegisterView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // The guide reuses a benefits-style layout: the card block is hidden and the no-item block
        // is shown in its place.
        needRegisterView.findViewById(R.id.benefit_item_card).setVisibility(View.GONE);
        needRegisterView.findViewById(R.id.no_benefit_item).setVisibility(View.VISIBLE);

        // 会員証未登録 タイトル
        TextView no_benefit_title = (TextView) needRegisterView.findViewById(R.id.no_benefit_title);
        no_benefit_title.setText(BenefitsSettings.getRegisterGuideTextForCard());
        no_benefit_title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        // 会員証未登録 画像
        ((ImageView) needRegisterView.findViewById(R.id.no_benefit_image)).setImageResource(R.drawable.user_attribute_required);
        // 会員証未登録 説明文
        TextView no_benefit_text = (TextView) needRegisterView.findViewById(R.id.no_benefit_text);
        no_benefit_text.setText(BenefitsSettings.getRegisterAdditionalTextForCard());
        no_benefit_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        // 会員証未登録 ボタン
        Button no_detail_btn = (Button) needRegisterView.findViewById(R.id.no_detail_btn);
        no_detail_btn.setText(BenefitsSettings.getRegisterBtnTextForCard());
        no_detail_btn.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
        // The tap opens the member attribute editor with no extra parameters.
        no_detail_btn.setOnClickListener((view) -> {
            // 会員情報登録画面に遷移
            new Logic(this).transMemberAttributeEditor(new HashMap<>());
        });

    }
}
