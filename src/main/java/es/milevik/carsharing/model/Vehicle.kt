package es.milevik.carsharing.model

import android.content.Context

import es.milevik.carsharing.R
import es.milevik.carsharing.data.network.socket.model.ProviderType

fun Vehicle?.hasValidProviderName(): Boolean = ProviderType.from(this?.getProviderName()) != ProviderType.Unknown

fun Vehicle?.provider(): ProviderType = ProviderType.from(this?.getProviderName())

fun Vehicle.getFuelDisplayInfo(context: Context): FuelDisplayInfo {
    // Autonomy is hidden for Glide vehicles and whenever the fuel level is unknown, so
    // autonomyText is then empty.
    val showAutonomy = !isGlide && getFuelLevel() != null
    val fuelLevelText = getFuelLevel()?.let {
        context.getString(R.string.BATTERY_LVL_PERCENT, it)
    } ?: "-"
    val autonomyText = if (showAutonomy) {
        context.getString(R.string.BATTERY_LVL_AUTONOMY, getRemainingRangeInKm())
    } else {
        ""
    }
    // Every fuel type other than ELECTRIC gets the fossil fuel icon.
    val iconResId = if (getFuelType() == FuelType.ELECTRIC) {
        R.drawable.battery_level_icon
    } else {
        R.drawable.fossil_fuel
    }
    return FuelDisplayInfo(fuelLevelText, showAutonomy, autonomyText, iconResId)
}
