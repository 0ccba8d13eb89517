/*
 * Loads the public and private content lists for display and sends favorite add or remove requests
 * for single content IDs. Each list callback writes a (done, list) pair into its own state flow,
 * and the collector started in init combines the two so resultContentList carries lists only once
 * both sides are done. The favorite methods share sendingFavoriteContentIdList as an in-flight
 * guard, turn the callback API into a suspend call, and report through requestResult before
 * releasing the ID and running the caller's completion.
 */
package custom.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.content.view.ContentRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import custom.util.Blog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class EyeCityContentViewModel(application: Application) :
        EyeCityBaseViewModel(application) {

    // コンテンツリスト更新のための内部状態
    /**
     *  [this]
     *  * the first: 更新が完了しているかどうか
     *  * the second: [ContentForView]の情報が入ったリスト
     */
    private val _commonContentList = MutableStateFlow<Pair<Boolean, List<ContentForView>?>>(Pair(false, null))
    /**
     * Filled by the private list callbacks; because it starts as (false, null), the combined
     * result stays (null, null) until a private answer arrives.
     */
    private val _privateContentList = MutableStateFlow<Pair<Boolean, List<ContentForView>?>>(Pair(false, null))

    /**
     *  [this]
     *  * the first: 公開コンテンツのリスト（両方の取得完了前は null）
     *  * the second: 非公開コンテンツのリスト（両方の取得完了前は null）
     */
    val resultContentList = MutableStateFlow<Pair<List<ContentForView>?, List<ContentForView>?>>(Pair(listOf(), listOf()))

    /**
     * While either flag is false the result is (null, null): common (true, [a, b, c]) with private
     * (false, null) gives (null, null), and once private becomes (true, [d]) it gives ([a, b, c],
     * [d]). The initial (empty, empty) value is replaced by (null, null) as soon as collection
     * starts.
     */
    init {
        launch {
            combine(_commonContentList, _privateContentList) { commonList, privateList ->
                when {
                    commonList.first && privateList.first -> Pair(commonList.second, privateList.second)
                    else -> Pair(null, null)
                }
            }.collect { pair ->
                resultContentList.value = pair
            }
            stateLoading.value = ListLoadState.LOADING
        }
    }

    /**
     * IDs with a favorite request still in flight; add and delete share it, so a pending add for
     * an ID also rejects a delete for that ID. Only the two ...Executed helpers remove entries.
     */
    private val sendingFavoriteContentIdList: MutableList<Int> = mutableListOf()

    /**
     * お気に入り登録・解除結果
     */
    val requestResult = MutableLiveData<RequestResult>(null)

    val stateLoading = MutableLiveData<ListLoadState>()


    /**
     * API and network failures still mark their side done with an empty list, so the combined
     * result completes rather than waiting. Only a successful public list posts LOADED, and the
     * handler sets ERROR only for exceptions thrown inside the launched block. The done flags are
     * never reset, so a repeated fetch can pair a fresh list with the previous answer for the
     * other side.
     */
    fun fetchContentData() {
        stateLoading.value = ListLoadState.LOADING

        // コルーチンで非同期処理を投げている

        // 基本セットとして設定しておくCoroutineExceptionHandler
        val handler = CoroutineExceptionHandler { _, throwable ->
            stateLoading.value = ListLoadState.ERROR
        }

        // CoroutineScopeと共に指定されたCoroutineExceptionHandlerを適用してコルーチンを実行
        this.launch(handler) {
            // 公開コンテンツリスト
            NautilusContent.getCommonContentList(
                    null, null, null, null, null,
                    null, null, null, object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(result: List<Content>) {
                    Blog.d("getCommonContentList onSuccess ! -> ${result.map { it.contentTitle }}")
                    val list = result.map { ContentForView(it) }
                    _commonContentList.value = Pair(true, list)
                    stateLoading.postValue(ListLoadState.LOADED)
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    Blog.e("getCommonContentList: ${error.errorMessage}")
                    _commonContentList.value = Pair(true, listOf())
                }

                override fun onFailure(exception: Exception) {
                    Blog.e("getCommonContentList: ${exception.localizedMessage ?: "Network failure"}")
                    _commonContentList.value = Pair(true, emptyList())
                }
            })

            // 非公開コンテンツリスト
            NautilusContent.getPrivateContentList(
                    null, null, null, null, null,
                    null, null, null, object : NautilusContent.ContentListResponseListener {
                override fun onSuccess(result: List<Content>) {
                    Blog.d("getPrivateContentList onSuccess ! -> ${result.map { it.contentTitle }}")
                    val list = result.map { ContentForView(it) }
                    _privateContentList.value = Pair(true, list)
                }

                override fun onApiProcessFailure(error: ContentApiError) {
                    Blog.e("getPrivateContentList: ${error.errorMessage}")
                    _privateContentList.value = Pair(true, emptyList())
                }

                override fun onFailure(exception: Exception) {
                    Blog.e("getPrivateContentList: ${exception.localizedMessage ?: "Network failure"}")
                    _privateContentList.value = Pair(true, emptyList())
                }
            })

        }
    }

    /**
     * お気に入りコンテンツ登録リクエストの実行
     * @param contentId 登録コンテンツID
     * @param onCompletion リクエスト完了時に実行されるべき処理
     */
    fun sendAddFavoriteContentRequest(contentId: Int, onCompletion: Runnable) {
        // A duplicate request gets WARN and its onCompletion is not run; the first request's
        // completion still runs when that request finishes.
        if (sendingFavoriteContentIdList.contains(contentId)) {
            Blog.d("abort")
            requestResult.postValue(RequestResult(
                ContentRequestType.SET_FAVORITE_CONTENT.typeValue,
                ResultStatus.WARN,
                "処理中"))
            return
        }
        sendingFavoriteContentIdList.add(contentId)
        // Clearing the result first keeps a stale earlier outcome from being read as this
        // request's.
        requestResult.postValue(null)

        // On failure the ID is released and the completion runs before FAILED is posted, carrying
        // the message built in updateFavoriteContent.
        val handler = CoroutineExceptionHandler { _, throwable ->
            Plank.de(throwable)
            sendAddFavoriteContentRequestExecuted(this, contentId, onCompletion)
            requestResult.postValue(RequestResult(
                ContentRequestType.SET_FAVORITE_CONTENT.typeValue,
                ResultStatus.FAILED,
                throwable.message))
        }
        viewModelScope.launch(handler) {
            // Returns once the server has answered; a failure throws to the handler, which posts
            // FAILED.
            updateFavoriteContent(listOf(contentId), true)
            requestResult.postValue(RequestResult(
                ContentRequestType.SET_FAVORITE_CONTENT.typeValue,
                ResultStatus.SUCCEEDED))
            // Releasing the ID after SUCCEEDED allows new requests for this content; without it
            // every later request for this ID would get WARN.
            sendAddFavoriteContentRequestExecuted(this@EyeCityContentViewModel, contentId, onCompletion)
        }
    }

    /**
     * Finish step for add requests on both the success and failure paths: frees the ID in the
     * guard list, then runs the caller's completion.
     */
    private fun sendAddFavoriteContentRequestExecuted(
        model: EyeCityContentViewModel,
        contentId: Int,
        onCompletion: Runnable
    ) {
        model.sendingFavoriteContentIdList.remove(contentId)
        onCompletion.run()
    }

    /**
     * お気に入りコンテンツ解除リクエストの実行
     * @param contentId 解除コンテンツID
     * @param onCompletion リクエスト完了時に実行されるべき処理
     */
    fun sendDeleteFavoriteContentRequest(contentId: Int, onCompletion: Runnable) {
        // Checked against the same list as the add path, so any pending request for this ID blocks
        // the delete.
        if (sendingFavoriteContentIdList.contains(contentId)) {
            Plank.dd("abort")
            requestResult.postValue(RequestResult(
                ContentRequestType.DELETE_FAVORITE_CONTENT.typeValue,
                ResultStatus.WARN,
                "処理中"))
            return
        }
        sendingFavoriteContentIdList.add(contentId)
        requestResult.postValue(null)

        val handler = CoroutineExceptionHandler { _, throwable ->
            Plank.de(throwable)
            sendDeleteFavoriteContentRequestExecuted(this, contentId, onCompletion)
            requestResult.postValue(RequestResult(
                ContentRequestType.DELETE_FAVORITE_CONTENT.typeValue,
                ResultStatus.FAILED,
                throwable.message))
        }
        viewModelScope.launch(handler) {
            // Passing false sends the ID as the removal list; a failure skips the two calls below
            // and goes to the handler.
            updateFavoriteContent(listOf(contentId), false)
            requestResult.postValue(RequestResult(
                ContentRequestType.DELETE_FAVORITE_CONTENT.typeValue,
                ResultStatus.SUCCEEDED))
            sendDeleteFavoriteContentRequestExecuted(this@EyeCityContentViewModel, contentId, onCompletion)
        }
    }

    /**
     * Must run on every outcome of a delete, or the ID stays blocked.
     */
    private fun sendDeleteFavoriteContentRequestExecuted(
        model: EyeCityContentViewModel,
        contentId: Int,
        onCompletion: Runnable
    ) {
        model.sendingFavoriteContentIdList.remove(contentId)
        onCompletion.run()
    }

    /**
     * お気に入りコンテンツリクエストの実行
     * @param contentIdList 登録・解除コンテンツIDリスト
     */
    private suspend fun updateFavoriteContent(contentIdList: List<Int>, isAddFavorite: Boolean) = suspendCancellableCoroutine<Unit> { cont ->
        NautilusContent.updateFavorite(
            if (isAddFavorite) contentIdList else null,
            if (isAddFavorite) null else contentIdList,
            object : NautilusContent.UpdateFavoriteResponseListener {
                // The caller stays suspended until one of these three callbacks fires;
                // isAddFavorite picks which argument carries the IDs, so adding 42 sends ([42],
                // null) and deleting sends (null, [42]).
                override fun onSuccess(result: Unit) {
                    Blog.d("updateFavorite(add) onSuccess")
                    cont.resume(Unit)
                }

                // Resuming with an exception makes the launching coroutine skip SUCCEEDED, and its
                // handler posts FAILED with this error message.
                override fun onApiProcessFailure(error: ContentApiError) {
                    Blog.d("updateFavorite(add) onApiProcessFailure")
                    cont.resumeWithException(Exception(error.errorMessage))
                }

                // The message falls back to "Network failure" when the original exception has no
                // localized message; that text becomes the FAILED result's message.
                override fun onFailure(exception: Exception) {
                    Blog.d("updateFavorite(add) onFailure")
                    cont.resumeWithException(Exception(exception.localizedMessage ?: "Network failure"))
                }

            })
    }
}
