// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.notification_ui.config

import com.seldedex.ma2.config.NautilusConfig

/** Texts of the notification history screen, from config (`ma_notification_history_list_*`). */
class NautilusNotificationUiConfig {

    private fun text(key: String, default: String): String =
        NautilusConfig.getValueForKey("ma_notification_history_list_$key", default).stringValue ?: default

    val historyListScreenTitle: String get() = text("screen_title", "お知らせ")
    val historyListLoadingText: String get() = text("loading_text", "読み込み中...")
    val historyListLoadErrorTitle: String get() = text("load_error_title", "通信エラー")
    val historyListLoadErrorMessage: String get() = text("load_error_message", "読み込み中にエラーが発生しました")
    val historyListReloadButtonText: String get() = text("reload_button_text", "再読み込み")
    val historyListEmptyStateTitle: String get() = text("empty_state_title", "お知らせはありません")
    val historyListEmptyStateMessage: String get() = text("empty_state_message", "")
    val historyListDeleteErrorMessage: String get() = text("delete_error_message", "お知らせを削除できませんでした")
    val historyListCellSendDatetimeFormat: String get() = text("cell_send_datetime_format", "yyyy/MM/dd HH:mm")
    val historyListEmptyStateShowReloadButton: Boolean
        get() = NautilusConfig.getValueForKey("ma_notification_history_list_empty_state_show_reload_button", true).boolean ?: true
}
