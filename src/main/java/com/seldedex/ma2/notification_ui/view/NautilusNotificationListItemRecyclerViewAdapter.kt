/*
 * Binds paged notification messages to list rows, each showing an image loaded in the background,
 * the message text and its send date, and passes row taps to a globally registered click listener.
 * Image loads run as coroutines on a main-dispatcher scope owned by the adapter. Each holder keeps
 * its own job, so rebinding a recycled row cancels its previous load before starting another.
 * Detaching the adapter from its RecyclerView cancels every outstanding load but keeps the scope
 * usable for later loads.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.R
import com.seldedex.ma2.notification_ui.databinding.ViewNotificationListItemBinding
import com.seldedex.ma2.view.NautilusView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class NautilusNotificationListItemRecyclerViewAdapter(
        private val imageLoader: ImageLoader,
        diffCallback: DiffUtil.ItemCallback<RemoteMessageForView>
) : PagingDataAdapter<RemoteMessageForView, NautilusNotificationListItemRecyclerViewAdapter.NotificationListItemBindingHolder>(diffCallback) {

    /**
     * Only this scope's children are ever cancelled, never its own Job, so new loads can still be
     * launched after the adapter is reattached.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListItemBindingHolder {
        return NotificationListItemBindingHolder(
                ViewNotificationListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: NotificationListItemBindingHolder, position: Int) {
        // getItem can return null for paging placeholders; bind then returns early and leaves the
        // row unchanged.
        holder.bind(getItem(position))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels the image jobs launched by every holder, so no load finishes into a view after
        // detach.
        loadImageScope.coroutineContext.cancelChildren()
    }

    inner class NotificationListItemBindingHolder(private val binding: ViewNotificationListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var loadImageJob: Job? = null

        fun bind(remoteMessage: RemoteMessageForView?) {
            // On a null item the row keeps whatever it showed from its previous binding.
            if (remoteMessage == null) {
                return
            }

            binding.imageViewContent.apply {
                // Cancelling first stops a slow load for an earlier item from overwriting the
                // image of the item now bound to this recycled row.
                loadImageJob?.cancel()
                loadImageJob = null
                remoteMessage.imageUrl?.let {
                    val request = ImageRequest.Builder(binding.root.context)
                            .data(it)
                            .build()
                    // execute suspends on the main dispatcher, and whatever drawable its result
                    // carries is set directly on the view.
                    loadImageJob = loadImageScope.launch {
                        binding.imageViewContent.setImageDrawable(imageLoader.execute(request).drawable)
                    }
                } ?: run {
                    setImageResource(R.drawable.ma_notification_history_list_cell_no_image)
                }

                strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
            }
            binding.root.setBackgroundColor(NautilusView.color.foundation)
            binding.textViewMessage.let {
                it.setTextColor(NautilusView.color.onFoundation)
                it.text = remoteMessage.message
            }
            binding.textViewSendDatetime.let {
                it.setTextColor(NautilusView.color.onFoundationModestText)
                it.text = remoteMessage.sendDate.getDateTimeString()
            }
            binding.root.apply {
                setBackgroundColor(NautilusView.color.foundation)
                setOnClickListener {
                    // The analytics event is sent only if a listener is registered, it returns
                    // true, and the message has a transition parameter. A false result or a
                    // missing listener skips the event.
                    NautilusNotificationUi.notificationListItemOnClickListener?.onClickNotification(remoteMessage)
                            ?.takeIf { it }
                            ?.also {
                                remoteMessage.transitionParameter?.let { transitionParam ->
                                    NautilusAnalytics.sendEvent(
                                            NautilusBasicAnalyticsEvent.TapPushListHistory(
                                                    remoteMessage.pushId, remoteMessage.title, transitionParam
                                            )
                                    )
                                }
                            }
                }
            }
        }
    }
}
