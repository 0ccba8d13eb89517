// Stands in for the beacon / sound (BLE, DSD) check-in SDK that ExplicitCheckInExecutor calls: a
// device this machine does not have. It initialises, listens and never detects a signal, so a
// beacon check-in ends in the executor's timeout; the QR check-in path does not use it.
package com.lv.imanara.module.stamp;

import android.content.Context;

public class FusedAirStampManager {

    private static FusedAirStampManager instance;

    public static synchronized FusedAirStampManager getInstance(Context context) {
        if (instance == null) {
            instance = new FusedAirStampManager();
        }
        return instance;
    }

    /** Reports the initialisation result to the new listener at once. */
    public void setListener(MAAirStampManagerListener listener) {
        if (listener != null) {
            listener.onInitializeResult(true, null);
        }
    }

    /** No receiver here: nothing is ever detected. */
    public void start() {
    }

    public void stop() {
    }

    public interface MAAirStampManagerListener {
        void onInitializeResult(boolean result, Exception exception);

        void onDetect();

        void onEndAuth(AirStampAuthResult airStampAuthResult);

        void onError(String message, Exception e);
    }
}
