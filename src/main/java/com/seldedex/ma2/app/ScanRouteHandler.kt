/*
 * Supplies the scan screen to the navigation system. createFragment builds an EyeCityScanFragment
 * with no arguments and ignores the route parameters, and addFragmentDestination registers that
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
import custom.view.codereader.EyeCityScanFragment

/**
*
* スキャン画面へ遷移する [NautilusNavigation.Handler]
*
*/
class ScanRouteHandler : NautilusNavigation.Handler {
   override fun createFragment(parameters: Map<String, String>): Fragment {
       return EyeCityScanFragment.newInstance()
   }

   override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
       // Only the class is registered, and the FragmentNavigator comes from the graph's provider,
       // which must already hold one.
       navGraphBuilder.destination(FragmentNavigatorDestinationBuilder(
           navGraphBuilder.provider[FragmentNavigator::class],
           destId,
           EyeCityScanFragment::class
       ))
   }

   override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
       return null
   }
}
