package es.milevik.carsharing.rating

/**
 * Implemented by RatingActivity, which keeps the chosen problems as a list of wire strings, and
 * tells each row whether its problem is chosen.
 */
interface IRatingProblemsListener {
    fun onRatingProblemSelected(ratingProblem: RatingProblems)
    fun onRatingProblemUnselected(ratingProblem: RatingProblems)
    fun isRatingProblemSelected(ratingProblem: RatingProblems): Boolean
}
