package com.lv.imanara.core.base.logic;

import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;

/**
 * Shows the stored floating advertisement (commercial text and link), if there is one.
 */
public class FloatingAdvertisement {

    private FloatingAdvertisement() {
    }

    /**
     * The shown dialog, or null when no advertisement is stored.
     */
    public static AppCompatDialog showFloatingAdvertisementIfNeeded(MAActivity activity) {
        String text = PreferencesManager.getCM_TEXT();
        if (TextUtils.isEmpty(PreferencesManager.getCM_ID()) || TextUtils.isEmpty(text)) {
            return null;
        }
        AppCompatDialog dialog = new AppCompatDialog(activity);
        TextView view = new TextView(activity);
        view.setText(text);
        String link = PreferencesManager.getCM_LINK();
        if (!TextUtils.isEmpty(link)) {
            view.setOnClickListener(v -> {
                dialog.dismiss();
                CoreUtil.startWebBrowser(activity, link, null, true, null);
            });
        }
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
