/*
 * Turns a route's web_ prefixed parameters into the arguments of a WebServiceFragment, renaming
 * each one to the key that the fragment's bundle uses, and registers that fragment class for
 * destId in a navigation graph.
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
import custom.view.WebServiceFragment

internal class WebServiceRouteHandler : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
        return null
    }

    /**
     * Eight parameters map one to one onto eight bundle keys.
     */
    override fun createFragment(parameters: Map<String, String>): Fragment {
        return WebServiceFragment.newInstance().apply {
            // Every value is a String or null, including SHOW_BACK_BUTTON and the append flags.
            // For example, web_button=true arrives as the String "true", and an absent web_url
            // leaves url mapped to null.
            arguments = bundleOf(
                "TITLE" to parameters["web_title"],
                "appendCID" to parameters["web_cid"],
                "appendAppToken" to parameters["web_token"],
                "appendMembersNo" to parameters["web_member_no"],
                "SHOW_BACK_BUTTON" to parameters["web_button"],
                "WINDOW_ID" to parameters["web_window_id"],
                "url" to parameters["web_url"],
                "webPageCalled" to parameters["web_called"]
            )
        }
    }

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        val navigator = navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java)
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navigator,
                destId,
                WebServiceFragment::class
            )
        )
    }
}
