/*
 * Fragment showing the top layout; each time it resumes, it posts the top-page event through a
 * permission-checking helper.
 */
package com.seldedex.ma2.view

import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.app.postShowTopPageEventWithCheckPermission

class TopFragment : Fragment(R.layout.fragment_top) {
    companion object {
        @JvmStatic
        fun newInstance() = TopFragment()
    }

    override fun onResume() {
        super.onResume()
        postShowTopPageEventWithCheckPermission()
    }
}
