/*
 * Resolves string and drawable resources from their names at runtime. Any exception is swallowed,
 * and a fallback value is returned instead of throwing when a name does not match.
 */
package es.milevik.carsharing.common.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import es.milevik.carsharing.R

/**
 * Returns the name itself when no string resource has that name.
 */
fun Context.getTranslationFromName(stringResName: String): String {
    var translation: String = stringResName
    try {
        val stringResId = resources.getIdentifier(stringResName, "string", packageName)

        if (stringResId != 0) {
            // getIdentifier treats an all-digit name as a raw id and returns its number. So a name
            // like "123" that resolves to 123 is not looked up and is returned unchanged.
            if (stringResName.toIntOrNull() == null || stringResId != stringResName.toInt()) {
                translation = getString(stringResId)
            }
        }
    } catch(e: Exception) {}

    return translation
}

/**
 * Falls back to UNKNOWN_ERROR_DESCRIPTION when the name is unknown or all digits, so the caller
 * always gets a usable string id.
 */
fun Context.getResIdFromName(stringResName: String?): Int {
    var stringResId = R.string.UNKNOWN_ERROR_DESCRIPTION
    try {
        stringResId = resources.getIdentifier(stringResName, "string", packageName)

        if (stringResId != 0) {
            if (stringResId == stringResName?.toIntOrNull()) {
                stringResId = R.string.UNKNOWN_ERROR_DESCRIPTION
            }
        } else {
            stringResId = R.string.UNKNOWN_ERROR_DESCRIPTION
        }
    } catch(e: Exception) { }

    return stringResId
}


/**
 * Returns null when no drawable has that name or loading it fails.
 */
fun Context.getDrawableFromName(drawableResName: String): Drawable? {
    var drawable: Drawable? = null
    try {
        val drawableResId = resources.getIdentifier(drawableResName, "drawable", packageName)

        if (drawableResId != 0) {
            drawable = AppCompatResources.getDrawable(this, drawableResId)
        }
    } catch(e: Exception) {}
    return drawable
}
