/*
 * Shows the list of bundled library licenses under a toolbar whose navigation button pops this
 * screen from the parent fragment manager. The list itself is a child support fragment built by
 * LibsBuilder and placed into container_view, and the view binding exists only between
 * onCreateView and onDestroyView.
 */
package custom.view.menu.license

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentLicenceRootBinding
import com.mikepenz.aboutlibraries.LibsBuilder

/**
 * ライセンス一覧Fragment
 */
class LicenseRootFragment : Fragment() {

    /**
     * Viewのインフレート
     */
    private var _binding: FragmentLicenceRootBinding? = null
    /**
     * Non-null accessor for the binding; it throws IllegalStateException if used before
     * onCreateView or after onDestroyView.
     */
    private val binding: FragmentLicenceRootBinding get() = checkNotNull(_binding)

    companion object {
        @JvmStatic
        fun newInstance(): LicenseRootFragment {
            return LicenseRootFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLicenceRootBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 閉じるボタンタップ時の動作
        binding.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // libsFragmentの取得
        val libFields = LibsBuilder().withFields(R.string::class.java.fields)
        // The first builder only collects the app's string resource fields. The second builder
        // takes those fields and builds the list fragment, with licenses shown and versions
        // hidden.
        val libsFragment = LibsBuilder().withLicenseShown(true).withVersionShown(false).withFields(libFields.fields).supportFragment()
        // libsFragmentの表示
        if (childFragmentManager.findFragmentById(R.id.container_view) == null) {
            // The list is added only when the container is empty, because after recreation the
            // child fragment manager has already restored the earlier list and a second add would
            // stack a duplicate.
            childFragmentManager
                .beginTransaction()
                .add(R.id.container_view,libsFragment)
                .commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy after the view is destroyed; any binding access after this
        // throws.
        _binding = null
    }
}
