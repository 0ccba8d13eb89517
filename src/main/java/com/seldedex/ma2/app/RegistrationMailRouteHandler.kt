/*
 * Routes to the registration mail fragment, created without arguments whatever the parameters
 * contain, and registers that class as the fragment destination for destId.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.registration.RegistrationMailFragment

internal class RegistrationMailRouteHandler : NautilusNavigation.Handler {

    /**
     * Returns null on every call, so this route is served only as a fragment.
     */
    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        return RegistrationMailFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // Obtains the FragmentNavigator from the builder's provider, so the new destination is
        // bound to the navigator that the graph uses.
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                RegistrationMailFragment::class
            )
        )
    }
}
