package com.lv.imanara.core.googleapi.entity;

import java.util.List;

/**
 * Google Calendar API v3 の events.list の答え (使う項目のみ)。nextPageToken is null on the last page.
 */
public class Events {

    public String summary;
    public String nextPageToken;
    public List<Item> items;
}
