/*
 * Maps the top route to EyeCityTopFragment in two independent ways. createFragment hands back a
 * fresh instance, and addFragmentDestination registers the class under destId in a navigation
 * graph.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.top.EyeCityTopFragment

/**
 * The "top" route: opens EyeCityTopFragment and ignores all parameters.
 */
class TopRouteHandler : NautilusNavigation.Handler {

    /**
     * Null: shown only as a fragment.
     */
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        // No arguments are attached, so the fragment gets nothing from the route.
        return EyeCityTopFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // getNavigator throws when the graph's provider has no FragmentNavigator registered.
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        // The navigator later creates the fragment from its class, so createFragment is not
        // involved on this path.
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                EyeCityTopFragment::class
            )
        )
    }
}
