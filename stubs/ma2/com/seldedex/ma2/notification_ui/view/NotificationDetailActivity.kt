// Stand-in for the Nautilus SDK (the maker's library, not served by any registry): the SDK's own notification detail.
package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.notification_ui.R

/**
 * A history entry that the app's click listener did not take: its title, send date and message. Its delete button
 * leaves the entry's push id to delete ([NautilusApp.deletePushId]); the history list sends the delete when it shows again.
 */
class NotificationDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nautilus_notification_detail)
        title = intent.getStringExtra(TITLE)
        findViewById<TextView>(R.id.nautilus_notification_title).text = intent.getStringExtra(TITLE)
        findViewById<TextView>(R.id.nautilus_notification_send_date).text = intent.getStringExtra(SEND_DATE)
        findViewById<TextView>(R.id.nautilus_notification_message).text = intent.getStringExtra(MESSAGE)
        findViewById<Button>(R.id.nautilus_notification_delete).setOnClickListener {
            NautilusApp.deletePushId = intent.getIntExtra(PUSH_ID, 0)
            finish()
        }
    }

    companion object {
        private const val PUSH_ID = "pushId"
        private const val TITLE = "title"
        private const val SEND_DATE = "sendDate"
        private const val MESSAGE = "message"

        fun createIntent(context: Context, remoteMessage: RemoteMessageForView): Intent =
            Intent(context, NotificationDetailActivity::class.java)
                .putExtra(PUSH_ID, remoteMessage.pushId)
                .putExtra(TITLE, remoteMessage.title)
                .putExtra(SEND_DATE, remoteMessage.sendDate.getDateTimeString())
                .putExtra(MESSAGE, remoteMessage.message)
    }
}
