package es.milevik.carsharing.data.network.api.glide.model.damagereport

/**
 * Model representing report request sent to Glide backend. Requested report type is
 * represented by [FeedbackType]
 */
data class GlideFeedback(
        val cleanlinessComment: String?,
        val externalCleanliness: Int,
        val internalCleanliness: Int,
        var bookingId: String?,
        val type: FeedbackType,
        val vehicleId: String?,
        val vehicleInspectionReportPhotos: GlideVehicleInspectionReportPhotos?,
        val reports: List<GlideFeedbackReport>?,
)
