/*
 * Fetches upcoming events for the configured calendar from the Google Calendar API, from the start
 * of today in JST, ordered by start time, in pages of API_PARAM_LIMIT. They are shown in a
 * RecyclerView whose row taps are forwarded to the host activity. onCreateView requests the first
 * page unless saved state marks items as already loaded. After that, the scroll listener requests
 * further pages for as long as a next-page token remains, appending each to mItems. Only one
 * request subscription is kept: each new request unsubscribes the previous one, and onDestroy
 * unsubscribes the last. The host must implement EventListFragmentInteractionListener or onAttach
 * throws.
 */
package com.lv.imanara.module.eventlist;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.EndlessScrollListener;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.googleapi.GoogleCalendarApiUtil;
import com.lv.imanara.core.googleapi.entity.Events;
import com.lv.imanara.core.googleapi.entity.Item;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * Lists calendar events page by page. Items survive recreation through SharedPreferences under
 * STATE_ITEM_LIST, while the scroll position, the next page token and a loaded flag go into the Bundle.
 */
public class EventListFragment extends Fragment {

    private final static String STATE_ITEM_LIST = "STATE_ITEM_LIST";
    private final static String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";
    private final static String STATE_NEXT_PAGE_TOKEN = "STATE_NEXT_PAGE_TOKEN";
    private final static String STATE_ITEMS_LOADED = "STATE_ITEMS_LOADED";
    /**
     * Number of events requested per page; it is passed to execGet as a string, not an int.
     */
    private final static String API_PARAM_LIMIT = "30";

    /**
     * Row index captured before a detail, calendar or map tap, and in onPause and
     * onSaveInstanceState. It is reapplied in onResume and after a restore so the list returns to
     * the same place.
     */
    private int mFirstVisibleItemPosition;
    RecyclerView mRecyclerView;
    EventListRecyclerViewAdapter mEventListRecyclerViewAdapter;
    /**
     * Null until the first page arrives. The saved STATE_ITEMS_LOADED flag is simply whether this
     * is non-null, so an empty but non-null list still counts as loaded.
     */
    ArrayList<Item> mItems;
    /**
     * Null means there are no further pages; in that case onLoadMore only logs and makes no
     * request.
     */
    String mNextPageToken;
    /**
     * Held so a new request can cancel the one before it, and so onDestroy can cancel whichever
     * request is still pending.
     */
    Subscription mGoogleApiSubscription;
    private View mProgressLayout;
    private LinearLayout mEmptyLayout;
    private EventListFragmentInteractionListener mEventListFragmentInteractionListener;
    /**
     * Read once in onAttach. It decides whether onPause and onSaveInstanceState re-read the scroll
     * position.
     */
    private int currentOrientation;

