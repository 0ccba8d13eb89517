/*
 * Routes to the license root fragment, which it builds with no arguments, and registers the same
 * class for destId in a navigation graph. Unlike the internal handlers in this package, this class
 * is public.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.menu.license.LicenseRootFragment

class LicenceRouteHandler : NautilusNavigation.Handler {

    /**
     * Always returns null, so this handler supplies no Intent for any route.
     */
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        return LicenseRootFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                LicenseRootFragment::class
            )
        )
    }
}
