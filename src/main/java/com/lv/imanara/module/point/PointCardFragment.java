/*
 * Shows a point card screen with the current point balance, the nearest point expiration and a
 * list of point history rows, plus two buttons whose clicks go to the hosting activity. On a fresh
 * creation, onCreateView shows a progress overlay and starts two API requests, one for the balance
 * summary and one for history entries. Their observers store each ok result in a field and redraw
 * their part of the screen through updateSummaryView or updateHistoryView. With a saved bundle,
 * the same fields are read back from what onSaveInstanceState wrote, and the views are redrawn
 * without any request. The host must implement the listener, which onAttach checks, and must be an
 * MAActivity, because it is cast to one.
 */
package com.lv.imanara.module.point;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.PointHistory;
import com.dortalor.R;
import com.dortalor.databinding.RowdataPointHistoryBinding;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * Activities containing this fragment MUST implement the {@link PointCardFragmentInteractionListener}
 * interface.
 */
public class PointCardFragment extends Fragment {

    /**
     * Bundle keys written in onSaveInstanceState and read back in both onCreateView and
     * onViewCreated, so all three places must use the same constants.
     */
    private static final String STATE_POINT_SUMMARY = "STATE_POINT_SUMMARY";
    private static final String STATE_POINT_HISTORY = "STATE_POINT_HISTORY";


    /**
     * Set in onAttach and cleared in onDetach, so every use checks it for null.
     */
    private PointCardFragmentInteractionListener mPointCardFragmentInteractionListener;
    /**
     * Last summary with stat "ok", or the restored one; while it is null the balance shows the " -
     * " placeholder with the unit.
     */
    private MaBaasApiGetPointHistoryTotalResult mPointSummary;
    /**
     * History from the last ok response or from saved state; null produces no rows and keeps the
     * history header hidden.
     */
    private ArrayList<PointHistory> mPointHistory;
    /**
     * Handles of the running requests, replaced on each fresh onCreateView and unsubscribed in
     * onDestroy.
     */
    private Subscription mPointSummarySubscription;
    private Subscription mPointHistorySubscription;
    /**
     * Progress overlay found in onCreateView; it is null before that, which is why showProgressBar
     * and hideProgressBar check it.
     */
    private View mProgressLayout = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PointCardFragment() {
    }

