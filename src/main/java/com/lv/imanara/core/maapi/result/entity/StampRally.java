/*
 * Maps one stamp_rally element through Simple XML, with nested lists of StampData checkpoints and
 * PrizeData prizes. Counts are bound as ints, and the four yes/no flags are kept as raw text
 * behind getters that compare them to "1". Dates stay as strings, so parsing them is left to the
 * caller.
 */
package com.lv.imanara.core.maapi.result.entity;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * スタンプラリー (stamp_rally 要素): stamp_count はチェックポイント数、フラグは "0" / "1"。
 * Dates are yyyyMMddHHmmss (JST).
 */
@Root(name = "stamp_rally", strict = false)
public class StampRally {

    /**
     * Putting the constant first in each comparison avoids a NullPointerException when a flag
     * element is absent, so a missing flag reads as false.
     */
    private static final String TRUE = "1";

    @Element(name = "card_id", required = false) public String cardId;
    @Element(name = "rally_title", required = false) public String rallyTitle;
    @Element(name = "card_description", required = false) public String cardDescription;
    @Element(name = "card_description_url", required = false) public String cardDescriptionUrl;
    @Element(name = "card_start_date", required = false) public String cardStartDate;
    @Element(name = "card_end_date", required = false) public String cardEndDate;
    @Element(name = "exchange_limit_date", required = false) public String exchangeLimitDate;
    @Element(name = "header_image", required = false) public String headerImage;
    @Element(name = "notice_text", required = false) public String noticeText;
    /**
     * Neither list is initialised, so each stays null when its element is absent rather than
     * becoming empty. Callers must null-check before iterating.
     */
    @ElementList(name = "stamp_data_list", entry = "stamp_data", required = false) public List<StampData> stampDataList;
    @ElementList(name = "prize_data_list", entry = "prize_data", required = false) public List<PrizeData> prizeDataList;
    /**
     * Absent count elements leave these ints at 0.
     */
    @Element(name = "stamp_count", required = false) public int stampCount;
    @Element(name = "checked_in_stamp_count", required = false) public int checkedInStampCount;

    /**
     * Kept private with a getter only, so callers cannot overwrite the server's value.
     */
    @Element(name = "remain_stamp_count", required = false) private int remainStampCount;
    @Element(name = "is_checkable_term", required = false) private String checkableTerm;
    @Element(name = "is_already_cleared", required = false) private String alreadyCleared;
    @Element(name = "is_already_exchanged", required = false) private String alreadyExchanged;
    @Element(name = "is_exchangable", required = false) private String exchangable;

    public int getRemainStampCount() {
        return remainStampCount;
    }

    /**
     * For example, "1" gives true, while "0", an empty string or a missing element gives false.
     */
    public boolean isCheckableTerm() {
        return TRUE.equals(checkableTerm);
    }

    public boolean isAlreadyCleared() {
        return TRUE.equals(alreadyCleared);
    }

    public boolean isAlreadyExchanged() {
        return TRUE.equals(alreadyExchanged);
    }

    public boolean isExchangable() {
        return TRUE.equals(exchangable);
    }
}
