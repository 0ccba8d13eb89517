/*
 * Defines the fixed set of menu entries, including two spacer entries, and maps each entry to a
 * display label and to a visibility for each membership pattern. viewList gives the on-screen
 * order that MenuListAdapter renders. For each normal row, the adapter calls toName for the label
 * and getVisibility with its current pattern. Spacer entries are laid out by the adapter as
 * section gaps whose holders bind nothing, so their label and visibility results go unused there.
 */
package custom.view.menu

import android.content.Context
import android.view.View
import com.seldedex.ma2.R

enum class MenuItem {
    MY_PAGE,
    LOGIN,
    LOGOUT,
    SHOP_SEARCH,
    USER_SUPPORT,
    EASY_MAIL_REGISTER,
    SEND_MAIL,
    APP_FEATURE,
    CHECK_VERSION,
    APP_FAQ,
    APP_TERMS,
    COMPANY_INFO,
    ECO_PROJECT,
    RECRUIT,
    PRIVACY_POLICY,
    SPECIFIED_COMMERCIAL,
    NET_MEMBER_TERMS,
    NET_MEMBER_WITHDRAWAL,
    APP_INITIALIZATION,
    OPEN_SOURCE_LICENSE,
    SECTION_10DP,
    SECTION_16DP;

    /**
     * Resolves the label from string resources through the given context. The two SECTION entries
     * fall to the else branch and get an empty string, which the adapter never displays because it
     * binds them to section holders.
     */
    fun toName(context: Context): String = when (this) {
        MY_PAGE -> context.getString(R.string.menu_list_my_page)
        LOGIN -> context.getString(R.string.menu_list_login)
        LOGOUT -> context.getString(R.string.menu_list_logout)
        SHOP_SEARCH -> context.getString(R.string.menu_list_store_search)
        USER_SUPPORT -> context.getString(R.string.menu_list_user_support)
        EASY_MAIL_REGISTER -> context.getString(R.string.menu_list_mail_register)
        SEND_MAIL -> context.getString(R.string.name_list_send_member_number)
        APP_FEATURE -> context.getString(R.string.menu_list_introduction)
        CHECK_VERSION -> context.getString(R.string.menu_list_check_version)
        APP_FAQ -> context.getString(R.string.menu_list_faq)
        APP_TERMS -> context.getString(R.string.menu_list_app_contract)
        COMPANY_INFO -> context.getString(R.string.menu_list_company_info)
        ECO_PROJECT -> context.getString(R.string.menu_list_eco_project)
        RECRUIT -> context.getString(R.string.menu_list_staff_recruit)
        PRIVACY_POLICY -> context.getString(R.string.menu_list_privacy_policy)
        SPECIFIED_COMMERCIAL -> context.getString(R.string.menu_list_specified_commercial)
        NET_MEMBER_TERMS -> context.getString(R.string.menu_list_net_member_terms)
        NET_MEMBER_WITHDRAWAL -> context.getString(R.string.menu_list_net_member_withdrawal)
        APP_INITIALIZATION -> context.getString(R.string.menu_list_app_init)
        OPEN_SOURCE_LICENSE -> context.getString(R.string.menu_list_open_source_license)
        else -> ""
    }

    /**
     * Every entry is visible by default, and each pattern lists only the entries it hides. For
     * example, LOGIN gives GONE under NET_MEMBER but VISIBLE under MEMBER. NOT_MEMBER hides the
     * most entries: LOGOUT, SEND_MAIL, NET_MEMBER_WITHDRAWAL and APP_INITIALIZATION. The outer
     * when has no else branch, so adding a MenuPattern value will not compile until a branch is
     * added here.
     */
    fun getVisibility(menuPattern: MenuListAdapter.MenuPattern) = when (menuPattern) {
        MenuListAdapter.MenuPattern.NET_MEMBER -> {
            when (this) {
                LOGIN,
                EASY_MAIL_REGISTER -> View.GONE
                else -> View.VISIBLE
            }
        }
        MenuListAdapter.MenuPattern.MEMBER -> {
            when (this) {
                LOGOUT,
                NET_MEMBER_WITHDRAWAL -> View.GONE
                else -> View.VISIBLE
            }
        }
        MenuListAdapter.MenuPattern.TMP_MEMBER -> {
            when (this) {
                LOGOUT,
                SEND_MAIL,
                NET_MEMBER_WITHDRAWAL -> View.GONE
                else -> View.VISIBLE
            }
        }
        MenuListAdapter.MenuPattern.NOT_MEMBER -> {
            when (this) {
                LOGOUT,
                SEND_MAIL,
                NET_MEMBER_WITHDRAWAL,
                APP_INITIALIZATION -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * The getter builds a new list on every read. Its order is the row order: 27 rows holding
         * all 22 entries, with SECTION_10DP appearing six times. Because of those repeats, an
         * entry does not identify a single position. Hidden entries stay in the list and are
         * collapsed by visibility rather than removed.
         */
        val viewList
            get() = listOf(
                MY_PAGE,
                SECTION_10DP,
                LOGIN,
                LOGOUT,
                SECTION_10DP,
                SHOP_SEARCH,
                SECTION_10DP,
                USER_SUPPORT,
                SECTION_10DP,
                EASY_MAIL_REGISTER,
                SEND_MAIL,
                SECTION_10DP,
                APP_FEATURE,
                CHECK_VERSION,
                APP_FAQ,
                APP_TERMS,
                SECTION_10DP,
                COMPANY_INFO,
                ECO_PROJECT,
                RECRUIT,
                PRIVACY_POLICY,
                SPECIFIED_COMMERCIAL,
                NET_MEMBER_TERMS,
                SECTION_16DP,
                NET_MEMBER_WITHDRAWAL,
                APP_INITIALIZATION,
                OPEN_SOURCE_LICENSE
            )
    }
}
