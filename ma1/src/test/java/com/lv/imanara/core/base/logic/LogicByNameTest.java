/*
 * Follows the tab bar's path by hand. The first tab's reflection method name is read from the
 * module settings and invoked by name through CoreUtil.CallFunction with the tab-push flag. The
 * intent the host then starts is checked for its target screen and for the flag passed on.
 */
package com.lv.imanara.core.base.logic;

import static com.lv.imanara.Jobs.host;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import jp.co.caltavio.activity.EyecityTopActivity;

/**
 * A tab's reflection name, called as the tab bar calls it, opens that tab's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicByNameTest {

    @Test
    public void firstTabsMethodCalledByNameOpensTheTopScreen() {
        SettingActivity host = host();
        String method = ModuleSettingManager.getInstance().getTabBarItemDataList().get(0).getReflectionMethodName();
        HashMap<String, String> param = new HashMap<>();
        // The flag travels as the string "true", and the assertions below expect it copied into
        // the started intent as an extra of the same key.
        param.put(Logic.PARAM_TAB_PUSH_FLAG, "true");

        CoreUtil.CallFunction(method, param, host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EyecityTopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("true", started.getStringExtra(Logic.PARAM_TAB_PUSH_FLAG));
    }
}
