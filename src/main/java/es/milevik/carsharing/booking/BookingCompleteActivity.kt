/*
 * Shows a rating screen for the booking whose id arrives in the launching intent, and finishes at
 * once if that id is missing or empty. Choosing stars reveals the comment field and enables the
 * send button. Sending runs a coroutine that posts the star count and trimmed comment through
 * BookingActionsUseCase. On success or error, it clears the pending id in GlideRatingManager,
 * shows a popup and closes the screen one second later.
 */
package es.milevik.carsharing.booking

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.GlideRatingManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideNPS
import es.milevik.carsharing.databinding.BookingCompleteActivityBinding
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import kotlinx.coroutines.launch

class BookingCompleteActivity : ViewBindingBaseActivity<BookingCompleteActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = BookingCompleteActivityBinding::inflate

    private var bookingId: String? = null

    companion object {
        const val BOOKING_ID = "booking_id"
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        bookingId = intent.getStringExtra(BOOKING_ID)
        // This check runs before any listener is attached, so sendRating can never post a null or
        // empty id.
        if (bookingId.isNullOrEmpty()) {
            finish()
            return
        }
        setRatingBar()
        binding.btnSend.setOnClickListener {
            sendRating()
        }

    }

    private fun setRatingBar() {
        binding.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (rating < 1f) {
                ratingBar.rating = 1f
                return@setOnRatingBarChangeListener
            }
            // The hint shows the rating as an integer through toInt, which truncates, so 3.5
            // becomes 3.
            binding.commentInputLayout.hint = getString(R.string.GL_RESERVATION_COMPLETE_QUESTION, rating.toInt())
            binding.commentInputLayout.visibility = View.VISIBLE
            binding.btnSend.isEnabled = true
        }
    }

    /**
     * The empty body keeps the system back action from closing the screen, so it only closes
     * through finish.
     */
    override fun onBackPressed() {
        //Override to avoid this screen to be closed
    }

    private fun closeWithDelay() {
        // Posting to the main looper with a 1000 ms delay leaves the result popup visible for a
        // second before the activity finishes.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 1000)
    }

    private fun sendRating() {
        lifecycleScope.launch {
            setLoading(true)
            val bookingActionsUseCases = BookingActionsUseCase()
            val result = bookingActionsUseCases.sendRating(
                bookingId = bookingId,
                nps = GlideNPS(binding.ratingBar.rating.toInt(), binding.commentEditText.text.toString().trim())
            )

            setLoading(false)

            when (result) {
                is Result.Success -> {
                    // The pending id is cleared here and again in the error branch, so a failed
                    // send is not kept as pending.
                    GlideRatingManager.setPendingId(null)
                    showInfoPopup(R.string.GL_REVIEW_THANKS_TITLE)
                    closeWithDelay()
                }

                is Result.Error -> {
                    GlideRatingManager.setPendingId(null)
                    showWarningPopup(result.errorMessageResId)
                    closeWithDelay()
                }
            }
        }
    }
}
