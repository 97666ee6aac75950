/*
 * Activity helpers for immersive full-screen display, status bar coloring, runtime permission
 * checks and a suspend check of device location settings. On API 30 and later,
 * enableFullScreenMode first makes the status bar transparent through setStatusBarColor. On API 35
 * and later, setStatusBarColor works by installing a window insets listener on the decor view
 * rather than by setting a window color. checkLocationAccuracyAsync turns the Play services
 * settings task callbacks into a single coroutine result.
 */
package es.milevik.carsharing.common.extensions

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.annotation.ColorInt
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.utils.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun Activity.enableFullScreenMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        setStatusBarColor(Color.TRANSPARENT)
        // If the window has no controller, nothing is hidden; otherwise both bar types are hidden
        // and a swipe shows them only temporarily.
        window.insetsController?.let { ctrl ->
            ctrl.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            ctrl.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    } else {
        // Below API 30 the legacy flags give the same sticky immersive result and lay the content
        // out behind the bars.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }
}

fun Activity.setStatusBarColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // A view keeps only one such listener, so each call replaces the previous one, and the
        // color takes effect when insets are next dispatched.
        window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            if (color == Color.TRANSPARENT) {
                view.setBackgroundColor(color)
                view.setPadding(0, 0, 0, 0)
                insets
            } else {
                // The per-side maximum of system bars, cutout and keyboard is used. For example, a
                // 24px status bar and a 48px navigation bar give padding 24 and 48, and an open
                // 800px keyboard raises the bottom to 800. The background color then fills the
                // padded areas, and the insets are consumed.
                val systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                            or WindowInsetsCompat.Type.ime()
                )
                val top = systemBars.top
                val bottom = systemBars.bottom
                view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
                view.setBackgroundColor(color)
                WindowInsets.CONSUMED
            }
        }
    } else {
        @Suppress("DEPRECATION")
        window.statusBarColor = color
    }
}

fun Activity.hasPermission(permission: String): Boolean {
    val checkAll = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    return checkAll
}

/**
 * Stops at the first permission not granted; with no arguments it returns true.
 */
fun Activity.hasPermissions(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (!hasPermission(permission)) {
            return false
        }
    }

    return true
}

/**
 * Resumes true when the current settings satisfy LocationManager.locationRequest or cannot be
 * resolved. It resumes false only after the system resolution dialog has started; that dialog's
 * result is delivered to the activity with RequestCodes.LOCATION_ACCURACY_SETTINGS.
 */
suspend fun Activity.checkLocationAccuracyAsync(): Boolean = suspendCancellableCoroutine { continuation ->
    val client = LocationServices.getSettingsClient(this)
    val request = LocationSettingsRequest.Builder()
        .addLocationRequest(LocationManager.locationRequest)
        .build()

    client.checkLocationSettings(request)
        .addOnSuccessListener { continuation.resume(true) }
        .addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    e.startResolutionForResult(this, RequestCodes.LOCATION_ACCURACY_SETTINGS)
                    continuation.resume(false)
                } catch (e: Exception) {
                    // If the resolution fails to start, the settings cannot be resolved here.
                    Logger.e("CheckLocationAccuracyAsync", e.localizedMessage ?: "", e)
                    continuation.resume(true)
                }
            } else {
                // Failures that offer no resolution are logged and also resume true, so the caller
                // goes on as if the settings were satisfied.
                Logger.e("CheckLocationAccuracyAsync", e.localizedMessage ?: "", e)
                continuation.resume(true)
            }
        }
}
