/*
 * Lists the problems a user can report in a rating, each paired with its display string resource.
 */
package es.milevik.carsharing.rating

import es.milevik.carsharing.R

enum class RatingProblems(var problemText: Int) {
    OpenCloseProblem(R.string.RATING_REASON_DOORS_ISSUE),
    FindingCarProblem(R.string.RATING_REASON_PROBLEMS_FINDING_CAR),
    DirtyCarProblem(R.string.CANCEL_RESERVATION_REASONS_REASON_4),
    OtherProblem(R.string.RATING_REASON_OTHER);
}
