/*
 * Routes one navigation target to SmartPlanFragment. It offers no Intent, creates a new fragment
 * on request, and registers the same fragment class as a navigation-graph destination under the
 * caller's id.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.smartplan.SmartPlanFragment

class HoshitokibinRouteHandler : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        // Null: this route has no activity form, only the fragment forms below.
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        return SmartPlanFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // The destination builder needs the FragmentNavigator that the graph's provider holds.
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        // Registers SmartPlanFragment under destId, so navigating to that id shows the class that
        // createFragment builds.
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                SmartPlanFragment::class
            )
        )
    }
}
