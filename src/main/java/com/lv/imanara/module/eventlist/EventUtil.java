package com.lv.imanara.module.eventlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.googleapi.entity.Item;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * カレンダーの予定 (Google Calendar の Item) を表示・連携するためのユーティリティ。
 * Times are shown in JST.
 */
public class EventUtil {

    /** The icon of a garbage category is the drawable named this prefix and the category id. */
    static final String ICON_RESOURCE_PREFIX = "garbage_category_";

    private static final Pattern URL_PATTERN = Pattern.compile("https?://[\\w!?/+\\-_~=;:.,*&@#$%()'\\[\\]]+");
    private static final Pattern DRIVE_FILE_ID_PATTERN =
            Pattern.compile("https?://(?:drive|docs)\\.google\\.com/(?:file/d/|open\\?id=|uc\\?id=)([\\w-]+)");

    private EventUtil() {
    }

    /**
     * The start of the event: its dateTime, or the start of its day for an all-day event.
     */
    public static DateTime getStartDateTime(Item item) {
        if (item.start == null) {
            return null;
        }
        if (!TextUtils.isEmpty(item.start.dateTime)) {
            return toDateFromRFC3339String(item.start.dateTime);
        }
        return toDateFromyyyyMMddString(item.start.date);
    }

    public static DateTime toDateFromRFC3339String(String rfc3339) {
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(rfc3339)
                .withZone(MADateTimeUtil.DATE_TIME_ZONE_JST);
    }

    /**
     * An all-day date, "yyyy-MM-dd", at the start of that day in JST.
     */
    public static DateTime toDateFromyyyyMMddString(String yyyyMMdd) {
        return DateTimeFormat.forPattern("yyyy-MM-dd").withZone(MADateTimeUtil.DATE_TIME_ZONE_JST)
                .parseDateTime(yyyyMMdd);
    }

    /**
     * "M/d(E)", e.g. 5/3(金).
     */
    public static String toShortStringForPresentation(DateTime dateTime) {
        return dateTime.toString("M/d(E)", Locale.JAPAN);
    }

    /**
     * "yyyy/M/d(E) H:mm"; without the time for an all-day date, only the time when the date is
     * the same as the start's.
     */
    public static String toStringForPresentation(DateTime dateTime, boolean allDay, boolean sameDay) {
        if (sameDay) {
            return allDay ? "" : dateTime.toString("H:mm", Locale.JAPAN);
        }
        return dateTime.toString(allDay ? "yyyy/M/d(E)" : "yyyy/M/d(E) H:mm", Locale.JAPAN);
    }

    /**
     * The first web address in the description, or "" if it has none.
     */
    public static String extractLinkFromDescription(String description) {
        if (description == null) {
            return "";
        }
        Matcher m = URL_PATTERN.matcher(description);
        return m.find() ? m.group() : "";
    }

    /**
     * The description without its web addresses.
     */
    public static String removeLinkFromDescription(String description) {
        if (description == null) {
            return "";
        }
        return URL_PATTERN.matcher(description).replaceAll("").trim();
    }

    /**
     * The id of a picture on Google Drive linked from the description, or null.
     */
    public static String extractImageFileId(Item item) {
        if (item == null || item.description == null) {
            return null;
        }
        Matcher m = DRIVE_FILE_ID_PATTERN.matcher(item.description);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Opens the device calendar's new-event screen filled with the event.
     */
    public static void addEventToCalender(Activity activity, Item item) {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, item.summary)
                .putExtra(CalendarContract.Events.DESCRIPTION, item.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, item.location);
        DateTime start = getStartDateTime(item);
        boolean allDay = item.start != null && TextUtils.isEmpty(item.start.dateTime);
        if (start != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getMillis());
        }
        if (item.end != null) {
            DateTime end = allDay ? toDateFromyyyyMMddString(item.end.date) : toDateFromRFC3339String(item.end.dateTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getMillis());
        }
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay);
        startActivity(activity, intent);
    }

    /**
     * Opens the map app searching for the place.
     */
    public static void searchLocation(Activity activity, String location) {
        if (TextUtils.isEmpty(location)) {
            return;
        }
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(location))));
    }

    /**
     * The icon of the category named eventName in the list, or null when it has none.
     */
    public static Integer getIconResource(ArrayList<ModuleSettingListItem> categories, String eventName) {
        if (categories == null || eventName == null) {
            return null;
        }
        for (ModuleSettingListItem category : categories) {
            if (eventName.equals(category.getName())) {
                int id = getId(category.getId(), com.dortalor.R.drawable.class);
                return id == 0 ? null : id;
            }
        }
        return null;
    }

    /**
     * The resource id of the field ICON_RESOURCE_PREFIX + id of an R class, 0 when it has none.
     */
    public static int getId(String id, Class<?> resourceClass) {
        try {
            Field field = resourceClass.getField(ICON_RESOURCE_PREFIX + id);
            return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    private static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("EventUtil: no app for " + intent + ": " + e);
        }
    }
}
