/*
 * Opens the push box through transPushBox, finds a row by its title and clicks its card. The
 * push's command must start the news screen, and the server log must record push 9002 as opened
 * with open type 2. The log is polled because the report can land after the click returns.
 */
package com.lv.imanara.module.pushbox;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortalor.R;
import com.lv.imanara.Jobs;
import com.lv.imanara.module.news.NewsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on a push in the push box reports it opened and runs its command.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBoxTapTest {

    @Rule
    public final Jobs jobs = new Jobs();

    @Test
    public void tappingAPushReportsItOpenedAndRunsItsCommand() throws Exception {
        PushBoxActivity box = open(PushBoxActivity.class, host(), "transPushBox");
        RecyclerView list = box.findViewById(R.id.recycler);
        View row = row(list, "年末年始の営業時間のお知らせ");
        assertEquals(2, list.getAdapter().getItemCount());

        // The click goes to the card view inside the row, not to the row itself.
        row.findViewById(R.id.push_box_item_card).performClick();

        assertEquals(NewsActivity.class.getName(), next().getComponent().getClassName());
        waitFor(() -> serverLog().contains("push 9002 opened (open type 2)"));
        assertTrue(serverLog().contains("push 9002 opened (open type 2)"));
    }
}
