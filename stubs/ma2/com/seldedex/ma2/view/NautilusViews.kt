// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): small shared views.
package com.seldedex.ma2.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton

/** A full-width action button (a detail screen's "use" or "favourite" action). */
class NautilusActionButtonLWide @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatButton(context, attrs)

/** A centred spinner over a screen while its data loads. */
class NautilusLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}

/** A row of dots, one per page, the current one in its own colour. */
class PageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var pages = 0
    private var current = 0
    private var currentColor = Color.DKGRAY
    private var color = Color.LTGRAY
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setNumberOfPages(n: Int) { pages = n; invalidate() }
    fun setCurrentPage(position: Int) { current = position; invalidate() }
    fun setCurrentPageIndicatorColor(color: Int) { currentColor = color; invalidate() }
    fun setPageIndicatorColor(color: Int) { this.color = color; invalidate() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pages <= 0) return
        val radius = height / 4f
        val step = radius * 4
        var x = (width - step * (pages - 1)) / 2f
        for (i in 0 until pages) {
            paint.color = if (i == current) currentColor else color
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
