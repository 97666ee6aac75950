/*
 * Shows a form where the user rates the vehicle's inside and outside cleanliness on two rating
 * bars and may add a comment, then hands the result to GlideDamageReportActivity. init picks the
 * description text from the boolean argument that newInstance stores. It also makes the comment
 * field clear its error and hooks the continue button to goToNext. goToNext checks the ratings
 * against the comment, then either passes the values to the host activity and advances, or shows
 * an error on the comment field.
 */
package es.milevik.carsharing.damages.glide

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.databinding.GlideVehicleCleanlinessFragmentBinding

class VehicleCleanlinessFragment : ViewBindingBaseFragment<GlideVehicleCleanlinessFragmentBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        GlideVehicleCleanlinessFragmentBinding::inflate

    override fun init() {
        super.init()

        // If there are no arguments or the key is missing, the flag is false and the
        // end-of-booking description is shown.
        val isStartBookingReport = arguments?.getBoolean(ARG_START_BOOKING_REPORT) ?: false
        binding.infoText.setText(
            if (isStartBookingReport) R.string.GL_INSPECTION_DESCRIPTION_START
            else R.string.GL_INSPECTION_DESCRIPTION_END
        )

        binding.commentEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Any edit clears the error set by goToNext, even one that leaves the text blank,
                // so the check only runs again on the next click.
                binding.commentInputLayout.setError(null)
            }
        })

        binding.continueButton.setOnClickListener { goToNext() }
    }

    private fun goToNext() {
        // toInt truncates, so a rating of 2.5 becomes 2: with 2.5 inside, 4 outside and a blank
        // comment, the error branch is taken.
        val insideCleanlinessValue = binding.rbRatingInsideCleaning.rating.toInt()
        val outsideCleanlinessValue = binding.rbRatingOutsideCleaning.rating.toInt()
        val commentValue = binding.commentEditText.text.toString()

        // A rating below 3 on either side requires a comment
        if (insideCleanlinessValue >= 3 && outsideCleanlinessValue >= 3 || commentValue.isNotBlank()) {
            (activity as? GlideDamageReportActivity)?.apply {
                // Runs only when the host is a GlideDamageReportActivity; with any other host the
                // click has no effect.
                setCleanlinessValues(insideCleanlinessValue, outsideCleanlinessValue, commentValue)
                goToNextState()
            }
        } else {
            binding.commentInputLayout.error = getString(R.string.GL_DAMAGE_ERROR_CLEANLINESS)
            binding.commentInputLayout.requestFocus()
        }
    }

    companion object {

        val TAG: String = VehicleCleanlinessFragment::class.java.name
        private const val ARG_START_BOOKING_REPORT = "startBookingReport"

        /**
         * Keeps the flag in the arguments bundle, which Android restores when the fragment is
         * recreated.
         */
        fun newInstance(startBookingReport: Boolean) = VehicleCleanlinessFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_START_BOOKING_REPORT, startBookingReport)
            }
        }
    }
}
