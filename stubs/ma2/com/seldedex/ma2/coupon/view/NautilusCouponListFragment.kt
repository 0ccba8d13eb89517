// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the SDK's own coupon list screen.
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.coupon.CouponStore
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.view.NautilusListStateView

/**
 * Common and private coupons (only the favourites when the argument says so); a tap opens the detail. With none,
 * it shows the coupon list's empty message (config `ma_coupon_list_empty_state_*`).
 */
class NautilusCouponListFragment : Fragment() {

    private fun text(key: String, default: String) = NautilusConfig.getValueForKey("ma_coupon_list_$key", default).stringValue ?: default

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply {
            addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) })
            addView(NautilusListStateView(context).apply {
                empty(text("empty_state_title", "該当するクーポンはありません"), text("empty_state_message", "現在使用できるクーポンはありません。"),
                    NautilusConfig.getValueForKey("ma_coupon_list_empty_state_show_reload_button", true).boolean ?: true,
                    text("reload_button_text", "再読み込み")) { showCoupons() }
            })
        }

    override fun onResume() {
        super.onResume()
        showCoupons()
    }

    private fun showCoupons() {
        val favoriteOnly = arguments?.getBoolean(ARG_FAVORITE_ONLY) ?: false
        val coupons = CouponStore.list(CouponType.values().toSet(), null, null, null, null, favoriteOnly).map { CouponForView(it) }
        val root = view as FrameLayout
        (root.getChildAt(0) as RecyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = coupons.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val coupon = coupons[position]
                (holder.itemView as TextView).text = coupon.couponTitle
                holder.itemView.setOnClickListener {
                    startActivity(CouponDetailActivity.createIntent(requireContext(), coupon.couponId, coupon.couponType ?: CouponType.COMMON))
                }
            }
        }
        (root.getChildAt(1) as NautilusListStateView).updateLoadState(
            if (coupons.isEmpty()) NautilusListStateView.LoadState.Empty() else NautilusListStateView.LoadState.Loaded())
    }

    companion object {
        private const val ARG_FAVORITE_ONLY = "favoriteOnly"

        fun newInstance(favoriteOnly: Boolean) = NautilusCouponListFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FAVORITE_ONLY, favoriteOnly) }
        }
    }
}
