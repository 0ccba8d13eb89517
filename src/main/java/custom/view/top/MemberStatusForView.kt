package custom.view.top

/** The [MemberStatusForView] class is data class for member status. */
data class MemberStatusForView(
        val activateFlag: String,
        val nameSei: String?,
        val nameMei: String?,
        val membersNo: String?,
        val activateDate: String?,
        val ecPoint: String?,
        val memberType: Int,
        val isPreload: Boolean
)
