/*
 * Exercises the news, benefits and push box screens, each opened from the intent the previous
 * screen started after a CallFunction transition or a top screen tab. The news tests check the
 * list rows and the HTML loaded into the detail WebView, including after a recreate during the
 * first request. The benefits test logs in a seeded member and follows one benefit through the
 * list, its detail, its link and the pick-up list. The push test checks that the top screen sets
 * the new-push flag in preferences and that the push box clears it.
 */
package com.lv.imanara.module.news;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dortalor.R;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.benefits.BenefitsDetailActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.benefits.PickUpBenefitsListActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import jp.co.caltavio.activity.EyecityLoginActivity;
import jp.co.caltavio.activity.EyecityTopActivity;

/**
 * News list and detail, benefits list, pick-up and detail, the push box and its badge.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsBenefitsPushBoxTest {

    @Rule
    public final Jobs jobs = new Jobs();

    /** The benefit's row, once the server's benefits replace the list's placeholder, opens its detail. */
    private static BenefitsDetailActivity openBenefit(RecyclerView list, String title) {
        // Clicking the row with that title must start the detail screen, which is then opened from
        // the started intent.
        row(list, title).performClick();
        return open(BenefitsDetailActivity.class, next());
    }

    @Test
    public void theNewsListShowsTheServersNewsAndATapOpensItsPage() throws Exception {
        SettingActivity host = host();
        CoreUtil.CallFunction("transNews", new HashMap<>(), host);
        NewsActivity news = open(NewsActivity.class, next());
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler);

        // Taps the appinfo_layout view inside the first row. The detail page must receive the news
        // HTML through loadDataWithBaseURL rather than as a URL.
        tap(list, 0, R.id.appinfo_layout);

        NewsDetailActivity detail = open(NewsDetailActivity.class, next());
        WebView page = (WebView) detail.findViewById(R.id.topWebView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>アプリをリニューアルしました</h1>"));
    }

    /** Turned while its first request runs (nothing kept yet), the news screen asks again and shows the news. */
    @Test
    public void theNewsScreenRecreatedBeforeItsAnswerFetchesAgainAndShowsTheNews() throws Exception {
        CoreUtil.CallFunction("transNews", new HashMap<>(), host());
        // recreate() right after setup replaces the screen while its request is pending; the new
        // instance must still end up with the news row.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next()).setup().recreate().get();
        row((RecyclerView) news.findViewById(R.id.recycler), "アプリをリニューアルしました");
    }

    /** A member who logs in sees their own benefit on the first opening of the benefits tab; it and the pick-up open its detail. */
    @Test
    public void aMembersBenefitShowsOnTheFirstOpeningAfterLoginAndOpensItsDetail() throws Exception {
        EyecityTopActivity top = start(null);
        tap(top, R.id.eyecity_top_member);
        EyecityLoginActivity login = open(EyecityLoginActivity.class, next());
        type(login, R.id.eyecity_login_card_number, "1000000001");   // the member the seed gives benefit 12
        type(login, R.id.eyecity_login_password, "pass1234");
        tap(login, R.id.eyecity_login_login);
        ((AHBottomNavigation) open(EyecityTopActivity.class, next()).findViewById(R.id.ah_bottom_navigation)).setCurrentItem(2);
        // Selecting index 2 on the bottom navigation of the newly opened top screen starts the
        // benefits list.
        BenefitsListActivity benefits = open(BenefitsListActivity.class, next());
        RecyclerView list = (RecyclerView) benefits.findViewById(R.id.recycler);
        BenefitsDetailActivity detail = openBenefit(list, "お誕生月特典");
        assertEquals("お誕生月特典", text(detail, R.id.benefit_title));
        assertEquals("お誕生月はポイント2倍", text(detail, R.id.benefit_text));
        tap(detail, R.id.link_button);
        // The link button opens the browser at /benefits/12 on the test server, the same ID given
        // to the pick-up list below.
        assertEquals(server().baseUrl() + "/benefits/12", browsed().getDataString());

        HashMap<String, String> param = new HashMap<>();
        // The pick-up list gets benefit ID 12 with type 2 and must list exactly that one benefit.
        param.put(PickUpBenefitsListActivity.EXTRA_KEY_BENEFIT_ID, "12");
        param.put(PickUpBenefitsListActivity.EXTRA_KEY_BENEFIT_TYPE, "2");
        CoreUtil.CallFunction("transPickUpBenefitsList", param, top);
        PickUpBenefitsListActivity pickUp = open(PickUpBenefitsListActivity.class, next());
        RecyclerView picked = (RecyclerView) pickUp.findViewById(R.id.recycler);
        BenefitsDetailActivity pickedDetail = openBenefit(picked, "お誕生月特典");
        assertEquals(1, picked.getAdapter().getItemCount());
        assertEquals("お誕生月特典", text(pickedDetail, R.id.benefit_title));
    }

    @Test
    public void aNewPushRaisesTheBadgeUntilThePushBoxIsOpened() throws Exception {
        // Cleared first, so the later assertion proves that the top screen set it.
        PreferencesManager.setNewlyPushHistoryFlag(false);
        // the first tab's screen checks for news, coupons and pushes each time it shows
        CoreUtil.CallFunction("transTop", new HashMap<>(), host());
        EyecityTopActivity host = open(EyecityTopActivity.class, next());
        waitFor(PreferencesManager::getNewlyPushHistoryFlag);
        assertTrue(PreferencesManager.getNewlyPushHistoryFlag());

        CoreUtil.CallFunction("transPushBox", new HashMap<>(), host);
        PushBoxActivity box = open(PushBoxActivity.class, next());
        RecyclerView list = (RecyclerView) box.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The server holds two pushes, and opening the box clears the new-push flag.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(PreferencesManager.getNewlyPushHistoryFlag());
    }
}
