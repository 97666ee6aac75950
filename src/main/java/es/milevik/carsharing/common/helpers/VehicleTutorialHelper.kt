/*
 * Records in local storage which customer and vehicle model pairs have already seen the tutorial
 * popup. Each pair is stored as a lowercase key, so mustShowPopupFor returns false once
 * setVehicleIsShownForCustomer has saved that pair.
 */
package es.milevik.carsharing.common.helpers

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.model.ModelType

/**
 * Used to determine whether the specified customer has already been
 * shown the tutorial popup for this vehicle
 */

object VehicleTutorialHelper {
    private val prefs = Injector.localStorageManager

    fun mustShowPopupFor(customer: String, vehicleModel: ModelType): Boolean = with(key(customer, vehicleModel)) {
        !prefs.customerVehicleTutorials.any { it == this }
    }

    fun setVehicleIsShownForCustomer(customer: String, vehicleModel: ModelType){
        with(key(customer, vehicleModel)){
            val customerVehicleTutorials = prefs.customerVehicleTutorials
            customerVehicleTutorials.add(this)
            // Writing the collection back to prefs is what stores the added key.
            prefs.customerVehicleTutorials = customerVehicleTutorials
        }
    }

    /**
     * Example: customer "ABC" and model "X1" give "abc:x1", so matching ignores letter case.
     */
    private fun key(customer: String, vehicleModel: ModelType): String = "${customer}:${vehicleModel.model}".lowercase()
}
