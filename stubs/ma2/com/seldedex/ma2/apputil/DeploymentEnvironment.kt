// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.apputil

import com.seldedex.ma2.core.DevelopmentEnvironment

/** The backend stage this build talks to (AppSettings' `environment`). */
val defaultDeploymentEnvironment: DevelopmentEnvironment
    get() = AppSettings.getDefaultDevelopmentEnvironment()
