package com.lv.imanara.core.base.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The window id of each screen, as tab items name them (base_window_id) and as the APIs receive
 * it. Screens are keyed by simple class name; an unknown screen gets null (the caller's "B01").
 */
public class LVWindowManager {

    private static final Map<String, String> WINDOW_IDS = new HashMap<>();

    static {
        WINDOW_IDS.put("OpeningActivity", "B01");
        WINDOW_IDS.put("EyecityTopActivity", "EC01");
        WINDOW_IDS.put("EyecityMemberCardActivity", "EC02");
        WINDOW_IDS.put("CommonCouponActivity", "CC01");
        WINDOW_IDS.put("BenefitsListActivity", "BF01");
        WINDOW_IDS.put("PushBoxActivity", "PB01");
    }

    private LVWindowManager() {
    }

    public static String getWindowId(Class<?> activityClass) {
        return WINDOW_IDS.get(activityClass.getSimpleName());
    }
}
