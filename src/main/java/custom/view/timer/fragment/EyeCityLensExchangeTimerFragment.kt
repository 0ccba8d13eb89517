/*
 * Shows the timer settings as tabs over a pager inside a fragment, with a toolbar button that pops
 * the back stack. The view binding is created in onCreateView and cleared in onDestroyView, so
 * binding may only be read between those two calls. onViewCreated sets the pager adapter, links
 * the tabs to the pager and preselects a tab from the "lenz_exchange_type" argument. It then sends
 * one analytics event when the screen opens and one more each time tab 0 or 1 is selected later.
 */
package custom.view.timer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentEyecityLenzExchangeTimerBinding

import custom.amplitude.EyeCityAnalyticsEvent
import custom.view.timer.fragment.adapter.EyecityLenzExchangeAdapter

class EyeCityLensExchangeTimerFragment : Fragment() {

    private var _binding: FragmentEyecityLenzExchangeTimerBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, instead
     * of returning null.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEyecityLenzExchangeTimerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager is passed so the page fragments are managed as children of
        // this fragment.
        binding.container.adapter = EyecityLenzExchangeAdapter(context, childFragmentManager)
        val tabs = binding.tabs
        // The adapter must be set before this call, since the tabs are built from the pager's
        // pages and selectedTab reads the resulting tabCount.
        tabs.setupWithViewPager(binding.container)
        val tab = tabs.getTabAt(selectedTab())
        tab?.select()
        // Sent once on opening, whichever tab was preselected; the listener is added only after
        // select, so the preselection itself sends no event.
        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheLensExchangeDateTimerSettings())
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any position other than 0 and 1 sends nothing.
                when (tab?.position) {
                    0 -> {
                        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheLensExchangeDateTimerSettings())
                    }
                    1 -> {
                        NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheLensPurchaseTimerSettings())
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // NOP
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // NOP
            }
        })
        binding.toolBar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun selectedTab(): Int {
        if (arguments == null) return 0
        // The index arrives as a string: with two tabs, "1" returns 1, while "3" or "x" falls back
        // to 0.
        val index = this.arguments?.getString("lenz_exchange_type") ?: return 0
        val tabCount = binding.tabs.tabCount
        return try {
            val index = index.toInt()
            if (tabCount > index) {
                index
            } else {
                0
            }
        } catch (e: NumberFormatException) {
            0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view.
        _binding = null
    }

    companion object {
        fun newInstance(): EyeCityLensExchangeTimerFragment {
            return EyeCityLensExchangeTimerFragment()
        }
    }
}
