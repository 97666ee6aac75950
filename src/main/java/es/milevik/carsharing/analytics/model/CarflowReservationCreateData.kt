/*
 * Holds the rating event's values and turns them into an analytics Bundle; succesful and error are
 * not written to the bundle.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

/**
 * Payload of the trip rating carflow event: the rating, the problems ticked and the free text.
 */
data class CarflowReservationCreateData(
    val customerCode: String,
    val bookingCode: String,
    val eventType: String,
    val rating: Int,
    val reportedProblems: List<String>,
    val myProblem: String?
) {
    // Outcome of the rating request, set by RatingActivity once it returns.
    var succesful: Boolean = false
    var error: String? = null
}

fun CarflowReservationCreateData.asBundle() = Bundle().apply {
    // An empty customer code is sent as the text "null", so the key is never blank.
    putString("user_id", customerCode.ifEmpty { "null" })
    putString("reservation_code", bookingCode)
    putString("carflow", eventType)
    putInt("rating", rating)
    // Problems are joined without spaces, so ["a", "b"] becomes "a,b"; an empty list gives an
    // empty string.
    putString("reported_problems", reportedProblems.joinToString(","))
    myProblem?.let { putString("my_problem", it) }
}
