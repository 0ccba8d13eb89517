/*
 * Sets up an activity's toolbar with the given title, the module's main background colour, a white
 * back arrow and a back-arrow tap that finishes the activity.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.dortalor.R;

public class ToolbarUtil {

    /**
     * ツールバー初期化
     *
     * @param activity Activity
     * @param toolbarResId ツールバーリソースID
     * @param title タイトル文字列
     */
    public static void initializeToolbar(final Activity activity, final int toolbarResId, final String title){

        // Toolbar setup
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarResId);

        // toolbarResId must name a Toolbar in the activity's current layout, because the cast and
        // setTitle assume the lookup found one.
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Tapping the arrow only calls finish(), so the activity closes and no result is set here.
        toolbar.setNavigationOnClickListener(
                view -> activity.finish()
        );
    }

}
