package com.seldedex.ma2.app

import com.seldedex.ma2.stamp_rally_ui.StampRallyDetailActivity
import com.seldedex.ma2.stamp_rally_ui.StampRallyListActivity
import com.seldedex.ma2.stamp_rally_ui.StampRallySpotListActivity
import com.seldedex.ma2.stamp_ui.StampCardDetailActivity
import com.seldedex.ma2.stamp_ui.StampCardListActivity

/*
 * The SDK's stamp card and stamp rally screens that addRoutesFromApp registers with its stamp routers. "WithGps":
 * a QR code read on a detail screen is stamped with the location that MainActivity (NautilusLocationProvider) gives.
 */

class StampCardListWithGpsActivity : StampCardListActivity()

class StampCardDetailWithGpsActivity : StampCardDetailActivity(withGps = true)

class StampRallyListWithGpsActivity : StampRallyListActivity()

class StampRallyDetailWithGpsActivity : StampRallyDetailActivity(withGps = true)

class BasicStampRallySpotListViewActivity : StampRallySpotListActivity()
