// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the host of lottery detail screens.
package com.seldedex.ma2.lottery_ui.view

/** Marks a host activity through which lottery details open (the SDK's lottery screens: LotteryActivities.kt). */
interface NautilusLotteryDetailActivityIntentCreator
