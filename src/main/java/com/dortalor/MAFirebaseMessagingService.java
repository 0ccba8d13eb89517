package com.dortalor;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lv.imanara.core.base.util.NotificationHelper;

/**
 * Shows each push that Firebase delivers (its data: title, message, image_url, push_id, push_id_type, cmd_trans) as
 * the app's notification, whose tap opens OpeningActivity with the push (FCMUtil.initFCMMessage cancels 11111).
 */
public class MAFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationHelper.showNotification(this, message.getData(), 0, 11111);
    }
}
