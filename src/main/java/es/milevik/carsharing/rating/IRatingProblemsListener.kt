package es.milevik.carsharing.rating

/**
 * Implemented by RatingActivity, which keeps the chosen problems as a list of wire strings.
 */
interface IRatingProblemsListener {
    fun onRatingProblemSelected(ratingProblem: RatingProblems)
    fun onRatingProblemUnselected(ratingProblem: RatingProblems)
}
