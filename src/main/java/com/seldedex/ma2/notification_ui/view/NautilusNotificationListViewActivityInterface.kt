package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

/**
 * This is the interface to transact NautilusNotificationListViewFragment in your activity.
 *
 */
interface NautilusNotificationListViewActivityInterface {
    /**
     * This method will transact to NautilusNotificationListViewFragment with the container ID.
     * Does nothing unless the implementer is an AppCompatActivity.
     * @param containerId Container view ID.
     */
    fun transactNotificationListViewFragment(containerId: Int) {
        // Only an AppCompatActivity has supportFragmentManager, so other implementers are ignored.
        if (this !is AppCompatActivity) {
            return
        }
        supportFragmentManager.beginTransaction().apply {
            // replace drops any fragment already in the container, so repeated calls do not stack
            // lists.
            replace(containerId, NautilusNotificationListViewFragment.newInstance())
            // commit runs asynchronously and throws if the activity state is already saved.
            commit()
        }
    }

    interface Builder {
        fun createIntent(context: Context): Intent
    }
}
