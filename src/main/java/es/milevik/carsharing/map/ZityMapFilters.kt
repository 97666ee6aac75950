/*
 * Holds the map's filter choices (minimum autonomy, hidden vehicle types, baby-seat, bonus and
 * parking zone visibility), reports whether any differs from its default, which picks the filter
 * icon, and restores the defaults. The defaults depend on login state read when they are accessed,
 * not when the object is built.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.VehicleManager

class ZityMapFilters(

        var selectedAutonomy: Int = DEFAULT_SELECTED_AUTONOMY,
        var unselectedVehicleTypes: List<String> = defaultUnselectedVehicleTypes,
        var areVehiclesWithBabySeatVisible: Boolean = DEFAULT_ARE_VEHICLES_WITH_BABY_SEAT_VISIBLE,
        var areBonusZonesVisible: Boolean = DEFAULT_ARE_BONUS_ZONES_VISIBLE,
        var areParkingZonesVisible: Boolean = DEFAULT_ARE_PARKING_ZONES_VISIBLE

) {
    /**
     * Rebuilt from VehicleManager on each read, so changes to the returned list are not kept.
     */
    val vehicleTypes: MutableList<String> get() = VehicleManager.getVehicleModels().toMutableList()
    val filterMenuIcon: Int get() = if (isActive()) R.drawable.map_filter_icon_green else R.drawable.map_filter_icon_black

    /**
     * Exact negation of isDefault. Because MIN_AUTONOMY is read live, a filter created while
     * logged out at 10 becomes active once an agent logs in and the minimum drops to 0.
     */
    fun isActive(): Boolean {
        return unselectedVehicleTypes.isNotEmpty() || selectedAutonomy != MIN_AUTONOMY || !areBonusZonesVisible || !areParkingZonesVisible || areVehiclesWithBabySeatVisible
    }

    fun reset() {
        selectedAutonomy = DEFAULT_SELECTED_AUTONOMY
        unselectedVehicleTypes = defaultUnselectedVehicleTypes
        areVehiclesWithBabySeatVisible = DEFAULT_ARE_VEHICLES_WITH_BABY_SEAT_VISIBLE
        areBonusZonesVisible = DEFAULT_ARE_BONUS_ZONES_VISIBLE
        areParkingZonesVisible = DEFAULT_ARE_PARKING_ZONES_VISIBLE
    }

    fun isDefault(): Boolean {
        return unselectedVehicleTypes.isEmpty()
                && selectedAutonomy == MIN_AUTONOMY
                && areVehiclesWithBabySeatVisible == DEFAULT_ARE_VEHICLES_WITH_BABY_SEAT_VISIBLE
                && areBonusZonesVisible == DEFAULT_ARE_BONUS_ZONES_VISIBLE
                && areParkingZonesVisible == DEFAULT_ARE_PARKING_ZONES_VISIBLE
    }


    companion object {

        /**
         * Upper end of the autonomy range; the lower end is MIN_AUTONOMY.
         */
        const val MAX_AUTONOMY = 260

        // Logged-in agents start with no minimum autonomy
        val MIN_AUTONOMY: Int get() = if (Injector.localStorageManager.isUserLoggedIn && Injector.localStorageManager.customer.isAgent) 0 else 10

        val DEFAULT_SELECTED_AUTONOMY: Int get() = MIN_AUTONOMY
        const val DEFAULT_ARE_VEHICLES_WITH_BABY_SEAT_VISIBLE = false
        const val DEFAULT_ARE_BONUS_ZONES_VISIBLE = true
        const val DEFAULT_ARE_PARKING_ZONES_VISIBLE = true
        /**
         * Returns a new empty list on each read, so instances that are reset never share one list.
         */
        val defaultUnselectedVehicleTypes: List<String> get() = mutableListOf()
    }

}
