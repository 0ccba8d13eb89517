/*
 * Loads two menu banner lists, a top one and a bottom one, and publishes them together as one
 * pair. publishMenuBanner first fetches all banner categories and keeps those whose alias is ME1
 * or ME2. publishMenuItems then requests the banners of each kept category and counts the answers
 * down on a latch. After the last answer it combines both per-side flows into
 * resultMenuBannerList, taking one emission. menuBannerStateLoading tracks the phases: LOADING,
 * then LOADED, or an error or restriction state.
 */
package custom.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.view.ListLoadState
import custom.util.Blog
import custom.view.menu.MenuBannerForView
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EyeCityMenuViewModel(application: Application) : EyeCityBaseViewModel(application) {

    // TOP MENU (MenuBannerAlias.MENU1)
    //   First:- true=>getResponse (or no such category)|false=>noResponse
    private var _topMenuBannerList = MutableStateFlow(Pair(false, emptyList<MenuBannerForView>()))
    // BOTTOM MENU (MenuBannerAlias.MENU2)
    //   First:- true=>getResponse (or no such category)|false=>noResponse
    private var _bottomMenuBannerList = MutableStateFlow(Pair(false, emptyList<MenuBannerForView>()))
    // CONBINE RESULT
    private var _resultMenuBannerList = MutableStateFlow<Pair<List<MenuBannerForView>?, List<MenuBannerForView>?>>(Pair(emptyList(), emptyList()))
    /**
     * Read-only view of the combined result; it starts as two empty lists, so collectors see empty
     * menus before any load finishes.
     */
    val resultMenuBannerList = _resultMenuBannerList.asStateFlow()

    // LOADING STATE
    val menuBannerStateLoading = MutableLiveData<ListLoadState>()

    /**
     * Publish Menu Banner
     */
    fun publishMenuBanner() {
        // Uses the value setter, so publishMenuBanner has to be called on the main thread, as
        // LiveData requires for setValue.
        menuBannerStateLoading.value = ListLoadState.LOADING
        // Maps an exception that reaches the coroutine to a load state:
        // NautilusUninitializedException gives UNINITIALIZED, NautilusIllegalStateException gives
        // RESTRICTED, and anything else gives ERROR.
        val handler = CoroutineExceptionHandler { _, exception ->
            // Handle the error
            menuBannerStateLoading.value =
                when (exception) {
                    is NautilusUninitializedException -> {
                        ListLoadState.UNINITIALIZED
                    }
                    is NautilusIllegalStateException -> {
                        ListLoadState.RESTRICTED
                    }
                    else -> {
                        ListLoadState.ERROR
                    }
                }
        }
        launch(handler) {
            NautilusBanner.getBannerCategoryList(object: NautilusBanner.CategoryListResponseListener {
                override fun onSuccess(result: List<BannerCategory>) {
                    // Collect the menu categories
                    val targetCategoryIds = mutableListOf<BannerCategory>()
                    // map is used only for its side effect, and its returned list is discarded.
                    // For aliases ["ME1", "XX", "ME2"], two categories are kept. Two ME1
                    // categories would both be kept, and whichever answers last sets the top list.
                    result
                        .map {
                            when (MenuBannerAlias.fromMenuAliasValue(it.alias)) {
                                MenuBannerAlias.MENU1,
                                MenuBannerAlias.MENU2 -> {
                                    targetCategoryIds += it
                                }
                                else -> null
                            }
                        }
                    // LOADED is not set here; it is posted only after both menu sides have been
                    // combined.
                    publishMenuItems(targetCategoryIds)
                }

                override fun onFailure(exception: Exception) {
                    Blog.d(exception.localizedMessage ?: "Network failure")
                    // postValue is used because this callback may not run on the main thread.
                    menuBannerStateLoading.postValue(ListLoadState.ERROR)
                }

                override fun onApiProcessFailure(error: BannerApiError) {
                    Blog.e(error.errorMessage)
                    menuBannerStateLoading.postValue(ListLoadState.ERROR)
                }
            })
        }
    }

    private fun publishMenuItems(targetCategoryIds: MutableList<BannerCategory>) {
        launch {
            // The count equals the number of kept categories, so each category must count down
            // exactly once on every path, or await never returns. With no kept categories the
            // count is 0, and await returns at once.
            val latch = CountDownLatch(targetCategoryIds.size)
            // Clears the answered flags so results from an earlier call are not taken as answers
            // to this one.
            _topMenuBannerList.value = (false to emptyList())
            _bottomMenuBannerList.value = (false to emptyList())
            targetCategoryIds.forEach {
                when(MenuBannerAlias.fromMenuAliasValue(it.alias)) {
                    MenuBannerAlias.MENU1 -> {
                        // A category with a null categoryId sends no request and counts down right
                        // away, leaving its side to be filled with an empty list after the await.
                        it.categoryId?.let { categoryId ->
                            NautilusBanner.getBannerList(categoryId, object : NautilusBanner.BannerListResponseListener {
                                override fun onSuccess(result: MutableList<Banner>) {
                                    Blog.d("top menu list result -> ${result.size}")
                                    // Every top item gets view type 1 and carries the category
                                    // name.
                                    _topMenuBannerList.value = (true to (result
                                        .map { banner -> convertForView(banner, 1, it.categoryName) }))
                                    latch.countDown()
                                }

                                override fun onFailure(exception: Exception) {
                                    Blog.d(exception.localizedMessage ?: "Network failure")
                                    // A failure still marks the side as answered, with an empty
                                    // list, so the combine below is not held back by it.
                                    _topMenuBannerList.value = (true to emptyList())
                                    latch.countDown()
                                }

                                override fun onApiProcessFailure(error: BannerApiError) {
                                    Blog.e("top menu list: ${error.errorMessage}")
                                    _topMenuBannerList.value = (true to emptyList())
                                    latch.countDown()
                                }

                            })
                        } ?: latch.countDown()
                    }
                    MenuBannerAlias.MENU2 -> {
                        it.categoryId?.let { categoryId ->
                            NautilusBanner.getBannerList(categoryId, object : NautilusBanner.BannerListResponseListener {
                                override fun onSuccess(result: MutableList<Banner>) {
                                    Blog.d("bottom menu list result -> ${result.size}")
                                    // Bottom items alternate view types by position: indexes 0, 1,
                                    // 2 give types 2, 3, 2.
                                    _bottomMenuBannerList.value = (true to (result
                                        .mapIndexed { idx, banner ->
                                            when(idx % 2) {
                                                0 -> convertForView(banner, 2, it.categoryName)
                                                else -> convertForView(banner, 3, it.categoryName)
                                            }
                                        }))
                                    latch.countDown()
                                }

                                override fun onFailure(exception: Exception) {
                                    Blog.d(exception.localizedMessage ?: "Network failure")
                                    _bottomMenuBannerList.value = (true to emptyList())
                                    latch.countDown()
                                }

                                override fun onApiProcessFailure(error: BannerApiError) {
                                    Blog.e("bottom menu list: ${error.errorMessage}")
                                    _bottomMenuBannerList.value = (true to emptyList())
                                    latch.countDown()
                                }

                            })
                        } ?: latch.countDown()
                    }
                    else -> latch.countDown()
                }
            }
            try {
                // await blocks its thread, so it runs on the IO dispatcher rather than on the
                // coroutine's own dispatcher.
                withContext(Dispatchers.IO) {
                    latch.await()
                    if (!_topMenuBannerList.value.first) _topMenuBannerList.value = (true to emptyList())
                    if (!_bottomMenuBannerList.value.first) _bottomMenuBannerList.value = (true to emptyList())
                    // Every request has answered once the await returns. A side with no response
                    // (its menu category is missing) is marked answered with an empty list, so the
                    // first emission carries both lists. Only that one emission is collected.
                    _topMenuBannerList.combine(_bottomMenuBannerList) { topBanner, bottomBanner ->
                        if (topBanner.first && bottomBanner.first) {
                            // After the fill-in step above, both flags are true, so this non-null
                            // pair is the one the take(1) collects.
                            topBanner.second to bottomBanner.second
                        } else {
                            // This is reached only while a side is still unanswered; the null pair
                            // then leaves the loading state unchanged.
                            null to null
                        }
                    }.take(1).collect {
                        _resultMenuBannerList.value = it
                        // Both sides answered: the list is loaded (the fragment shows it only then).
                        if (it.first != null) menuBannerStateLoading.postValue(ListLoadState.LOADED)
                    }
                }
            } catch (t: Exception) {
                // Any exception while waiting or collecting resets the result to two empty lists;
                // menuBannerStateLoading is not updated on this path.
                _resultMenuBannerList.value = (emptyList<MenuBannerForView>() to emptyList())
            }
        }
    }

    /**
     * Copies each banner field one to one; only viewType and categoryType come from the caller.
     */
    private fun convertForView(
        banner: Banner,
        type: Int,
        categoryName: String?
    ) = MenuBannerForView(
        headerTitle = banner.headerTitle,
        bannerId = banner.bannerId,
        bannerManageTitle = banner.bannerManageTitle,
        publishStartDatetime = banner.publishStartDatetime,
        publishEndDatetime = banner.publishEndDatetime,
        imagePath = banner.imagePath,
        categoryId = banner.categoryId,
        sortNo = banner.sortNo,
        linkType = banner.linkType,
        webLink = banner.webLink,
        appLink = banner.appLink,
        cohort = banner.cohort,
        alias = banner.alias,
        gaTag = banner.gaTag,
        viewType = type,
        categoryType = categoryName
    )


    /**
     * Maps the category alias strings to the two menu sides.
     */
    enum class MenuBannerAlias(val value: String) {
        MENU1("ME1"),
        MENU2("ME2");

        companion object {
            /**
             * Matches the exact alias string; an unknown alias gives null, and the when
             * expressions above then skip or count down that category.
             */
            fun fromMenuAliasValue(value: String): MenuBannerAlias? =
                values().find { it.value == value }
        }
    }

}
