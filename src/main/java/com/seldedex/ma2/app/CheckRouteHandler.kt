/*
 * Resolves a route to one of three registration fragments, chosen by the type parameter, and hands
 * each of them the mail token taken from AppSettings.schemeQuery. NautilusNavigation drives it
 * through the Handler methods: createIntent offers nothing, createFragment builds the screen, and
 * addFragmentDestination registers destId in a navigation graph.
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
import com.seldedex.ma2.apputil.AppSettings
import custom.view.registration.EyeCityEasyRegisterConfirmFragment
import custom.view.registration.EyeCityNetRegisterConfirmFragment
import custom.view.registration.RegistrationInfoInputFragment
import custom.view.registration.RegistrationMailFragment

internal class CheckRouteHandler : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    override fun createFragment(parameters: Map<String, String>): Fragment? {
        // The token comes from the stored scheme query rather than from parameters, so it is read
        // even when the type matches nothing.
        val token = AppSettings.schemeQuery["mail_token"]

        // For example, type=easy yields the easy confirm fragment with the token in its arguments,
        // while a missing or unknown type yields null and the method returns null.
        val fragment = when (parameters["type"]) {
            "net" -> EyeCityNetRegisterConfirmFragment.newInstance()         // ネットクラブ新規登録
            "easy" -> EyeCityEasyRegisterConfirmFragment.newInstance()       // かんたん会員登録
            "temp" -> RegistrationInfoInputFragment.newInstance()
            else -> null
        }

        fragment?.apply {
            arguments = bundleOf("KEY_INTENT_EXTRA_MAIL_TOKEN" to token)
        }
        return fragment
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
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
