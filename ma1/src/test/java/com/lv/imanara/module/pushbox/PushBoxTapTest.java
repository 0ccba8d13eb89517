package com.lv.imanara.module.pushbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.news.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import jp.co.caltavio.common.SecureData;
import stub.server.StubServer;

/**
 * A tap on a push in the push box reports it opened and runs its command.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBoxTapTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappingAPushReportsItOpenedAndRunsItsCommand() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(serverLog, true));
        StubServer server = StubServer.start(18080);
        try {
            SecureData.init(org.robolectric.RuntimeEnvironment.getApplication());
            SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
            CoreUtil.CallFunction("transPushBox", new HashMap<>(), host);
            PushBoxActivity box = Robolectric.buildActivity(PushBoxActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            RecyclerView list = (RecyclerView) box.findViewById(R.id.recycler);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("年末年始の営業時間のお知らせ", ((TextView) row.findViewById(R.id.push_box_title)).getText().toString());

            row.findViewById(R.id.push_box_item_card).performClick();

            assertEquals(NewsActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
            waitFor(() -> serverLog.toString().contains("push 9002 opened (open type 2)"));
            assertTrue(serverLog.toString().contains("push 9002 opened (open type 2)"));
        } finally {
            server.stop();
            System.setOut(stdout);
        }
    }
}
