/*
 * Opens links from any context, either in an external app or in an in-app tab; for partner links
 * Remote Config makes that choice.
 */
package es.milevik.carsharing.common.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.common.firebase.BestyLauncherMode
import es.milevik.carsharing.common.firebase.bestyLauncher
import es.milevik.carsharing.common.utils.Logger

private const val TAG = "UrlLauncher"

/**
 * Opens the url in the browser, or in an in-app browser tab when inCustomTab is set. A blank url or
 * one that no app can open is logged and ignored.
 */
fun launchUrl(context: Context, url: String, inCustomTab: Boolean = false) {
    if (url.isBlank()) {
        Logger.e(TAG, "No url to open")
        return
    }
    try {
        val uri = Uri.parse(url)
        if (inCustomTab) {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            // A context that is not an activity can only start an activity in a new task.
            if (context !is android.app.Activity) customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            customTabsIntent.launchUrl(context, uri)
        } else {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    } catch (e: ActivityNotFoundException) {
        // Reached when no installed app handles the uri, for example a scheme that no app
        // registers for.
        Logger.e(TAG, "No app can open $url", e)
    }
}

/**
 * Opens the partner url the way Remote Config says: in the browser, or in an in-app tab.
 */
fun launchBestyUrl(context: Context, url: String) {
    val mode = FirebaseRemoteConfig.getInstance().bestyLauncher
    // Any mode other than the WEBVIEW value opens the external browser.
    launchUrl(context, url, inCustomTab = mode == BestyLauncherMode.WEBVIEW.value)
}
