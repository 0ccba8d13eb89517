package com.lv.imanara.core.module.data;

/**
 * The extras of a tapped push notification, kept by the application until the first tab's screen
 * translates its command.
 */
public class PushPayload {
    public final String pushId;
    public final String pushIdType;
    public final String message;
    public final String command;

    public PushPayload(String pushId, String pushIdType, String message, String command) {
        this.pushId = pushId;
        this.pushIdType = pushIdType;
        this.message = message;
        this.command = command;
    }
}
