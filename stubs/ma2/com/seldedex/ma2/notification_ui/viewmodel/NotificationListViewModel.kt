// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The notification history, paged by offset. A refresh starts at the page of the first entry the
 * list last showed ([updateVisibleItemPosition]), so it keeps the user's place.
 */
class NotificationListViewModel : ViewModel() {

    private var firstVisibleItemPosition = 0

    val remoteMessageListFlow: Flow<PagingData<RemoteMessageForView>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE)) { HistoryPagingSource() }
            .flow
            .cachedIn(viewModelScope)

    fun updateVisibleItemPosition(first: Int, last: Int) {
        firstVisibleItemPosition = first.coerceAtMost(last).coerceAtLeast(0)
    }

    private inner class HistoryPagingSource : PagingSource<Int, RemoteMessageForView>() {

        /** Pages start at multiples of PAGE_SIZE; a refresh starts at the page of the first visible entry. */
        override fun getRefreshKey(state: PagingState<Int, RemoteMessageForView>): Int =
            firstVisibleItemPosition / PAGE_SIZE * PAGE_SIZE

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RemoteMessageForView> {
            val offset = params.key ?: 0
            val result = suspendCancellableCoroutine<Result<List<NautilusRemoteMessage>>> { continuation ->
                NautilusNotification.getRemoteNotifications(
                    offset, PAGE_SIZE, EPOCH,
                    object : NautilusNotification.RemoteMessageListListener {
                        override fun onSuccess(remoteMessageList: MutableList<NautilusRemoteMessage>) {
                            if (continuation.isActive) continuation.resume(Result.success(remoteMessageList))
                        }

                        override fun onApiProcessFailure(error: NotificationApiError) {
                            if (continuation.isActive) continuation.resume(Result.failure(IllegalStateException(error.toString())))
                        }

                        override fun onFailure(e: Exception) {
                            if (continuation.isActive) continuation.resume(Result.failure(e))
                        }
                    }
                )
            }
            return result.fold({ messages ->
                LoadResult.Page(
                    data = messages.map { RemoteMessageForView(it) },
                    prevKey = if (offset == 0) null else offset - PAGE_SIZE,
                    nextKey = if (messages.size < PAGE_SIZE) null else offset + PAGE_SIZE
                )
            }, { LoadResult.Error(it) })
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
        val EPOCH = NautilusZonedDateTime("1970-01-01T00:00:00Z")
    }
}
