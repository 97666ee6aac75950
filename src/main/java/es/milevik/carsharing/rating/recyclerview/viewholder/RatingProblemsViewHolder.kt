package es.milevik.carsharing.rating.recyclerview.viewholder

import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.databinding.RatingProblemItemBinding
import es.milevik.carsharing.rating.IRatingProblemsListener
import es.milevik.carsharing.rating.RatingProblems

class RatingProblemsViewHolder(binding: RatingProblemItemBinding, val listener: IRatingProblemsListener) :
    BaseViewHolder<RatingProblemItemBinding>(binding) {

    /**
     * Called again whenever a holder is recycled onto another problem.
     */
    fun bind(ratingProblem: RatingProblems) = with(binding) {
        ratingCheckbox.text = getString(ratingProblem.problemText)

        // Replacing the listener rebinds the click target to the current problem; the checked
        // state is set from the listener's selection first, with no callback to fire.
        ratingCheckbox.setOnCheckedChangeListener(null)
        ratingCheckbox.isChecked = listener.isRatingProblemSelected(ratingProblem)
        ratingCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) listener.onRatingProblemSelected(ratingProblem)
            else listener.onRatingProblemUnselected(ratingProblem)
        }
    }

}
