package com.lv.imanara.core.base.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application of the manifest starts on the shipped assets: every step of its init runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MAApplicationTest {

    @Test
    public void onCreateRunsEveryInitStepOnTheShippedAssets() {
        MAApplication app = (MAApplication) RuntimeEnvironment.getApplication();
        Context context = app.getApplicationContext();

        // first boot: assets copied, html.zip unpacked, its version kept, the flag cleared
        assertTrue(LocalStorage.exists(context, "ModuleSetting.xml"));
        assertTrue(LocalStorage.exists(context, "html/SettingActivity.html"));
        assertEquals("Z01", app.getZipFileVersion());
        assertFalse(PreferencesManager.isFirstBoot());
        // module settings, literals and their versions
        assertEquals(5, ModuleSettingManager.getInstance().getTabBarItemDataList().size());
        assertEquals("M001", app.getMouduleSettingFileVersion());
        assertEquals("ごみカレンダー", LiteralManager.getInstance().getStr("header_calendar"));
        assertEquals("L001", app.getLiteralFileVersion());
        // the database answers, the API manager is set up, the notification channel exists
        assertNotNull(new CommonCouponDao(context).selectAllDLCommonCoupon());
        assertNotNull(ApiConnectManager.getInstance());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("core_default_channel"));
    }
}
