// Stand-in for the Nautilus SDK (the maker's library, which no registry serves): a navigation path pattern.
package com.seldedex.ma2.appnavigation

/**
 * A registered path such as "common_coupon:${coupon_id}". Literal parts must be equal; each
 * "${name}" placeholder takes the text up to the next literal part. The placeholder named
 * [NautilusNavigation.urlVariableNameKey] only takes an http(s) URL, which may hold the separator.
 */
data class NautilusNavigationPath(val path: String, val pathSeparator: String) {

    private val names = Regex("\\$\\{([^}]*)\\}").findAll(path).map { it.groupValues[1] }.toList()

    private val regex: Regex = Regex(
        path.split(Regex("\\$\\{[^}]*\\}")).let { literals ->
            buildString {
                literals.forEachIndexed { i, literal ->
                    append(Regex.escape(literal))
                    if (i < names.size) {
                        append(if (names[i] == NautilusNavigation.urlVariableNameKey) "(https?://.+)" else "(.*?)")
                    }
                }
            }
        }
    )

    fun match(path: String): Boolean = regex.matches(path)

    fun parse(path: String): Map<String, String>? {
        val result = regex.matchEntire(path) ?: return null
        return names.mapIndexed { i, name -> name to result.groupValues[i + 1] }.toMap()
    }
}

/**
 * An activity with bottom navigation tabs; NautilusNavigation offers it each path first.
 */
interface NautilusBottomNavigationViewHost {
    fun navigate(path: String): Boolean
}
