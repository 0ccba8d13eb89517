/*
 * Robolectric tests of the push path at both ends: the registration job that the start triggers,
 * and a push delivered through the app's receiver. Both tests take services off the application's
 * started-service queue and run them by hand with Robolectric.buildService, since Robolectric
 * queues a started service without running it. The first checks the server's log for the token;
 * the second follows the notification's tap through the opening and top screens to the news
 * screen.
 */
package jp.co.caltavio.activity;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lv.imanara.Jobs;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.news.NewsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.dortalor.MAFCMRegistrationJobService;
import com.dortalor.MAFirebaseMessagingService;

/** Push: the start registers this install's token with the platform API; a delivered push shows its notification. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Rule
    public final Jobs jobs = new Jobs();

    @Test
    public void theStartSchedulesTheJobWhichRegistersTheTokenWithThePlatform() throws Exception {
        launch();
        // The start schedules the job asynchronously, so the test waits until a service start is
        // queued and then takes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MAFCMRegistrationJobService.class.getName(), job.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1; the service must run the registration
        // and then stop itself.
        ServiceController<MAFCMRegistrationJobService> service =
                Robolectric.buildService(MAFCMRegistrationJobService.class, job).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The token is read back from Firebase so the server log can be matched against the exact
        // value sent.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertTrue(serverLog().contains("token_regist stored: " + token));
        assertTrue(serverLog().contains("act=token_regist install_id="));
    }

    @Test
    public void aDeliveredPushShowsItsNotificationWhoseTapRunsItsCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Google Play services hand a high-priority push to the app's receiver, which starts its messaging service
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("title", "お知らせ").putExtra("message", "年末年始の営業時間")
                .putExtra("push_id", "9002").putExtra("push_id_type", "1").putExtra("cmd_trans", "news"));
        // The receiver starts the messaging service; its Intent, carrying the push's extras, is
        // taken from the queue and run.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(MAFirebaseMessagingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under id 11111; waitFor returns the notification once it is present,
        // and its text must be the push's message.
        Notification shown = waitFor(() -> shadowOf(notifications).getNotification(11111));
        assertEquals("年末年始の営業時間", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        PreferencesManager.setIsIntroductionAlreadyDisplayed(true); // a user who has read the introduction (ScreensTest)
        // Sending the content intent starts the opening screen; each following screen is built
        // from the Intent the previous one started.
        shown.contentIntent.send();
        open(OpeningActivity.class, next());
        open(EyecityTopActivity.class, next());
        // The top screen, started from the push, goes on to the news screen, as the push's
        // cmd_trans of news asks.
        assertEquals(NewsActivity.class.getName(), next().getComponent().getClassName());
    }
}
