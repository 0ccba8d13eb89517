/*
 * Shows the LIBRARIES table as a list of library names, coloured from ModuleSettingManager
 * constants. A tap sends the row's name and licence text to LicensesDetailActivity. Each start
 * reports the screen to analytics. The row index is what ties the displayed name back to its table
 * row.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

/**
 * License<br />
 * The open source libraries the app is built with; a tap opens the library's licence.
 */
public class LicensesActivity extends MAActivity {

    /**
     * This is the screen name sent to analytics in onStart.
     */
    private static final String SCREEN_NAME = "OSSライセンス";

    /**
     * Several rows share each licence string, so a change here applies to every library that
     * refers to it.
     */
    private static final String APACHE_2 = "Licensed under the Apache License, Version 2.0 (the \"License\");\n"
            + "you may not use this file except in compliance with the License.\n"
            + "You may obtain a copy of the License at\n\n"
            + "http://www.apache.org/licenses/LICENSE-2.0\n\n"
            + "Unless required by applicable law or agreed to in writing, software\n"
            + "distributed under the License is distributed on an \"AS IS\" BASIS,\n"
            + "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.\n"
            + "See the License for the specific language governing permissions and\n"
            + "limitations under the License.";

    private static final String MIT = "Permission is hereby granted, free of charge, to any person obtaining a copy\n"
            + "of this software and associated documentation files (the \"Software\"), to deal\n"
            + "in the Software without restriction, including without limitation the rights\n"
            + "to use, copy, modify, merge, publish, distribute, sublicense, and/or sell\n"
            + "copies of the Software, and to permit persons to whom the Software is\n"
            + "furnished to do so, subject to the following conditions:\n\n"
            + "The above copyright notice and this permission notice shall be included in\n"
            + "all copies or substantial portions of the Software.\n\n"
            + "THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND.\n\n"
            + "https://opensource.org/licenses/MIT";

    private static final String BSD_3 = "Redistribution and use in source and binary forms, with or without\n"
            + "modification, are permitted provided that the conditions of the BSD 3-Clause License are met.\n\n"
            + "https://opensource.org/licenses/BSD-3-Clause";

    /** Library name, licence text. */
    private static final String[][] LIBRARIES = {
            {"Android Support Library", APACHE_2},
            {"AHBottomNavigation", APACHE_2},
            {"Gson", APACHE_2},
            {"JMustache", BSD_3},
            {"Joda-Time", APACHE_2},
            {"joda-time-android", APACHE_2},
            {"Material Help Tutorial", MIT},
            {"PermissionsDispatcher", APACHE_2},
            {"Picasso", APACHE_2},
            {"Retrofit", APACHE_2},
            {"RxAndroid", APACHE_2},
            {"RxJava", APACHE_2},
            {"Simple XML", APACHE_2},
            {"Android Sliding Up Panel", APACHE_2},
            {"ZXing", APACHE_2},
    };

    /**
     * Builds the whole screen. setContentView must run first because every findViewById below
     * depends on the inflated layout.
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_licenses);
        setToolbarTitleTextColor();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The title is fixed English text, not read from the module settings.
        toolbar.setTitle("Open Source Licenses");
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar may return null, hence the guard before enabling the up arrow.
        if (ab != null) ab.setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.background).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // Names are copied in table order, so list position i shows LIBRARIES[i]; the click
        // handler relies on this.
        String[] names = new String[LIBRARIES.length];
        for (int i = 0; i < LIBRARIES.length; i++) {
            names[i] = LIBRARIES[i][0];
        }
        ListView listView = (ListView) findViewById(R.id.license_list);
        // setDivider takes its height from the drawable, and a ColorDrawable has no intrinsic
        // height, so the 1 px height must be set after it.
        listView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        listView.setDividerHeight(1);
        // android.R.layout.simple_list_item_1 has a TextView as its root, which is what makes the
        // cast in getView valid.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The colour is set on every call because rows are recycled through convertView.
                view.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                return view;
            }
        });
        // this refers to the activity. With no header views, position indexes LIBRARIES directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, LicensesDetailActivity.class);
            intent.putExtra(LicensesDetailActivity.EXTRA_LIBRARY_NAME, LIBRARIES[position][0]);
            // Both extras come from the same table row, so the name and licence always match.
            intent.putExtra(LicensesDetailActivity.EXTRA_LICENSE_TEXT, LIBRARIES[position][1]);
            startActivity(intent);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the detail screen, so each return is
        // reported again.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }
}
