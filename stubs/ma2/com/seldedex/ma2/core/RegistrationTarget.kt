// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

/** Who a push target stands for: the SDK user (cId) or the app's member (manage code). */
sealed class RegistrationTarget(val value: String) {
    class CId(cId: String) : RegistrationTarget(cId)
    class ManageCode(manageCode: String) : RegistrationTarget(manageCode)
}
