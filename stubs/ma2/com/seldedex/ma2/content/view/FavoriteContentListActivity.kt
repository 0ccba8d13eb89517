// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the favourite contents screen.
package com.seldedex.ma2.content.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentStore
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.view.NautilusListStateView
import kotlinx.coroutines.launch

/** Hosts the favourite contents list; answers RESULT_OK with data when a favourite changed. */
class FavoriteContentListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_content_list)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, NautilusContentListFragment.newInstance(favoriteOnly = true))
                .commitNow()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, FavoriteContentListActivity::class.java)
    }
}

/** The SDK's content list (all common and private contents, or the favourites); a tap opens the detail. */
class NautilusContentListFragment : Fragment() {

    private lateinit var adapter: ContentLinearListAdapter
    private val detail = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) changed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ContentLinearListAdapter(ContentForViewComparator, Coil.imageLoader(requireContext()), NautilusContentConfig(NautilusConfig),
            object : AbstractContentListAdapter.OnListItemClickListener<ContentForView> {
                override fun onItemClick(v: View, item: ContentForView) {
                    val type = item.contentType ?: return
                    val host = activity as? ContentDetailActivityIntentCreator
                    detail.launch(host?.createContentDetailActivityIntent(requireContext(), item.contentId, type)
                        ?: ContentDetailActivity.createIntent(requireContext(), item.contentId, type))
                }
            },
            object : AbstractContentListAdapter.OnFavoriteButtonClickListener<ContentForView> {
                override fun onClick(v: View, item: ContentForView, newState: Boolean) {
                    val ids = listOf(item.contentId)
                    NautilusContent.updateFavorite(if (newState) ids else null, if (newState) null else ids,
                        object : NautilusContent.UpdateFavoriteResponseListener {
                            override fun onSuccess(result: kotlin.Unit) = changed()
                            override fun onApiProcessFailure(error: ContentApiError) = load()
                            override fun onFailure(exception: Exception) = load()
                        })
                }
            })
        view.findViewById<RecyclerView>(R.id.recycler)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NautilusContentListFragment.adapter
        }
        view.findViewById<NautilusListStateView>(R.id.list_state_view)!!.empty("コンテンツがありません", null, false, null) {}
        load()
    }

    private fun changed() {
        activity?.setResult(Activity.RESULT_OK, Intent())
        load()
    }

    private fun load() {
        val favoriteOnly = arguments?.getBoolean(ARG_FAVORITE_ONLY) ?: false
        val contents = ContentStore.list(ContentType.values().toSet(), null, null, null, favoriteOnly)
            .map { ContentForView(it) }.sortedByDescending { it.publishStartDatetime }
        view?.findViewById<NautilusListStateView>(R.id.list_state_view)
            ?.updateLoadState(if (contents.isEmpty()) NautilusListStateView.LoadState.Empty() else NautilusListStateView.LoadState.Loaded())
        viewLifecycleOwner.lifecycleScope.launch { adapter.submitData(PagingData.from(contents)) }
    }

    companion object {
        private const val ARG_FAVORITE_ONLY = "favoriteOnly"

        fun newInstance(favoriteOnly: Boolean) = NautilusContentListFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FAVORITE_ONLY, favoriteOnly) }
        }
    }
}
