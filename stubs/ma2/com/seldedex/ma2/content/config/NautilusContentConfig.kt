// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): settings of the content screens.
package com.seldedex.ma2.content.config

import com.seldedex.ma2.config.NautilusConfig

/** Built from the app's config object; the values come from its active set (the backend's "config" section). */
class NautilusContentConfig(config: NautilusConfig) {
    val listShowFavoriteButton: Boolean =
        config.getValueForKey("ma_contents_list_cell_show_favorite_button", true).getBoolean() ?: true
    val publishDateFormat: String =
        config.getValueForKey("ma_contents_list_cell_publish_start_datetime_format", "yyyy/MM/dd").getStringValue() ?: "yyyy/MM/dd"
}
