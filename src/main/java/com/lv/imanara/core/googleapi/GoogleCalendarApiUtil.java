package com.lv.imanara.core.googleapi;

import com.dortalor.R;
import com.google.gson.Gson;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.googleapi.entity.Events;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Google Calendar API (v3 events.list) の呼び出し。The base URL is the string resource
 * google_calendar_api_url (read through PreferencesManager's application context). Same pattern as MaBaasApiUtil: a request on a
 * new thread, the observer called on the main thread, failures through the caller's ErrorHandler.
 */
public class GoogleCalendarApiUtil {

    interface GoogleCalendarApi {
        /** Null query values are left out. */
        @GET("/calendars/{calendarId}/events")
        Observable<Events> events(
                @Path("calendarId") String calendarId,
                @Query("key") String key,
                @Query("orderBy") String orderBy,
                @Query("singleEvents") String singleEvents,
                @Query("timeZone") String timeZone,
                @Query("timeMin") String timeMin,
                @Query("timeMax") String timeMax,
                @Query("maxResults") String maxResults,
                @Query("pageToken") String pageToken);
    }

    private GoogleCalendarApiUtil() {
    }

    /**
     * One page of a calendar's events from timeMin (to timeMax if given). Returns null, sending
     * nothing, when the observer or the error handler is null.
     */
    public static Subscription execGet(String calendarId, String key, String orderBy, String singleEvents, String timeZone,
                                       String timeMin, String timeMax, String maxResults, String pageToken,
                                       Observer<Events> observer, ErrorHandler errorHandler) {
        if (observer == null || errorHandler == null) {
            return null;
        }
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(PreferencesManager.context.getString(R.string.google_calendar_api_url))
                .setConverter(new GsonConverter(new Gson()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setErrorHandler(errorHandler)
                .build();
        return restAdapter.create(GoogleCalendarApi.class)
                .events(calendarId, key, orderBy, singleEvents, timeZone, timeMin, timeMax, maxResults, pageToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
