/*
 * Maps a route to the common coupon list fragment, built without arguments whatever the parameters
 * hold, and adds that fragment class under destId when a navigation graph is assembled.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.coupon.EyeCityCommonCouponListFragment

internal class CouponListRouteHandler : NautilusNavigation.Handler {

    /**
     * Always returns null, because this route is offered only as a fragment and never as an
     * Intent.
     */
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        return EyeCityCommonCouponListFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // The caller supplies destId, and the destination it names is bound to
        // EyeCityCommonCouponListFragment through the provider's FragmentNavigator.
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                EyeCityCommonCouponListFragment::class
            )
        )
    }
}