    @SuppressWarnings("unused")
    public static PointCardFragment newInstance() {
        PointCardFragment fragment = new PointCardFragment();
        // An empty arguments bundle is attached; no code in this class reads fragment arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        LogUtil.d("PointCardFragment onSaveInstanceState called");

        // Null fields are stored as null and come back as null on restore, a case both update
        // methods handle.
        outState.putParcelable(STATE_POINT_SUMMARY, mPointSummary);
        outState.putParcelableArrayList(STATE_POINT_HISTORY, mPointHistory);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d("PointCardFragment onCreateView called savedInstanceState:" + savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_point_card, container, false);

        mProgressLayout = rootView.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        Button readReciptButton = rootView.findViewById(R.id.read_recipt_button);
        readReciptButton.setText(LiteralManager.getInstance().getStr("button_read_recipt"));
        // Clicks are only forwarded; the activity decides what onReadOCRButtonClick and
        // onOCRDescriptionButtonClick do.
        readReciptButton.setOnClickListener((view) -> {
            if(mPointCardFragmentInteractionListener != null) {
                mPointCardFragmentInteractionListener.onReadOCRButtonClick();
            }
        });

        Button aboutReadReciptButton = rootView.findViewById(R.id.about_read_recipt_button);
        aboutReadReciptButton.setText(LiteralManager.getInstance().getStr("button_read_recipt_description"));
        aboutReadReciptButton.setOnClickListener((view) -> {
            if(mPointCardFragmentInteractionListener != null) {
                mPointCardFragmentInteractionListener.onOCRDescriptionButtonClick();
            }
        });

        TextView pointBalanceHeaderTitle = rootView.findViewById(R.id.point_balance_header_title);
        pointBalanceHeaderTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        pointBalanceHeaderTitle.setText(LiteralManager.getInstance().
                getStr("point_balance_header_title"));

        TextView pointHistoryHeaderTitle = rootView.findViewById(R.id.point_history_header_title);
        pointHistoryHeaderTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        pointHistoryHeaderTitle.setText(LiteralManager.getInstance().
                getStr("point_history_header_title"));
        View pointHistoryHeaderBoarder = rootView.findViewById(R.id.point_history_header_border);
        pointHistoryHeaderBoarder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        // The header border, history header and top border start hidden; updateHistoryView reveals
        // them only when at least one row is drawn.
        pointHistoryHeaderBoarder.setVisibility(View.GONE);

        TextView pointBalanceTextView = rootView.findViewById(R.id.point_balance);
        // Placeholder text until a summary arrives; updateSummaryView writes the same text when
        // mPointSummary is null.
        pointBalanceTextView.setText(" - " +
                LiteralManager.getInstance().getStr("point_unit"));

        LinearLayout pointNewestExpirationLayout = rootView.findViewById(R.id.point_expiration_layout);
        // The expiration block starts hidden and is shown only when a summary carries a nearest
        // expiration.
        pointNewestExpirationLayout.setVisibility(View.GONE);

        View pointHistoryHeader = rootView.findViewById(R.id.point_history_header);
        View pointHistoryTopBoarder = rootView.findViewById(R.id.point_history_top_border);
        pointHistoryHeader.setVisibility(View.GONE);
        pointHistoryTopBoarder.setVisibility(View.GONE);

        // A null bundle means a fresh creation, so data is fetched; otherwise the saved data is
        // reused and no request is made.
        if (savedInstanceState == null) {

            // Only the summary observer hides this overlay, so the history request may still be
            // running after the overlay disappears.
            showProgressBar();

            View pointHistoryTopBorder = rootView.findViewById(R.id.point_history_top_border);
            pointHistoryTopBorder.setVisibility(View.GONE);

            // Any earlier summary request is cancelled before a new one is stored, so only one
            // observer can write mPointSummary.
            if (mPointSummarySubscription != null) {
                mPointSummarySubscription.unsubscribe();
            }
            // Window id and user agent come from the host cast to MAActivity; a host of another
            // type fails here with ClassCastException.
            mPointSummarySubscription = MaBaasApiUtil.execGetPointHistoryTotal(((MAActivity) getActivity()).getWindowId(),
                    ((MAActivity) getActivity()).getUserAgent(),
                    new Observer<MaBaasApiGetPointHistoryTotalResult>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(getActivity().getClass().getName() + " onCompleted");
                            // The overlay is hidden on completion as well as on error, so it
                            // disappears whether or not the data arrived.
                            hideProgressBar();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(getActivity().getClass().getName() + " onError: " + e.getMessage());
                            // There is no response body on this path, so checkApiFailure gets a
                            // null result.
                            hideProgressBar();
                            MaBaasApiUtil.checkApiFailure(null, getActivity(), null);
                        }

                        @Override
                        public void onNext(MaBaasApiGetPointHistoryTotalResult maBaasApiGetPointHistoryTotalResult) {
                            // Only a non-null result with stat "ok" is accepted; any other result,
                            // including null, is passed as-is to checkApiFailure.
                            if (maBaasApiGetPointHistoryTotalResult != null &&
                                    "ok".equals(maBaasApiGetPointHistoryTotalResult.stat)) {
                                LogUtil.d(getActivity().getClass().getName() + " onNext 1");
                                // Stored before the redraw so that updateSummaryView and any later
                                // onSaveInstanceState both see the new value.
                                mPointSummary = maBaasApiGetPointHistoryTotalResult;

                                updateSummaryView(rootView);

                                LogUtil.d(getActivity().getClass().getName() + " onNext 2");
                                // The activity is told only after the balance view has been
                                // updated, and it receives the same result object.
                                if (mPointCardFragmentInteractionListener != null) {
                                    mPointCardFragmentInteractionListener.onPointSummaryUpdated(mPointSummary);
                                }
                            } else {
                                LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                                MaBaasApiUtil.checkApiFailure(maBaasApiGetPointHistoryTotalResult, getActivity(), null);
                            }
                        }
                    },
                    (cause) -> {
                        LogUtil.d(getActivity().getClass().getName() + " ErrorHandler cause: " + cause);
                        return cause;
                    });


