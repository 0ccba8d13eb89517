package com.lv.imanara.module.scratch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortalor.R;

/**
 * スクラッチです。<br />
 * The scratch pages live under the landing page URL; they are opened with the install id and the
 * app id appended, so the server can tell who scratched.
 */
public class ScratchManager {

    private ScratchManager() {
    }

    /**
     * True when the URL is on the scratch server under the landing page's path.
     */
    public static boolean isURLNeedsInstallID(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri landing = Uri.parse(context.getString(R.string.scratch_landing_page_url));
        if (target.getHost() == null || !target.getHost().equalsIgnoreCase(landing.getHost())
                || target.getPort() != landing.getPort()) {
            return false;
        }
        String landingPath = landing.getPath() == null ? "" : landing.getPath();
        String targetPath = target.getPath() == null ? "" : target.getPath();
        return targetPath.startsWith(landingPath);
    }
}
