package custom.view.menu

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the menu's banner grid: full-width rows (view type 1) get only a bottom margin; the
 * half-width banners also get a gap between the two columns.
 */
class MenuBannerItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val space = (SPACE_DP * view.resources.displayMetrics.density).toInt()
        outRect.bottom = space
        if (parent.adapter?.getItemViewType(position) != 1) {
            outRect.left = space / 2
            outRect.right = space / 2
        }
    }

    private companion object {
        const val SPACE_DP = 8
    }
}
