/*
 * Shows an existing booking next to newly chosen start and end times, and lists vehicles that
 * could take over the booking for those times. init reads the booking and both dates from the
 * intent and fills the header fields. It then fetches candidate vehicles in a coroutine, moves the
 * original car to the front and hands the list to ModifyBookingVehiclesAdapter. Picking a row
 * calls back into onBook, which stamps the chosen booking with the original's id and price before
 * navigating on.
 */
package es.milevik.carsharing.booking

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.prettyDateTime
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.ModifyBookingActivityBinding
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.usecases.map.vehicles.GetGlideVehiclesUseCase
import java.util.Date
import kotlinx.coroutines.launch

class ModifyBookingActivity : ViewBindingBaseActivity<ModifyBookingActivityBinding>(),
    OnBookClickListener {

    /**
     * Booking being modified; if it is null after init, the screen finishes without any setup.
     */
    private var booking: GlideBooking? = null
    private var startDate: Date? = null
    private var endDate: Date? = null

    override val bindingInflater: (LayoutInflater) -> ModifyBookingActivityBinding
        get() = ModifyBookingActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // The extra keys must match what the launching screen puts in the intent; a missing or
        // wrong-typed extra becomes null through the safe casts.
        booking = intent.getParcelableExtra("booking") as? GlideBooking
        startDate = intent.getSerializableExtra("startDate") as? Date
        endDate = intent.getSerializableExtra("endDate") as? Date

        // Only the booking is checked here; the dates may still be null, and searchVehicles needs
        // both of them.
        booking?.let { originalBooking ->
            searchVehicles()
            setupToolbar(binding.toolbar, R.string.GL_BOOKING_MODIFY_TITLE)
            binding.apply {
                departureDatetime.text = originalBooking.start?.date?.prettyDateTime(this@ModifyBookingActivity)
                arrivalDatetime.text = originalBooking.end?.date?.prettyDateTime(this@ModifyBookingActivity)
                originalBookingCard.booking = originalBooking
                newDepartureDatetime.text = startDate?.prettyDateTime(this@ModifyBookingActivity)
                newArrivalDatetime.text = endDate?.prettyDateTime(this@ModifyBookingActivity)
                modifyBookingVehicles.layoutManager = LinearLayoutManager(this@ModifyBookingActivity)
            }
        } ?: finish()
    }

    private fun searchVehicles() {
        lifecycleScope.launch {
            setLoading(true)
            // Needs startDate, endDate and booking all set from the intent; the use case also
            // receives the original booking.
            val result = GetGlideVehiclesUseCase().searchForModifyBooking(startDate!!, endDate!!, booking!!)
            // The loading state is cleared before branching, so both success and error hide it.
            setLoading(false)
            when (result) {
                is Result.Success -> {
                    setupAvailableVehicles(result.data)
                }
                is Result.Error -> {
                    showWarningPopup(result.errorMessageResId)
                }
            }
        }
    }

    // The vehicle of the original booking is listed first, followed by the rest
    private fun setupAvailableVehicles(items: List<CarouselItem>) {
        val prioritizedItems = mutableListOf<CarouselItem>()
        val originalPlate = booking?.vehicle?.licensePlate
        // Example: plates A, B, C with original B give B, A, C. If several items share the
        // original plate, only the first is kept, because the filter below drops all of them.
        items.firstOrNull { it.vehicle.licensePlate == originalPlate }?.let {
            prioritizedItems.add(
                it
            )
        }
        prioritizedItems.addAll(items.filter { it.vehicle.licensePlate != originalPlate })
        binding.modifyBookingVehicles.adapter = ModifyBookingVehiclesAdapter(
                booking,
                prioritizedItems,
                this
            )
    }

    override fun onBook(booking: GlideBooking) {
        // The parameter shadows the field, so the qualified this reads the booking being modified;
        // its id and price are copied onto the chosen booking before it is passed on.
        booking.originalBookingId = this@ModifyBookingActivity.booking?.id
        booking.originalBookingPrice = this@ModifyBookingActivity.booking?.priceAmount
        Navigator.goToBooking(this, booking)
    }

}
