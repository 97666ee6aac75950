/*
 * Static factories that turn an action's text value into a ready Intent, plus a helper for pending
 * intent flags. The methods keep no state and only build intents, so starting them or wrapping
 * them in a PendingIntent is left to the caller.
 */
package com.oblazo.android.commons.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Intents for the push actions and flags for their pending intents
 */
public class IntentUtils {

    /**
     * Adds FLAG_IMMUTABLE, which Android 12 and later require on every pending intent
     * @param flags pending intent flags
     * @return the flags
     */
    public static int getPendingIntentFlags(int flags) {
        // From API 23, where FLAG_IMMUTABLE exists, it is OR-ed into the caller's flags, e.g.
        // FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE; older versions get the
        // flags unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * Intent that opens the given activity of the app, or the launcher activity when none is given
     * @param context application context
     * @param activity class name of the activity
     * @return Intent
     */
    public static Intent getAppIntent(Context context, String activity) {
        if (activity == null) {
            // getLaunchIntentForPackage returns null when the app has no launcher activity, so
            // this method can return null too.
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        // The text must be the full class name of a component in this package; the explicit intent
        // is not checked here to see whether it resolves.
        return new Intent().setClassName(context, activity);
    }

    /**
     * Intent that dials the given number
     * @param call phone number
     * @return Intent
     */
    public static Intent getCallIntent(String call) {
        // The number is appended as is after "tel:"; ACTION_DIAL only fills in the dialer, so no
        // call permission is needed.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));
    }

    /**
     * Intent that opens the store page of the given package
     * @param context application context
     * @param market package name
     * @return Intent
     */
    public static Intent getMarketIntent(Context context, String market) {
        // The package name is appended as is to a market: link, which the installed store app
        // handles.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + market));
    }

    /**
     * Intent that opens the given URL
     * @param url URL
     * @return Intent
     */
    public static Intent getOpenURLIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Intent that shares the given text
     * @param context application context
     * @param share text to share
     * @return Intent
     */
    public static Intent getShareIntent(Context context, String share) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, share);
        // The chooser wraps the send intent so the user picks the target app each time; the null
        // title leaves the system default.
        return Intent.createChooser(intent, null);
    }

    /**
     * Intent that opens the given wallet pass link
     * @param context application context
     * @param wallet link of the pass
     * @return Intent, or null without a link
     */
    public static Intent getWalletIntent(Context context, String wallet) {
        // A null link yields null instead of an intent, so callers must check the result before
        // starting it.
        if (wallet == null) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(wallet));
    }
}
