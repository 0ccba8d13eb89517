/*
 * Builds a click handler that logs the content title and launches the content detail screen
 * through the fragment's result launcher.
 */
package custom.view.top

import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentForView
import custom.util.Blog

fun topContentClickAction(content: ContentForView, fragment: EyeCityTopFragment): () -> Unit {
  return action@{
    Blog.d("Top Content Clicked -> ${content.contentTitle}")
    val contentId = content.contentId
    // Without a content type no detail screen opens, so the click is only logged.
    val contentType = content.contentType ?: return@action
    fragment.startActivityForResult.launch(
        ContentDetailActivity.createIntent(
            context = fragment.requireActivity(),
            contentId = contentId,
            contentType = contentType
        )
    )
  }
}
