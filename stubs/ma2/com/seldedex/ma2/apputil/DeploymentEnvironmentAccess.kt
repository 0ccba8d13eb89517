// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.apputil

import com.seldedex.ma2.core.DevelopmentEnvironment

/** Function form of [defaultDeploymentEnvironment] (a separate file, so the JVM names don't clash). */
fun getDefaultDeploymentEnvironment(): DevelopmentEnvironment = AppSettings.getDefaultDevelopmentEnvironment()
