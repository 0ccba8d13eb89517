// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the content detail screen.
package com.seldedex.ma2.content.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import coil.Coil
import coil.request.ImageRequest
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentStore
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.databinding.FragmentContentDetailBinding
import kotlin.Unit

class ContentDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_detail)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ContentDetailFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }

    companion object {
        fun createIntent(context: Context, contentId: Int, contentType: ContentType): Intent =
            Intent(context, ContentDetailActivity::class.java).putExtras(ContentDetailFragment.args(contentId, contentType)).also {
                if (context !is Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }
}

/** Shows one content item; the check box and the action button add it to or remove it from the favourites. */
class ContentDetailFragment : Fragment() {

    private var binding: FragmentContentDetailBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContentDetailBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun content(): Content? {
        val args = arguments ?: return null
        return ContentStore.find(args.getInt(ARG_ID, -1), args.getString(ARG_TYPE)?.let { ContentType.valueOf(it) })
    }

    private fun show() {
        val b = binding ?: return
        b.loadingView.visibility = View.GONE
        val content = content() ?: run { b.textViewTitle.text = "コンテンツが見つかりません"; b.footer.visibility = View.GONE; return }
        b.toolbar.title = content.contentTitle
        b.textViewTitle.text = content.contentTitle
        b.textViewCategory.text = content.categoryName
        b.textViewPublishStartDatetime.text = content.publishStartDatetimeString.take(10).replace('-', '/')
        b.textViewContentText.text = content.contentText
        content.images.minByOrNull { it.first }?.second?.let { path ->
            Coil.imageLoader(requireContext()).enqueue(ImageRequest.Builder(requireContext()).data(path)
                .error(R.drawable.ma_contents_list_cell_no_image).target(b.imageViewContent).build())
        } ?: run { b.imageViewContent.visibility = View.GONE }
        b.checkboxFavorite.setOnCheckedChangeListener(null)
        b.checkboxFavorite.isChecked = content.isFavorite
        b.checkboxFavorite.setOnCheckedChangeListener { _, checked -> setFavorite(content.contentId, checked) }
        b.buttonAction.text = if (content.isFavorite) "お気に入りから削除" else "お気に入りに追加"
        b.buttonAction.setCompoundDrawablesWithIntrinsicBounds(
            if (content.isFavorite) R.drawable.ma_contents_detail_remove_favorite_button else R.drawable.ma_contents_detail_add_favorite_button, 0, 0, 0)
        b.buttonAction.setOnClickListener { setFavorite(content.contentId, !content.isFavorite) }
    }

    private fun setFavorite(contentId: Int, favorite: Boolean) {
        val ids = listOf(contentId)
        NautilusContent.updateFavorite(if (favorite) ids else null, if (favorite) null else ids,
            object : NautilusContent.UpdateFavoriteResponseListener {
                override fun onSuccess(result: Unit) {
                    activity?.setResult(Activity.RESULT_OK, Intent().putExtras(bundleOf(ARG_ID to contentId)))
                    show()
                }
                override fun onApiProcessFailure(error: ContentApiError) { show() }
                override fun onFailure(exception: Exception) { show() }
            })
    }

    companion object {
        private const val ARG_ID = "contentId"
        private const val ARG_TYPE = "contentType"

        internal fun args(contentId: Int, contentType: ContentType) = bundleOf(ARG_ID to contentId, ARG_TYPE to contentType.name)

        fun newInstance(contentId: Int, contentType: ContentType): Fragment =
            ContentDetailFragment().apply { arguments = args(contentId, contentType) }
    }
}
