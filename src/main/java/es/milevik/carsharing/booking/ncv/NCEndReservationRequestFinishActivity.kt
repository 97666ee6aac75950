/*
 * Asks the booking use case to finish the booking passed in the intent, then closes and reports
 * back to the caller. init reads the booking from the "booking" extra and wires the done button.
 * Tapping the button launches a coroutine on the lifecycle scope, which shows loading around the
 * suspended call. Both outcomes return RESULT_OK. On failure the result intent also carries the
 * error's message resource id under "ARG_ERROR_ID", so callers tell the cases apart by that extra.
 */
package es.milevik.carsharing.booking.ncv

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.ActivityNcvEndReservationRequestFinishBinding
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import kotlinx.coroutines.launch

class NCEndReservationRequestFinishActivity : ViewBindingBaseActivity<ActivityNcvEndReservationRequestFinishBinding>() {

    /**
     * Stays null until init runs, and stays null if the intent has no "booking" extra; it is
     * handed to the use case either way.
     */
    private var booking: GlideBooking? = null

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ActivityNcvEndReservationRequestFinishBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        super<ViewBindingBaseActivity>.init(savedInstanceState)
        booking = intent.getParcelableExtra("booking")

        initButtons()
    }

    private fun initButtons() {
        binding.buttonDone.setOnClickListener {
            requestFinishBooking()
        }
    }

    /**
     * The empty body means back never closes this screen, so the done button is its only exit.
     */
    override fun onBackPressed() {
        // Do nothing.
    }

    private fun requestFinishBooking() {
        lifecycleScope.launch {
            // The coroutine is tied to the activity lifecycle, and loading is switched off before
            // either branch runs.
            setLoading(true)
            val bauc = BookingActionsUseCase()
            val result = bauc.requestFinishBooking(booking)
            setLoading(false)
            when (result) {
                is Result.Success -> {
                    val data = result.data
                    setResult(RESULT_OK)
                    finish()
                }

                is Result.Error -> {
                    val errorId: Int = result.errorMessageResId
                    val errorDetail: String? = result.socketErrorDescription
                    setResult(RESULT_OK, Intent().putExtra("ARG_ERROR_ID", errorId))
                    finish()
                }
            }
        }
    }

}
