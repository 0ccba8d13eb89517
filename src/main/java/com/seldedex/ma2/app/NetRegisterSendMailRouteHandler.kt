/*
 * Supplies the net member registration mail screen to the navigation system. createFragment builds
 * an EyeCityNetRegisterSendMailFragment carrying the destination and back_url parameters.
 * addFragmentDestination registers the fragment class in a navigation graph under the given id,
 * and no Intent is offered.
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
import custom.view.registration.EyeCityNetRegisterSendMailFragment

/**
 * ネット会員登録メール送信画面へ遷移する [NautilusNavigation.Handler]
 */
class NetRegisterSendMailRouteHandler : NautilusNavigation.Handler {
    override fun createFragment(parameters: Map<String, String>): Fragment {
        return EyeCityNetRegisterSendMailFragment.newInstance().also {
            // This bundle replaces any arguments set by newInstance. A route without destination
            // or back_url stores null under that key.
            it.arguments = bundleOf(
                "KEY_INTENT_EXTRA_DESTINATION" to parameters["destination"],
                "KEY_INTENT_EXTRA_BACK_URL" to parameters["back_url"]
            )
        }
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            EyeCityNetRegisterSendMailFragment::class
        ))
    }

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }
}
