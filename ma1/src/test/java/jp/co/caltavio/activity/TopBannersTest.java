/*
 * Checks the top screen's header banners against what the server serves for a non-member, and that
 * tapping a banner opens its page in a WebView screen whose link answers. The wait covers both the
 * header list filling and the middle banner area being hidden before anything is asserted.
 */
package jp.co.caltavio.activity;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lv.imanara.Jobs;
import com.lv.imanara.module.basic.WebServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.caltavio.R;
import jp.co.caltavio.api.banner.result.Content;

/** The top screen's banners: the banner server's sets for the user's state, and a banner's link. */
@RunWith(RobolectricTestRunner.class)
public class TopBannersTest {

    @Rule
    public final Jobs jobs = new Jobs();

    @Test
    public void theTopScreenShowsTheBannersForNonMembersAndATapOpensTheBannersPage() throws Exception {
        EyecityTopActivity top = start(null);
        ListView banners = (ListView) top.findViewById(R.id.eyecity_top_header_banner);
        waitFor(() -> banners.getAdapter().getCount() > 0
                && top.findViewById(R.id.eyecity_top_middle_banner_layout).getVisibility() == View.GONE);
        // The header list must hold the single non-member banner, and its image URL must point at
        // the server's banner image.
        assertEquals(1, banners.getAdapter().getCount());
        assertEquals(server().baseUrl() + "/images/banner_nm1.png", ((Content) banners.getAdapter().getItem(0)).getImageUrl());
        assertEquals(View.GONE, top.findViewById(R.id.eyecity_top_middle_banner_layout).getVisibility()); // NM2 is empty

        // The click goes to the image inside the row view the adapter builds for position 0.
        banners.getAdapter().getView(0, null, banners).findViewById(R.id.eyecity_banner_image).performClick();

        Intent page = shadowOf(top).getNextStartedActivity();
        assertEquals(WebServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("会員登録のご案内", page.getStringExtra("TITLE"));
        // The page's url extra must answer HTTP 200 from the server.
        java.net.HttpURLConnection link = (java.net.HttpURLConnection) new java.net.URL(page.getStringExtra("url")).openConnection();
        assertEquals(200, link.getResponseCode());
    }
}
