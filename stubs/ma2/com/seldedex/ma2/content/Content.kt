// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): content (news) data.
package com.seldedex.ma2.content

import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.datetime.zoned
import org.json.JSONObject

enum class ContentType { COMMON, PRIVATE, FAVORITE_SHOP }

/** One content item as the backend holds it when it was read. Date-times are ISO-8601 strings. */
class Content internal constructor(json: JSONObject) {
    val contentId: Int = json.getInt("content_id")
    val contentType: ContentType? = json.optString("content_type").let { t -> ContentType.values().firstOrNull { it.name == t } }
    val contentTitle: String? = json.optString("content_title", null)
    val contentText: String? = json.optString("content_text", null)
    val categoryName: String? = json.optString("category_name", null)
    val sortNumber: Int? = if (json.isNull("sort_number")) null else json.optInt("sort_number")
    val isFavorite: Boolean = json.optBoolean("favorite")
    internal val publishStartDatetimeString: String = json.optString("publish_start_datetime", "")
    internal val images: List<Pair<Int, String>> = json.optJSONArray("images")?.let { a ->
        (0 until a.length()).map { a.getJSONObject(it).let { i -> i.optInt("sort_no") to i.optString("image_path") } }
    } ?: emptyList()
}

/** An error that the content API reports (as opposed to a failed connection). */
data class ContentApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val pId: String?
)

internal object ContentStore {
    private fun objects(): List<JSONObject> = NautilusBackend.list("contents").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    fun list(types: Set<ContentType>, offset: Int?, limit: Int?, contentIds: List<Int>?, favoriteOnly: Boolean?): List<Content> =
        synchronized(NautilusBackend) {
            objects().map { Content(it) }
                .filter { it.contentType in types }
                .filter { contentIds == null || it.contentId in contentIds }
                .filter { favoriteOnly != true || it.isFavorite }
                .drop(offset ?: 0)
                .let { if (limit != null) it.take(limit) else it }
        }

    fun find(contentId: Int, type: ContentType?): Content? =
        list(ContentType.values().toSet(), null, null, listOf(contentId), null).firstOrNull { type == null || it.contentType == type }

    /** Common contents published at or after [since] (an ISO-8601 date-time; all when null). */
    fun commonCountSince(since: String?): Int {
        val from = zoned(since)?.dateTimeString
        return list(setOf(ContentType.COMMON), null, null, null, null).count { c ->
            from == null || zoned(c.publishStartDatetimeString)?.let { !DatetimeUtil.isBefore(it.dateTimeString, from) } == true
        }
    }

    fun setFavorite(ids: List<Int>, favorite: Boolean) = synchronized(NautilusBackend) {
        objects().filter { it.getInt("content_id") in ids }.forEach { it.put("favorite", favorite) }
    }
}
