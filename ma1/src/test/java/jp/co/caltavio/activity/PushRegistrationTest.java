package jp.co.caltavio.activity;

import static com.lv.imanara.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lv.imanara.Jobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.dortalor.MAFCMRegistrationJobService;

/** The push registration job: the start schedules it and it registers the FCM token with the platform API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PushRegistrationTest.PlayServices.class, PushRegistrationTest.Fcm.class})
public class PushRegistrationTest {

    /** The device has Google Play services. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    /** Firebase hands out this install's token. */
    @Implements(FirebaseInstanceId.class)
    public static class Fcm {
        @Implementation
        public static FirebaseInstanceId getInstance() throws Exception {
            java.lang.reflect.Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object iid = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(FirebaseInstanceId.class);
            java.lang.reflect.Field shadow = FirebaseInstanceId.class.getDeclaredField("__robo_data__");
            shadow.setAccessible(true);
            shadow.set(iid, new Fcm());
            return (FirebaseInstanceId) iid;
        }

        @Implementation
        public Task<InstanceIdResult> getInstanceId() {
            return Tasks.forResult(new InstanceIdResult() {
                public String getId() { return "iid-1"; }
                public String getToken() { return "fcm-token-1"; }
            });
        }
    }

    @Rule
    public final Jobs jobs = new Jobs();

    @Test
    public void theStartSchedulesTheJobWhichRegistersTheTokenWithThePlatform() throws Exception {
        launch();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MAFCMRegistrationJobService.class.getName(), job.getComponent().getClassName());

        ServiceController<MAFCMRegistrationJobService> service =
                Robolectric.buildService(MAFCMRegistrationJobService.class, job).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(serverLog().contains("token_regist stored: fcm-token-1"));
        assertTrue(serverLog().contains("act=token_regist install_id="));
    }
}
