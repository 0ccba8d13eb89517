// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.identify;

import androidx.annotation.Nullable;

/**
 * The identity part of the SDK that other modules delegate to (Java, so that Kotlin reads
 * getCId() both as a call and as the property cId).
 */
public interface NautilusIdentifyModule {
    @Nullable
    String getCId();
}
