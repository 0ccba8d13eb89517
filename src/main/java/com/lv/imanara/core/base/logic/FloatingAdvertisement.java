package com.lv.imanara.core.base.logic;

import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.squareup.picasso.Picasso;

/**
 * Shows the stored floating advertisement (commercial image, text and link), if there is one.
 */
public class FloatingAdvertisement {

    private FloatingAdvertisement() {
    }

    /**
     * The shown dialog, or null when no advertisement is stored.
     */
    public static AppCompatDialog showFloatingAdvertisementIfNeeded(MAActivity activity) {
        String text = PreferencesManager.getCM_TEXT();
        String image = PreferencesManager.getCM_IMAGE();
        if (TextUtils.isEmpty(PreferencesManager.getCM_ID()) || TextUtils.isEmpty(text) && TextUtils.isEmpty(image)) {
            return null;
        }
        AppCompatDialog dialog = new AppCompatDialog(activity);
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(image)) {
            ImageView imageView = new ImageView(activity);
            imageView.setAdjustViewBounds(true);
            view.addView(imageView);
            Picasso.with(activity).load(image).into(imageView);
        }
        TextView textView = new TextView(activity);
        textView.setText(text);
        view.addView(textView);
        String link = PreferencesManager.getCM_LINK();
        if (!TextUtils.isEmpty(link)) {
            view.setOnClickListener(v -> {
                dialog.dismiss();
                CoreUtil.startWebBrowser(activity, link, null, false, null);
            });
        }
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
