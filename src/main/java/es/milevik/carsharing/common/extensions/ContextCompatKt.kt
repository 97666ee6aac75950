/*
 * Thin Context wrappers over AndroidX compat helpers for colors, fonts, dimensions and permission
 * checks.
 */
package es.milevik.carsharing.common.extensions

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

fun Context.getColorRes(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun Context.getFont(@FontRes fontId: Int) = ResourcesCompat.getFont(this, fontId)

/**
 * Returns the dimension in pixels as a float, scaled for the display and not rounded.
 */
fun Context.getDimension(@DimenRes dimenResId: Int) = resources.getDimension(dimenResId)

fun Context.hasPermission(permission: String): Boolean {
    val checkAll = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    return checkAll
}

/**
 * Stops at the first permission not granted; with no arguments it returns true.
 */
fun Context.hasPermissions(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (!hasPermission(permission)) {
            return false
        }
    }

    return true
}
