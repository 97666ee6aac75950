/*
 * Finishes the booking received in the "booking" extra once the user taps done. The request runs
 * in a lifecycle-scoped coroutine with loading shown, then the screen finishes. Success and
 * failure both set RESULT_OK. On failure the intent adds "ARG_ERROR_ID" holding the error's
 * message resource id, and callers check for that extra to detect failure. Back presses are
 * ignored.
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

class NCVEndReservationRequestFinishActivity : ViewBindingBaseActivity<ActivityNcvEndReservationRequestFinishBinding>() {

    /**
     * Read from the intent in init; it may be null and is passed on unchanged.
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
     * With no super call, back cannot dismiss the screen while the request is pending.
     */
    override fun onBackPressed() {
        // Do nothing.
    }

    private fun requestFinishBooking() {
        lifecycleScope.launch {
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
                    // The resource id is the only error information returned to the caller.
                    val errorId: Int = result.errorMessageResId
                    val errorDetail: String? = result.socketErrorDescription
                    setResult(RESULT_OK, Intent().putExtra("ARG_ERROR_ID", errorId))
                    finish()
                }
            }
        }
    }

}
