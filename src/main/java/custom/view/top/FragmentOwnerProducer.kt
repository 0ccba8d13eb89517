/*
 * Zero-argument function that always returns the fragment it was built with, for use as an owner
 * producer.
 */
package custom.view.top

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentOwnerProducer(
    private val fragment: Fragment
) :
    Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
