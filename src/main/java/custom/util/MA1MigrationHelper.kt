/*
 * Carries notification registration and lens timer state forward from a stored install id through
 * NautilusNotification. registerInstallIdIfNeeded sends the stored install id when no notification
 * device id exists yet. Its success callback raises two pending flags in preferences and registers
 * the cid and manage code as push targets. Each flag is lowered only when its own target
 * registration succeeds, so registerPushTargetIfNeeded can retry whatever is still pending on a
 * later call. checkPushTimerMigrationStatus separately decides, once per timer kind, whether an
 * earlier timer setting remains.
 */
package custom.util

import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.tools.logging.Plank
import custom.view.timer.EyecityLenzExchangeDataManager

object MA1MigrationHelper {
    private const val INSTALL_ID = "INSTALL_ID"
    private const val FIRST_BOOT = "FIRST_BOOT"
    private const val KEY_NEED_REGISTRATION_CID = "need_registration_cid"
    private const val KEY_NEED_REGISTRATION_MANAGE_CODE = "need_registration_manage_code"

    /**
     * Returns null when no install id was stored, and the rest of this object treats that as
     * nothing to migrate.
     */
    fun getInstallId(): String? = SharedPreferencesUtil.getString(INSTALL_ID, null)

    fun isFirstBoot(): Boolean = SharedPreferencesUtil.getBooleanNonKeyTrue(FIRST_BOOT)

    fun registerInstallIdIfNeeded(): Boolean {
        val installId = getInstallId()
        // True only means the request was sent; the result arrives later in the listener from
        // makeResponseListener. The non-null assertion holds because needMigrateToken returns true
        // only for a non-null id.
        return if (needMigrateToken(installId)) {
            NautilusNotification.registerInstallId(installId!!, makeResponseListener())
            true
        } else {
            false
        }
    }

    /**
     * A flag stays set when its identifier is null here, so the same target is tried again on the
     * next call.
     */
    fun registerPushTargetIfNeeded() {
        if (SharedPreferencesUtil.getBoolean(KEY_NEED_REGISTRATION_CID)) {
            NautilusIdentify.cId?.let { cid ->
                registerPushTarget(RegistrationTarget.CId(cid))
            }
        }
        if (SharedPreferencesUtil.getBoolean(KEY_NEED_REGISTRATION_MANAGE_CODE)) {
            NautilusIdentify.getCurrentUser()?.manageCode?.let { manageCode ->
                registerPushTarget(RegistrationTarget.ManageCode(manageCode))
            }
        }
    }

    /**
     * Migration is needed only when an install id exists and the device id is null or blank. For
     * example, an id with device id "" gives true, while a non-blank device id gives false.
     */
    private fun needMigrateToken(installId: String?): Boolean {
        if (installId != null) {
            val deviceId = NautilusNotification.getNotificationDeviceId()
            if (deviceId.isNullOrBlank()) {
                // token have not been register
                return true
            }
        }
        return false
    }

    private fun makeResponseListener(): NautilusNotification.NotificationDeviceRegistrationResponseListener {
        return object : NautilusNotification.NotificationDeviceRegistrationResponseListener {
            override fun onSuccess(result: String) {
                Plank.d("registerInstallId success: device id = $result")

                // The flags are raised before the registration calls. A target whose call fails,
                // or whose identifier is not yet available, therefore stays pending for
                // registerPushTargetIfNeeded.
                SharedPreferencesUtil.setBoolean(KEY_NEED_REGISTRATION_CID, true)
                SharedPreferencesUtil.setBoolean(KEY_NEED_REGISTRATION_MANAGE_CODE, true)

                NautilusIdentify.cId?.let { cid ->
                    registerPushTarget(RegistrationTarget.CId(cid))
                }
                NautilusIdentify.getCurrentUser()?.manageCode?.let { manageCode ->
                    registerPushTarget(RegistrationTarget.ManageCode(manageCode))
                }
            }

            /**
             * Failures are only logged and nothing is stored, so a later registerInstallIdIfNeeded
             * call tries again while the device id is still blank.
             */
            override fun onApiProcessFailure(error: NotificationApiError) {
                Plank.d("registerInstallId failure: error = $error")
            }

            override fun onFailure(exception: Exception) {
                Plank.d("registerInstallId failure: exception = $exception")
            }
        }
    }

    private fun isCid(pushTarget: RegistrationTarget): Boolean {
        return pushTarget is RegistrationTarget.CId
    }

    // 登録待ちフラグはAPIコール成功後に解除する。
    internal fun registerPushTarget(pushTarget: RegistrationTarget) {
        // Any target other than CId is labelled and flagged as manage code.
        val targetName = if (isCid(pushTarget)) "cid" else "manageCode"
        NautilusNotification.registerPushTarget(
            pushTarget,
            object : NautilusNotification.RegisterPushTargetResponseListener {
                override fun onApiProcessFailure(error: NotificationApiError) {
                    Plank.d("registerPushTarget#onApiProcessFailure " + targetName)
                }

                override fun onFailure(exception: Exception) {
                    Plank.d("registerPushTarget#onFailure $targetName : $exception")
                }

                override fun onSuccess(result: Unit) {
                    Plank.d("registerPushTarget#onSuccess " + targetName)
                    if (isCid(pushTarget)) {
                        SharedPreferencesUtil.setBoolean(KEY_NEED_REGISTRATION_CID, false)
                    } else {
                        SharedPreferencesUtil.setBoolean(KEY_NEED_REGISTRATION_MANAGE_CODE, false)
                    }
                }
            },
        )
    }

    fun checkPushTimerMigrationStatus() {
        val install_id = getInstallId()
        val dataManager = EyecityLenzExchangeDataManager.getInstance()
        // Without an install id there is no earlier timer to carry over, so both statuses are set
        // to FINISHED unconditionally.
        if (install_id == null) {
            dataManager.setMA1LensExchangeMigrationStatus(EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED)
            dataManager.setMA1LensPurchaseMigrationStatus(EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED)
        } else {
            // Each status is decided only while it is still null, so a stored status survives
            // later calls. A stored date gives MA1_TIMER_SETTING_EXIST, and no date gives
            // FINISHED.
            if (dataManager.getMA1LensExchangeMigrationStatus() == null) {
                val migrationStatus = if (dataManager.getLensExchangeDate() == null) {
                    EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED
                } else {
                    EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_SETTING_EXIST
                }
                dataManager.setMA1LensExchangeMigrationStatus(migrationStatus)
            }

            if (dataManager.getMA1LensPurchaseMigrationStatus() == null) {
                val migrationStatus = if (dataManager.getLensNextBuyDate() == null) {
                    EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.FINISHED
                } else {
                    EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_SETTING_EXIST
                }
                dataManager.setMA1LensPurchaseMigrationStatus(migrationStatus)
            }
        }
    }
}
