/*
 * Supplies the menu fragment for a route and registers it as a fragment destination. The class is
 * public, reads no parameters and never returns an Intent.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.menu.MenuFragment

class MenuRouteHandler : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        return MenuFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // The navigator must come from the same graph builder's provider, so that the destination
        // is tied to that graph's FragmentNavigator.
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                MenuFragment::class
            )
        )
    }
}