            if (mPointHistorySubscription != null) {
                mPointHistorySubscription.unsubscribe();
            }
            // Started right after the summary request without waiting for it, so the two responses
            // can arrive in either order; each observer redraws only its own part of the screen.
            mPointHistorySubscription = MaBaasApiUtil.execGetPointHistoryList(0, 30,
                    ((MAActivity) getActivity()).getWindowId(),
                    ((MAActivity) getActivity()).getUserAgent(),
                    new Observer<MaBaasApiGetPointHistoryListResult>() {
                        @Override
                        public void onCompleted() {
                            // Completion only logs; this request never touches the progress
                            // overlay.
                            LogUtil.d(getActivity().getClass().getName() + " onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(getActivity().getClass().getName() + " onError: " + e.getMessage());
                            // As with the summary, a transport error passes a null result to
                            // checkApiFailure, but the overlay is left to the summary observer.
                            MaBaasApiUtil.checkApiFailure(null, getActivity(), null);
                        }

                        @Override
                        public void onNext(MaBaasApiGetPointHistoryListResult maBaasApiGetPointHistoryListResult) {
                            if (maBaasApiGetPointHistoryListResult != null &&
                                    "ok".equals(maBaasApiGetPointHistoryListResult.stat)) {
                                LogUtil.d(getActivity().getClass().getName() + " onNext 1");
                                // Held as an ArrayList so that onSaveInstanceState can store it
                                // with putParcelableArrayList.
                                mPointHistory = (ArrayList<PointHistory>) maBaasApiGetPointHistoryListResult.pointHistoryList;

                                // updateHistoryView rebuilds every row from this list, replacing
                                // rows from any earlier call.
                                updateHistoryView(rootView);

                                LogUtil.d(getActivity().getClass().getName() + " onNext 2");
                            } else {
                                LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                                MaBaasApiUtil.checkApiFailure(maBaasApiGetPointHistoryListResult, getActivity(), null);
                            }
                        }
                    },
                    (cause) -> {
                        LogUtil.d(getActivity().getClass().getName() + " ErrorHandler cause: " + cause);
                        return cause;
                    });
        } else {
            // Restore path: both parts are redrawn from the bundle at once. onViewCreated repeats
            // the same restore with the same bundle, so the views end up the same either way.
            mPointSummary = savedInstanceState.getParcelable(STATE_POINT_SUMMARY);
            mPointHistory = savedInstanceState.getParcelableArrayList(STATE_POINT_HISTORY);
            updateSummaryView(rootView);
            updateHistoryView(rootView);
            hideProgressBar();
        }

        LogUtil.d("PointCardFragment onCreateView mPointSummary:" + mPointSummary);
        LogUtil.d("PointCardFragment onCreateView mPointHistory:" + mPointHistory);

