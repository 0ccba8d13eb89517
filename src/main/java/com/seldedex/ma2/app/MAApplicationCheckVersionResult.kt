/*
 * Exposes the application's version check result as a suspending extension.
 */
package com.seldedex.ma2.app

import custom.service.CheckVersionResult

/**
 * バージョンチェックを行い、その結果を返す
 */
internal suspend fun MAApplication.checkVersionResult(): CheckVersionResult {
    return checkVersionAndGetInfo()
}
