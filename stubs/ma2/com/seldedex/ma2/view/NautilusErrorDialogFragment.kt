// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the SDK's error dialog.
package com.seldedex.ma2.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A dialog with a title, a message and one button that dismisses it. Subclasses may override dismiss. */
open class NautilusErrorDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_BUTTON)) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        internal const val ARG_TITLE = "title"
        internal const val ARG_MESSAGE = "message"
        internal const val ARG_BUTTON = "buttonText"

        fun newInstance(title: String?, message: String?, buttonText: String): NautilusErrorDialogFragment =
            NautilusErrorDialogFragment().buildNautilusErrorDialogFragment(title, message, buttonText)
    }
}

/** Puts the texts into the given dialog fragment (any subclass) and returns it. */
fun buildNautilusErrorDialogFragment(
    fragment: NautilusErrorDialogFragment, title: String?, message: String?, buttonText: String
): NautilusErrorDialogFragment = fragment.apply {
    arguments = bundleOf(
        NautilusErrorDialogFragment.ARG_TITLE to title,
        NautilusErrorDialogFragment.ARG_MESSAGE to message,
        NautilusErrorDialogFragment.ARG_BUTTON to buttonText
    )
}

@JvmName("buildOn")
fun NautilusErrorDialogFragment.buildNautilusErrorDialogFragment(
    title: String?, message: String?, buttonText: String
): NautilusErrorDialogFragment = buildNautilusErrorDialogFragment(this, title, message, buttonText)
