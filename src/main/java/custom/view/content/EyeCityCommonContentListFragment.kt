/*
 * Shows a list of content items by joining two lists from EyeCityContentViewModel, sorting them
 * newest first and giving them to a paging adapter as one fixed PagingData. The view model's
 * stateLoading LiveData is the shared screen state. The list collector, the adapter's load-state
 * collector and the coroutine exception handler all write it, and one observer turns it into the
 * state view and the progress image. Tapping an item opens a detail fragment, and favorite toggles
 * send add or delete requests. A successful favorite change, a data result from the favorites
 * screen, pull-to-refresh and the retry buttons all reload through initItems. Screen texts come
 * from NautilusConfig keys with built-in defaults.
 */
package custom.view.content

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.view.AbstractContentListAdapter
import com.seldedex.ma2.content.view.CategoryForView
import com.seldedex.ma2.content.view.ContentDetailFragment
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.content.view.ContentForViewComparator
import com.seldedex.ma2.content.view.ContentLinearListAdapter
import com.seldedex.ma2.content.view.ContentRequestType
import com.seldedex.ma2.content.view.FavoriteContentListActivity
import com.seldedex.ma2.databinding.FragmentEyeCityCommonContentBinding
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import custom.util.BadgeUtil
import custom.util.Blog
import custom.viewmodel.EyeCityContentViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The view binding may only be used between onCreateView and onDestroyView. All observers are tied
 * to viewLifecycleOwner, so they stop before the binding is cleared.
 */
class EyeCityCommonContentListFragment : Fragment() {
    private var _binding: FragmentEyeCityCommonContentBinding? = null
    /**
     * Throws if read after onDestroyView has set _binding to null.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate. Its getters query NautilusConfig on every access, so no value is cached.
     */
    private lateinit var config: EyeCityCommonContentConfig

