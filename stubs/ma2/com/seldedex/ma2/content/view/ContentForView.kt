// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): contents as the list screens show them.
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentType

class ContentImageForView(val sortNo: Int, val imagePath: String)

class ContentForView(content: Content) {
    val contentId: Int = content.contentId
    val contentType: ContentType? = content.contentType
    val contentTitle: String? = content.contentTitle
    val categoryName: String? = content.categoryName
    val sortNo: Int? = content.sortNumber
    val isFavorite: Boolean = content.isFavorite
    /** ISO-8601, so it sorts as text. */
    val publishStartDatetime: String = content.publishStartDatetimeString
    val contentImageList: List<ContentImageForView>? = content.images.map { ContentImageForView(it.first, it.second) }
}

class CategoryForView(val categoryId: Int?, val categoryName: String?)

object ContentForViewComparator : DiffUtil.ItemCallback<ContentForView>() {
    override fun areItemsTheSame(oldItem: ContentForView, newItem: ContentForView) =
        oldItem.contentId == newItem.contentId && oldItem.contentType == newItem.contentType

    override fun areContentsTheSame(oldItem: ContentForView, newItem: ContentForView) =
        areItemsTheSame(oldItem, newItem) && oldItem.isFavorite == newItem.isFavorite && oldItem.contentTitle == newItem.contentTitle
}

enum class ContentRequestType(val typeValue: Int) {
    SET_FAVORITE_CONTENT(1),
    DELETE_FAVORITE_CONTENT(2);

    companion object {
        fun fromTypeValue(value: Int): ContentRequestType? = values().firstOrNull { it.typeValue == value }
    }
}

/** A host activity that opens content details its own way; the SDK's lists use it when the activity is one. */
interface ContentDetailActivityIntentCreator {
    fun createContentDetailActivityIntent(context: Context, contentId: Int, contentType: ContentType): Intent =
        ContentDetailActivity.createIntent(context, contentId, contentType)
}
