/*
 * On close, stores whether the restore dialog should appear again, as the inverse of its
 * do-not-show flag.
 */
package custom.view.top

import custom.util.EyeCityDataManager

class RestoreDialogHandler() : SendMailDialog.RestoreDialogHandler {
    override fun onClose(isNotShownDlgAfterThis: Boolean) {
        EyeCityDataManager.isShowRestoreDlg(!isNotShownDlgAfterThis)
    }
}
