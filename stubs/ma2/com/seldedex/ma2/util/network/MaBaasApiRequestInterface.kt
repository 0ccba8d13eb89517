// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.util.network

/** The common fields of every platform API request body. */
interface MaBaasApiRequestInterface {
    val appVersion: String
    val deviceType: Int
    val appLocale: String
    val osVersion: String
    val shopAccountAppId: Int
    val cId: String?
    val pId: String
}
