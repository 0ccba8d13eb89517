/*
 * Reads display options for the benefits list from the "benefitslist" module setting, and picks
 * localized strings from LiteralManager by key. Settings pass through getValue and literals
 * through getStr. All members are static and nothing is cached, so each call queries the managers
 * again.
 */
package com.lv.imanara.module.benefits;

import android.text.TextUtils;

import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.module.data.ModuleSettingData;

public class BenefitsSettings {
    /**
     * Equal to LIST_ITEM_DETAIL_BUTTON_DETAIL, so an unknown pattern falls back exactly like a
     * missing one.
     */
    private static final String DEFAULT_LIST_ITEM_DETAIL_BUTTON_PATTERN = "detail";
    private static final String LIST_ITEM_DETAIL_BUTTON_DETAIL = "detail";
    public static final String LIST_ITEM_DETAIL_BUTTON_INTERNALBROWSER = "internalBrowser";
    public static final String LIST_ITEM_DETAIL_BUTTON_EXTERNALBROWSER = "externalBrowser";


    private static final int DEFAULT_LIST_ITEM_TEXT_MAX_LENGTH = 100;


    /**
     * The setting object is not null-checked, so the "benefitslist" module setting has to exist;
     * the returned value may still be null or empty.
     */
    private static String getValue(String key) {
        ModuleSettingManager mgr = ModuleSettingManager.getInstance();
        ModuleSettingData moduleSettingData = mgr.getModuleSetting("benefitslist");
        return moduleSettingData.getString(key);
    }

    private static String getStr(String literal) {
        return LiteralManager.getInstance().getStr(literal);
    }


    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so a missing or other
     * value hides the release date.
     */
    public static boolean isShowReleaseDay() {
        return Boolean.parseBoolean(BenefitsSettings.getValue("show_list_item_release_day"));
    }


    /**
     * Any parse failure is caught and replaced by 100; for example, a missing value or "abc"
     * yields 100, and "80" yields 80.
     */
    public static int getMaxTextSize() {
        int length;
        try {
            length = Integer.parseInt(BenefitsSettings.getValue("show_list_item_text_max_length"));
        } catch (Exception e) {
            length = DEFAULT_LIST_ITEM_TEXT_MAX_LENGTH;
        }
        return length;
    }

    /**
     * Normalizes the setting to one of three constants. Matching is case-sensitive, so
     * "InternalBrowser" or an empty value both become "detail".
     */
    public static String getDetailButtonPattern() {
        final String pattern = BenefitsSettings.getValue("show_list_item_detail_button_pattern");
        if (TextUtils.isEmpty(pattern)) {
            return LIST_ITEM_DETAIL_BUTTON_DETAIL;
        }
        if (LIST_ITEM_DETAIL_BUTTON_DETAIL.equals(pattern)) {
            return LIST_ITEM_DETAIL_BUTTON_DETAIL;
        }
        if (LIST_ITEM_DETAIL_BUTTON_INTERNALBROWSER.equals(pattern)) {
            return LIST_ITEM_DETAIL_BUTTON_INTERNALBROWSER;
        }
        if (LIST_ITEM_DETAIL_BUTTON_EXTERNALBROWSER.equals(pattern)) {
            return LIST_ITEM_DETAIL_BUTTON_EXTERNALBROWSER;
        }
        return DEFAULT_LIST_ITEM_DETAIL_BUTTON_PATTERN;
    }


    /**
     * A null benefit counts as an app benefit and gets the app detail title.
     */
    public static String getDetailTitle(BenefitData benefitData) {
        if (benefitData != null && benefitData.isShopBenefit()) {
            return getStr("shop_benefits_detail_title");
        } else {
            return getStr("app_benefits_detail_title");
        }
    }

    /**
     * A null category is treated as an app category; getNoItemText follows the same rule.
     */
    public static String getNoItemTitle(BenefitCategory benefitCategory) {
        if (benefitCategory != null && benefitCategory.isShopBenefitCategory()) {
            return getStr("shop_benefits_list_no_item_title");
        } else {
            return getStr("app_benefits_list_no_item_title");
        }
    }

    public static String getNoItemText(BenefitCategory benefitCategory) {
        if (benefitCategory != null && benefitCategory.isShopBenefitCategory()) {
            return getStr("shop_benefits_list_no_item_text");
        } else {
            return getStr("app_benefits_list_no_item_text");
        }
    }

    public static String getRegisterGuideTextForCard() {
        return getStr("membership_card_register_user_info_guide_text");
    }

    public static String getRegisterAdditionalTextForCard() {
        return getStr("membership_card_register_user_info_guide_additional_text");
    }

    public static String getRegisterBtnTextForCard() {
        return getStr("membership_card_register_user_info_button_text");
    }

}
