/*
 * Builds a deferred action that shows the notification badge on the toolbar button when messages
 * arrived and removes it when the list is empty.
 */
package custom.view.top

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.seldedex.ma2.R
import com.seldedex.ma2.notification.NautilusRemoteMessage

/**
 * Nothing runs until the returned lambda is invoked, and a null view binding at that moment leaves
 * the badge unchanged.
 */
fun EyeCityTopFragment.checkNewNotificationOnSuccess(result: List<NautilusRemoteMessage>, badge: BadgeDrawable): () -> Unit = {
  _binding?.let {
    if (result.isEmpty()) {
      BadgeUtils.detachBadgeDrawable(badge, it.toolbar, R.id.btn_top_notification)
    } else {
      BadgeUtils.attachBadgeDrawable(badge, it.toolbar, R.id.btn_top_notification)
    }
  }
}
