/*
 * Binds a list of calendar event items to card rows in a RecyclerView, filling in the date, title,
 * period, location, description and an optional image for each position. onBindViewHolder gets the
 * two date strings from toShortDate and toPeriodText, which turn timed or all-day start and end
 * values into text through EventUtil. EventUtil also pulls the link and the image id out of each
 * item. Taps on buttons and images are passed, with the bound item, to the
 * OnEventListSelectedListener given at construction. Colors and button labels are read from
 * ModuleSettingManager and LiteralManager on every bind.
 */
package com.lv.imanara.module.eventlist;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.googleapi.entity.Item;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Extends the untyped RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and are
 * cast to the inner ViewHolder when bound.
 */
public class EventListRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * The backing list may be null, in which case the adapter reports no rows.
     */
    private ArrayList<Item> mItems;
    private final OnEventListSelectedListener mOnEventListSelectedListener;
    private final MAActivity mMAActivity;

    /**
     * Callbacks for the four tappable parts of a row; each receives the Item bound to that row,
     * not its position.
     */
    interface OnEventListSelectedListener {
        void onLocationButtonClick(Item item);
        void onAddCalendarButtonClick(Item item);
        void onDetailButtonClick(Item item);
        void onImageClick(Item item);
    }

    /**
     * The listener may be null; every click handler checks it before calling, so with a null
     * listener the row controls do nothing.
     */
    public EventListRecyclerViewAdapter(ArrayList<Item> items, OnEventListSelectedListener onEventListSelectedListener, MAActivity maActivity) {
        mItems = items;
        mOnEventListSelectedListener = onEventListSelectedListener;
        mMAActivity = maActivity;
    }

    /**
     * Swaps only the list reference; rows already on screen keep their content until one of the
     * adapter's notify methods is called.
     */
    public void setItems(ArrayList<Item> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still lets the layout's root parameters resolve. viewType is ignored, so every row uses
        // the same layout.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowdata_events, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Every view property is set in both branches of each condition because holders are
        // recycled; otherwise a reused row would keep the visibility, text or listeners of its
        // earlier item.
        if (mItems != null) {
            // item is final so the click lambdas below capture the item from this bind, even after
            // the holder is reused for another position.
            final Item item = mItems.get(position);
            ViewHolder myHolder = (ViewHolder) holder;
            myHolder.card.setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            myHolder.shortDateLabel.setText(toShortDate(item));
            myHolder.shortDateLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            // A null or empty summary shows a fixed placeholder title instead of a blank line.
            if (item.summary != null && !"".equals(item.summary)) {
                myHolder.titleTextLabel.setText(item.summary);
            } else {
                myHolder.titleTextLabel.setText("(タイトルなし)");
            }
            myHolder.titleTextLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            myHolder.periodTextLabel.setText(toPeriodText(item));
            myHolder.periodTextLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            myHolder.locationTextLayout.setVisibility(item.location != null && item.location.length() > 0 ? View.VISIBLE : View.GONE);
            myHolder.locationTextLabel.setText(item.location);
            myHolder.locationTextLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            myHolder.locationButton.setTag(Integer.valueOf(position));
            myHolder.locationButton.setText(LiteralManager.getInstance().getStr("eventlist_location_label_text"));
            myHolder.locationButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            myHolder.locationButton.setOnClickListener(view -> {
                if(mOnEventListSelectedListener != null) {
                    mOnEventListSelectedListener.onLocationButtonClick(item);
                }
            });
            // The outer layout depends on the raw description, while the label inside depends on
            // the text left after links are removed, so a description made only of a link shows
            // the layout with the label hidden.
            if (item.description != null && item.description.length() > 0) {
                myHolder.descriptionTextLayout.setVisibility(View.VISIBLE);
            } else {
                myHolder.descriptionTextLayout.setVisibility(View.GONE);
            }

            myHolder.descriptionTextLabel.setVisibility(EventUtil.removeLinkFromDescription(item.description).length() > 0 ? View.VISIBLE : View.GONE);
            myHolder.descriptionTextLabel.setText(EventUtil.removeLinkFromDescription(item.description));
            myHolder.descriptionTextLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            myHolder.addCalendarButton.setTag(Integer.valueOf(position));
            myHolder.addCalendarButton.setText(LiteralManager.getInstance().getStr("eventlist_add_calendar_label_text"));
            myHolder.addCalendarButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            myHolder.addCalendarButton.setOnClickListener(view -> {
                if(mOnEventListSelectedListener != null) {
                    mOnEventListSelectedListener.onAddCalendarButtonClick(item);
                }
            });
            myHolder.eventDetailButton.setTag(Integer.valueOf(position));
            myHolder.eventDetailButton.setText(LiteralManager.getInstance().getStr("eventlist_detail_label_text"));
            myHolder.eventDetailButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

            // The detail button appears only when a non-blank link can be extracted from the
            // description; the same extraction runs again for the debug log below.
            myHolder.eventDetailButton.setVisibility(EventUtil.extractLinkFromDescription(item.description).trim().length() > 0 ? View.VISIBLE : View.GONE);
            LogUtil.d("Link::::" + EventUtil.extractLinkFromDescription(item.description).trim());

            myHolder.eventDetailButton.setOnClickListener(view -> {
                if(mOnEventListSelectedListener != null) {
                    mOnEventListSelectedListener.onDetailButtonClick(item);
                }
            });
            // The image frame is shown only when EventUtil finds an image file id for the item;
            // otherwise it is hidden so a recycled row does not show an earlier item's picture.
            if (EventUtil.extractImageFileId(item) != null) {
                myHolder.eventImageFrame.setVisibility(View.VISIBLE);

                // Picasso loads the file by id from the Google Docs download address, tags the
                // request with the position so requests can be grouped, and shows a fallback
                // drawable if loading fails.
                Picasso.with(mMAActivity)
                        .load("http://docs.google.com/uc?id=" + EventUtil.extractImageFileId(item))
                        .tag(position)
                        .error(R.drawable.no_image_benefit)
                        .into(myHolder.eventImage);
                myHolder.eventImage.setTag(Integer.valueOf(position));
                myHolder.eventImage.setOnClickListener(view -> {
                    if(mOnEventListSelectedListener != null) {
                        mOnEventListSelectedListener.onImageClick(item);
                    }
                });
            } else {
                myHolder.eventImageFrame.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when no list is set, so RecyclerView never asks to bind a row in that case.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Builds the compact text for the date label, using the timed dateTime when present and
     * falling back to the all-day date for each end. All-day end dates are exclusive, so one
     * minute is subtracted: for a one-day event on date D whose end is D+1, the end becomes 23:59
     * on D. When start and end format to the same string, only one value is returned; otherwise
     * they are joined with " - ".
     */
    private String toShortDate(Item item) {
        String start = null;
        String end = null;
        if (item.start.dateTime != null) {
            start = EventUtil.toShortStringForPresentation(EventUtil.toDateFromRFC3339String(item.start.dateTime));
        } else if (item.start.date != null) {
            start = EventUtil.toShortStringForPresentation(EventUtil.toDateFromyyyyMMddString(item.start.date));
        }
        if (item.end.dateTime != null) {
            end = EventUtil.toShortStringForPresentation(EventUtil.toDateFromRFC3339String(item.end.dateTime));
        } else if (item.end.date != null) {
            end = EventUtil.toShortStringForPresentation(EventUtil.toDateFromyyyyMMddString(item.end.date).minusMinutes(1));
        }
        if (!start.equals(end)) {
            start += " - " + end;
        }
        return start;
    }

    /**
     * Builds the longer period text. The second argument to toStringForPresentation is true only
     * for all-day values, and the third is true only for the end, when it falls on the same
     * calendar day as the start, so the formatter can shorten it. The range is joined with " - "
     * unless the end text equals the start text or is empty.
     */
    private String toPeriodText(Item item) {
        DateTime startDateTime = null;
        String start = null;
        String end = null;
        if (item.start.dateTime != null) {
            startDateTime = EventUtil.toDateFromRFC3339String(item.start.dateTime);
            start = EventUtil.toStringForPresentation(startDateTime, false, false);
        } else if (item.start.date != null) {
            startDateTime = EventUtil.toDateFromyyyyMMddString(item.start.date);
            start = EventUtil.toStringForPresentation(startDateTime, true, false);
        }
        if (item.end.dateTime != null) {
            DateTime endDateTime = EventUtil.toDateFromRFC3339String(item.end.dateTime);
            // Comparing both values truncated to the start of the day detects a same-day event;
            // for example, 10:00 to 12:00 on one date gives true.
            end = EventUtil.toStringForPresentation(endDateTime, false, startDateTime.withTimeAtStartOfDay().equals(endDateTime.withTimeAtStartOfDay()));
        } else if (item.end.date != null) {
            // 終日イベントのendの日付は終了日の翌日0:0:0なので、1分引く
            DateTime endDateTime = EventUtil.toDateFromyyyyMMddString(item.end.date);
            endDateTime = endDateTime.minusMinutes(1);
            end = EventUtil.toStringForPresentation(endDateTime, true, startDateTime.withTimeAtStartOfDay().equals(endDateTime.withTimeAtStartOfDay()));
        }
        if (!start.equals(end) && !"".equals(end)) {
            start += " - " + end;
        }
        return start;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so binding does not
     * search the view tree on each scroll.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final TextView shortDateLabel;
        final TextView titleTextLabel;
        final TextView periodTextLabel;
        final TextView locationTextLabel;
        final LinearLayout locationTextLayout;
        final Button locationButton;
        final TextView descriptionTextLabel;
        final LinearLayout descriptionTextLayout;
        final Button addCalendarButton;
        final Button eventDetailButton;
        final ImageView eventImage;
        final FrameLayout eventImageFrame;

        ViewHolder(View itemView) {
            super(itemView);
            shortDateLabel = (TextView)itemView.findViewById(R.id.event_short_date);
            titleTextLabel = (TextView) itemView.findViewById(R.id.event_title_label);
            periodTextLabel = (TextView) itemView.findViewById(R.id.event_period_label);
            locationTextLabel = (TextView) itemView.findViewById(R.id.event_location_label);
            locationTextLayout = (LinearLayout) itemView.findViewById(R.id.event_location_layout);
            locationButton = (Button) itemView.findViewById(R.id.event_location_button);
            descriptionTextLabel = (TextView) itemView.findViewById(R.id.event_description_label);
            descriptionTextLayout = (LinearLayout) itemView.findViewById(R.id.event_description_layout);
            addCalendarButton = (Button) itemView.findViewById(R.id.add_calendar_button);
            eventDetailButton = (Button) itemView.findViewById(R.id.event_detail_button);
            eventImage = (ImageView) itemView.findViewById(R.id.event_image);
            eventImageFrame = (FrameLayout) itemView.findViewById(R.id.event_image_frame);
            card = (CardView)itemView.findViewById(R.id.cardview_events);
        }
    }
}
