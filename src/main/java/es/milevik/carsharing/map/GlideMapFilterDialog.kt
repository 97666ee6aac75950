/*
 * Shows a filter dialog for the glide vehicle map and edits a working copy of the filters held in
 * MapManager. Each button group (a FlexboxLayout) is paired with a value map, a click handler, a
 * restore function and a multiselect flag. On init each button gets its selection restored and a
 * click listener. A click first updates the working filters from the button's pre-click selection,
 * then flips the visible selection, then refreshes the clear button. Apply writes a copy back to
 * MapManager and notifies observers; closing drops the edits.
 */
package es.milevik.carsharing.map

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxLayout
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.GlideMapFilterDialogBinding
import es.milevik.carsharing.model.FuelType
import es.milevik.carsharing.model.TransmissionType
import es.milevik.carsharing.model.VehicleType

internal class GlideMapFilterDialog : BaseMapFilterDialog<GlideMapFilterDialogBinding>() {
    companion object {
        private const val TAG = "GlideMapFilterDialog"

        fun newInstance(): GlideMapFilterDialog {
            return GlideMapFilterDialog()
        }
    }

    /**
     * Per-group wiring used by setButtonGroupsLogic: mapValues fills that group's view-to-value
     * map, restoreValues sets one button's selection from the working filters, and onClick updates
     * the filters before setButtonState changes the visuals.
     */
    data class ButtonGroupCallbacks(
        val onClick: (View) -> Unit,
        val mapValues: () -> Unit,
        val restoreValues: (View) -> Unit,
        val allowMultiselect: Boolean
    )

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        GlideMapFilterDialogBinding::inflate


    /**
     * Copied when the dialog is constructed, so edits here leave MapManager.glideMapFilters
     * unchanged until apply assigns a new copy back.
     */
    private val selectedMapFilters = MapManager.glideMapFilters.copy()
    private lateinit var seatsValues: Map<View, Int>
    private lateinit var typeOfRentValues: Map<View, Boolean>
    private lateinit var vehicleTypeValues: Map<View, VehicleType>
    private lateinit var fuelTypeValues: Map<View, Set<FuelType>>
    private lateinit var transmissionValues: Map<View, TransmissionType>

    /**
     * Keys are the layouts whose children all act as filter buttons; assigned in mapButtonGroups,
     * which init calls before anything reads it.
     */
    private lateinit var buttonGroups: Map<FlexboxLayout, ButtonGroupCallbacks>

    private fun mapButtonGroups() {
        buttonGroups = mapOf(
            binding.filterSeatsButtons to
                    ButtonGroupCallbacks(
                        onClick = ::onSeatsButtonClick,
                        mapValues = ::mapSeatsValues,
                        restoreValues = ::restoreSeatsButtonState,
                        allowMultiselect = false
                    ),
            binding.filterTypeOfRentButtons to
                    ButtonGroupCallbacks(
                        onClick = ::onTypeOfRentButtonClick,
                        mapValues = ::mapTypeOfRentValues,
                        restoreValues = ::restoreTypeOfRentButtonState,
                        allowMultiselect = false
                    ),
            binding.filterVehicleTypeButtons to
                    ButtonGroupCallbacks(
                        onClick = ::onVehicleTypeButtonClick,
                        mapValues = ::mapVehicleTypeValues,
                        restoreValues = ::restoreVehicleTypeButtonState,
                        allowMultiselect = true
                    ),
            binding.filterFuelTypeButtons to
                    ButtonGroupCallbacks(
                        onClick = ::onFuelTypeButtonClick,
                        mapValues = ::mapFuelTypeValues,
                        restoreValues = ::restoreFuelTypeButtonState,
                        allowMultiselect = true
                    ),
            binding.filterTransmissionButtons to
                    ButtonGroupCallbacks(
                        onClick = ::onTransmissionButtonClick,
                        mapValues = ::mapTransmissionValues,
                        restoreValues = ::restoreTransmissionButtonState,
                        allowMultiselect = false
                    )
        )

    }

    private fun logNoValueError() = Logger.e(TAG, "button value not found")

    ////////// SEATS BUTTONS //////////
    internal fun mapSeatsValues() = with(binding) {
        seatsValues = mapOf(
            filterSeat2 to 2,
            filterSeat3 to 3,
            filterSeat4 to 4,
            filterSeat5 to 5,
            filterSeat6 to 6
        )
    }

