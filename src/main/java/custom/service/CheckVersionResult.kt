/*
 * The outcome of an app version check: three update states as singletons, plus two failures
 * carrying either the versioning API's error or any other exception.
 */
package custom.service

import com.seldedex.ma2.appversioning.VersioningApiError

sealed class CheckVersionResult {
    /**
     * 更新なし(最新)
     */
    object NoUpdateAvailable : CheckVersionResult()

    /**
     * 更新可能(任意)
     */
    object AppUpdateAvailable : CheckVersionResult()

    /**
     * 更新必須
     */
    object AppUpdateRequired : CheckVersionResult()

    /**
     * MA2のAPI処理の失敗
     */
    data class ApiProcessFailureCheckAppVersion(val error: VersioningApiError) : CheckVersionResult()

    /**
     * その他の失敗
     */
    data class FailureCheckAppVersion(val exception: Exception) : CheckVersionResult()
}
