// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): settings of the content screens.
package com.seldedex.ma2.content.config

import com.seldedex.ma2.core.NautilusBackend

/** Built from the app's config object; the values come from the backend's "config" section. */
class NautilusContentConfig(@Suppress("UNUSED_PARAMETER") config: Any) {
    private val values = NautilusBackend.section("config")
    val listShowFavoriteButton: Boolean = values.optBoolean("ma_contents_list_cell_show_favorite_button", true)
    val publishDateFormat: String = values.optString("ma_contents_list_cell_publish_start_datetime_format", "yyyy/MM/dd")
}
