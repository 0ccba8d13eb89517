// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the host of lottery detail screens.
package com.seldedex.ma2.lottery_ui.view

/** Marks a host activity through which lottery details open; this app's SDK build has no lottery screens. */
interface NautilusLotteryDetailActivityIntentCreator
