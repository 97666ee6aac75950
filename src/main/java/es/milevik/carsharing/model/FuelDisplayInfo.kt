/*
 * Groups battery and autonomy texts, autonomy visibility and an icon id.
 */
package es.milevik.carsharing.model

data class FuelDisplayInfo(
    val batteryLevelText: String,
    val isAutonomyVisible: Boolean,
    val autonomyText: String,
    val iconResource: Int
)
