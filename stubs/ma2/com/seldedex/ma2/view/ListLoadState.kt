// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): the state of a list screen.
package com.seldedex.ma2.view

enum class ListLoadState { UNINITIALIZED, LOADING, LOADED, EMPTY, ERROR, RESTRICTED }
