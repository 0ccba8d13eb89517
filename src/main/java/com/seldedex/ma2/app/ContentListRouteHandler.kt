/*
 * Maps a route to the common content list screen, ignoring every parameter and passing no
 * arguments, and registers that same fragment class as a destination when the navigation graph is
 * built.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.content.EyeCityCommonContentListFragment

internal class ContentListRouteHandler : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        return EyeCityCommonContentListFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // The FragmentNavigator comes from the graph builder's navigator provider, so the
        // destination is built against the navigator that graph uses.
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                EyeCityCommonContentListFragment::class
            )
        )
    }
}
