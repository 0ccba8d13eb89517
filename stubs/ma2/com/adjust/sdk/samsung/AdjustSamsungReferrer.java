// Stand-in for com.adjust.sdk:adjust-android-samsung-referrer (no registry serves it).
package com.adjust.sdk.samsung;

import android.content.Context;
import com.adjust.sdk.AdjustFactory;

/**
 * The Galaxy Store's install referrer needs Samsung's referrer client, which this build doesn't
 * have: reading it reports through Adjust's logger that there is none, and Adjust attributes the
 * install from its other sources.
 */
public final class AdjustSamsungReferrer {

    private AdjustSamsungReferrer() {}

    public static void readSamsungReferrer(Context context) {
        AdjustFactory.getLogger().info("Samsung install referrer not available for %s", context.getPackageName());
    }
}
