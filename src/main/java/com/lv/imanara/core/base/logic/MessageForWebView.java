package com.lv.imanara.core.base.logic;

/**
 * One JSON message queued for a page's updateAsync.setData.
 */
public class MessageForWebView {
    public final String message;

    public MessageForWebView(String message) {
        this.message = message;
    }
}