        rootView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        return rootView;
    }

    /**
     * Builds one row view per history entry, in list order; a null or empty list gives an empty
     * result, which updateHistoryView treats as no history.
     */
    private List<View> createPointHistoryViews(List<PointHistory> pointHistoryList, MAActivity maActivity) {
        List<View> historyViews = new ArrayList<>();
        if (pointHistoryList != null) {
            for (PointHistory pointHistory : pointHistoryList) {
                // With a null parent, the attach flag has no effect and each row root comes back
                // unattached, ready for addView.
                RowdataPointHistoryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(maActivity),
                        R.layout.rowdata_point_history,
                        null,
                        true);
                // The date line is hidden when pointCreateddate is null or empty; otherwise it is
                // shown in the secondary text colour.
                if (!TextUtils.isEmpty(pointHistory.pointCreateddate)) {
                    binding.pointHistoryDate.setVisibility(View.VISIBLE);
                    binding.pointHistoryDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                    // The string is parsed by the JST yyyyMMddHHmmss converter, then formatted by
                    // the presentation converter.
                    binding.pointHistoryDate.setText(
                            MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(pointHistory.pointCreateddate)));
                } else {
                    binding.pointHistoryDate.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(pointHistory.pointTarget)) {
                    binding.pointHistoryDescription.setVisibility(View.VISIBLE);
                    binding.pointHistoryDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                    // The line stays visible even when the mapping returns an empty string, for
                    // example type 0 with a target other than "ocr" or "coupon".
                    binding.pointHistoryDescription.setText(
                            getPresentationPointHistoryDescription(pointHistory.pointType, pointHistory.pointTarget));

                } else {
                    binding.pointHistoryDescription.setVisibility(View.GONE);
                }
                // The count is always shown, whatever the date and description fields hold.
                binding.pointHistoryCount.setVisibility(View.VISIBLE);
                // The count takes the main background colour setting, while the other row texts
                // use the text colours.
                binding.pointHistoryCount.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
                binding.pointHistoryCount.setText(getPresentationPointCount(pointHistory.pointType, pointHistory.pointCount));

                binding.pointHistoryBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

                historyViews.add(binding.getRoot());
            }
        }

        return historyViews;
    }


    // Point type 2 marks points lost by expiry; otherwise the target tells how the points moved
    private String getPresentationPointHistoryDescription(int pointType, String pointTarget) {
        // The type is checked before the target: type 2 with target "ocr" still gives the expiry
        // text, type 1 with "coupon" gives the exchange text, and type 0 with "ocr" gives the OCR
        // text.
        return (pointType == 2) ?
                LiteralManager.getInstance().getStr("point_type_lost_by_expired") :
                ("ocr".equals(pointTarget)) ?
                        LiteralManager.getInstance().getStr("point_type_get_by_ocr") :
                        ("coupon".equals(pointTarget)) ?
                                LiteralManager.getInstance().getStr("point_type_lost_by_exchange_to_coupon") :
                                "";
    }

    // Point type 0 is shown as gained, any other type as spent
    private String getPresentationPointCount(int pointType, int pointCount) {
        // Worked example: type 0 with count 50 gives "+50" followed by the unit literal, and type
        // 1 with count 50 gives "-50" followed by the unit.
        String ret = (pointType == 0) ?
                "+" : "-";
        ret += Integer.toString(pointCount);
        ret += LiteralManager.getInstance().getStr("point_unit");
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.d("PointCardFragment onViewCreated called savedInstanceState:" + savedInstanceState);

        // Runs right after onCreateView returns; on restore it applies the saved fields to the
        // same view once more.
        if (savedInstanceState != null) {
            LogUtil.d("PointCardFragment onViewCreated savedInstanceState not null");
            mPointSummary = savedInstanceState.getParcelable(STATE_POINT_SUMMARY);
            mPointHistory = savedInstanceState.getParcelableArrayList(STATE_POINT_HISTORY);
            updateSummaryView(view);
            updateHistoryView(view);
            hideProgressBar();
        }
    }

    /**
     * Finds views under the given root instead of using fields, so it works with the root from
     * onCreateView and the view passed to onViewCreated. For example, pointBarance 120 shows "120"
     * followed by the unit literal.
     */
    private void updateSummaryView(View rootView) {
        TextView pointBalanceTextView = rootView.findViewById(R.id.point_balance);
        LinearLayout pointNewestExpirationLayout = rootView.findViewById(R.id.point_expiration_layout);
        TextView pointNewestExpirationCountTitleTextView = rootView.findViewById(R.id.point_expiration_count_title);
        TextView pointNewestExpirationCountTextView = rootView.findViewById(R.id.point_expiration_count);
        TextView pointNewestExpirationDateTitleTextView = rootView.findViewById(R.id.point_expiration_date_title);
        TextView pointNewestExpirationDateTextView = rootView.findViewById(R.id.point_expiration_date);

        // The balance view is null-checked, but the expiration layout is not, so the
        // point_expiration_layout id must exist in the inflated layout.
        if (pointBalanceTextView != null) {
            if (mPointSummary != null) {
                pointBalanceTextView.setText(mPointSummary.pointBarance +
                        LiteralManager.getInstance().getStr("point_unit"));
            } else {
                pointBalanceTextView.setText(" - " +
                        LiteralManager.getInstance().getStr("point_unit"));
            }
        }
        // The block is shown only when a summary exists and has a nearest expiration; a null
        // summary or a missing expiration hides the whole block.
        if (mPointSummary != null && mPointSummary.pointNewestExpiration != null) {
            pointNewestExpirationLayout.setVisibility(View.VISIBLE);

            // The title views are used without their own null checks, so each title must exist
            // wherever its value view does.
            if (pointNewestExpirationCountTextView != null) {
                pointNewestExpirationCountTextView.setVisibility(View.VISIBLE);
                pointNewestExpirationCountTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                pointNewestExpirationCountTitleTextView.setText(LiteralManager.getInstance().getStr("point_expiration_count_title"));
                pointNewestExpirationCountTitleTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                pointNewestExpirationCountTextView.setText(mPointSummary.pointNewestExpiration.pointCount +
                        LiteralManager.getInstance().getStr("point_unit"));
            }
            if (pointNewestExpirationDateTextView != null) {
                pointNewestExpirationDateTextView.setVisibility(View.VISIBLE);
                pointNewestExpirationDateTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                pointNewestExpirationDateTitleTextView.setText(LiteralManager.getInstance().getStr("point_expiration_date_title"));
                pointNewestExpirationDateTitleTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                // The expiration date is parsed as JST yyyyMMdd with no time part, unlike the
                // history dates, then formatted by the same presentation converter.
                pointNewestExpirationDateTextView.setText(
                        MADateTimeUtil.convertToJSTPresentationDateTimeString(
                                MADateTimeUtil.convertFromJSTyyyyMMdd(mPointSummary.pointNewestExpiration.pointExpirationDate)));
            }
        } else {
            pointNewestExpirationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are built first, the headers are then set by whether any row exists, and finally the
     * container is emptied and refilled, so repeated calls never duplicate rows.
     */
    private void updateHistoryView(View rootView) {
        // The host, cast to MAActivity, supplies the context for the row inflater.
        List<View> historyViews = createPointHistoryViews(mPointHistory, (MAActivity) getActivity());
        View pointHistoryHeader = rootView.findViewById(R.id.point_history_header);
        View pointHistoryHeaderBorder = rootView.findViewById(R.id.point_history_header_border);
        View pointHistoryTopBorder = rootView.findViewById(R.id.point_history_top_border);
        if (historyViews.size() > 0) {
            pointHistoryHeader.setVisibility(View.VISIBLE);
            pointHistoryHeaderBorder.setVisibility(View.VISIBLE);
            // The top border gets its colour only when there is history to separate.
            pointHistoryTopBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
            pointHistoryTopBorder.setVisibility(View.VISIBLE);
        } else {
            pointHistoryHeader.setVisibility(View.GONE);
            pointHistoryHeaderBorder.setVisibility(View.GONE);
            pointHistoryTopBorder.setVisibility(View.GONE);

        }
        LinearLayout pointHistoryBaseLayout = rootView.findViewById(R.id.point_history_base_layout);
        pointHistoryBaseLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // Clearing before adding keeps just the rows for the current mPointHistory.
        pointHistoryBaseLayout.removeAllViews();

        for (View v : historyViews) {
            pointHistoryBaseLayout.addView(v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("PointCardFragment onDestroy called");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("PointCardFragment onPause called");
        // The overlay is hidden on pause even if the summary request is still running, and
        // onResume does not show it again.
        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("PointCardFragment onDestroy called");
        // Unsubscribing stops delivery to both observers, which call getActivity() and touch
        // views, once the fragment is destroyed.
        if (mPointSummarySubscription != null) {
            mPointSummarySubscription.unsubscribe();
        }
        if (mPointHistorySubscription != null) {
            mPointHistorySubscription.unsubscribe();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a RuntimeException
        // rather than later.
        if (context instanceof PointCardFragmentInteractionListener) {
            mPointCardFragmentInteractionListener = (PointCardFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so clicks or responses arriving after detach skip the listener call.
        mPointCardFragmentInteractionListener = null;
    }

    private void showProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface PointCardFragmentInteractionListener {
        /**
         * Called with the summary each time an ok summary response arrives; it is not called when
         * the data is restored from a bundle.
         */
        void onPointSummaryUpdated(MaBaasApiGetPointHistoryTotalResult maBaasApiGetPointSummary);
        void onReadOCRButtonClick();
        void onOCRDescriptionButtonClick();
    }
}
