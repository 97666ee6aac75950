/*
 * Lists the vehicle areas a damage can be reported on and maps each one to its localized label
 * from the app's string resources.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

import android.content.Context
import es.milevik.carsharing.R

enum class GlideVehiclePart {
    FRONT, RIGHT, BACK, LEFT, OTHER;

    fun getNameTranslated(context: Context): String {
        // The else branch handles OTHER, so every value resolves to some label.
        return when (this) {
            FRONT -> context.getString(R.string.GL_DAMAGE_SIDE_FRONT)
            RIGHT -> context.getString(R.string.GL_DAMAGE_SIDE_RIGHT)
            BACK -> context.getString(R.string.GL_DAMAGE_SIDE_BACK)
            LEFT -> context.getString(R.string.GL_DAMAGE_SIDE_LEFT)
            else -> context.getString(R.string.GL_DAMAGE_SIDE_OTHER)
        }
    }
}
