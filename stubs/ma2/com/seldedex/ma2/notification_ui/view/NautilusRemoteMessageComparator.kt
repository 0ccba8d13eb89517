// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui.view

import androidx.recyclerview.widget.DiffUtil

/** Entries are the same when their push ids are. */
object NautilusRemoteMessageComparator : DiffUtil.ItemCallback<RemoteMessageForView>() {
    override fun areItemsTheSame(oldItem: RemoteMessageForView, newItem: RemoteMessageForView): Boolean =
        oldItem.pushId == newItem.pushId

    override fun areContentsTheSame(oldItem: RemoteMessageForView, newItem: RemoteMessageForView): Boolean =
        oldItem == newItem
}
