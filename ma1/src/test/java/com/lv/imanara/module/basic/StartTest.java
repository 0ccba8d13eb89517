/*
 * Drives OpeningActivity through its start-up branches under Robolectric. Each test changes one
 * input before launch(): a system property that changes what the server answers, an element of the
 * opening module in ModuleSetting.xml, a preference, or a device setting. It then either opens
 * EyecityTopActivity from the intent the opening started, or asserts that nothing was started.
 * Tests that set a property clear it in finally, so later tests see the server's default answers.
 */
package com.lv.imanara.module.basic;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import jp.co.caltavio.activity.EyecityMemberCardActivity;
import jp.co.caltavio.activity.EyecityTopActivity;
import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

/**
 * The start: the opening screen's stages against the stand-in server, then the first tab, and each tab of the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit applies this rule around every test; the static helpers from Jobs (launch, next, open,
     * server, waitFor) are used next to it.
     */
    @Rule
    public final Jobs jobs = new Jobs();

    /** The user has read the introduction pages before (the first start's are ScreensTest's). */
    @Before
    public void introductionRead() {
        // Launches therefore skip the introduction branch. Only the native-introduction test sets
        // this back to false to take it.
        PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
    }

    /**
     * Passes null where the coupon test passes yes(). Here the dialog is one the launch raised by
     * itself.
     */
    private static AlertDialog dialog() {
        return dialogAfter(null);
    }

    /** Sets a child of the settings' opening module. */
    private static void opening(String tag, String value) throws Exception {
        // Must run before launch(), because the opening reads the settings when it starts.
        String setting = LocalStorage.read(RuntimeEnvironment.getApplication(), "ModuleSetting.xml");
        // The tag goes into the regex unescaped, and every tag used here has only letters and
        // underscores. The match ends at the first '<', so only an element holding plain text is
        // found.
        java.util.regex.Matcher old = java.util.regex.Pattern.compile("<" + tag + ">[^<]*</" + tag + ">").matcher(setting);
        // Fails at once if the tag is absent, so a renamed element cannot silently leave the
        // settings unchanged.
        assertTrue(old.find());
        // For example, opening("show_terms", "true") turns the first "<show_terms>…</show_terms>"
        // into "<show_terms>true</show_terms>".
        setting(old.group(), "<" + tag + ">" + value + "</" + tag + ">");
    }

    private static AHBottomNavigation tabs(Activity screen) {
        return (AHBottomNavigation) screen.findViewById(R.id.ah_bottom_navigation);
    }

    @Test
    public void theStartGoesOnToTheTopScreenWithItsTabBar() throws Exception {
        launch();

        // With the default server answers, the first screen the opening starts is the top.
        EyecityTopActivity top = open(EyecityTopActivity.class, next());
        AHBottomNavigation tabs = tabs(top);
        // Five items: the top at index 0 plus the four screens that eachTabOpensItsScreen walks
        // through as tabs 1 to 4.
        assertEquals(5, tabs.getItemsCount());
        assertEquals("トップ", tabs.getItem(0).getTitle(top));
        assertEquals("会員証", tabs.getItem(4).getTitle(top));
        assertEquals(0, tabs.getCurrentItem());
        assertNotNull(top.findViewById(R.id.eyecity_top_swipe_refresh));
    }

    @Test
    public void eachTabOpensItsScreen() {
        // screens[tab - 1] belongs to tab number tab: tab 1 is CommonCouponActivity and tab 4 is
        // EyecityMemberCardActivity.
        Class<?>[] screens = {CommonCouponActivity.class, BenefitsListActivity.class, PushBoxActivity.class,
                EyecityMemberCardActivity.class};
        // Built directly rather than through the opening, so no start-up exchange with the server
        // is involved.
        Activity screen = Robolectric.buildActivity(EyecityTopActivity.class).setup().get();
        for (int tab = 1; tab <= screens.length; tab++) {
            // Each press happens on the screen opened by the previous press, because screen is
            // reassigned below. So tab 3 is pressed on the screen opened from tab 2.
            tabs(screen).setCurrentItem(tab);

            Intent started = shadowOf(screen).getNextStartedActivity();
            screen = open(screens[tab - 1].asSubclass(Activity.class), started);
            // The flag is carried as the string "true", not as a boolean extra.
            assertEquals("true", started.getStringExtra("PARAM_TAB_PUSH_FLAG"));
            // Each opened screen highlights its own index in its bar.
            assertEquals(tab, tabs(screen).getCurrentItem());
        }
        // Tab 0, pressed from the last tab screen, goes back to the top through an intent as well.
        tabs(screen).setCurrentItem(0);
        open(EyecityTopActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionIsOfferedAndTheStartGoesOnWhenItIsPutOff() throws Exception {
        // the app is 3.2.0 (with the seed's latest version, 3.2.0, the start offers nothing: the test above)
        System.setProperty("stub.server.version.latest", "3.10.0");
        // The app is 3.2.0. "3.10.0" counts as newer only if each part is compared as a number (10
        // > 2), so this value also checks that the comparison is numeric.
        try {
            ActivityController<OpeningActivity> opening = launch();
            AlertDialog offer = dialog();
            assertEquals("新しいバージョンがあります。", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            // While the offer is shown, the start waits on the user's answer.
            assertNull(shadowOf(opening.get()).getNextStartedActivity());

            // The negative button puts the update off, after which the start continues as normal.
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

            open(EyecityTopActivity.class, next());
        } finally {
            System.clearProperty("stub.server.version.latest");
        }
    }

    @Test
    public void aForcedUpdateOnlyLeadsToTheStore() throws Exception {
        // "3.2.1" is one patch above the app's 3.2.0, so the start must demand an update.
        System.setProperty("stub.server.version.required", "3.2.1");
        try {
            ActivityController<OpeningActivity> opening = launch();
            AlertDialog forced = dialog();
            assertEquals("新しいバージョンに更新してください。", ((TextView) forced.findViewById(android.R.id.message)).getText().toString());

            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Intent store = browsed();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store address is built from the server's base URL and the app's own package
            // name.
            assertEquals(server().baseUrl() + "/store/details?id=" + opening.get().getPackageName(), store.getDataString());
            // Sleeps, then drains the main looper so work queued in that time has run. Nothing
            // started after that shows the forced branch does not go on to the top.
            Thread.sleep(1200);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(opening.get()).getNextStartedActivity());
            opening.pause();
        } finally {
            System.clearProperty("stub.server.version.required");
        }
    }

    @Test
    public void theCommonResourceUpdateRewritesThePagesAndTheSettings() throws Exception {
        // the server holds newer pages, settings and texts than those shipped
        File folder = Files.createTempDirectory("common-resource").toFile();
        // The folder mirrors the shipped layout: html/version.txt, html/SettingActivity.html,
        // ModuleSetting.xml and Literal.xml. Each file gets content that one assertion below can
        // tell apart from the shipped copy.
        new File(folder, "html").mkdirs();
        Files.write(new File(folder, "html/version.txt").toPath(), "Z02".getBytes());
        Files.write(new File(folder, "html/SettingActivity.html").toPath(), "<p>新しい設定画面</p>".getBytes("UTF-8"));
        String setting = LocalStorage.read(RuntimeEnvironment.getApplication(), "ModuleSetting.xml");
        Files.write(new File(folder, "ModuleSetting.xml").toPath(),
                setting.replace("M001", "M002").replace("<title>トップ</title>", "<title>ホーム</title>").getBytes("UTF-8"));
        String literal = LocalStorage.read(RuntimeEnvironment.getApplication(), "Literal.xml");
        Files.write(new File(folder, "Literal.xml").toPath(),
                literal.replace("L001", "L002").replace(">ごみカレンダー<", ">ゴミの日<").getBytes("UTF-8"));
        // Points the server's common-resource answer at this folder. The property is cleared in
        // finally.
        System.setProperty("stub.server.common.resource", folder.getPath());
        try {
            launch();

            EyecityTopActivity top = open(EyecityTopActivity.class, next());
            // One assertion per rewritten file: the settings (tab title), the page, the version
            // text, and the literal texts.
            assertEquals("ホーム", tabs(top).getItem(0).getTitle(top));
            assertEquals("<p>新しい設定画面</p>", LocalStorage.read(top, "html/SettingActivity.html"));
            assertEquals("Z02", PreferencesManager.getZipFileVersion());
            assertEquals("ゴミの日", LiteralManager.getInstance().getStr("header_calendar"));
        } finally {
            System.clearProperty("stub.server.common.resource");
        }
    }

    @Test
    public void theStartKeepsTheMembersExtraAttributesWhenTheSettingsUseThem() throws Exception {
        launch();

        open(EyecityTopActivity.class, next());
        // The key attribute_multi_1 comes from the default settings and server answers. Its title
        // being present shows the start kept the extra attributes.
        assertEquals("ご利用中のレンズ", MemberAttributeManager.getMultiSelectMap().get("attribute_multi_1").title);
    }

    @Test
    public void withoutTheServerTheStartSaysItCouldNotInitialiseAndStops() throws Exception {
        // Stopped before launch, so every request the start makes fails.
        server().stop();
        ActivityController<OpeningActivity> opening = launch();
        AlertDialog failed = dialog();
        assertEquals("初期化に失敗しました。", ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        // On failure the start stops at the dialog and opens no other screen.
        assertNull(shadowOf(opening.get()).getNextStartedActivity());
        opening.pause();
    }

    @Test
    public void theTermsOfUseComeFirstAndTheStartGoesOnOnceAgreed() throws Exception {
        opening("show_terms", "true");
        ActivityController<OpeningActivity> opening = launch();
        // waitFor returns the lambda's result once it is non-null. Here that is the terms screen,
        // started for a result with request code 2000.
        ShadowActivity.IntentForResult request = waitFor(() -> shadowOf(opening.get()).getNextStartedActivityForResult());
        assertEquals(2000, request.requestCode);
        opening.pause().stop(); // the terms cover the opening
        TermsOfUseActivity terms = open(TermsOfUseActivity.class, request.intent);
        assertEquals("この利用規約に同意のうえアプリをご利用ください。",
                ((TextView) terms.findViewById(R.id.textView)).getText().toString());

        terms.findViewById(R.id.agree_button).performClick();

        assertTrue(terms.isFinishing());
        // Hands the terms screen's result code back to the opening, as the framework would when
        // the terms finish.
        shadowOf(opening.get()).receiveResult(request.intent, shadowOf(terms).getResultCode(), null);
        // Captured before the clear below, so the intent to the top is still available to open at
        // the end.
        Intent top = shadowOf(opening.get()).getNextStartedActivity();
        shadowOf(opening.get()).clearNextStartedActivities(); // (the terms' start is kept there too)
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        // Resuming the opening after the result must not start the top a second time. The thread
        // snapshot before and after finds what the resume began.
        opening.start().resume();
        List<Thread> resumed = Thread.getAllStackTraces().keySet().stream().filter(t -> !running.contains(t)).toList();
        waitFor(() -> resumed.stream().noneMatch(Thread::isAlive)); // whatever the resume started has run
        assertNull(shadowOf(opening.get()).getNextStartedActivity()); // the top starts once
        open(EyecityTopActivity.class, top);
        assertFalse(PreferencesManager.isAgreedToTerms()); // "still to agree" is false now
    }

    @Test
    public void theNativeIntroductionShowsTheSettingsPagesBeforeTheFirstTab() throws Exception {
        opening("showIntroduction", "native");
        PreferencesManager.setIsIntroductionAlreadyDisplayed(false); // the first start
        ActivityController<OpeningActivity> opening = launch();
        // With the introduction flag cleared and the native mode set, the opening starts the
        // tutorial for a result with request code 1000.
        ShadowActivity.IntentForResult request = waitFor(() -> shadowOf(opening.get()).getNextStartedActivityForResult());
        assertEquals(1000, request.requestCode);
        MaterialTutorialActivity tutorial = open(MaterialTutorialActivity.class, request.intent);
        // The tutorial pages are passed in the extra "tutorial_items"; the settings give three.
        assertEquals(3, request.intent.getParcelableArrayListExtra("tutorial_items").size());

        ArrayList<View> skip = new ArrayList<>();
        // Finds the skip control by its visible label "SKIP", since the tutorial view has no id
        // used here.
        tutorial.getWindow().getDecorView().findViewsWithText(skip, "SKIP", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        assertTrue(tutorial.isFinishing());
        // The tutorial's result goes back to the opening, which then starts the top and sets the
        // introduction flag.
        shadowOf(opening.get()).receiveResult(request.intent, shadowOf(tutorial).getResultCode(), null);

        open(EyecityTopActivity.class, shadowOf(opening.get()).getNextStartedActivity());
        assertTrue(PreferencesManager.getIsIntroductionAlreadyDisplayed());
    }

    @Test
    public void theMemberAttributeEditorOpensWhenTheSettingsAskForIt() throws Exception {
        opening("regist_member_attribute", "true");
        ActivityController<OpeningActivity> opening = launch();

        // When the settings ask for it, the opening's next screen is the attribute editor instead
        // of the top.
        MemberAttributeEditorActivity editor = open(MemberAttributeEditorActivity.class, next());
        assertEquals("true", editor.getIntent().getStringExtra("KEY_CALL_FROM_OPENING"));
        // The opening finishes itself, so the editor, not the opening, starts the top afterwards.
        assertTrue(opening.get().isFinishing());

        // the page sends the attributes: kept, then the first tab
        HashMap<String, String> sent = new HashMap<>();
        sent.put("attribute_gender", "1");
        // Calls the page function "updateMemberAttribute" on the editor with the sent map, as the
        // editor's page would.
        CoreUtil.CallFunction("updateMemberAttribute", sent, editor);
        assertEquals("1", MemberAttributeManager.getValue("attribute_gender"));
        open(EyecityTopActivity.class, shadowOf(editor).getNextStartedActivity());
        assertFalse(PreferencesManager.getIsRegisterMemberAlreadyDisplayed()); // "still to show" is false now
    }

    @Test
    public void theStartFetchesTheFloatingAdWhichTheFirstTabShowsAndWhoseLinkOpensTheBrowser() throws Exception {
        // location allowed but switched off: no favourite shop search, so the first tab shows the ad at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted but location mode is off, which gives the situation the
        // comment above describes.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        launch();

        EyecityTopActivity top = open(EyecityTopActivity.class, next());
        Dialog ad = ShadowDialog.getShownDialogs().get(0); // the top screen's loading dialog follows it
        assertTrue(ad.isShowing());
        ArrayList<View> text = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(text, "夏のレンズケアキャンペーン実施中", View.FIND_VIEWS_WITH_TEXT);

        ((View) text.get(0).getParent()).performClick();

        // Tapping the ad's link closes the ad dialog.
        assertFalse(ad.isShowing());
        Intent browser = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link goes through the server's /redirector path with url=campaign, not straight to
        // the campaign.
        assertEquals(server().baseUrl() + "/redirector?url=campaign", browser.getDataString());
        // The browser opens on top of the top screen, which stays open.
        assertFalse(top.isFinishing());
    }
}
