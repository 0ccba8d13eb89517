/*
 * Opens a benefit after a list tap. It first logs the screen view and the tap event to two
 * analytics services. It then routes by the configured detail pattern to an external browser, an
 * internal browser, or the in-app detail screen. Both browser routes pass benefitData.url, while
 * the detail route stores the benefit on the User singleton before the transition.
 */
package com.lv.imanara.module.benefits;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.model.actor.User;

import java.util.HashMap;

import jp.co.caltavio.common.EyecityAnalyticsUtil;

/**
 * 特典系のユーティリティクラスです。<br>
 */
public class BenefitsUtil {

    /**
     * benefitData must be non-null, since its fields are read right away for analytics.
     */
    public static void seeDetail(MAActivity activity, BenefitData benefitData) {
        Logic logic = new Logic(activity);
        HashMap<String, String> param = new HashMap<>();

        EyecityAnalyticsUtil.sendScreen(activity, EyecityAnalyticsUtil.Screen.InfoDetail.getValue() + benefitData.benefitId + "_" + benefitData.benefitTitle);
        // Google Analytics
        GoogleAnalyticsUtil.send(activity.getApplicationContext(), benefitData.isShopBenefit() ? "TAPPED_BENEFIT_SHOP_LIST_ITEM" : "TAPPED_BENEFIT_APP_LIST_ITEM", benefitData.isShopBenefit() ? benefitData.shopId + "_" + benefitData.benefitId : benefitData.benefitType + "_" + benefitData.benefitId);

        final String pattern = BenefitsSettings.getDetailButtonPattern();
        if (BenefitsSettings.LIST_ITEM_DETAIL_BUTTON_EXTERNALBROWSER.equals(pattern)) {
            param.put("PARAM_KEY_OUTSIDE_URL", benefitData.url);
            logic.transWebContents(param);
        } else if (BenefitsSettings.LIST_ITEM_DETAIL_BUTTON_INTERNALBROWSER.equals(pattern)) {
            param.put("PARAM_KEY_OUTSIDE_URL", benefitData.url);
            // The only difference from the external route is the browse type "int", which requests
            // the internal browser.
            param.put("PARAM_KEY_BROWSE_TYPE", "int");
            logic.transWebContents(param);
        } else {
            final String title = BenefitsSettings.getDetailTitle(benefitData);
            param.put("HeaderBarTitle", title);
            // Stored before transBenefitsDetail so that the selected benefit is already set when
            // the detail screen opens.
            User.getInstance().setSelectedBenefitData(activity, benefitData);
            logic.transBenefitsDetail(param);
        }
    }


}
