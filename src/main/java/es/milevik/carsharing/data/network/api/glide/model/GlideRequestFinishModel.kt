package es.milevik.carsharing.data.network.api.glide.model

import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport

data class GlideRequestFinishModel(
    val endMileageInKm: Int? = null,
    val endAutonomyInPercentage: Int? = null
) {
    companion object {
        /**
         * A null report, or null fields within it, both become 0 for mileage and autonomy, so a
         * model built from a report never carries a missing value (only the empty default does).
         */
        fun fromAutonomyAndMileageReport(
            autonomyAndMileageReport: AutonomyAndMileageReport?
        ) =
            GlideRequestFinishModel(
                endMileageInKm = autonomyAndMileageReport?.mileageInKm ?: 0,
                endAutonomyInPercentage = autonomyAndMileageReport?.autonomyInPercentage ?: 0
            )
    }
}
