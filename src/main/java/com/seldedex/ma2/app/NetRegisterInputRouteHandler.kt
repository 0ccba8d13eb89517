/*
 * Builds the net club registration input fragment from a route, copying the card number, kana name
 * parts, birth, phone and mail token parameters into its arguments. It also registers that
 * fragment class for destId in a navigation graph.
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
import custom.view.registration.EyeCityNetRegisterInputFragment

internal class NetRegisterInputRouteHandler : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    /**
     * Unlike CheckRouteHandler, the mail token here is read from parameters["token"].
     */
    override fun createFragment(parameters: Map<String, String>): Fragment {
        // Assigning arguments replaces any bundle the new fragment already carried.
        return EyeCityNetRegisterInputFragment.newInstance().apply {
            // Each parameter is stored under a KEY_INTENT_EXTRA_ key, and a missing parameter is
            // stored as null. For example, a route with only card_number=123 gives a bundle with
            // six keys, five of them null.
            arguments = bundleOf(
                "KEY_INTENT_EXTRA_CARD_NUMBER" to parameters["card_number"],
                "KEY_INTENT_EXTRA_NAME_KANA_FIRST" to parameters["kana_first"],
                "KEY_INTENT_EXTRA_NAME_KANA_SECOND" to parameters["kana_second"],
                "KEY_INTENT_EXTRA_BIRTH" to parameters["birth"],
                "KEY_INTENT_EXTRA_PHONE" to parameters["phone"],
                "KEY_INTENT_EXTRA_MAIL_TOKEN" to parameters["token"]
            )
        }
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                EyeCityNetRegisterInputFragment::class
            )
        )
    }
}
