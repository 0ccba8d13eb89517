// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the content API.
package com.seldedex.ma2.content;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import kotlin.Unit;

/**
 * Answers come from the in-process backend, on the main thread. The listeners are Java interfaces,
 * so callers may take the lists as List or MutableList.
 */
public final class NautilusContent {

    private NautilusContent() {}

    public interface ContentListResponseListener {
        void onSuccess(List<Content> contents);
        void onApiProcessFailure(ContentApiError error);
        void onFailure(Exception e);
    }

    public interface ContentCountResponseListener {
        void onSuccess(int count);
        void onApiProcessFailure(ContentApiError error);
        void onFailure(Exception e);
    }

    public interface UpdateFavoriteResponseListener {
        void onSuccess(Unit result);
        void onApiProcessFailure(ContentApiError error);
        void onFailure(Exception exception);
    }

    static void deliver(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public static void getCommonContentList(Integer offset, Integer limit, String keyword, List<Integer> contentIds,
                                            List<Integer> categoryIds, Boolean favoriteOnly, String sortKey, Integer shopId,
                                            ContentListResponseListener listener) {
        list(EnumSet.of(ContentType.COMMON), offset, limit, contentIds, favoriteOnly, listener);
    }

    public static void getPrivateContentList(Integer offset, Integer limit, String keyword, List<Integer> contentIds,
                                             List<Integer> categoryIds, Boolean favoriteOnly, String sortKey, Integer shopId,
                                             ContentListResponseListener listener) {
        list(EnumSet.of(ContentType.PRIVATE), offset, limit, contentIds, favoriteOnly, listener);
    }

    private static void list(EnumSet<ContentType> types, Integer offset, Integer limit, List<Integer> contentIds,
                             Boolean favoriteOnly, ContentListResponseListener listener) {
        List<Content> result = new ArrayList<>(ContentStore.INSTANCE.list(types, offset, limit, contentIds, favoriteOnly));
        deliver(() -> listener.onSuccess(result));
    }

    /** How many common contents were published since [since] (all of them when null). */
    public static void getCommonContentCount(@Nullable NautilusZonedDateTime since, ContentCountResponseListener listener) {
        int count = ContentStore.INSTANCE.commonCountSince(since != null ? since.getDateTimeString() : null);
        deliver(() -> listener.onSuccess(count));
    }

    public static void updateFavorite(List<Integer> add, List<Integer> remove, UpdateFavoriteResponseListener listener) {
        ContentStore.INSTANCE.setFavorite(add != null ? add : Collections.emptyList(), true);
        ContentStore.INSTANCE.setFavorite(remove != null ? remove : Collections.emptyList(), false);
        deliver(() -> listener.onSuccess(Unit.INSTANCE));
    }
}
