// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.tools.livedata

enum class ResultStatus {
    SUCCEEDED,
    WARN,
    FAILED
}
