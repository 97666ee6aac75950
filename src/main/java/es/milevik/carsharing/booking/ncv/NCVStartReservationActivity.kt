/*
 * Runs the pre-start step of a reservation, and every exit first refreshes the booking from the
 * server. Back, whether the button or the system gesture, returns the refreshed booking. "Got key"
 * starts the booking only if the refreshed status is still SCHEDULED; otherwise it just returns
 * the booking. Each exit sets RESULT_OK with the latest booking known. If the refresh fails, the
 * previously known booking is used instead.
 */
package es.milevik.carsharing.booking.ncv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.databinding.ActivityNcvStartReservationBinding
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import kotlinx.coroutines.launch

/**
 * Screen for starting a reservation
 */
class NCVStartReservationActivity :
    ViewBindingBaseActivity<ActivityNcvStartReservationBinding>() {

    override val bindingInflater: (inflater: LayoutInflater) -> ViewBinding get() {
        return ActivityNcvStartReservationBinding::inflate
    }

    private var booking: GlideBooking? = null

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        // No null check is made, so the booking id later passed to getBooking may be null.
        this.booking = intent.getParcelableExtra<GlideBooking>("booking")
        initButtons()
    }

    /**
     * System back is routed through goBack so that it also refreshes before returning.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        goBack()
    }

    private fun initButtons() {
        binding.buttonBack.setOnClickListener { goBack() }
        binding.buttonGotKey.setOnClickListener { confirmGotKey() }
    }

    private fun goBack() {
        getBookingDetails {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("booking", booking)
            })

            finish()
        }
    }

    private fun confirmGotKey() {
        getBookingDetails {
            // If the booking is no longer SCHEDULED, for example because it already started, no
            // start request is sent and the current booking is simply handed back.
            if (booking?.status == GlideBookingStatus.SCHEDULED) {
                startBooking()
            } else {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("booking", booking)
                })

                finish()
            }
        }
    }

    private fun startBooking() {
        lifecycleScope.launch {
            setLoading(true)

            // On failure the screen stays open; the booking remains the version refreshed just
            // before.
            when (val result = BookingActionsUseCase().startBooking(booking)) {
                is Result.Success -> {
                    setLoading(false)

                    booking = result.data

                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("booking", booking)
                    })

                    finish()
                }
                is Result.Error -> {
                    setLoading(false)
                    showWarningPopup(result.errorMessageResId)
                }
            }
        }
    }

    /**
     * The callback runs on both success and failure, so a network error never blocks leaving the
     * screen.
     */
    private fun getBookingDetails(onBookingLoaded: () -> Unit) {
        lifecycleScope.launch {
            setLoading(true)

            when (val result = BookingActionsUseCase().getBooking(booking?.id)) {
                is Result.Success -> {
                    setLoading(false)

                    // The field is replaced before the callback runs, so callers such as
                    // confirmGotKey read the fresh status.
                    booking = result.data

                    onBookingLoaded()
                }
                is Result.Error -> {
                    setLoading(false)

                    // if we can't get the booking, we continue with the last booking we knew:
                    onBookingLoaded()
                }
            }
        }
    }
}
