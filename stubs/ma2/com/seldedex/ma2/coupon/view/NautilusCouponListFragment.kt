// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the SDK's own coupon list screen.
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.coupon.CouponStore
import com.seldedex.ma2.coupon.CouponType

/** Common and private coupons (only the favourites when the argument says so); a tap opens the detail. */
class NautilusCouponListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onResume() {
        super.onResume()
        val favoriteOnly = arguments?.getBoolean(ARG_FAVORITE_ONLY) ?: false
        val coupons = CouponStore.list(CouponType.values().toSet(), null, null, null, null, favoriteOnly).map { CouponForView(it) }
        (view as RecyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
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
    }

    companion object {
        private const val ARG_FAVORITE_ONLY = "favoriteOnly"

        fun newInstance(favoriteOnly: Boolean) = NautilusCouponListFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FAVORITE_ONLY, favoriteOnly) }
        }
    }
}
