/*
 * Returns a click handler for a middle banner that navigates from the top screen, passing the
 * pair's banner category and the index; the pair's list is unused.
 */
package custom.view.top

import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import custom.util.EyeCityUtil
import custom.view.login.EyeCityLoginConstants

fun EyeCityTopFragment.middleBannerClickAction(
    banner: Banner,
    bannerPair: Pair<List<Banner>, BannerCategory?>,
    index: Int
): () -> Unit = {
  EyeCityUtil.transEyeCityFromTopBanner(
      requireActivity(),
      banner,
      EyeCityLoginConstants.Destination.TOP.value,
      bannerPair.second,
      index
  )
}
