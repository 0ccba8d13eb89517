// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the loading/error/empty panel of a list.
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows one of three panels over a list: loading (a spinner and a text), error and empty (a title,
 * a message and a reload button). When the list is loaded the view hides itself.
 */
class NautilusListStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    sealed class LoadState {
        class Loading : LoadState()
        class Error : LoadState()
        class Loaded : LoadState()
        class Empty : LoadState()
    }

    private class Panel(var title: String? = null, var message: String? = null, var buttonText: String? = null,
                        var showButton: Boolean = true, var onReload: () -> Unit = {})

    private val progress = ProgressBar(context)
    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private val reloadButton = Button(context)
    private var loadingText: String? = null
    private val errorPanel = Panel()
    private val emptyPanel = Panel()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        listOf(progress, titleView, messageView, reloadButton).forEach { addView(it) }
        visibility = View.GONE
    }

    fun loading(text: String?) { loadingText = text }

    fun error(title: String?, message: String?, buttonText: String?, onReload: () -> Unit) {
        errorPanel.apply { this.title = title; this.message = message; this.buttonText = buttonText; this.onReload = onReload }
    }

    fun empty(title: String?, message: String?, showReloadButton: Boolean, buttonText: String?, onReload: () -> Unit) {
        emptyPanel.apply {
            this.title = title; this.message = message; this.buttonText = buttonText
            this.showButton = showReloadButton; this.onReload = onReload
        }
    }

    fun state(state: ListLoadState) {
        when (state) {
            ListLoadState.LOADING -> updateLoadState(LoadState.Loading())
            ListLoadState.ERROR -> updateLoadState(LoadState.Error())
            ListLoadState.EMPTY, ListLoadState.RESTRICTED -> updateLoadState(LoadState.Empty())
            ListLoadState.LOADED, ListLoadState.UNINITIALIZED -> updateLoadState(LoadState.Loaded())
        }
    }

    fun updateLoadState(state: LoadState) {
        when (state) {
            is LoadState.Loaded -> visibility = View.GONE
            is LoadState.Loading -> {
                visibility = View.VISIBLE
                progress.visibility = View.VISIBLE
                titleView.text = loadingText
                messageView.visibility = View.GONE
                reloadButton.visibility = View.GONE
            }
            is LoadState.Error -> show(errorPanel)
            is LoadState.Empty -> show(emptyPanel)
        }
    }

    private fun show(panel: Panel) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        titleView.text = panel.title
        messageView.visibility = View.VISIBLE
        messageView.text = panel.message
        reloadButton.visibility = if (panel.showButton) View.VISIBLE else View.GONE
        reloadButton.text = panel.buttonText
        reloadButton.setOnClickListener { panel.onReload() }
    }
}
