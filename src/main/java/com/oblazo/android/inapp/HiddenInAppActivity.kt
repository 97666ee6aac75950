/*
 * A screenless activity that handles a tap routed from an in-app message. When the launching
 * intent carries an in-app id, it passes the statistics extras to ServiceUtils and, if present,
 * launches a forwarded action intent. It then finishes at once, whatever happened.
 */
package com.oblazo.android.inapp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.inapp.Utils.ServiceUtils

class HiddenInAppActivity: AppCompatActivity() {
    private var log: Log? = null
    private val TAG = "HiddenInAppActivity"

    /**
     * Clears the selector and strips all four URI-grant flags from the forwarded intent before
     * launching it, so it carries no URI permissions from this app. If the intent is null or no
     * activity resolves it, the app's own launch intent is started instead. Any exception from
     * either path is printed and swallowed.
     */
    private fun onHandleIntentAction(intentAction: Intent?) {
        try {
            intentAction?.let {
                it.selector = null
                it.removeFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                )
            }
            intentAction?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intentAction != null && intentAction.resolveActivity(packageManager) != null) {
                startActivity(intentAction)
            } else {
                // The fallback is started from applicationContext rather than from this activity,
                // which is about to finish.
                val appIntent = applicationContext.packageManager.getLaunchIntentForPackage(packageName)
                appIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
                applicationContext.startActivity(appIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log = Log(TAG, this)

        val inAppIntent = intent
        // Intents without the in-app id extra do nothing here; the activity simply closes.
        if (inAppIntent != null && inAppIntent.hasExtra("StatisticInAppService.EXTRA_INAPP_ID")){
            ServiceUtils.registerInAppStatistics(applicationContext, inAppIntent)

            // Statistics are registered before the forwarded action is launched, so a failed
            // launch still counts the event.
            if (inAppIntent.hasExtra("StatisticInAppService.EXTRA_INTENT_ACTION")){
                onHandleIntentAction(inAppIntent.getParcelableExtra("StatisticInAppService.EXTRA_INTENT_ACTION"))
            }
        }

        // Called unconditionally so the activity never stays on screen.
        finish()
    }
}
