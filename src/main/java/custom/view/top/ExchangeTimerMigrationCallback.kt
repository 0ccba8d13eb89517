/*
 * Builds the callback for the exchange timer migration result; when migrated, it marks the MA1
 * exchange status as released and registers the Ma2 exchange timer.
 */
package custom.view.top

import android.content.Context
import custom.view.timer.EyecityLenzExchangeDataManager

fun EyeCityTopFragment.exchangeTimerMigrationCallback(lensExchangeDataManager: EyecityLenzExchangeDataManager, context: Context): (Boolean) -> Unit = { isMigrated ->
  if (isMigrated) {
    lensExchangeDataManager.mA1LensExchangeMigrationStatus = EyecityLenzExchangeDataManager.MA1PushTimerMigrationStatus.MA1_TIMER_RELEASE
    registerMa2ExchangeTimer(lensExchangeDataManager, context)
  }
}