    public static EventListFragment newInstance() {
        return new EventListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState){
        // ViewInflate
        View rootView = inflater.inflate(R.layout.fragment_event_list, container, false);

        mProgressLayout = rootView.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mEmptyLayout.setVisibility(View.GONE);
        ((ImageView) rootView.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_item_event_list);
        TextView title = (TextView)rootView.findViewById(R.id.empty_title);
        title.setText(LiteralManager.getInstance().getStr("label_eventlist_list_non_item_tips"));
        title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView content = (TextView)rootView.findViewById(R.id.empty_description);
        content.setText(LiteralManager.getInstance().getStr("label_eventlist_list_non_item_description"));
        content.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));


        // EventListRecyclerViewAdapter
        mEventListRecyclerViewAdapter
            = new EventListRecyclerViewAdapter(mItems, new EventListRecyclerViewAdapter.OnEventListSelectedListener() {
                // The adapter is built while mItems may still be null; the list reaches it later
                // through setItems. Image taps do not record the scroll position, unlike the other
                // three callbacks, because the image opens as an overlay on this same screen.
                @Override
                public void onImageClick(Item item) {
                    // The listener is null after onDetach, so a tap that arrives then is dropped.
                    if (null != mEventListFragmentInteractionListener) {
                        mEventListFragmentInteractionListener.onImageClick(item);
                    }
                }

                @Override
                public void onDetailButtonClick(Item item) {
                    // The position is recorded before the host is notified, so onResume can scroll
                    // back here when the user returns.
                    mFirstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (null != mEventListFragmentInteractionListener) {
                        mEventListFragmentInteractionListener.onDetailButtonClick(item);
                    }
                }

                @Override
                public void onAddCalendarButtonClick(Item item) {
                    mFirstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (null != mEventListFragmentInteractionListener) {
                        mEventListFragmentInteractionListener.onAddCalendarButtonClick(item);
                    }
                }

                @Override
                public void onLocationButtonClick(Item item) {
                    mFirstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (null != mEventListFragmentInteractionListener) {
                        mEventListFragmentInteractionListener.onLocationButtonClick(item);
                    }
                }

            }, (MAActivity) getActivity());


        // RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mEventListRecyclerViewAdapter);
        // EndlessScrollListener
        mRecyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                LogUtil.d("EventListActivity onLoadMore current_page:" + current_page);
                // NextPageTokenが在る場合はAPIコール
                if (null != mNextPageToken) {
                    // The indefinite snackbar stays up until onCompleted or onError dismisses it;
                    // onNext leaves it showing.
                    final Snackbar snackbar = Snackbar.make(mRecyclerView, "Loading", Snackbar.LENGTH_INDEFINITE);
                    snackbar.show();
                    // The lower time bound is recomputed on every call as midnight of the current
                    // JST day, printed as ISO date-time without milliseconds, with a +09:00
                    // offset.
                    DateTime minDate = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();
                    DateTimeFormatter dateFormatter = ISODateTimeFormat.dateTimeNoMillis();
                    String timeMin = dateFormatter.print(minDate);
                    // GoogleCalendarApi
                    if(null != mGoogleApiSubscription) mGoogleApiSubscription.unsubscribe();
                    // The previous subscription is cancelled first so that at most one request is
                    // outstanding. The current mNextPageToken selects which page is fetched.
                    mGoogleApiSubscription
                        = GoogleCalendarApiUtil.execGet(
                                ModuleSettingManager.getInstance().getEventList().getString("calendar_id"),
                                CoreUtil.getGoogleApiKey(getContext()),
                                "startTime",
                                "true",
                                "Asia/Tokyo",
                                timeMin,
                                null,
                                API_PARAM_LIMIT,
                                mNextPageToken,
                                new Observer<Events>() {
                                    @Override
                                    public void onCompleted() {
                                        LogUtil.d(this.getClass().getPackage().getName() + " onCompleted");
                                        snackbar.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.d(this.getClass().getPackage().getName() + " Error : " + e.toString());
                                        snackbar.dismiss();
                                        // Items already shown are kept; only the snackbar is
                                        // dismissed before the shared API failure handling runs.
                                        MaBaasApiUtil.checkApiFailure(null, getActivity(), null);
                                    }

                                    @Override
                                    public void onNext(Events events) {
                                        LogUtil.d(this.getClass().getName() + " onNext events: " + events.summary + " nextPageToken: " + events.nextPageToken);
                                        // The new page is appended to the existing list and the
                                        // token is replaced. Once a page comes back with a null
                                        // nextPageToken, further scrolls stop requesting.
                                        mItems.addAll(new ArrayList<>(events.items));
                                        mNextPageToken = events.nextPageToken;
                                        mEventListRecyclerViewAdapter.setItems(mItems);
                                        mEventListRecyclerViewAdapter.notifyDataSetChanged();
                                    }
                                }, cause -> {
                                    LogUtil.d("handleError Comes! cause.getKind: " + cause.getKind());
                                    return cause;
                                });

                } else {
                    LogUtil.d("EventListActivity onLoadMore mNextPageToken: " + mNextPageToken);
                }
            }
        });


        // APIコールのパラメータを構築
        if (savedInstanceState == null || !savedInstanceState.getBoolean(STATE_ITEMS_LOADED)) {
            // A fresh start, or a recreation before the first page arrived, loads the first page
            // with no page token; otherwise a recreated view restores from the cache instead and
            // makes no request.
            showProgressBar();
            // Same time window as the paging request: from the start of today in JST onward.
            DateTime minDate = new DateTime(MADateTimeUtil.DATE_TIME_ZONE_JST).withTimeAtStartOfDay();
            DateTimeFormatter dateFormatter = ISODateTimeFormat.dateTimeNoMillis();
            String timeMin = dateFormatter.print(minDate);
            // GoogleCalendarApi
            if(null != mGoogleApiSubscription) mGoogleApiSubscription.unsubscribe();
            // The first-page request passes a null page token, and its onNext replaces mItems
            // outright instead of appending to it.
            mGoogleApiSubscription
                = GoogleCalendarApiUtil.execGet(
                    ModuleSettingManager.getInstance().getEventList().getString("calendar_id"),
                    CoreUtil.getGoogleApiKey(getContext()),
                    "startTime",
                    "true",
                    "Asia/Tokyo",
                    timeMin,
                    null,
                    API_PARAM_LIMIT,
                    null,
                    new Observer<Events>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(this.getClass().getName() + " onCompleted");
                            hideProgressBar();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(this.getClass().getName() + " Error : " + e.toString());
                            hideProgressBar();
                            // On a fresh start mItems is still null here, so a failed first
                            // request shows the empty view; a list that already has items keeps
                            // them on screen.
                            if(null == mItems || mItems.isEmpty()){
                                showEmptyView();
                            }else{
                                hideEmptyView();
                            }
                            MaBaasApiUtil.checkApiFailure(null, getActivity(), null);
                        }

                        @Override
                        public void onNext(Events events) {
                            LogUtil.d(this.getClass().getName() + " onNext events: " + events.summary + " nextPageToken: " + events.nextPageToken);
                            // mItems becomes a copy of this page's items and is non-null from now
                            // on, so the next save marks the state as loaded.
                            mItems = new ArrayList<>(events.items);
                            mNextPageToken = events.nextPageToken;
                            // An empty first page shows the empty-state layout; any other result
                            // hides it.
                            if(null == mItems || mItems.isEmpty()){
                                showEmptyView();
                            }else{
                                hideEmptyView();
                            }
                            mEventListRecyclerViewAdapter.setItems(mItems);
                            mEventListRecyclerViewAdapter.notifyDataSetChanged();
                        }

                    }, new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            LogUtil.d(this.getClass().getName() + " ErrorHandler cause: " + cause);
                            return cause;
                        }
                    });
        }else {
            // Restore path: no progress bar and no request. Items come from the SharedPreferences
            // cache written in onSaveInstanceState, and the token comes from the bundle, so paging
            // resumes from the page where it stopped.
            hideProgressBar();
            mItems = (ArrayList<Item>) SharedPreferencesUtil.loadCacheByEntity(STATE_ITEM_LIST, new TypeToken<List<Item>>(){});
            if(null == mItems || mItems.isEmpty()){
                showEmptyView();
            }else{
                hideEmptyView();
            }
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
            mNextPageToken = savedInstanceState.getString(STATE_NEXT_PAGE_TOKEN);
            mEventListRecyclerViewAdapter.setItems(mItems);
            // The saved position is scrolled to only after the adapter has the restored items, so
            // the index refers to an existing row.
            mEventListRecyclerViewAdapter.notifyDataSetChanged();
            // スクロールポジション復帰
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs under the same condition as the restore branch in onCreateView, so a restore
        // reloads the cached list and scrolls a second time. It leaves the token and the empty
        // view as onCreateView set them.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_ITEMS_LOADED)) {
            // apiResponseObject
            mItems = (ArrayList<Item>) SharedPreferencesUtil.loadCacheByEntity(STATE_ITEM_LIST, new TypeToken<List<Item>>(){});
            // スクロールポジション復帰
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
            // データ反映
            mEventListRecyclerViewAdapter.setItems(mItems);
            mEventListRecyclerViewAdapter.notifyDataSetChanged();
            // スクロールポジション復帰
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The base state is saved first; then the whole list is written to SharedPreferences under
        // STATE_ITEM_LIST instead of into the bundle.
        super.onSaveInstanceState(outState);
        // apiResponseObject
        SharedPreferencesUtil.saveCacheByJson(STATE_ITEM_LIST, mItems);
        // ScreenOrientation: 回転可能な横向き時以外は表示位置を取得
        if(!getString(R.string.screen_orientation_unspecified).equals("true") || Configuration.ORIENTATION_LANDSCAPE != currentOrientation){
            // The position is re-read unless screen_orientation_unspecified is "true" and the
            // orientation captured at attach is landscape. For example, with "false" it is always
            // re-read; with "true" in landscape the value from onPause or the last button tap is
            // saved instead.
            LinearLayoutManager lm = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            if (null != lm) {
                // This uses the first completely visible row, unlike the tap handlers. It is
                // RecyclerView.NO_POSITION (-1) when no row is fully visible.
                mFirstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();
            }
        }
        // スクロールポジション保存
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
        outState.putString(STATE_NEXT_PAGE_TOKEN, mNextPageToken);
        // The flag is true even for an empty list, so recreation shows the cached empty list
        // without fetching again. It is false only when no page has arrived yet, which sends
        // recreation back to a first-page request.
        outState.putBoolean(STATE_ITEMS_LOADED, null != mItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("EventListFragment onDestroy called");
        // Cancels any pending page request so its observer does not run after the fragment is
        // destroyed.
        if(null != mGoogleApiSubscription) mGoogleApiSubscription.unsubscribe();
    }

    /**
     * The null checks let these helpers run before onCreateView has looked up the layouts.
     */
    private void showEmptyView(){
        if(null != mEmptyLayout){
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView(){
        if(null != mEmptyLayout){
            mEmptyLayout.setVisibility(View.GONE);
        }
    }


    private void showProgressBar(){
        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar(){
        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRecyclerView != null) {
            // Scrolls back to the row recorded on pause or on a tap, for example after returning
            // from the detail web page.
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // ScreenOrientation: 回転可能な横向き時以外は表示位置を取得
        if(!getString(R.string.screen_orientation_unspecified).equals("true") || Configuration.ORIENTATION_LANDSCAPE != currentOrientation){
            // Same orientation rule as onSaveInstanceState: in a rotatable landscape screen the
            // previously recorded position is kept rather than re-read.
            LinearLayoutManager lm = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            if (null != lm) {
                mFirstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement the interaction interface, as EventListActivity
        // does. The orientation is also captured here, once per attach, for use by the
        // scroll-position checks.
        if (context instanceof EventListFragmentInteractionListener) {
            mEventListFragmentInteractionListener = (EventListFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement EventListFragmentInteractionListener");
        }
        // ScreenOrientation
        currentOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that adapter callbacks arriving after detach are dropped by the null checks.
        mEventListFragmentInteractionListener = null;
    }

    /**
     * The four row taps are passed to the host, which decides what each one opens; the fragment
     * itself only records the scroll position.
     */
    public interface EventListFragmentInteractionListener {
        void onImageClick(Item item);
        void onDetailButtonClick(Item item);
        void onAddCalendarButtonClick(Item item);
        void onLocationButtonClick(Item item);
    }

}
