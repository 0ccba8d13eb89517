/*
 * Maps one push_history XML element to strings and carries it between Android components as a
 * Parcelable. push_id, message, send_date and push_id_type are required, so XML lacking any of
 * them fails to parse, while the other fields stay null when absent.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PUSH通知タグ
 *
 */
@Root(name = "push_history", strict = false)
public class PushHistory implements Parcelable {

    @Element(name = "push_id")      public String pushId;
    @Element(name = "message")      public String message;
    @Element(name = "send_date")    public String sendDate;
    @Element(name = "trans", required = false)    public String trans;
    @Element(name = "push_id_type") public String pushIdType;
    @Element(name = "image_url", required = false) public String imageUrl;

    @Element(name = "push_title", required = false) public String pushTitle;
    /**
     * The ratio is kept as text, and nothing here parses it into a number.
     */
    @Element(name = "image_aspect_ratio", required = false) public String imageAspectRatio;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in the order the Parcel constructor reads them, so both sides must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
        dest.writeString(message);
        dest.writeString(sendDate);
        dest.writeString(trans);
        dest.writeString(pushIdType);
        dest.writeString(imageUrl);
        dest.writeString(pushTitle);
        dest.writeString(imageAspectRatio);
    }

    /**
     * This no-argument constructor leaves every field null until it is set.
     */
    public PushHistory() {}

    protected PushHistory(Parcel in) {
        this.pushId = in.readString();
        this.message = in.readString();
        this.sendDate = in.readString();
        this.trans = in.readString();
        this.pushIdType = in.readString();
        this.imageUrl = in.readString();
        this.pushTitle = in.readString();
        this.imageAspectRatio = in.readString();
    }

    /**
     * Lets Android rebuild PushHistory objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PushHistory> CREATOR = new Parcelable.Creator<PushHistory>() {
        @Override
        public PushHistory createFromParcel(Parcel source) {
            return new PushHistory(source);
        }

        @Override
        public PushHistory[] newArray(int size) {
            return new PushHistory[size];
        }
    };
}
