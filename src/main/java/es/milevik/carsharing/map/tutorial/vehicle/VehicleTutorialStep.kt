/*
 * Holds one tutorial page's optional title, description and image resource IDs.
 */
package es.milevik.carsharing.map.tutorial.vehicle

data class VehicleTutorialStep(
    val titleResId: Int? = null,
    val descriptionResId: Int?,
    val imageResId: Int?
)
