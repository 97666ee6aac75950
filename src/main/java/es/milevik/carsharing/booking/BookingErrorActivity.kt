/*
 * Shows a booking error passed as the ARG_ERROR extra and offers two ways out. Retry finishes with
 * result code RESULT_TRY_AGAIN_BUTTON so the caller can try again. Back-to-booking finishes
 * without a result.
 */
package es.milevik.carsharing.booking

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.BookingErrorBinding

class BookingErrorActivity : ViewBindingBaseActivity<BookingErrorBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = BookingErrorBinding::inflate

    companion object {
        const val ARG_ERROR = "arg_error"
        const val RESULT_TRY_AGAIN_BUTTON = 1
    }

    override fun init(savedInstanceState: Bundle?) {
        setTryAgainButtonLogic()
        setBackToBookingButtonLogic()
        setErrorField(
            intent.getStringExtra(ARG_ERROR)
        )
    }

    private fun setErrorField(errorCode: String?) {
        // When the extra is null or empty, the description view is hidden, so only the buttons
        // remain.
        binding.errorDescription.isVisible = !errorCode.isNullOrEmpty()
        binding.errorDescription.text = errorCode
    }

    private fun setTryAgainButtonLogic() {
        binding.btnRetry.setOnClickListener {
            setResult(RESULT_TRY_AGAIN_BUTTON)
            finish()
        }
    }

    private fun setBackToBookingButtonLogic() {
        binding.btnBackToBooking.setOnClickListener {
            // Because setResult is not called, the caller receives the default
            // Activity.RESULT_CANCELED.
            finish()
        }
    }
}
