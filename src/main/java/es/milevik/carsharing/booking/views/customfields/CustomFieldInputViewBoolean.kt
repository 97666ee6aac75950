/*
 * Shows a custom field as a switch whose state is stored as the strings "true" or "false". The
 * constructor inflates the layout, works out the mandatory flag and label from the field, and sets
 * the switch from the incoming value. Each toggle writes into the object passed to the
 * constructor, notifies the listener and hides the error. isInputValid then requires a checked
 * switch when the field is mandatory, and customValue reads a value built from the current switch
 * state.
 */
package es.milevik.carsharing.booking.views.customfields

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible

import com.dynatrace.android.internal.api.InstrumentorApi

import es.milevik.carsharing.data.network.api.glide.model.CustomFieldBoolean
import es.milevik.carsharing.data.network.api.glide.model.GlideCustomValue
import es.milevik.carsharing.databinding.ViewCustomFieldInputBooleanBinding

class CustomFieldInputViewBoolean @JvmOverloads constructor(context: Context, itemSelected: GlideCustomValue? = null, onCustomFieldValueChangedListener: OnCustomFieldValueChangedListener? = null) : CustomFieldInputView(context, itemSelected) {

    private val binding: ViewCustomFieldInputBooleanBinding
    private val switchCompat: SwitchCompat
    private var ownCustomValue: GlideCustomValue? = null
    private var isMandatory = false

    init {
        binding = ViewCustomFieldInputBooleanBinding.inflate(LayoutInflater.from(context), this, true)
        switchCompat = binding.sw

        // A CONDITIONED field counts as mandatory, the same as TRUE. A missing field or value
        // leaves the flag false.
        isMandatory = itemSelected?.companyCustomField?.let {
            it.mandatory == CustomFieldBoolean.TRUE || it.mandatory == CustomFieldBoolean.CONDITIONED
        } ?: false

        val title = itemSelected?.companyCustomField?.getLocalizedLabel(isMandatory) ?: ""
        switchCompat.text = title
        // The switch is checked only when the value reads "true" in any letter case, so a null
        // value starts unchecked.
        switchCompat.isChecked = itemSelected?.value.toBoolean()

        InstrumentorApi.setOnCheckedChangedListener(switchCompat) { _, b ->
            itemSelected?.value = b.toString()
            onCustomFieldValueChangedListener?.onCustomFieldValueChanged(itemSelected)
            binding.tvError.isVisible = false
        }

        ownCustomValue = itemSelected
    }

    override fun isInputValid(): Boolean {
        // Input is invalid only when the field is mandatory and the switch is off.
        val valid = (isMandatory && !switchCompat.isChecked).not()
        binding.tvError.isVisible = valid.not()
        // A hidden view always passes, although a mandatory, unchecked switch still shows its
        // error.
        return isVisible.not() || valid
    }

    /**
     * Each read builds a new object from the stored field and the live switch, so changing the
     * returned object does not affect the view.
     */
    override var customValue: GlideCustomValue?
        get() = GlideCustomValue(ownCustomValue?.companyCustomField, ownCustomValue?.companyCustomFieldId, switchCompat.isChecked.toString())
        set(value) {
            ownCustomValue = value
            switchCompat.isChecked = value?.value.toBoolean()
        }


}