    internal fun onSeatsButtonClick(button: View) {
        // A view missing from the map only logs; setButtonState still toggles its look because the
        // listener calls it regardless.
        val buttonValue = seatsValues[button] ?: run {
            logNoValueError()
            return
        }
        // isSelected still holds the pre-click state here, because setButtonState runs after this
        // handler. So clicking the selected button clears the seat filter, while clicking any
        // other button replaces the value, e.g. 4 selected, tap 6, seats becomes 6.
        if (button.isSelected) {
            selectedMapFilters.resetSeats()
        } else {
            selectedMapFilters.seats = buttonValue
        }
    }

    internal fun restoreSeatsButtonState(button: View) {
        val selectedSeats = selectedMapFilters.seats
        val buttonValue = seatsValues[button]
        // A button is selected only when it has a mapped value equal to the stored seat count.
        button.isSelected = buttonValue != null && selectedSeats == buttonValue
    }


    ////////// TYPE OF RENT BUTTONS //////////
    internal fun mapTypeOfRentValues() = with(binding) {
        typeOfRentValues = mapOf(
            filterNonConnected to false,
            filterConnected to true
        )
    }

    internal fun onTypeOfRentButtonClick(button: View) {
        val buttonValue = typeOfRentValues[button] ?: run {
            logNoValueError()
            return
        }
        // Same pre-click rule as seats: tapping the active choice resets the rent type, tapping
        // the other sets isConnected to that button's true or false.
        if (button.isSelected) {
            selectedMapFilters.resetTypeOfRent()
        } else {
            selectedMapFilters.isConnected = buttonValue
        }
    }

    internal fun restoreTypeOfRentButtonState(button: View) {
        val selectedIsConnected = selectedMapFilters.isConnected
        val buttonValue = typeOfRentValues[button]
        button.isSelected = selectedIsConnected == buttonValue
    }

    ////////// VEHICLE TYPE BUTTONS //////////
    internal fun mapVehicleTypeValues() = with(binding) {
        vehicleTypeValues = mapOf(
            filterPassenger to VehicleType.PASSENGER,
            filterCommercial to VehicleType.COMMERCIAL,
            filterScooter to VehicleType.MOTOR_SCOOTER
        )
    }

    /**
     * Multiselect group: each button adds or removes only its own vehicle type, so several types
     * can be active together.
     */
    internal fun onVehicleTypeButtonClick(button: View) {
        val buttonValue = vehicleTypeValues[button] ?: run {
            logNoValueError()
            return
        }
        if (button.isSelected) {
            selectedMapFilters.vehicleTypes.remove(buttonValue)
        } else {
            selectedMapFilters.vehicleTypes.add(buttonValue)
        }
    }

    internal fun restoreVehicleTypeButtonState(button: View) {
        val selectedVehicleTypes = selectedMapFilters.vehicleTypes
        val buttonValue = vehicleTypeValues[button]
        button.isSelected = selectedVehicleTypes.contains(buttonValue)
    }

    ////////// FUEL TYPE BUTTONS //////////
    internal fun mapFuelTypeValues() = with(binding) {
        // The gas button stands for two fuel types, GAS and PETROL, and every other button stands
        // for one.
        fuelTypeValues = mapOf(
            filterElectric to setOf(FuelType.ELECTRIC),
            filterGas to setOf(FuelType.GAS, FuelType.PETROL),
            filterDiesel to setOf(FuelType.DIESEL),
            filterHybrid to setOf(FuelType.HYBRID),
            filterLpg to setOf(FuelType.LPG),
        )
    }

    internal fun onFuelTypeButtonClick(button: View) {
        val buttonValue = fuelTypeValues[button] ?: run {
            logNoValueError()
            return
        }
        val fuelTypes = selectedMapFilters.fuelTypes
        if (button.isSelected) {
            // removeAll drops both members of a two-type button. Example: {GAS, PETROL, DIESEL}
            // minus the gas button's set leaves {DIESEL}.
            fuelTypes.removeAll(buttonValue)
        } else {
            fuelTypes.addAll(buttonValue)
        }
    }

    internal fun restoreFuelTypeButtonState(button: View) {
        val buttonValue = fuelTypeValues[button] ?: run {
            logNoValueError()
            return
        }
        val selectedFuelTypes = selectedMapFilters.fuelTypes
        // containsAll means the gas button shows as selected only when both GAS and PETROL are
        // present; {GAS} alone leaves it unselected.
        button.isSelected = selectedFuelTypes.containsAll(buttonValue)
    }

