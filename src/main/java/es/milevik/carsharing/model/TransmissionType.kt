/*
 * Lists the two transmission kinds a vehicle can have, each giving a localized label looked up
 * through a Context and a drawable resource id for its icon.
 */
package es.milevik.carsharing.model

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getTranslationFromName

enum class TransmissionType {
    AUTOMATIC,
    MANUAL;

    fun name(context: Context): String {
        // Passes the constant's own name as the lookup key, so MANUAL asks for the entry named
        // MANUAL.
        return context.getTranslationFromName(this.name)
    }

    /**
     * The when is used as an expression, so it must be exhaustive; adding a constant stops
     * compilation until it gets an icon here.
     */
    val icon: Int get() {
        return when (this) {
            AUTOMATIC -> R.drawable.ic_transmission_automatic
            MANUAL -> R.drawable.ic_transmission_manual
        }
    }
}
