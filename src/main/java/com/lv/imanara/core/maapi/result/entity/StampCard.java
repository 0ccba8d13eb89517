/*
 * Maps one stamp_card XML element onto fields through Simple XML annotations, with unknown
 * elements skipped and every element optional. Card data and the prize list are public fields. The
 * progress counters and the three "0"/"1" flags are private and read through getters. Each flag
 * getter compares its raw text with "1", so any other text, including an absent element, reads as
 * false.
 */
package com.lv.imanara.core.maapi.result.entity;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * スタンプカード (stamp_card 要素): stamp_count は一周のスタンプ数、フラグは "0" / "1"。
 * Dates are yyyyMMddHHmmss (JST).
 */
@Root(name = "stamp_card", strict = false)
public class StampCard {

    /**
     * Only this exact text counts as true; "true" or " 1" do not.
     */
    private static final String TRUE = "1";

    @Element(name = "card_id", required = false) public String cardId;
    @Element(name = "card_title", required = false) public String cardTitle;
    @Element(name = "card_description", required = false) public String cardDescription;
    @Element(name = "card_description_url", required = false) public String cardDescriptionUrl;
    @Element(name = "card_start_date", required = false) public String cardStartDate;
    @Element(name = "card_end_date", required = false) public String cardEndDate;
    @Element(name = "exchange_limit_date", required = false) public String exchangeLimitDate;
    @Element(name = "header_image", required = false) public String headerImage;
    @Element(name = "notice_text", required = false) public String noticeText;
    /**
     * An absent int element leaves the Java default 0.
     */
    @Element(name = "stamp_count", required = false) public int stampCount;
    @Element(name = "before_stamp_image", required = false) public String beforeStampImage;
    @Element(name = "after_stamp_image", required = false) public String afterStampImage;
    @Element(name = "before_final_stamp_image", required = false) public String beforeFinalStampImage;
    @Element(name = "after_final_stamp_image", required = false) public String afterFinalStampImage;
    /**
     * prize_data entries are parsed as PrizeData objects; when prize_data_list is absent the field
     * stays null rather than becoming an empty list.
     */
    @ElementList(name = "prize_data_list", entry = "prize_data", required = false) public List<PrizeData> prizeDataList;

    /**
     * The three counters default to 0 when their elements are absent, and the getters pass them
     * through unchanged.
     */
    @Element(name = "checked_in_stamp_count_of_this_time", required = false) private int checkedInStampCountOfThisTime;
    @Element(name = "remain_stamp_count_of_this_time", required = false) private int remainStampCountOfThisTime;
    @Element(name = "complete_number_of_times", required = false) private int completeNumberOfTimes;
    /**
     * Flags are kept as raw text and interpreted only by the is… getters.
     */
    @Element(name = "is_checkable", required = false) private String checkable;
    @Element(name = "is_exchangable", required = false) private String exchangable;
    @Element(name = "is_just_cleared", required = false) private String justCleared;

    /** Stamps on the card this round (all of them right after it was completed). */
    public int getCheckedInStampCountOfThisTime() {
        return checkedInStampCountOfThisTime;
    }

    public int getRemainStampCountOfThisTime() {
        return remainStampCountOfThisTime;
    }

    public int getCompleteNumberOfTimes() {
        return completeNumberOfTimes;
    }

    /** Inside the card's term. */
    public boolean isCheckable() {
        // Calling equals on the constant rather than on the field means a null flag yields false
        // instead of a NullPointerException.
        return TRUE.equals(checkable);
    }

    /** A completed round whose prize is not taken yet. */
    public boolean isExchangable() {
        return TRUE.equals(exchangable);
    }

    /** Completed by the last check-in. */
    public boolean isJustCleared() {
        return TRUE.equals(justCleared);
    }
}
