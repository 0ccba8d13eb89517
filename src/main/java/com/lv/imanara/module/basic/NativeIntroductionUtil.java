/*
 * Launches the library tutorial screen with pages built from the "introduction" settings list.
 * Each list item becomes a TutorialItem. Its title, text and colour come from the item, and its
 * images are drawables looked up by name from the item id. The pages, in list order, travel to
 * MaterialTutorialActivity as the "tutorial_items" extra. startNativeIntroduction starts that
 * activity for a result and then reports the screen to two analytics services.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import java.util.ArrayList;

import jp.co.caltavio.common.EyecityAnalyticsUtil;

import za.co.riggaroo.materialhelptutorial.TutorialItem;
import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

/**
 * ネイティブで実現するイントロ画面に関するUtil的なクラスです。<br />
 * (Activityとしては存在しません。）<br />
 */
public class NativeIntroductionUtil {

    public static final int REQUEST_CODE = 1000;
    private static final String SCREEN_NAME = "イントロ画面";

    private static ArrayList<TutorialItem> getTutorialItems(Context context) {
        ArrayList<ModuleSettingListItem> tutorials = ModuleSettingManager.getList("introduction");
        ArrayList<TutorialItem> results = new ArrayList<>();
        for(ModuleSettingListItem item:tutorials){
            // For an item with id "2", the images resolve from drawables named
            // tut_page_2_foreground and tut_page_2_background.
            TutorialItem tutorialItem = new TutorialItem(item.getName(),item.getValue(),
                    CoreUtil.createColorCode(item.getColor()),
                    CoreUtil.getDrawableIdByDrawableIdString(context, "tut_page_"+item.getId()+"_foreground"),
                    CoreUtil.getDrawableIdByDrawableIdString(context, "tut_page_"+item.getId()+"_background"));
            results.add(tutorialItem);
        }
        return results;
    }

    private static Intent createIntent(Context activityContext) {
        Intent result = new Intent(activityContext, MaterialTutorialActivity.class);
        ArrayList<TutorialItem> tutorialItems = getTutorialItems(activityContext);
        result.putParcelableArrayListExtra("tutorial_items", tutorialItems);
        return result;
    }

    /**
     * ネイティブのイントロチュートリアルを開始します。<br />
     */
    public static void startNativeIntroduction(Activity activityContext) {
        Intent intent = createIntent(activityContext);
        // The outcome returns to the calling activity's onActivityResult with request code 1000.
        // The analytics calls run right after the launch, not after the tutorial ends.
        activityContext.startActivityForResult(intent, REQUEST_CODE);

        // for Analytics
        EyecityAnalyticsUtil.sendScreen(activityContext, EyecityAnalyticsUtil.Screen.Intro.getValue());
        // for Analytics
        GoogleAnalyticsUtil.sendScreen(activityContext.getApplicationContext(), SCREEN_NAME);
    }

}
