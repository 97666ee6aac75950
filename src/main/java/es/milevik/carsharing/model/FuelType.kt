/*
 * Lists the fuel kinds, each giving a translated label looked up by its constant name and a
 * drawable icon resource.
 */
package es.milevik.carsharing.model

import android.content.Context

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getTranslationFromName

enum class FuelType {

    ELECTRIC,
    DIESEL,
    GAS,
    PETROL,
    HYBRID,
    LPG;

    /**
     * Passes the constant name, e.g. "DIESEL", to the context's translation lookup.
     */
    fun name(context: Context): String {
        return context.getTranslationFromName(this.name)
    }

    val icon: Int get() {
        return when (this) {
            ELECTRIC -> R.drawable.ic_fuel_electric
            DIESEL -> R.drawable.ic_fuel_diesel
            // GAS and PETROL share the gasoline icon.
            GAS, PETROL -> R.drawable.ic_fuel_gasoline
            HYBRID -> R.drawable.ic_fuel_hybrid
            LPG -> R.drawable.ic_fuel_gpl
        }
    }
}
