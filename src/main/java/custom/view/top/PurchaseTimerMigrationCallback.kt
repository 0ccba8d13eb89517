/*
 * Builds the callback for the purchase timer migration result; when migrated, it marks the MA1
 * purchase status as released and registers the Ma2 purchase timer with lensNextBuyDate, which may
 * be null.
 */
package custom.view.top

import android.content.Context
import custom.view.timer.EyecityLenzExchangeDataManager
import org.joda.time.DateTime

fun EyeCityTopFragment.purchaseTimerMigrationCallback(lensExchangeDataManager: EyecityLenzExchangeDataManager, context: Context, lensNextBuyDate: DateTime?): (Boolean) -> Unit = { isMigrated ->
  if (isMigrated) {
    lensExchangeDataManager.mA1LensPurchaseMigrationStatus = EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_RELEASE
    registerMa2PurchaseTimer(lensNextBuyDate, lensExchangeDataManager, context)
  }
}
