/*
 * Shows a dialog where the user picks the module, floor, space and section of a detected parking,
 * then reports the choice to a listener. newInstance stores the parking template in the arguments,
 * and init reads it back. init builds an EndTripParkingData from the template's id and name and
 * shows only the pickers whose flag is set and whose option list is non-empty. Each selection
 * writes its field into that shared object and rechecks whether sending is allowed. Send passes
 * the object to the listener, cancel passes null, and close only dismisses.
 */
package es.milevik.carsharing.map.parking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.google.android.material.textfield.TextInputLayout

import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.data.network.socket.model.EndTripParkingData
import es.milevik.carsharing.data.network.socket.model.ParkingDataTemplate
import es.milevik.carsharing.databinding.ParkingDetectedDialogBinding

class ParkingDetectedDialog :
    BaseDialogFragmentWithListener<ParkingDetectedDialogBinding, ParkingDetectedDialog.Listener>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        ParkingDetectedDialogBinding::inflate
    /**
     * Set in init before any picker or button listener is attached, so every selection handler and
     * updateSendBtnState can rely on it being initialized.
     */
    private lateinit var endTripParkingData: EndTripParkingData


    override fun init() {
        with(binding) {
            // Parse parking data
            val parkInfo: ParkingDataTemplate? =
                arguments?.getParcelable(ARG_PARK_INFO)
            // Without parking arguments the dialog closes and returns at once, so no pickers are
            // shown and no button listeners are attached.
            if (parkInfo == null) {
                dismiss()
                return
            }
            endTripParkingData = EndTripParkingData(parkInfo.parkId).apply {
                this.parkName = parkInfo.parking.name
            }

            // A picker appears only when its parking flag is true and it has at least one option.
            // For example, a true module flag with an empty module list keeps the module picker
            // hidden, so it never blocks sending.
            if (parkInfo.parking.module && !parkInfo.module.isNullOrEmpty()) {
                modulePickerText.setAdapter(ParkingItemAdapter(requireContext(), parkInfo.module))
                modulePickerText.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    val selectedItem = modulePickerText.adapter.getItem(position) as String
                    // Passing false as the filter argument sets the chosen text without
                    // refiltering the dropdown list to match it.
                    modulePickerText.setText(selectedItem, false)
                    onModuleSelected(selectedItem)
                }
                modulePicker.visibility = View.VISIBLE
            }

            if (parkInfo.parking.floor && !parkInfo.floor.isNullOrEmpty()) {
                floorPickerText.setAdapter(ParkingItemAdapter(requireContext(), parkInfo.floor))
                floorPickerText.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    val selectedItem = floorPickerText.adapter.getItem(position) as String
                    floorPickerText.setText(selectedItem, false)
                    onFloorSelected(selectedItem)
                }
                floorPicker.visibility = View.VISIBLE
            }


            if (parkInfo.parking.space && !parkInfo.space.isNullOrEmpty()) {
                spacePickerText.setAdapter(ParkingItemAdapter(requireContext(), parkInfo.space))
                spacePickerText.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    val selectedItem = spacePickerText.adapter.getItem(position) as String
                    spacePickerText.setText(selectedItem, false)
                    onSpaceSelected(selectedItem)
                }
                spacePicker.visibility = View.VISIBLE
            }

            if (parkInfo.parking.section && !parkInfo.section.isNullOrEmpty()) {
                sectionPickerText.setAdapter(ParkingItemAdapter(requireContext(), parkInfo.section))
                sectionPickerText.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    val selectedItem = sectionPickerText.adapter.getItem(position) as String
                    sectionPickerText.setText(selectedItem, false)
                    onSectionSelected(selectedItem)
                }
                sectionPicker.visibility = View.VISIBLE
            }

            parkingCancelBtn.setOnClickListener { onCancelClicked() }
            parkingSendBtn.setOnClickListener { onSendClicked() }
            closeIcon.setOnClickListener { onCloseClicked() }

            // Called once at setup, so send starts disabled if any visible picker has no value
            // yet, and enabled when no picker is shown.
            updateSendBtnState()
        }
    }

    private fun updateSendBtnState() {
        with(binding) {
            // Every visible picker must hold a value. For example, with floor and space visible
            // and only a floor chosen, the result is false.
            parkingSendBtn.isEnabled =
                isInputValid(modulePicker, endTripParkingData.module) &&
                        isInputValid(floorPicker, endTripParkingData.floor) &&
                        isInputValid(spacePicker, endTripParkingData.space) &&
                        isInputValid(sectionPicker, endTripParkingData.section)
        }
    }

    private fun isInputValid(textInputLayout: TextInputLayout, text: String?): Boolean {
        // A hidden picker counts as valid whatever its field holds, so only the pickers actually
        // shown gate the send button.
        return if (textInputLayout.visibility == View.VISIBLE) {
            !text.isNullOrEmpty()
        } else {
            true
        }
    }

    private fun onModuleSelected(texted: String) {
        endTripParkingData.module = texted
        updateSendBtnState()
    }

    private fun onFloorSelected(texted: String) {
        endTripParkingData.floor = texted
        updateSendBtnState()
    }

    private fun onSpaceSelected(texted: String) {
        endTripParkingData.space = texted
        updateSendBtnState()
    }

    private fun onSectionSelected(texted: String) {
        endTripParkingData.section = texted
        updateSendBtnState()
    }

    private fun onCancelClicked() {
        // Cancel reports null to the listener, whereas close reports nothing at all.
        listener?.onSaveClick(null)
        dismiss()
    }

    private fun onSendClicked() {
        // The listener receives the same object the pickers filled in, carrying the park id, the
        // name and any chosen values.
        listener?.onSaveClick(endTripParkingData)
        dismiss()
    }

    /**
     * Dismisses without notifying the listener.
     */
    private fun onCloseClicked() {
        dismiss()

    }

    interface Listener {
        fun onSaveClick(endTripParkingData: EndTripParkingData?)
    }

    /**
     * Resource id 0 is passed to the superclass because getView inflates its own row layout rather
     * than using one from the constructor.
     */
    private class ParkingItemAdapter(context: Context, items: List<String>) :
        ArrayAdapter<String>(context, 0, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            // Reuses convertView when the list recycles a row and inflates a new row only when
            // there is none.
            val view = convertView ?: LayoutInflater.from(context).inflate(
                R.layout.zity_country_item, parent, false)
            view.findViewById<TextView>(R.id.country_name)!!.text = item
            return view
        }
    }

    companion object {
        private const val ARG_PARK_INFO = "parkInfo"

        /**
         * The template travels in the arguments bundle, so init can read it again after the
         * fragment is recreated.
         */
        fun newInstance(parkInfo: ParkingDataTemplate): ParkingDetectedDialog {
            return ParkingDetectedDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARK_INFO, parkInfo)
                }
            }
        }
    }
}
