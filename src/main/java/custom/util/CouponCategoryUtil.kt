/*
 * Saves a map from coupon category id to category name as JSON in SharedPreferences through Moshi,
 * and later turns lists of category ids into the matching names. The map is read and parsed again
 * on every lookup.
 */
package custom.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

object CouponCategoryUtil {
    private const val KEY_COUPON_CATEGORY_MAP = "key_coupon_category_map"

    /**
     * A fresh Moshi adapter is built on each call. The boxed Int key type lets the map's keys be
     * written as JSON object names and parsed back to Int.
     */
    private fun getJsonAdapter(): JsonAdapter<MutableMap<Int, String>> {
        val type =
            Types.newParameterizedType(MutableMap::class.java, Int::class.javaObjectType, String::class.java)

        val moshi = Moshi.Builder().build()
        return moshi.adapter(type)
    }
    fun saveCouponCategoryMap(categoryMap: MutableMap<Int, String>) {
        val jsonAdapter = getJsonAdapter()
        val jsonString = jsonAdapter.toJson(categoryMap)
        SharedPreferencesUtil.setString(KEY_COUPON_CATEGORY_MAP, jsonString)
    }

    private fun getCouponCategoryMap(): MutableMap<Int, String>? {
        // A missing entry yields null, which categoryIdToCategoryName turns into an empty list.
        val jsonString = SharedPreferencesUtil.getString(KEY_COUPON_CATEGORY_MAP, null) ?: return null
        val jsonAdapter = getJsonAdapter()
        return jsonAdapter.fromJson(jsonString)
    }

    /**
     * Keeps the input order and skips ids with no name, so ids [1, 5, 2] with names stored for 1
     * and 2 give those two names. A null list or a missing map gives an empty list.
     */
    fun categoryIdToCategoryName(categoryIds: List<Int>?): MutableList<String> {
        val list = mutableListOf<String>()
        val categoryMap = getCouponCategoryMap() ?: return list
        categoryIds?.forEach { id ->
            categoryMap[id]?.let {
                list.add(it)
            }
        }
        return list
    }
}
