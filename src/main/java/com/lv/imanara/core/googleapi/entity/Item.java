package com.lv.imanara.core.googleapi.entity;

/**
 * カレンダーの予定一件 (Google Calendar API v3 の Event、使う項目のみ)。
 */
public class Item {

    public String summary;
    public String description;
    public String location;
    public EventDateTime start;
    public EventDateTime end;

    /**
     * An all-day event has date (yyyy-MM-dd, the end being the day after); any other has dateTime
     * (RFC 3339).
     */
    public static class EventDateTime {
        public String date;
        public String dateTime;
    }
}
