package com.zenratro.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.view.Window
import android.view.WindowManager
import com.zenratro.log.Log

/**
 * Auxiliary class containing functionalities commonly used by Zenratro activities.
 */
object ActivityUtils {

    /**
     * Check if provided context has provided permission.
     * @param context The context to check.
     * @param permission the permission to check
     * @return if provided context has the required permission
     */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Boolean {
        // Checks only that the manifest requests the permission, not that it is granted; a null
        // requestedPermissions (no permissions declared) yields false.
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            ).requestedPermissions?.any {  it == permission } ?: false
        } catch (ex: PackageManager.NameNotFoundException) {
            // A missing own package is logged and treated as lacking the permission, so callers
            // never see the exception.
            Log.e(ActivityUtils::class.simpleName, ex)
            false
        }
    }

    /**
     * Sets App not to respond to NFC.
     * Enables reader mode with an empty callback so the system does not show its own tag popup.
     *
     * @param activity the activity where we will inhibit NFC popup when scanning Documents.
     */
    @JvmStatic
    fun inhibitNfcPopup(activity: Activity) {
        // Reader mode needs the Activity itself, so the cast only narrows it for the permission
        // check.
        val context = activity as Context
        val hasNfcPermission = checkPermission(context, Manifest.permission.NFC)
        if (hasNfcPermission) {
            // A null adapter means the device has no NFC, so nothing is enabled; the empty
            // callback discards discovered tags.
            NfcAdapter.getDefaultAdapter(context)?.enableReaderMode(activity, { }, NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null)
        }
    }

    /**
     * Sets the flags to make the screen remain ON.
     *
     * @param window The window.
     */
    @JvmStatic
    fun keepScreenAutoOn(window: Window) {
        val keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        val showWhenLocked = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        val dismissKeyguard = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        window.addFlags(keepScreenOn)
        // Both flags are deprecated but still applied so the screen shows over the lock screen.
        @Suppress("DEPRECATION")
        window.addFlags(showWhenLocked)
        @Suppress("DEPRECATION")
        window.addFlags(dismissKeyguard)
    }

    /**
     * Clears the flags to make the screen remain ON.
     *
     * @param window The window.
     */
    @JvmStatic
    fun keepScreenAutoOff(window: Window) {
        // Clears the same three flags set by keepScreenAutoOn; clearing a flag that was never set
        // has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // FLAG_SHOW_WHEN_LOCKED is deprecated
        @Suppress("DEPRECATION")
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        // FLAG_DISMISS_KEYGUARD is deprecated
        @Suppress("DEPRECATION")
        window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    }

}
