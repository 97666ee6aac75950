/*
 * Confirms the end of a trip and shows where the car is parked. newInstance stores the in-parking
 * flag and optional parking data as arguments; init reads them to choose one of three layouts and
 * wires the buttons. The finish button passes the same parking data back to the listener, and
 * cancel only dismisses.
 */
package es.milevik.carsharing.map

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.databinding.EndOfTripConfirmationDialogBinding

/**
 * This dialog asks the user for finishing a trip according to the parking status.
 */
internal class EndOfTripConfirmationDialog : BaseDialogFragmentWithListener<EndOfTripConfirmationDialogBinding, EndOfTripConfirmationDialog.Listener>(
) {

    /**
     * Interface for dialog listeners that enables the finish of a trip.
     */
    interface Listener {
        fun onPopupFinished(endTripParkingData: EndTripParkingData?)
    }

    /**
     * Argument keys.
     */
    companion object {
        /**
         * Argument keys shared by newInstance and the readers in initParkingText and
         * initListeners.
         */
        private const val ARG_IN_PARKING = "arg_in_parking"
        private const val ARG_PARKING_DATA = "parking_data"

        /**
         * Create a new instance of the dialog.
         *
         * @param isInParking true if the trip is finished in a parking zone
         * @return new [EndOfTripConfirmationDialog]
         */
        fun newInstance(isInParking: Boolean, parkingData: EndTripParkingData?) =
            EndOfTripConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IN_PARKING, isInParking)
                    putParcelable(ARG_PARKING_DATA, parkingData)
                }
            }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = EndOfTripConfirmationDialogBinding::inflate

    override fun init() {
        initParkingText()
        initListeners()
    }

    /**
     * Changes the text according to the parking validity.
     */
    private fun initParkingText() = with(binding) {
        // Missing arguments count as not in parking.
        val inParking = arguments?.getBoolean(ARG_IN_PARKING) == true
        val parkingData: EndTripParkingData? = arguments?.getParcelable(ARG_PARKING_DATA)

        // Parking data wins over the flag. With data, the address and any non-empty module, floor,
        // space and section lines are shown. With only the flag, a warning is shown instead. With
        // neither, the whole parking area is hidden.
        when {
            parkingData != null -> {
                parkingContainer.isVisible = true
                parkingInfoContainer.isVisible = true
                parkingWarningContainer.isVisible = false
                filterBatteryImage.isVisible = false
                filterBatteryText.isVisible = false

                parkingInformation.parkAddress.text = parkingData.parkName

                with(parkingInformation.parkLocItem1) {
                    // Each location line is hidden when its value is null or empty, so only
                    // filled-in values appear.
                    this.isVisible = !parkingData.module.isNullOrEmpty()
                    parkingData.module?.let {
                        parkingInformation.parkLocItem1.text = getString(R.string.FINISH_RESERVATION_POPUP_PARK_MODULE, it)
                    }
                }
                with(parkingInformation.parkLocItem2) {
                    this.isVisible = !parkingData.floor.isNullOrEmpty()
                    parkingData.floor?.let {
                        parkingInformation.parkLocItem2.text = getString(R.string.FINISH_RESERVATION_POPUP_PARK_FLOOR, it)
                    }
                }
                with(parkingInformation.parkLocItem3) {
                    this.isVisible = !parkingData.space.isNullOrEmpty()
                    parkingData.space?.let {
                        parkingInformation.parkLocItem3.text = getString(R.string.FINISH_RESERVATION_POPUP_PARK_SPACE, it)
                    }
                }
                with(parkingInformation.parkLocItem4) {
                    this.isVisible = !parkingData.section.isNullOrEmpty()
                    parkingData.section?.let {
                        parkingInformation.parkLocItem4.text = getString(R.string.FINISH_RESERVATION_POPUP_PARK_SPOT, it)
                    }
                }
            }
            inParking -> {
                parkingContainer.isVisible = true
                parkingInfoContainer.isVisible = false
                parkingWarningContainer.isVisible = true
                filterBatteryImage.isVisible = false
                filterBatteryText.isVisible = false
            }
            else -> {
                parkingContainer.isVisible = false
            }
        }
    }

    /**
     * Setup of the buttons.
     */
    private fun initListeners() = with(binding) {
        filterFinishButton.setOnClickListener {
            // The parking data is read again from the arguments at click time; it is null if none
            // was passed. The cancel button dismisses without calling the listener.
            listener?.onPopupFinished(arguments?.getParcelable(ARG_PARKING_DATA))
            dismiss()
        }
        filterCancelButton.setOnClickListener {
            dismiss()
        }
    }
}
