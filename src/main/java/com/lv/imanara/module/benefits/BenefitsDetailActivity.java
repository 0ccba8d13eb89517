/*
 * Shows one benefit in detail: its title, image, company, release day, text and an optional link
 * button, laid out in the configured colours. The benefit comes from User's stored selection, and
 * the toolbar title comes from the intent extra or, failing that, from BenefitsSettings. The
 * screen's flow is built once in onCreateCalled, where the shared setText helper hides each field
 * that has no value. onStart reports a screen view every time the screen becomes visible.
 */
package com.lv.imanara.module.benefits;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.model.actor.User;
import com.squareup.picasso.Picasso;

import org.joda.time.DateTime;

import java.util.HashMap;

/**
 * 特典詳細画面です。<br />
 * Shows the benefit that BenefitsUtil.seeDetail stored on User; the title comes in extra
 * HeaderBarTitle. Without a stored benefit the screen finishes.
 */
public class BenefitsDetailActivity extends MAActivity {

    private static final String SCREEN_NAME = "特典詳細";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_benefits_detail);
        setToolbarTitleTextColor();
        addTabBar();

        // The layout and tab bar are already set before this check, so a missing selection closes
        // the screen after setContentView has run.
        final BenefitData benefitData = User.getInstance().getSelectedBenefitData(this);
        if (benefitData == null) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        String title = getIntent().getStringExtra("HeaderBarTitle");
        // An empty or absent HeaderBarTitle extra falls back to the title BenefitsSettings derives
        // from the benefit itself.
        toolbar.setTitle(TextUtils.isEmpty(title) ? BenefitsSettings.getDetailTitle(benefitData) : title);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.background).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        int textColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT);
        int subTextColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB);

        ImageView image = (ImageView) findViewById(R.id.benefit_image);
        // An empty image URL hides the image view, so no blank box is left in the layout.
        if (TextUtils.isEmpty(benefitData.benefitImage)) {
            image.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(benefitData.benefitImage).into(image);
        }

        setText(R.id.benefit_title, benefitData.benefitTitle, textColor);
        setText(R.id.company_name, benefitData.companyName, subTextColor);
        DateTime releaseDay = benefitData.getReleaseDayAsDateTime();
        // A release day that cannot be read as a DateTime becomes null, and setText then hides the
        // release-day row.
        setText(R.id.release_day, releaseDay == null ? null : MADateTimeUtil.convertToJSTPresentationDateString(releaseDay), subTextColor);

        // setText has already hidden the view or filled it with plain text. For non-empty text,
        // the plain text is replaced by a linkified copy.
        TextView text = setText(R.id.benefit_text, benefitData.benefitText, textColor);
        if (!TextUtils.isEmpty(benefitData.benefitText)) {
            SpannableString spannable = new SpannableString(benefitData.benefitText);
            // Linkify.ALL turns web addresses, e-mail addresses, phone numbers and map addresses
            // into spans. LinkMovementMethod below is what makes those spans react to taps.
            Linkify.addLinks(spannable, Linkify.ALL);
            text.setText(spannable);
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }

        Button link = (Button) findViewById(R.id.link_button);
        // Without a URL the button is removed. Otherwise it gets the accent colours and, on tap,
        // logs the benefit id before opening the URL through Logic.
        if (TextUtils.isEmpty(benefitData.url)) {
            link.setVisibility(View.GONE);
        } else {
            link.setText(getStr("see_detail"));
            link.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
            link.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            link.setOnClickListener(v -> {
                GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_BENEFIT_DETAIL_LINK", benefitData.benefitId);
                HashMap<String, String> param = new HashMap<>();
                param.put("PARAM_KEY_OUTSIDE_URL", benefitData.url);
                new Logic(this).transWebContents(param);
            });
        }
    }

    /**
     * Hides the view when the value is null or empty; otherwise sets the text and colour. The view
     * is returned either way so callers can restyle it, as the benefit text does.
     */
    private TextView setText(int id, String value, int color) {
        TextView view = (TextView) findViewById(id);
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            view.setTextColor(color);
        }
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }
}
