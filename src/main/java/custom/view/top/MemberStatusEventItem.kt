/*
 * A closed set of member status events; only FinishButton carries data, its memberType.
 */
package custom.view.top

sealed class MemberStatusEventItem {
    data class FinishButton(val memberType: Int) : MemberStatusEventItem()
    object Light : MemberStatusEventItem()
    object NetOrder : MemberStatusEventItem()
    object Reload : MemberStatusEventItem()
}
