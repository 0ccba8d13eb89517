/*
 * Supplies the card confirmation screen to the navigation system. createFragment builds an
 * EyeCityCardConfirmFragment from the route parameters. addFragmentDestination registers the same
 * fragment class in a navigation graph under the given id, and no Intent is offered.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.get
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.view.login.EyeCityCardConfirmFragment

/**
 * カード確認画面へ遷移する [NautilusNavigation.Handler]
 */
class CardConfirmRouteHandler : NautilusNavigation.Handler {
    override fun createFragment(parameters: Map<String, String>): Fragment {
        // The card_number parameter is passed through as it is, so it is null when the route has
        // no such key.
        return EyeCityCardConfirmFragment.newInstance(
            parameters["card_number"]
        )
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            EyeCityCardConfirmFragment::class
        ))
    }

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }
}
