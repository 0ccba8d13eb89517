/*
 * Shows a membership card screen. It inflates a view binding, sets up the toolbar according to the
 * member status read when the view is created, and wires two text links that hand navigation to
 * EyeCityUtil. The binding is valid only from onCreateView until onDestroyView.
 */
package custom.view.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentEyeCityMemberShipCardBinding
import custom.util.Blog
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.MemberStatus
import custom.view.login.EyeCityLoginConstants

class EyeCityMemberShipCardFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if it is
     * used outside that window.
     */
    private var _binding: FragmentEyeCityMemberShipCardBinding? = null
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEyeCityMemberShipCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation, so a later status change is not reflected until the view is
        // recreated.
        val memberStatus = EyeCityDataManager.memberStatus
        binding.apply {
            toolbar.apply {
                title = getString(R.string.title_membership_card)
                // The refresh menu is only offered to temporary members
                if (memberStatus == MemberStatus.TMP_MEMBER) {
                    inflateMenu(R.menu.menu_membership_card)
                    // Returning true marks the refresh item's click as consumed; any other id
                    // returns false and is left for further handling.
                    setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.btn_membership_card_refresh -> {
                                Blog.d("Membership Card Refresh")
                                true
                            }
                            else -> false
                        }
                    }
                }
            }
            // Both links pass the same close-source destination value, so they differ only in the
            // target screen.
            textCheckPreviousPrescription.setOnClickListener {
                EyeCityUtil.transEyeCityValidPrescriptionList(
                    requireActivity(),
                    EyeCityLoginConstants.Destination.WEBHOOK_CLOSE_SOURCE.value
                )
            }
            textCheckMyPage.setOnClickListener {
                EyeCityUtil.transEyeCityMyPage(
                    requireActivity(),
                    EyeCityLoginConstants.Destination.WEBHOOK_CLOSE_SOURCE.value
                )
            }
        }
    }

    /**
     * Fires the action at most once: layout passes where either size is still zero are ignored,
     * and the listener removes itself before the action runs.
     */
    private inline fun <T : View> afterMeasured(target: T, crossinline action: T.() -> Unit) {
        target.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (target.measuredWidth > 0 && target.measuredHeight > 0) {
                    target.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    target.action()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy while the fragment instance itself
        // may live on.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = EyeCityMemberShipCardFragment()
    }
}