    ////////// TRANSMISSION BUTTONS //////////
    internal fun mapTransmissionValues() = with(binding) {
        transmissionValues = mapOf(
            filterAutomatic to TransmissionType.AUTOMATIC,
            filterManual to TransmissionType.MANUAL,
        )
    }

    internal fun onTransmissionButtonClick(button: View) {
        val buttonValue = transmissionValues[button] ?: run {
            logNoValueError()
            return
        }
        if (button.isSelected) {
            selectedMapFilters.resetTransmission()
        } else {
            selectedMapFilters.transmission = buttonValue
        }
    }

    internal fun restoreTransmissionButtonState(button: View) {
        val selectedTransmission = selectedMapFilters.transmission
        val buttonValue = transmissionValues[button]
        button.isSelected = selectedTransmission == buttonValue
    }


    ////////// CLOSE, CLEAR & APPLY BUTTONS //////////
    private fun setCloseButtonLogic() = with(binding) {
        // Dismisses without copying selectedMapFilters anywhere, so unapplied edits are discarded.
        closeIcon.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun deselectButtonGroup(buttonGroup: FlexboxLayout) = buttonGroup.children.forEach {
        it.isSelected = false
    }

    private fun deselectAllButtons() = buttonGroups.keys.forEach(::deselectButtonGroup)

    private fun updateClearFiltersButtonState() = with(binding) {
        // Enabled only while the working filters differ from their default state, as isDefault
        // decides.
        btnFilterCancel.isEnabled = !selectedMapFilters.isDefault()
    }

    private fun setClearFiltersLogic() = with(binding) {
        btnFilterCancel.setOnClickListener {
            // Observers are told before the working copy is reset. MapManager is not written here,
            // so the reset only reaches it if apply is pressed afterward.
            observers.forEach { it.onFiltersCancelled() }
            selectedMapFilters.reset()
            updateClearFiltersButtonState()
            // Clears the look of every button in every group to match the reset filters.
            deselectAllButtons()
        }
    }

    private fun setApplyFiltersLogic() = with(binding) {
        btnFilterApply.setOnClickListener {
            // Both MapManager and each observer get their own copy, so none of them shares the
            // instance this dialog keeps editing.
            MapManager.glideMapFilters = selectedMapFilters.copy()
            observers.forEach { it.onGlideFiltersApplied(selectedMapFilters.copy()) }
            listener?.onFiltersApplied()
            dismissAllowingStateLoss()
        }
    }


    ////////// FILTERS BODY BUTTONS //////////
    private fun setButtonState(
        button: View,
        buttons: Sequence<View>,
        allowMultiselect: Boolean
    ) = button.run {
        // A selected button is always just deselected. An unselected one in a multiselect group is
        // added. In a single-select group every child is set to whether it is the clicked view.
        // Example: A selected, tap B, A becomes false and B true.
        if (isSelected) {
            isSelected = false
        } else if (allowMultiselect) {
            isSelected = true
        } else {
            buttons.forEach { it.isSelected = it == button }
        }
    }

    private fun setButtonGroupsLogic() = buttonGroups.forEach { (buttonGroup, callbacks) ->
        buttonGroup.children.forEach { button ->
            callbacks.run {
                // Must run before restoreValues, because reading the lateinit value map before it
                // is assigned throws. It is rerun for every child, rebuilding the same map each
                // time.
                mapValues()
                restoreValues(button)
                button.setOnClickListener {
                    // Order matters: onClick reads isSelected before setButtonState changes it,
                    // and the clear button is refreshed last so it sees the updated filters.
                    onClick(it)
                    setButtonState(it, buttonGroup.children, allowMultiselect)
                    updateClearFiltersButtonState()
                }
            }
        }
    }

    override fun init() {
        // Runs first because setButtonGroupsLogic and deselectAllButtons iterate buttonGroups.
        mapButtonGroups()
        setButtonGroupsLogic()
        setCloseButtonLogic()
        setClearFiltersLogic()
        setApplyFiltersLogic()
        // Sets the clear button for the filters as they stood when the dialog opened, before any
        // click happens.
        updateClearFiltersButtonState()
    }
}
