/*
 * Produces the membership card fragment for a route, ignoring the parameters, and adds that
 * fragment class as a destination under destId when the navigation graph is built.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.membership.EyeCityMemberShipCardFragment

internal class MembershipCardRouteHandler : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        return EyeCityMemberShipCardFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // Looks up the FragmentNavigator from the builder's provider, then hands it, destId and
        // the fragment class to a destination builder that the graph adds.
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                EyeCityMemberShipCardFragment::class
            )
        )
    }
}
