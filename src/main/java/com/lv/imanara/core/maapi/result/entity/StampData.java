/*
 * Maps one stamp_data element through Simple XML, ignoring unknown elements and treating each
 * element as optional, then derives a boolean check-in flag once parsing ends.
 */
package com.lv.imanara.core.maapi.result.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * スタンプラリーのチェックポイント (stamp_data 要素)、is_checked_in は "0" / "1"、stamp_position は表示順。
 */
@Root(name = "stamp_data", strict = false)
public class StampData {

    @Element(name = "check_point_id", required = false) public String checkPointId;
    @Element(name = "check_point_name", required = false) public String checkPointName;
    @Element(name = "check_point_lat", required = false) public String checkPointLat;
    @Element(name = "check_point_lon", required = false) public String checkPointLon;
    @Element(name = "before_stamp_image", required = false) public String beforeStampImage;
    @Element(name = "after_stamp_image", required = false) public String afterStampImage;
    /**
     * The raw text stays private, and callers read the public isCheckedIn that commit() derives
     * from it.
     */
    @Element(name = "is_checked_in", required = false) private String checkedIn;
    /**
     * If the element is absent, the int stays at its default of 0.
     */
    @Element(name = "stamp_position", required = false) public int stampPosition;

    public boolean isCheckedIn;

    /**
     * Simple XML calls this after it has filled the fields. Until then isCheckedIn is false.
     */
    @Commit
    private void commit() {
        // Constant-first comparison tolerates a missing element: null, "0" or any other text gives
        // false, and only "1" gives true.
        isCheckedIn = "1".equals(checkedIn);
    }
}
