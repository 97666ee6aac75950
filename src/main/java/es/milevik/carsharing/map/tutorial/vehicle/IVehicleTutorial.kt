/*
 * Callback interface for receiving a vehicle tutorial step once it loads.
 */
package es.milevik.carsharing.map.tutorial.vehicle

interface IVehicleTutorial {
    fun onStepLoaded(step: VehicleTutorialStep)
}
