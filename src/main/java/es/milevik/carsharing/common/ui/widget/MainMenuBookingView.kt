/*
 * Shows a shortcut card for the signed-in user's next booking, or hides it. updateState decides
 * whether a fetch is needed. fetchMenuBooking loads the next booking inside the hosting activity's
 * lifecycle scope. setupWithBooking then fills in the click target, the status text and the car
 * image.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.minutesBefore
import es.milevik.carsharing.common.dates.timeRounded
import es.milevik.carsharing.common.dates.toBeginsInText
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.databinding.ViewMenuBookingBinding
import es.milevik.carsharing.usecases.booking.BookingHistoryUseCase
import kotlinx.coroutines.launch
import java.util.Date

class MainMenuBookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val localStorageManager by lazy { Injector.localStorageManager }
    /**
     * This three-argument inflate adds the layout as a child of this view. Setting binding.root
     * visibility therefore hides or shows that child, not this ConstraintLayout.
     */
    private val binding = ViewMenuBookingBinding.inflate(LayoutInflater.from(context), this, true)

    fun updateState() {
        // Both checks must pass. A null currentService counts as not Glide, so the card is hidden.
        val shouldFetchBookings =
            localStorageManager.isUserLoggedIn && localStorageManager.currentService?.isGlide() == true
        if (shouldFetchBookings) {
            fetchMenuBooking()
        } else {
            binding.root.visibility = View.GONE
        }
    }

    private fun fetchMenuBooking() {
        (context as? AppCompatActivity)?.lifecycleScope?.launch {
            // Only the success path is handled; on failure the card keeps its previous visibility.
            // A null result means there is no next booking.
            BookingHistoryUseCase().getNextBooking(context).onSuccess {
                if (it != null) {
                    binding.root.visibility = View.VISIBLE
                    setupWithBooking(it)
                } else {
                    binding.root.visibility = View.GONE
                }
            }
        }
    }

    private fun setupWithBooking(booking: GlideBooking) {
        // Each call replaces the listener, so a click opens the booking most recently shown.
        binding.root.setOnClickListener {
            Navigator.goToBookingDetails(
                context,
                booking,
                localStorageManager.glideMember?.companyId
            )
        }

        // Statuses not listed keep whatever description text was set before.
        when (booking.status) {
            GlideBookingStatus.SCHEDULED -> binding.bookingDescription.text =
                booking.start?.date?.toBeginsInText(context)

            GlideBookingStatus.IN_PROGRESS -> {
                val endDate = booking.end?.date
                // The booking is late only when an end date exists and now is past it. A null end
                // date falls through to the in-progress text with a null time argument.
                binding.bookingDescription.text = if (endDate != null && Date().after(endDate)) {
                    resources.getString(
                        R.string.GL_BOOKINGSHORTCUT_LATE,
                        endDate.timeRounded(context)
                    )
                } else {
                    resources.getString(
                        R.string.GL_BOOKINGSHORTCUT_INPROGRESS,
                        endDate?.timeRounded(context)
                    )
                }
            }

            GlideBookingStatus.COMPLETED -> {
                binding.bookingDescription.text = booking.effectiveEndDate?.let {
                    // One minute count, from effectiveEndDate and the current time, picks the
                    // plural form and fills it. For example, 1 selects the singular. A null
                    // effectiveEndDate clears the text.
                    val minutes = it.minutesBefore(Date()).toInt()
                    context.getString(
                        R.string.GL_BOOKINGSHORTCUT_CLOSED,
                        resources.getQuantityString(R.plurals.minutes, minutes, minutes)
                    )
                }
            }

            GlideBookingStatus.REQUESTED_TO_COMPLETE -> binding.bookingDescription.text =
                context.getString(R.string.GL_BOOKINGSHORTCUT_NCV)

            else -> {}
        }

        // The image loads for every status, including ones whose text is left untouched.
        binding.carImage.loadUrl(
            booking.vehicle.imageUrl,
            placeholder = R.drawable.zity_car_placeholder
        )
    }
}
