/*
 * Shows the notification history as a paged list in a RecyclerView, with a themed toolbar, a
 * list-state view for loading, error and empty states, and swipe-to-refresh. While the view is at
 * least STARTED, the view model's paging stream feeds the adapter, and the adapter's load-state
 * stream drives the list-state view and the swipe spinner. On each resume, a positive pending
 * delete id read from NautilusApp is sent to the delete-history call. Success clears the id and
 * refreshes the list. Failure shows a dialog that clears the id when it is closed. Visible
 * positions are saved to the view model on pause and before a swipe refresh, and set to zero
 * before a retry from the error or empty state.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.DialogInterface
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.databinding.FragmentNautilusNotificationListViewBinding
import com.seldedex.ma2.notification_ui.viewmodel.NotificationListViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.canGoBack
import com.seldedex.ma2.view.ktx.toPx
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NautilusNotificationListViewFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): NautilusNotificationListViewFragment {
            return NautilusNotificationListViewFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentNautilusNotificationListViewBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Scoped to the host activity, so the view model outlives this fragment's view and keeps the
     * saved positions across view recreation.
     */
    private val viewModel: NotificationListViewModel by activityViewModels()
    /**
     * Kept in a field because updateVisibleItemPosition queries it for the first and last visible
     * rows.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var config: NautilusNotificationUiConfig
    private lateinit var pagingAdapter: NautilusNotificationListItemRecyclerViewAdapter

    /**
     * A nested class rather than an inner one, so the fragment manager can recreate it on its own.
     * Both the dismiss path and the cancel path clear the pending delete id, however the user
     * closes the dialog.
     */
    class DeleteHistoryErrorDialogFragment : NautilusErrorDialogFragment() {
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        private fun onDismissDialog() {
            NautilusApp.removeDeletePushId()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentNautilusNotificationListViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        config = NautilusNotificationUi.config
        NautilusApp.removeDeletePushId()

        // Layout
        binding.root.setBackgroundColor(NautilusView.color.foundation)

        // Configure toolbar
        val parentActivity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = config.historyListScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // A back arrow is set only when the host is an AppCompatActivity that can go back;
            // otherwise the toolbar has no navigation icon.
            if (parentActivity != null) {
                if (parentActivity.canGoBack()) {
                    navigationIcon = NautilusColor.getNavigationBackArrowDrawable(this.resources)
                    setNavigationOnClickListener {
                        parentActivity.onSupportNavigateUp()
                    }
                }
            }
        }

        // RecyclerView
        pagingAdapter = NautilusNotificationListItemRecyclerViewAdapter(
            ImagingUtil.getImageLoader(requireActivity()),
            NautilusRemoteMessageComparator
        )

        linearLayoutManager = LinearLayoutManager(requireActivity())
        binding.recycler.apply {
            adapter = pagingAdapter
            layoutManager = linearLayoutManager
            addItemDecoration(
                DividerItemDecoration(context, linearLayoutManager.orientation).apply {
                    // The divider is a thin rect whose height is 1 converted by toPx, tinted with
                    // the separator colour.
                    val rect = ShapeDrawable(RectShape()).apply {
                        intrinsicHeight = toPx(1f, context).toInt()
                        paint.color = NautilusView.color.onFoundationModestSeparateThin
                    }
                    val layerDrawable = LayerDrawable(arrayOf(rect)).apply {
                        // Only the left edge is inset, by toPx(108f), so each divider begins that
                        // far in from the left while the other edges stay flush.
                        setLayerInset(
                            0, // index
                            toPx(108f, context).toInt(), // left
                            toPx(0, context).toInt(), // top
                            toPx(0, context).toInt(), // right
                            toPx(0, context).toInt(), // bottom
                        )
                    }
                    setDrawable(layerDrawable)
                }
            )
        }

        // View state
        binding.listStateView.apply {
            loading(config.historyListLoadingText)
            error(
                config.historyListLoadErrorTitle,
                config.historyListLoadErrorMessage,
                config.historyListReloadButtonText
            ) {
                // A retry from the error state first resets the saved positions to (0, 0), unlike
                // a swipe refresh, which saves the current ones.
                resetVisibleItemPosition()
                pagingAdapter.refresh()
            }
            empty(
                config.historyListEmptyStateTitle,
                config.historyListEmptyStateMessage,
                config.historyListEmptyStateShowReloadButton,
                config.historyListReloadButtonText
            ) {
                resetVisibleItemPosition()
                pagingAdapter.refresh()
            }
        }

        // Shared by both collectors below: any exception that escapes either coroutine switches
        // the list-state view to Error instead of the exception propagating further.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            binding.listStateView.updateLoadState(NautilusListStateView.LoadState.Error())
        }

        // List load
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // flowWithLifecycle stops collecting when the view drops below STARTED and
            // resubscribes when it returns. collectLatest drops handling of a superseded state.
            pagingAdapter.loadStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    // The swipe spinner stops on any refresh state except Loading, so both
                    // NotLoading and Error end it.
                    if (it.refresh !is LoadState.Loading) binding.swipeRefresh.isRefreshing = false
                    // Only the refresh state is mapped: Loading shows Loading, Error shows Error,
                    // and every other state (NotLoading) shows Loaded.
                    when (it.refresh) {
                        is LoadState.Loading -> {
                            binding.listStateView.updateLoadState(NautilusListStateView.LoadState.Loading())
                        }
                        is LoadState.Error -> {
                            binding.listStateView.updateLoadState(NautilusListStateView.LoadState.Error())
                        }
                        else -> {
                            binding.listStateView.updateLoadState(NautilusListStateView.LoadState.Loaded())
                        }
                    }
                }
        }

        // Update list
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            viewModel.remoteMessageListFlow.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            )
                .collectLatest {
                    // submitData suspends while this PagingData is active; collectLatest cancels
                    // it when the view model emits a newer one.
                    pagingAdapter.submitData(it)
                }
        }

        // Saves the current visible range before refreshing, so the view model holds the position
        // the user pulled from.
        binding.swipeRefresh.setOnRefreshListener {
            updateVisibleItemPosition()
            pagingAdapter.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from another screen or the background records the
        // event again.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowPushList())
        removeDeletePushId()
    }

    override fun onPause() {
        super.onPause()
        // Save current position
        updateVisibleItemPosition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets it cancel its pending image loads.
        binding.recycler.adapter = null
        // Cleared after the adapter is detached, because that line still needs the binding.
        _binding = null
    }

    private fun removeDeletePushId() {
        val deletePushId = NautilusApp.deletePushId
        // Zero or a negative value means no deletion is pending, so no API call is made.
        if (deletePushId <= 0) {
            return
        }
        // 通知履歴の削除APIを呼び出して削除済みDeletePushIdを除去
        execDeleteHistory(deletePushId)
    }

    private fun execDeleteHistory(pushId: Int) {
        // Success clears the pending id and refreshes the list. Both failure callbacks show the
        // same dialog, which clears the id when it closes.
        NautilusNotification.deleteHistory(
            listOf(pushId),
            object : NautilusNotification.NautilusDeleteHistoryResponseListener {
                override fun onSuccess() {
                    NautilusApp.removeDeletePushId()
                    pagingAdapter.refresh()
                }

                override fun onApiProcessFailure(error: NotificationApiError) {
                    showDeleteHistoryErrorDialog()
                }

                override fun onFailure(exception: Exception) {
                    showDeleteHistoryErrorDialog()
                }
            }
        )
    }

    /**
     * The dialog reuses the load-error title with the delete-specific message, uses the shared
     * close label, and is added under the tag "DELETE_HISTORY".
     */
    private fun showDeleteHistoryErrorDialog() {
        val deleteHistoryErrorDialog = DeleteHistoryErrorDialogFragment()
        deleteHistoryErrorDialog.buildNautilusErrorDialogFragment(
            config.historyListLoadErrorTitle,
            config.historyListDeleteErrorMessage,
            NautilusView.generalClose
        ).show(childFragmentManager, "DELETE_HISTORY")
    }

    private fun updateVisibleItemPosition() {
        // Both lookups return RecyclerView.NO_POSITION (-1) when no row is laid out, for example
        // when the list is empty.
        var firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        var lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        // NO_POSITION is mapped to 0, so an empty list is saved as (0, 0), the same as
        // resetVisibleItemPosition.
        firstVisibleItemPosition = if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            0
        } else {
            firstVisibleItemPosition
        }
        lastVisibleItemPosition = if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            0
        } else {
            lastVisibleItemPosition
        }
        viewModel.updateVisibleItemPosition(
            firstVisibleItemPosition,
            lastVisibleItemPosition
        )
    }

    /**
     * Called before a retry from the error or empty state, so the view model's saved range becomes
     * (0, 0) instead of the last visible rows.
     */
    private fun resetVisibleItemPosition() {
        viewModel.updateVisibleItemPosition(
            0,
            0
        )
    }
}
