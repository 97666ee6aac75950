/*
 * Holds the map's vehicle filter, which is the list of vehicle types the user has excluded and a
 * minimum autonomy whose default is MIN_AUTONOMY; reset restores both defaults.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.VehicleManager

class MapFilter {
    var unselectedVehicleTypes: MutableList<String> = mutableListOf()
    var selectedAutonomy: Int = MIN_AUTONOMY

    /**
     * Active when any type is excluded or the autonomy has moved off MIN_AUTONOMY, which picks the
     * green menu icon.
     */
    fun isActive() =
        unselectedVehicleTypes.isNotEmpty() || selectedAutonomy != MIN_AUTONOMY

    fun getVehicleTypes() = VehicleManager.getVehicleModels().toMutableList()

    fun reset() {
        unselectedVehicleTypes = mutableListOf()
        selectedAutonomy = MIN_AUTONOMY
    }

    fun getFilterMenuIcon(): Int {
        if (isActive()) return R.drawable.map_filter_icon_green
        return R.drawable.map_filter_icon_black
    }

    companion object {
        const val MIN_AUTONOMY = 10
        const val MAX_AUTONOMY = 260
    }
}
