/*
 * A ConstraintLayout that shows where a vehicle or parking sits: a parking name, the distance from
 * the user, a street address and a floor/module/space/subcategory breakdown. Callers pick one of
 * three setParkingView overloads, and each writes straight into the inflated binding. The vehicle
 * overload first hides every section and then reveals only the ones its branch needs. Distances
 * are measured from LocationManager.currentLocation, and every address passes through
 * removePostalCodeFromAddress before it is shown. The vehicle overload may also launch a coroutine
 * in the caller's scope, which fills in the parking name later.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.databinding.ParkingViewBinding
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.isIdle
import es.milevik.carsharing.model.location
import es.milevik.carsharing.usecases.map.GetParkingUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class ParkingView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's children become children of this
     * view, and every setter works through this binding.
     */
    private var binding: ParkingViewBinding = ParkingViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The patterns run in this order. The hyphenated forms go first so that "1234-567" is removed
     * whole; if the four-digit pattern ran first, it would cut the code down to "-567". Any
     * standalone run of four or five digits also matches.
     */
    private val postalCodeRegexArray: Array<String> = arrayOf("\\b\\d{4}-\\d{3}\\b", "\\b\\d{2}-\\d{3}\\b", "\\b\\d{5}\\b", "\\b\\d{4}\\b")

    /**
     * Fills only the park-place block; a null place hides that block and leaves the other sections
     * as they were.
     */
    fun setParkingView(parkPlace: Vehicle.ParkPlace?) {
        if (parkPlace != null) {
            binding.parkingImageView.setImageResource(R.drawable.park_info_icon)
            setupParkPlace(parkPlace)
        } else {
            binding.parkingPlaceLayout.visibility = View.GONE
        }
    }

    /**
     * A null parking changes nothing, so the previous contents stay visible. The address text is
     * set even when its row is hidden, using an empty string for a null address.
     */
    fun setParkingView(parking: Parking?) {
        if (parking != null) {
            binding.parkingLayout.visibility = View.VISIBLE
            binding.parkingImageView.setImageResource(R.drawable.ic_parking_zity)
            binding.parkingName.text = parking.name
            binding.parkingDistance.text = getFormattedDistanceInKm(parking.location)

            binding.locationAddress.visibility = if (parking.address.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.locationAddress.text = removePostalCodeFromAddress(parking.address ?: "")
        }
    }

    /**
     * Glide vehicles outside a parking view show their glide parking. Non-glide vehicles with a
     * parkId get parking details when the location is visible and there is no rental, the rental
     * is idle, or the view is a parking view. Other non-glide vehicles fall back to address plus
     * distance, and a glide vehicle inside a parking view shows nothing.
     */
    fun setParkingView(vehicle: Vehicle, insideParkingView: Boolean, isLocationVisible: Boolean, viewScope: CoroutineScope? = null) {
        // reset component
        binding.parkingLayout.visibility = View.GONE
        binding.parkingPlaceLayout.visibility = View.GONE
        binding.locationAddress.visibility = View.GONE
        binding.addressDistance.visibility = View.GONE

        if (vehicle.isGlide && !insideParkingView) {
            // The parking row appears only for a non-blank glide parking name, yet the distance
            // and address below are filled either way.
            binding.parkingLayout.visibility = if (vehicle.glideParking?.name.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.parkingImageView.setImageResource(R.drawable.ic_parking_glide)
            binding.parkingName.text = vehicle.glideParking?.name

            binding.parkingDistance.text = getFormattedDistanceInKm(vehicle.location)

            binding.locationAddress.visibility = if (vehicle.lastAddress.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.locationAddress.text = removePostalCodeFromAddress(vehicle.lastAddress ?: "")
        } else {
            if (!vehicle.isGlide) {
                val currentRental = RentalManager.currentRental

                // Example: a parkId is set, the location is visible, the current rental is not
                // idle and insideParkingView is false, so the address-only branch runs instead.
                if (vehicle.parkId != null && isLocationVisible && (currentRental == null || currentRental.isIdle() || insideParkingView)) {
                    if (!insideParkingView) {
                        binding.parkingLayout.visibility = View.VISIBLE
                        binding.parkingImageView.setImageResource(R.drawable.ic_parking_zity)
                        // Show parking zity
                        viewScope?.launch {
                            try {
                                GetParkingUseCase().getParkingList(MarketManager.getSelectedMarketOrDefault().id).onSuccess {
                                    val parking = it.find { parking -> parking.id == vehicle.parkId }
                                    binding.parkingName.text = parking?.description ?: "Park"
                                }
                            } catch (e: Exception) {
                                binding.parkingName.text = "Park"
                            }
                        }

                        binding.locationAddress.visibility = if (vehicle.lastAddress.isNullOrBlank()) View.GONE else View.VISIBLE
                        binding.locationAddress.text = removePostalCodeFromAddress(vehicle.lastAddress ?: "")

                        binding.parkingDistance.text = getFormattedDistanceInKm(vehicle.location)
                    }

                    // This is the only branch that toggles parkingIcon; the reset at the top
                    // leaves it untouched.
                    binding.parkingIcon.visibility = if (insideParkingView) View.VISIBLE else View.GONE

                    setupParkPlace(vehicle.parkPlace)
                } else if (!insideParkingView && !vehicle.lastAddress.isNullOrBlank()) {
                    binding.locationAddress.visibility = View.VISIBLE
                    binding.addressDistance.visibility = View.VISIBLE

                    // The else-if condition just checked guarantees lastAddress is not null or
                    // blank here.
                    binding.locationAddress.text = removePostalCodeFromAddress(vehicle.lastAddress!!)
                    binding.addressDistance.text = getFormattedDistanceInKm(vehicle.location)
                }
            }
        }
    }

    /**
     * The block is visible when any one of the four parts is non-null. Item 1 holds the module,
     * item 2 the floor, item 3 the space and item 4 the subcategory, and each item shows only when
     * its value exists.
     */
    private fun setupParkPlace(parkPlace: Vehicle.ParkPlace?) {
        val components = listOf(parkPlace?.floor, parkPlace?.module, parkPlace?.subcategory, parkPlace?.space)
        val numberOfNotNullComponents = components.count { it != null }
        binding.parkingPlaceLayout.visibility = if (numberOfNotNullComponents > 0) View.VISIBLE else View.GONE

        if (parkPlace?.module != null) {
            binding.parkLocItem1.visibility = View.VISIBLE
            binding.parkLocItem1.text = getContext().getString(R.string.PARK_CAR_CELL_MODEL, parkPlace.module)
        } else {
            binding.parkLocItem1.visibility = View.GONE
        }

        if (parkPlace?.floor != null) {
            binding.parkLocItem2.visibility = View.VISIBLE
            binding.parkLocItem2.text = getContext().getString(R.string.PARK_CAR_CELL_FLOOR, parkPlace.floor)
        } else {
            binding.parkLocItem2.visibility = View.GONE
        }

        if (parkPlace?.space != null) {
            binding.parkLocItem3.visibility = View.VISIBLE
            binding.parkLocItem3.text = getContext().getString(R.string.PARK_CAR_CELL_SPACE, parkPlace.space)
        } else {
            binding.parkLocItem3.visibility = View.GONE
        }

        if (parkPlace?.subcategory != null) {
            binding.parkLocItem4.visibility = View.VISIBLE
            binding.parkLocItem4.text = getContext().getString(R.string.PARK_CAR_CELL_SUBCATEGORY, parkPlace.subcategory)
        } else {
            binding.parkLocItem4.visibility = View.GONE
        }
    }

    fun setOnAddressClickListener(callback: () -> Unit) {
        binding.locationAddress.setOnClickListener { callback() }
    }

    private fun getFormattedDistanceInKm(location: Location?): String {
        // With no current location the distance is 0 m. Otherwise, for example, 1534.9 m truncates
        // to 1534 and becomes 1.534 km before formatting.
        val meters = (LocationManager.currentLocation?.distanceTo(location) ?: 0f).toLong()
        return context.getString(R.string.VEHICLE_FILTER_DISTANCE, (meters / 1000f).format(NumberFormats.TwoOptionalDecimals))
    }

    private fun removePostalCodeFromAddress(address: String): String {
        var strippedAddress = address

        // Matches are deleted, not trimmed, so "Calle Mayor 3, 28013 Madrid" becomes "Calle Mayor
        // 3,  Madrid" with a double space. The patterns are compiled again on every call.
        for (regex in postalCodeRegexArray) {
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(strippedAddress)
            strippedAddress = matcher.replaceAll("")
        }

        return strippedAddress
    }
}
