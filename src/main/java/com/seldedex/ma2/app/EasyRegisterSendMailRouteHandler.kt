/*
 * Supplies the easy-registration mail screen to the navigation system. createFragment builds a
 * fresh EyeCityEasyRegisterSendMailFragment, and addFragmentDestination registers that fragment
 * class in a navigation graph under the given id.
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
import custom.view.registration.EyeCityEasyRegisterSendMailFragment

/**
 * 簡易登録メール送信画面へ遷移する [NautilusNavigation.Handler]
 */
class EasyRegisterSendMailRouteHandler : NautilusNavigation.Handler {
    override fun createFragment(parameters: Map<String, String>): Fragment {
        // Route parameters are ignored, and the fragment gets no arguments from here.
        return EyeCityEasyRegisterSendMailFragment.newInstance()
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        // The destination records only the class and destId, and it is built with the
        // FragmentNavigator taken from the graph's own provider.
        navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
            navGraphBuilder.provider[FragmentNavigator::class],
            destId,
            EyeCityEasyRegisterSendMailFragment::class
        ))
    }

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }
}
