/*
 * Handles a tapped push without showing anything. onCreate checks for a push id, records the
 * statistics, and if an action intent is attached, passes it to onHandleIntentAction. That method
 * strips the selector and URI grant flags, then starts the intent if some activity resolves it, or
 * the app's launcher intent otherwise.
 */
package com.oblazo.android

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oblazo.android.utils.ServiceUtils

/**
 * Activity with no UI opened by a tapped push: it records the push statistics, forwards to the
 * intent of the push action, then always finishes.
 */
class HiddenActivity: AppCompatActivity() {

    /**
     * Any exception in this path is caught and printed, so a failed start still lets onCreate
     * reach finish.
     */
    private fun onHandleIntentAction(intentAction: Intent?) {
        try {
            intentAction?.let {
                // With the selector cleared, the intent is resolved by its own action, data and
                // component.
                it.selector = null
                // Removing the grant flags means the forwarded intent passes on no URI permissions
                // from this app.
                it.removeFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                )
            }
            // Started from an activity that finishes at once, so the target gets its own task
            // flag.
            intentAction?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Checking resolution first means an intent that nothing handles takes the launcher
            // branch instead of failing to start.
            if (intentAction != null && intentAction.resolveActivity(packageManager) != null) {
                startActivity(intentAction)
            } else {
                // When there is no intent or nothing resolves it, the app's own launcher activity
                // opens instead.
                val appIntent = applicationContext.packageManager.getLaunchIntentForPackage(packageName)
                // The launcher category is added to the intent returned for this package.
                appIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
                applicationContext.startActivity(appIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pushIntent = intent
        // Statistics are recorded only when a push id extra is present; without it the activity
        // just closes.
        if (pushIntent != null && pushIntent.hasExtra("StatisticService.EXTRA_PUSH_ID")) {
            // Statistics are recorded before any forwarding, so they are counted even when no
            // action is attached.
            ServiceUtils.registerStatistics(applicationContext, pushIntent)

            if (pushIntent.hasExtra("StatisticService.EXTRA_INTENT_ACTION")) {
                onHandleIntentAction(pushIntent.getParcelableExtra("StatisticService.EXTRA_INTENT_ACTION"))
            }
        }

        // Reached on every path, so the activity never stays open.
        finish()
    }
}
