/*
 * Renders the fixed menu from MenuItem.viewList in a RecyclerView, choosing one of four row
 * layouts per entry and reporting taps through MenuCallback. The membership pattern is the only
 * mutable state. Rows are never added or removed, so a pattern change rebinds every row and hidden
 * entries collapse through visibility. getItemViewType and onCreateViewHolder must agree on
 * ViewType ordinals, and onBindViewHolder then dispatches on the holder class.
 */
package custom.view.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.databinding.ItemMenuCellBinding
import com.seldedex.ma2.databinding.ItemMenuCellWithIconBinding
import com.seldedex.ma2.databinding.ItemMenuSection10dpBinding
import com.seldedex.ma2.databinding.ItemMenuSection16dpBinding

class MenuListAdapter(menuPattern: MenuPattern, private val callback: MenuCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts from the constructor argument and is replaced only by updateMenuPatternIfNeed.
     */
    private var menuPattern: MenuPattern = menuPattern

    /**
     * Skips the refresh when the pattern is unchanged. Otherwise it rebinds all rows, since
     * several entries may flip at once: MEMBER to NOT_MEMBER, for instance, hides SEND_MAIL and
     * APP_INITIALIZATION.
     */
    fun updateMenuPatternIfNeed(menuPattern: MenuPattern) {
        if (this.menuPattern != menuPattern) {
            this.menuPattern = menuPattern
            notifyDataSetChanged()
        }
    }

    /**
     * Read once at construction, so the item count stays at 27 for this adapter's lifetime.
     */
    private val menuItemList: List<MenuItem> = MenuItem.viewList

    /**
     * viewType is a ViewType ordinal produced by getItemViewType; NORMAL has no explicit branch
     * and lands in else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ViewType.MY_PAGE.ordinal -> {
                val binding = ItemMenuCellWithIconBinding.inflate(inflater, parent, false)
                MyPageViewHolder(binding)
            }
            ViewType.SECTION10DP.ordinal -> {
                val binding = ItemMenuSection10dpBinding.inflate(inflater, parent, false)
                Section10dpViewHolder(binding)
            }
            ViewType.SECTION16DP.ordinal -> {
                val binding = ItemMenuSection16dpBinding.inflate(inflater, parent, false)
                Section16dpViewHolder(binding)
            }
            else -> {
                val binding = ItemMenuCellBinding.inflate(inflater, parent, false)
                NormalViewHolder(binding)
            }
        }
    }

    /**
     * Section holders get nothing bound. The MY_PAGE row gets only a click listener, with no label
     * or visibility, so it shows under every pattern.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = menuItemList[position]
        when (holder) {
            is MyPageViewHolder -> {
                holder.binding.root.setOnClickListener { callback.onClick(item) }
            }
            is NormalViewHolder -> {
                with(holder.view) {
                    // Set on every bind because holders are recycled across positions; without
                    // this, a GONE state from an earlier entry would carry over to the next one.
                    constraint.visibility = item.getVisibility(menuPattern)
                    textView.text = item.toName(root.context)
                    root.setOnClickListener { callback.onClick(item) }
                }
            }
        }
    }

    /**
     * Returns an ordinal, so the order of ViewType values only has to stay consistent with
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = menuItemList[position]
        val type = when (item) {
            MenuItem.MY_PAGE -> ViewType.MY_PAGE
            MenuItem.SECTION_10DP -> ViewType.SECTION10DP
            MenuItem.SECTION_16DP -> ViewType.SECTION16DP
            else -> ViewType.NORMAL
        }
        return type.ordinal
    }

    override fun getItemCount(): Int {
        return menuItemList.size
    }

    enum class ViewType {
        MY_PAGE, NORMAL, SECTION10DP, SECTION16DP
    }

    /**
     * Consumed by MenuItem.getVisibility to decide which normal rows are hidden.
     */
    enum class MenuPattern {
        NET_MEMBER, // ネットメンバー
        MEMBER, // 本会員
        TMP_MEMBER, // 仮会員
        NOT_MEMBER // 登録なし
    }

    class MyPageViewHolder(val binding: ItemMenuCellWithIconBinding) :
        RecyclerView.ViewHolder(binding.root)

    class Section10dpViewHolder(val binding: ItemMenuSection10dpBinding) :
        RecyclerView.ViewHolder(binding.root)

    class Section16dpViewHolder(val binding: ItemMenuSection16dpBinding) :
        RecyclerView.ViewHolder(binding.root)

    class NormalViewHolder(var view: ItemMenuCellBinding) :
        RecyclerView.ViewHolder(view.root)

    /**
     * Receives the MenuItem of the tapped row. Section rows set no listener, so they never call
     * this.
     */
    interface MenuCallback {
        fun onClick(menuItem: MenuItem)
    }
}
