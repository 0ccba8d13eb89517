// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): how long a used coupon stays shown as used.
package com.seldedex.ma2.coupon.config

enum class UseLimitType(val typeValue: String) {
    FIXED_HOUR("fixed_hour"),
    END_OF_DAY("end_of_day");

    companion object {
        fun fromTypeValue(value: String): UseLimitType = values().firstOrNull { it.typeValue == value } ?: FIXED_HOUR
    }
}
