// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.userinfo.entity

/** A user's gender as the SDK's user info stores it. */
enum class NautilusUserGenderType {
    MALE,
    FEMALE
}
