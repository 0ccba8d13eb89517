package custom.view.top

/** The [MemberStatusForView] class is data class for member status. */
data class MemberStatusForView(
        val shohoMultiFlag: String,
        val memberNameSei: String?,
        val memberNameMei: String?,
        val cardNumber: String?,
        val shohoYukoKigenOnMemory: String?,
        val eyeCityPointOnMemory: String?,
        val memberType: Int,
        val isPreView: Boolean
)
