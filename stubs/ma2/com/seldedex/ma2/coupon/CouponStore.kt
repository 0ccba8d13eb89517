// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the coupon API over the in-process backend.
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.NautilusBackend
import com.seldedex.ma2.core.datetime.parseDateTime
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object CouponStore {

    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

    fun parse(dateTime: String?): Date? = dateTime?.let { parseDateTime(it) }?.let { Date.from(it.toInstant()) }

    fun format(date: Date): String = format().format(date)

    private fun objects(): List<JSONObject> = NautilusBackend.list("coupons").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    fun categories(): List<CouponCategory> =
        NautilusBackend.list("coupon_categories").let { a -> (0 until a.length()).map { CouponCategory(a.getJSONObject(it)) } }

    /** Coupons of the given types, filtered as the list calls ask; null filters don't filter. */
    fun list(types: Set<CouponType>, offset: Int?, limit: Int?, couponIds: List<Int>?, categoryIds: List<Int>?,
             favoriteOnly: Boolean?): List<Coupon> = synchronized(NautilusBackend) {
        objects().map { Coupon(it) }
            .filter { it.couponType in types }
            .filter { couponIds == null || it.couponId in couponIds }
            .filter { categoryIds == null || it.categoryIds.any { id -> id in categoryIds } }
            .filter { favoriteOnly != true || it.isFavorite }
            .drop(offset ?: 0)
            .let { if (limit != null) it.take(limit) else it }
    }

    fun find(couponId: Int, type: CouponType?): Coupon? = synchronized(NautilusBackend) {
        objects().map { Coupon(it) }.firstOrNull { it.couponId == couponId && (type == null || it.couponType == type) }
    }

    /** Common coupons released at or after [since] (an ISO-8601 date-time). */
    fun commonCountSince(since: String?): Int {
        val from = parse(since)
        return list(setOf(CouponType.COMMON), null, null, null, null, null)
            .count { c -> from == null || parse(c.releaseDatetimeString)?.before(from) == false }
    }

    fun setFavorite(ids: List<Int>, favorite: Boolean) = synchronized(NautilusBackend) {
        objects().filter { it.getInt("coupon_id") in ids }.forEach { it.put("favorite", favorite) }
    }

    /** Uses the coupon once, now; returns it as it then is, or null when it can't be used. */
    fun use(couponId: Int, type: CouponType?): Coupon? = synchronized(NautilusBackend) {
        val coupon = find(couponId, type) ?: return null
        if (!state(coupon).usable) return null
        val json = objects().first { it.getInt("coupon_id") == couponId }
        json.put("use_count", json.optInt("use_count") + 1)
        json.put("coupon_use_datetime", format(Date()))
        Coupon(json)
    }

    /** How many hours a used coupon stays shown as used (the config's ma_coupon_default_use_limit, default 24). */
    private fun useLimitHours(): Int = NautilusBackend.section("config").optInt("ma_coupon_default_use_limit", 24)

    fun usedCouponValidEnd(useDateTime: String?): String? =
        parse(useDateTime)?.let { format(Date(it.time + useLimitHours() * 3_600_000L)) }

    enum class State(val usable: Boolean) { BEFORE(false), AVAILABLE(true), USED(true), USED_LIMITED(false), LIMITED(false) }

    fun state(coupon: Coupon, now: Date = Date()): State {
        val start = parse(coupon.useStartDateTimeString) ?: return State.BEFORE
        if (now.before(start)) return State.BEFORE
        coupon.couponUseDateTimeString?.let { used ->
            val end = parse(usedCouponValidEnd(used))
            return if (end != null && now.before(end)) State.USED else State.USED_LIMITED
        }
        if (parse(coupon.useEndDateTimeString)?.before(now) == true) return State.LIMITED
        val max = coupon.maxSheet
        val count = coupon.useCount
        return if (max != null && count != null && max > 0 && max <= count) State.LIMITED else State.AVAILABLE
    }
}