    companion object {
        private const val ARG_CATEGORY_NAME = "categoryName"
        private const val ARG_CATEGORY_ID = "categoryId"
        /**
         * Stored as the category id when a CategoryForView has a null categoryId.
         */
        private const val CATEGORY_ID_ALL = -525840
        /**
         * Creates the fragment with an empty argument bundle, so no category id or name is stored.
         */
        @JvmStatic
        fun newInstance() =
            EyeCityCommonContentListFragment().apply {
                arguments = Bundle()
            }
        /**
         * Stores the given id and name under ARG_CATEGORY_ID and ARG_CATEGORY_NAME.
         */
        @JvmStatic
        fun newInstance(categoryId: Int, categoryName: String): EyeCityCommonContentListFragment {
            return EyeCityCommonContentListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryId)
                    putString(ARG_CATEGORY_NAME, categoryName)
                }
            }
        }
        /**
         * A null categoryId falls back to CATEGORY_ID_ALL. The category name is stored as given.
         */
        @JvmStatic
        fun newInstance(categoryForView: CategoryForView): EyeCityCommonContentListFragment {
            return EyeCityCommonContentListFragment().apply {
                val categoryId = categoryForView.categoryId ?: CATEGORY_ID_ALL
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryId)
                    putString(ARG_CATEGORY_NAME, categoryForView.categoryName)
                }
            }
        }
    }

    /**
     * Registered as a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires. The list reloads only when the favorites screen returns
     * RESULT_OK with a non-null intent, so a cancel leaves the list as it is.
     */
    private val startContentForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            initItems()
        }
    }

    /**
     * Assigned in onViewCreated. The click listeners and the load-state collector read it, so it
     * must not be used earlier.
     */
    lateinit var contentAdapter: ContentLinearListAdapter

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives view recreation,
     * such as when returning from the detail screen.
     */
    private val contentViewModel: EyeCityContentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new config is made for each fragment instance. It reads from NautilusConfig lazily
        // through its getters.
        config = EyeCityCommonContentConfig()
        // お知らせバッジを消す。
        BadgeUtil.setLastDateShowBadge(BadgeUtil.BadgeContentType.CONTENT)
        (activity as? MainActivity)?.showTabBadge(tabPos = 2, isShow = false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEyeCityCommonContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs every time the view is created, including when returning from the back stack.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowContentsListAll())

        val onItemClickListener = object : AbstractContentListAdapter.OnListItemClickListener<ContentForView> {
            override fun onItemClick(v: View, item: ContentForView) {
                val contentId = item.contentId
                // Items without a content type are skipped, so the detail screen is only opened
                // with a non-null type.
                val contentType = item.contentType ?: return
                activity?.let {
                    // Replaces the shared container and adds to the back stack. Pressing Back
                    // recreates this view, which refetches and resends the analytics event.
                    parentFragmentManager.beginTransaction().replace(
                        R.id.fragment_container,
                        ContentDetailFragment.newInstance(contentId, contentType)
                    ).addToBackStack(null).commit()
                }
            }
        }
        val onFavoriteButtonClickListener = object : AbstractContentListAdapter.OnFavoriteButtonClickListener<ContentForView> {
            // newState is the requested state: true adds a favorite, false removes it.
            override fun onClick(v: View, item: ContentForView, newState: Boolean) {
                sendFavoriteContentRequest(item, newState)
            }

        }
        contentAdapter = ContentLinearListAdapter(
            ContentForViewComparator, ImagingUtil.getImageLoader(requireContext()), NautilusContentConfig(NautilusConfig), onItemClickListener, onFavoriteButtonClickListener
        )

        val toolbar = binding.toolbar
        toolbar.title = config.listScreenTitle
        // The favorites menu is inflated only when the config flag is true. The listener below is
        // set either way, but it has nothing to receive without the menu.
        if (config.listShowFavoriteListButton) {
            toolbar.inflateMenu(R.menu.menu_content_list)
        }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.btn_content_favorite -> {
                    startContentForResult.launch(FavoriteContentListActivity.createIntent(requireActivity()))
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }

        // Glide loads custom_progress_bar into imageProgress, which stands in for the state view
        // while loading.
        Glide.with(binding.root.context)
            .load(R.drawable.custom_progress_bar)
            .into(binding.imageProgress)

        // Both the error and empty states get a reload button that calls initItems.
        binding.stateView.apply {
            loading(config.listLoadingText)
            error(config.listErrorTitle, config.listErrorMessage, config.listReloadButtonText) {
                initItems()
            }
            empty(
                config.listEmptyTitle,
                config.listEmptyMessage,
                config.listEmptyStateShowReloadButton,
                config.listReloadButtonText
            ) {
                initItems()
            }
        }

        binding.recycler.run {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(requireContext())

            // A temporary LinearLayoutManager is built only to read its default orientation, which
            // is vertical.
            val decoration = DividerItemDecoration(requireContext(), LinearLayoutManager(requireActivity()).orientation)
            ContextCompat.getDrawable(requireContext(), R.drawable.ma_contents_list_divider)?.let {
                decoration.setDrawable(it)
            }
            addItemDecoration(decoration)
            // ALLOW lets the RecyclerView restore its saved scroll position as soon as the adapter
            // is attached.
            adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }

        binding.swipeRefresh.apply {
            setOnRefreshListener {
                // The spinner is hidden right after the fetch is requested and does not wait for
                // the result.
                initItems()
                isRefreshing = false
            }
            // Tints the refresh spinner with the theme's colorAccent. If that fails, the error is
            // logged and the default colors stay.
            try {
                val typedValue = TypedValue()
                val theme: Resources.Theme = this.rootView.context.theme
                theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
                this.setColorSchemeColors(typedValue.data)
            } catch (e: Throwable) {
                Blog.e(e.message.toString())
            }
        }
        // The fetch starts before the observers below are attached.
        initItems()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views are not held while the fragment sits on the
        // back stack.
        _binding = null
    }

    /**
     * The single reload path, used by the first view creation, the retry buttons,
     * swipe-to-refresh, the favorites result and a successful favorite change.
     */
    private fun initItems() {
        contentViewModel.fetchContentData()
    }

    private fun observeViewModel() {
        contentViewModel.let { viewModel ->
            viewModel.stateLoading.observe(viewLifecycleOwner) {state ->
                binding.stateView.state(state)
                // On LOADING the state view is hidden and the Glide progress image is shown. On
                // any other state only the progress image is hidden.
                Plank.d("[content] stateLoading $state")
                if (state == ListLoadState.LOADING) {
                    binding.stateView.visibility = View.GONE
                    binding.imageProgress.visibility = View.VISIBLE
                }
                else {
                    binding.imageProgress.visibility = View.GONE
                }
            }

            // The view model supplies a pair of lists. While either half is null the screen stays
            // LOADING and nothing is submitted. For example, first=[a,b] and second=[] join to 2
            // items and give LOADED, while two empty lists give EMPTY and an empty PagingData.
            viewModel.resultContentList.map { result ->
                if (result.first == null || result.second == null) {
                    viewModel.stateLoading.value = ListLoadState.LOADING
                    return@map
                }
                //二つのコンテンツリストを合わせる。
                val contentList = result.first!! + result.second!!
                if (contentList.isEmpty()) {
                    viewModel.stateLoading.value = ListLoadState.EMPTY
                }
                else {
                    viewModel.stateLoading.value = ListLoadState.LOADED
                }

                //開始日でソートする。
                val sortedList = contentList.sortedWith(compareByDescending<ContentForView> { it.publishStartDatetime }.thenBy { it.contentId })
                // PagingData.from wraps the finished list, so the adapter sees every item as
                // already loaded.
                contentAdapter.submitData(PagingData.from(sortedList))
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // A null result is logged as "null" and ignored. Only the set and delete favorite
            // types are handled, and every other request type does nothing.
            viewModel.requestResult.observe(viewLifecycleOwner) { requestResult ->
                val requestType = requestResult?.let { ContentRequestType.fromTypeValue(it.requestType) }
                Blog.d(requestType.toString())
                if (requestResult == null) return@observe
                when (requestType) {
                    ContentRequestType.SET_FAVORITE_CONTENT -> showFavoriteResult(requestResult.status, "SET_FAVORITE_CONTENT")
                    ContentRequestType.DELETE_FAVORITE_CONTENT -> showFavoriteResult(requestResult.status, "DELETE_FAVORITE_CONTENT")
                    else -> { }
                }
            }

            // Catches exceptions thrown while collecting load states, then marks ERROR and stops
            // the spinner. That coroutine then ends, so later load states are no longer observed.
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                Blog.d(throwable.toString())
                viewModel.stateLoading.value = ListLoadState.ERROR
                binding.swipeRefresh.isRefreshing = false
            }
            viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                // collectLatest cancels handling of an older load state when a newer one arrives.
                contentAdapter.loadStateFlow.collectLatest { state ->
                    when (val refreshState = state.refresh) {
                        is LoadState.Loading -> {
                            viewModel.stateLoading.value = ListLoadState.LOADING
                            binding.swipeRefresh.isRefreshing = false
                        }
                        is LoadState.NotLoading -> {
                            // データ取得中でないのにリスト内に一つもデータがない場合
                            if (contentAdapter.itemCount == 0 && viewModel.stateLoading.value != ListLoadState.EMPTY) {
                                // An empty adapter that is not loading shows LOADING, since the
                                // joined list may not have been submitted yet. An EMPTY state
                                // already set by the list collector is kept.
                                viewModel.stateLoading.value = ListLoadState.LOADING
                            }
                        }
                        is LoadState.Error -> {
                            // Only this branch hides the recycler.
                            binding.recycler.visibility = View.GONE
                            viewModel.stateLoading.value = ListLoadState.ERROR
                            binding.swipeRefresh.isRefreshing = false

                        }
                        else -> {
                            val isListEmpty = contentAdapter.itemCount == 0
                            if (isListEmpty) {
                                viewModel.stateLoading.value = ListLoadState.EMPTY
                            }
                            else {
                                viewModel.stateLoading.value = ListLoadState.LOADED

                            }
                            binding.recycler.visibility = if(isListEmpty) View.GONE else View.VISIBLE
                            binding.swipeRefresh.isRefreshing = false
                        }
                    }
                }
            }
        }
    }

    private fun showFavoriteResult(status: ResultStatus, requestType: String) {
        // Success reloads the list to show the new favorite state. Failure shows an error dialog.
        // Any other status is ignored.
        when(status) {
            ResultStatus.SUCCEEDED -> {
                initItems()
            }
            ResultStatus.FAILED -> {
                // The add or remove texts are chosen by the request-type string passed from the
                // requestResult observer.
                val isDelete = requestType == "DELETE_FAVORITE_CONTENT"
                NautilusErrorDialogFragment.newInstance(
                    if (isDelete) config.removeFavoriteFailErrorDialogTitle else config.addFavoriteFailErrorDialogTitle,
                    if (isDelete) config.removeFavoriteFailErrorDialogMessage else config.addFavoriteFailErrorDialogMessage,
                    "閉じる"
                ).also{
                    // The request-type string is used as the dialog tag, so add and remove
                    // failures get different tags.
                    it.show(parentFragmentManager, requestType)
                }
            }
            else -> {}
        }

    }

    /**
     * Sends a tap analytics event with an empty tag list, then the request. The callbacks are
     * empty, so the outcome arrives only through requestResult.
     */
    private fun sendFavoriteContentRequest(content: ContentForView, setFavorite: Boolean) {
        val contentId = content.contentId
        if (setFavorite) {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapContentsFavoriteAdd(
                    content.contentId,
                    content.contentTitle,
                    listOf<String>(),
                    content.contentType.convertContentType()
                )
            )
            contentViewModel.sendAddFavoriteContentRequest(contentId) { }

        } else {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapContentsFavoriteDelete(
                    content.contentId,
                    content.contentTitle,
                    listOf<String>(),
                    content.contentType.convertContentType()
                )
            )
            contentViewModel.sendDeleteFavoriteContentRequest(contentId) {}
        }
    }

    /**
     * Maps a content type to its analytics type: COMMON becomes ALL, FAVORITE_SHOP becomes SHOP,
     * and null stays null.
     */
    private fun ContentType?.convertContentType(): NautilusBasicAnalyticsEvent.ContentType? {
        return when (this) {
            null -> null
            ContentType.COMMON -> NautilusBasicAnalyticsEvent.ContentType.ALL
            ContentType.PRIVATE -> NautilusBasicAnalyticsEvent.ContentType.PRIVATE
            ContentType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.ContentType.SHOP
        }
    }

    /**
     * Each getter reads a NautilusConfig key with a default value. The !! means a null stringValue
     * or boolean throws a NullPointerException.
     */
    inner class EyeCityCommonContentConfig {

        val listScreenTitle: String
            get() = NautilusConfig.getValueForKey("ma_contents_list_screen_title", "お知らせ").stringValue!!

        val listErrorTitle: String
            get() = NautilusConfig.getValueForKey("ma_contents_list_load_error_title", "通信エラー").stringValue!!

        val listErrorMessage: String
            get() = NautilusConfig.getValueForKey("ma_contents_list_load_error_message", "読み込み中にエラーが発生しました").stringValue!!

        val listReloadButtonText: String
            get() = NautilusConfig.getValueForKey("ma_contents_list_reload_button_text", "再読み込み").stringValue!!

        val listEmptyTitle: String
            get() = NautilusConfig.getValueForKey("ma_contents_list_empty_state_title", "コンテンツがありませんでした").stringValue!!

        val listEmptyMessage: String
            get() = NautilusConfig.getValueForKey("ma_contents_list_empty_state_message", "").stringValue!!

        val listLoadingText: String
            get() = NautilusConfig.getValueForKey("ma_contents_list_loading_text", "読み込み中...").stringValue!!

        /**
         * Defaults to true, so the empty state shows a reload button unless the config turns it
         * off.
         */
        val listEmptyStateShowReloadButton: Boolean
            get() = NautilusConfig.getValueForKey("ma_contents_list_empty_state_show_reload_button", true).boolean!!

        val addFavoriteFailErrorDialogTitle: String
            get() = NautilusConfig.getValueForKey("ma_contents_add_favorite_fail_error_dialog_title", "クリップエラー").stringValue!!

        val addFavoriteFailErrorDialogMessage: String
            get() = NautilusConfig.getValueForKey("ma_contents_add_favorite_fail_error_dialog_message", "コンテンツをクリップできませんでした").stringValue!!

        val removeFavoriteFailErrorDialogTitle: String
            get() = NautilusConfig.getValueForKey("ma_contents_remove_favorite_fail_error_dialog_title", "クリップエラー").stringValue!!

        val removeFavoriteFailErrorDialogMessage: String
            get() = NautilusConfig.getValueForKey("ma_contents_remove_favorite_fail_error_dialog_message", "コンテンツをクリップから削除できませんでした").stringValue!!

        /**
         * Defaults to true, so the favorites menu is shown unless the config turns it off.
         */
        val listShowFavoriteListButton: Boolean
            get() = NautilusConfig.getValueForKey("ma_contents_list_show_favorite_list_button", true).boolean!!

    }
}
