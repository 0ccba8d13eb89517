// Stands in for what Google Play services give the app on a phone, which this machine lacks: that they are
// there (GoogleApiAvailability) and Firebase's token service (FirebaseInstanceId), which hands this install its
// push token, made once and kept in the app's preferences, so each install has its own. Robolectric shadows,
// named in ma1's robolectric.properties: the start and every test use them.
package com.google.android.gms;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.UUID;

import sun.misc.Unsafe;

public final class PlayServicesStandIn {

    @Implements(GoogleApiAvailability.class)
    public static final class Availability {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The token service. */
    @Implements(FirebaseInstanceId.class)
    public static final class InstanceId {
        /** One made without the library's constructors, which need a configured FirebaseApp and Google's servers. */
        @Implementation
        public static FirebaseInstanceId getInstance() throws ReflectiveOperationException {
            Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object instance = ((Unsafe) unsafe.get(null)).allocateInstance(FirebaseInstanceId.class);
            Field shadow = FirebaseInstanceId.class.getDeclaredField("__robo_data__");
            shadow.setAccessible(true);
            shadow.set(instance, new InstanceId());
            return (FirebaseInstanceId) instance;
        }

        @Implementation
        public Task<InstanceIdResult> getInstanceId() {
            SharedPreferences install = ActivityThread.currentApplication().getSharedPreferences("play_services_stand_in", 0);
            if (!install.contains("token")) {
                install.edit().putString("token", UUID.randomUUID() + ":" + UUID.randomUUID()).commit();
            }
            String token = install.getString("token", null);
            return Tasks.forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return token.substring(0, token.indexOf(':'));
                }

                @Override
                public String getToken() {
                    return token;
                }
            });
        }
    }
}
