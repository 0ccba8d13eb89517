// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the content list adapter.
package com.seldedex.ma2.content.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import java.text.SimpleDateFormat
import java.util.Locale

abstract class AbstractContentListAdapter<VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<ContentForView>) :
    PagingDataAdapter<ContentForView, VH>(diffCallback) {

    interface OnListItemClickListener<T> {
        fun onItemClick(v: View, item: T)
    }

    interface OnFavoriteButtonClickListener<T> {
        fun onClick(v: View, item: T, newState: Boolean)
    }
}

/** One row per content: picture, title, category, publish date and a favourite check box. */
class ContentLinearListAdapter(
    diffCallback: DiffUtil.ItemCallback<ContentForView>,
    private val imageLoader: ImageLoader,
    private val config: NautilusContentConfig,
    private val onItemClickListener: OnListItemClickListener<ContentForView>,
    private val onFavoriteButtonClickListener: OnFavoriteButtonClickListener<ContentForView>,
) : AbstractContentListAdapter<ContentLinearListAdapter.RowHolder>(diffCallback) {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.image_view_content)!!
        val title: TextView = view.findViewById<TextView>(R.id.text_view_title)!!
        val category: TextView = view.findViewById<TextView>(R.id.text_view_category)!!
        val date: TextView = view.findViewById<TextView>(R.id.text_view_publish_start_datetime)!!
        val favorite: CheckBox = view.findViewById<CheckBox>(R.id.checkbox_favorite)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_content_list_item, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.title.text = item.contentTitle
        holder.category.text = item.categoryName
        holder.date.text = runCatching {
            SimpleDateFormat(config.publishDateFormat, Locale.JAPAN).format(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(item.publishStartDatetime)!!)
        }.getOrDefault("")
        val path = item.contentImageList?.minByOrNull { it.sortNo }?.imagePath
        if (path == null) holder.image.setImageResource(R.drawable.ma_contents_list_cell_no_image)
        else imageLoader.enqueue(ImageRequest.Builder(holder.image.context).data(path)
            .error(R.drawable.ma_contents_list_cell_no_image).target(holder.image).build())
        holder.favorite.visibility = if (config.listShowFavoriteButton) View.VISIBLE else View.GONE
        holder.favorite.setOnCheckedChangeListener(null)
        holder.favorite.isChecked = item.isFavorite
        holder.favorite.setOnCheckedChangeListener { v, checked -> onFavoriteButtonClickListener.onClick(v, item, checked) }
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(it, item) }
    }
}
