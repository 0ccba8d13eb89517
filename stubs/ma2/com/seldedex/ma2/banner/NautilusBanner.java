// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the banner API.
package com.seldedex.ma2.banner;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.seldedex.ma2.core.NautilusApiException;
import com.seldedex.ma2.core.NautilusRequest;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

/**
 * Answers come from the in-process backend, on the main thread. The listeners are Java interfaces,
 * so callers may take the lists as List or MutableList.
 */
public final class NautilusBanner {

    private NautilusBanner() {}

    public interface CategoryListResponseListener {
        void onSuccess(List<BannerCategory> bannerCategories);
        void onApiProcessFailure(BannerApiError error);
        void onFailure(Exception e);
    }

    public interface BannerListResponseListener {
        void onSuccess(List<Banner> banners);
        void onApiProcessFailure(BannerApiError error);
        void onFailure(Exception e);
    }

    public interface SendBannerLogResponseListener {
        void onSuccess(Unit result);
        void onApiProcessFailure(BannerApiError error);
        void onFailure(Exception exception);
    }

    static void deliver(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /** Asks the backend, as the SDK's other API calls do (see NautilusRequest). */
    public static void getBannerCategoryList(CategoryListResponseListener listener) {
        NautilusRequest.INSTANCE.send(() -> new ArrayList<>(BannerStore.INSTANCE.categories()), result -> {
            listener.onSuccess(result);
            return Unit.INSTANCE;
        }, e -> {
            if (e instanceof NautilusApiException) listener.onApiProcessFailure(BannerStore.INSTANCE.error((NautilusApiException) e));
            else listener.onFailure(e);
            return Unit.INSTANCE;
        });
    }

    public static void getBannerList(Integer categoryId, BannerListResponseListener listener) {
        List<Banner> result = new ArrayList<>(BannerStore.INSTANCE.banners(categoryId));
        deliver(() -> listener.onSuccess(result));
    }

    public static void sendBannerLog(List<BannerLog> logs, SendBannerLogResponseListener listener) {
        BannerStore.INSTANCE.store(logs);
        deliver(() -> listener.onSuccess(Unit.INSTANCE));
    }

    /** Sends the taps that banner views recorded since the last flush. */
    public static void flushBannerActionLog(SendBannerLogResponseListener listener) {
        sendBannerLog(BannerStore.INSTANCE.flush(), listener);
    }

    public static NautilusBannerListView getBannerListView(FragmentActivity activity) {
        return new NautilusBannerListView(activity);
    }
}
