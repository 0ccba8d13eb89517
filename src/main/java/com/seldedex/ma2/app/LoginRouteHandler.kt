/*
 * Supplies the login screen to the navigation system. createFragment builds an
 * EyeCityLoginFragment and hands it four route parameters as arguments. addFragmentDestination
 * registers the fragment class in a navigation graph under the given id, and createIntent offers
 * no Intent.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.get
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.login.EyeCityLoginFragment

/**
 * ログイン画面へ遷移する [NautilusNavigation.Handler]
 */
class LoginRouteHandler : NautilusNavigation.Handler {
    override fun createFragment(parameters: Map<String, String>): Fragment {
        return EyeCityLoginFragment.newInstance().also {
            // Assigning arguments replaces any bundle that newInstance set. Each missing route key
            // is stored as a null String, so a route with only card_number yields three null
            // entries.
            it.arguments = bundleOf(
                "KEY_INTENT_EXTRA_CARD_NUMBER" to parameters["card_number"],
                "KEY_INTENT_EXTRA_LAYOUT_TYPE" to parameters["layout_type"],
                "KEY_INTENT_EXTRA_DESTINATION" to parameters["destination"],
                "KEY_INTENT_EXTRA_BACK_URL" to parameters["back_url"]
            )
        }
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            EyeCityLoginFragment::class
        ))
    }

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }
}
