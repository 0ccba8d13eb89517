/*
 * Opens the lens exchange timer fragment, passing the tab parameter along in its arguments, and
 * registers that fragment class as a graph destination under the given id.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.timer.fragment.EyeCityLensExchangeTimerFragment

internal class LensExchangeTimerRouteHandler: NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment {
        // The tab parameter is copied under lenz_exchange_type. When tab is absent, bundleOf
        // stores null under that key rather than leaving the key out, and a value such as tab=1
        // arrives as the String "1".
        val bundle = bundleOf(
            "lenz_exchange_type" to parameters["tab"]
        )
        return EyeCityLensExchangeTimerFragment.newInstance().apply {
            arguments = bundle
        }
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                EyeCityLensExchangeTimerFragment::class
            )
        )
    }
}
