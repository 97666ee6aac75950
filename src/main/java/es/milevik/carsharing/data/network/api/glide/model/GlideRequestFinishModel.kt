package es.milevik.carsharing.data.network.api.glide.model

import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport

data class GlideRequestFinishModel(
    val endMileageInKm: Int,
    val endAutonomyInPercentage: Int
) {
    companion object {
        /**
         * A null report, or null fields within it, both become 0 for mileage and autonomy, so the
         * model never carries a missing value.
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
