/*
 * A two-value enum that GlideFeedback's type field uses to mark the requested report.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

enum class FeedbackType {
    START_BOOKING, END_BOOKING
}
