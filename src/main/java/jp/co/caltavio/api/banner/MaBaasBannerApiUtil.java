/*
 * Fetches a banner set as JSON over HTTP and hands the parsed MaBaasBannerJsonResult to an RxJava
 * Observer. execBannerJson uses the BannerType to pick one of nine GET methods on MaBaasBannerApi.
 * It builds a Retrofit proxy through getRestAdapter and subscribes the caller's observer, so the
 * request runs on a new background thread and the result arrives on the Android main thread.
 * Nothing is kept between calls, because every call builds its own adapter and proxy.
 */
package jp.co.caltavio.api.banner;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jp.co.caltavio.api.banner.result.MaBaasBannerJsonResult;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaBaasBannerApiUtil {

    /**
     * Builds a Retrofit 1 RestAdapter with endpoint as its base URL, Gson as the body converter
     * and errorHandler for request failures. The relative paths in MaBaasBannerApi are resolved
     * against endpoint, so bannerJsonNM1 requests endpoint followed by API_BANNER_NM1_JSON.
     */
    private static RestAdapter getRestAdapter(@NonNull String endpoint, @NonNull ErrorHandler errorHandler) {
        // This is a default Gson that does not call excludeFieldsWithoutExposeAnnotation, so the
        // @Expose marks on the result classes do not limit which fields are read. @SerializedName
        // still maps the JSON keys to fields.
        Gson gson = new GsonBuilder().create();
        // Request and response logging is switched off for every adapter built here.
        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(logLevel)
                .setErrorHandler(errorHandler)
                .build();
    }

    /**
     * Starts one banner request and returns its Subscription, so the caller can unsubscribe and
     * stop delivery to the observer. Returns null and makes no request when observer or
     * errorHandler is null. The endpoint is passed on unchecked.
     */
    public static Subscription execBannerJson(BannerType type,
                                              @NonNull String endpoint,
                                              @NonNull Observer<MaBaasBannerJsonResult> observer,
                                              @NonNull ErrorHandler errorHandler) {
        Subscription subscription = null;
        if (observer!= null && errorHandler != null) {
            // Each BannerType value maps to the interface method with the same group and position,
            // for example NO_MEMBER_MIDDLE goes to bannerJsonNM2 and MEMBER_PICKUP goes to
            // bannerJsonM3. All nine values are handled.
            switch (type) {
                case NO_MEMBER_TOP :
                    // The same chain is used in every case. The proxy returns an Observable that
                    // does nothing until subscribed. subscribeOn moves the network call onto a
                    // fresh thread, and observeOn delivers onNext, onError and onCompleted on the
                    // main thread. subscribe then starts the request.
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonNM1()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case NO_MEMBER_MIDDLE :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonNM2()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case NO_MEMBER_PICKUP :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonNM3()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case TMP_MEMBER_TOP :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonTM1()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case TMP_MEMBER_MIDDLE :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonTM2()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case TMP_MEMBER_PICKUP :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonTM3()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case MEMBER_TOP :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonM1()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case MEMBER_MIDDLE :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonM2()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
                case MEMBER_PICKUP :
                    subscription = getRestAdapter(endpoint, errorHandler).create(MaBaasBannerApi.class).bannerJsonM3()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    break;
            }
        }
        return subscription;
    }

    /**
     * Retrofit 1 service interface. Each method is a parameterless GET on a fixed path and returns
     * an Observable of the parsed body, so the request runs only once something subscribes.
     */
    public interface MaBaasBannerApi {

        /**
         * The paths are relative to the endpoint given to execBannerJson. The NM, TM and M
         * prefixes with suffixes 1, 2 and 3 line up with the TOP, MIDDLE and PICKUP entries of
         * BannerType.
         */
        public static final String API_BANNER_NM1_JSON = "/banner_json/hoya-eyecity_NM1.json";
        public static final String API_BANNER_NM2_JSON = "/banner_json/hoya-eyecity_NM2.json";
        public static final String API_BANNER_NM3_JSON = "/banner_json/hoya-eyecity_NM3.json";
        public static final String API_BANNER_TM1_JSON = "/banner_json/hoya-eyecity_TM1.json";
        public static final String API_BANNER_TM2_JSON = "/banner_json/hoya-eyecity_TM2.json";
        public static final String API_BANNER_TM3_JSON = "/banner_json/hoya-eyecity_TM3.json";
        public static final String API_BANNER_M1_JSON = "/banner_json/hoya-eyecity_M1.json";
        public static final String API_BANNER_M2_JSON = "/banner_json/hoya-eyecity_M2.json";
        public static final String API_BANNER_M3_JSON = "/banner_json/hoya-eyecity_M3.json";

        @GET(API_BANNER_NM1_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonNM1();

        @GET(API_BANNER_NM2_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonNM2();

        @GET(API_BANNER_NM3_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonNM3();

        @GET(API_BANNER_TM1_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonTM1();

        @GET(API_BANNER_TM2_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonTM2();

        @GET(API_BANNER_TM3_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonTM3();

        @GET(API_BANNER_M1_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonM1();

        @GET(API_BANNER_M2_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonM2();

        @GET(API_BANNER_M3_JSON)
        Observable<MaBaasBannerJsonResult> bannerJsonM3();
    }

    /**
     * Chooses which banner file execBannerJson fetches. The values form three groups, each with a
     * TOP, MIDDLE and PICKUP position.
     */
    public enum BannerType {
        NO_MEMBER_TOP,
        NO_MEMBER_MIDDLE,
        NO_MEMBER_PICKUP,
        TMP_MEMBER_TOP,
        TMP_MEMBER_MIDDLE,
        TMP_MEMBER_PICKUP,
        MEMBER_TOP,
        MEMBER_MIDDLE,
        MEMBER_PICKUP
    }
}
