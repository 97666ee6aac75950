/*
 * Shows a list of profile form fields in a RecyclerView, choosing one of four row layouts from
 * each field's type: text input, dropdown, switch or photo capture. Each row holder binds one
 * Field and writes user input straight back into that same Field object (value, showError), then
 * tells the FieldsListener so the owner can react. The fields list is the shared state. Assigning
 * a new list redraws every row, while updateField copies a new value and filePath onto the
 * matching entry and redraws only that row.
 */
package es.milevik.carsharing.profile.customfields

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.R
import es.milevik.carsharing.common.helpers.CountryCodeHelper
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.data.network.api.bff.model.Field
import es.milevik.carsharing.data.network.api.bff.model.FieldType
import es.milevik.carsharing.data.network.api.bff.model.Gender
import es.milevik.carsharing.databinding.ViewCustomFieldInputBooleanBinding
import es.milevik.carsharing.databinding.ViewCustomFieldInputFileBinding
import es.milevik.carsharing.databinding.ZityEdittextBinding
import es.milevik.carsharing.databinding.ZityPickerWithDropdownBinding

class FieldsRecyclerViewAdapter(private val fieldsListener: FieldsListener) :
    BaseRecyclerViewAdapter<FieldsRecyclerViewAdapter.FieldViewHolder>() {

    /**
     * Only a reassignment of the whole list triggers a refresh. Changes made to the Field objects
     * inside it are not seen until updateField or another notify call.
     */
    var fields: List<Field> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = fields.size

    /**
     * The viewType is a FieldType ordinal from getItemViewType. Any type without its own branch,
     * such as STRING or NUMERIC, gets the text input row.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): FieldViewHolder {
        return when (viewType) {
            FieldType.DROPDOWN.ordinal -> {
                val binding = ZityPickerWithDropdownBinding.inflate(inflater, parent, false)
                DropdownViewHolder(binding, fieldsListener)
            }
            FieldType.BOOLEAN.ordinal -> {
                val binding = ViewCustomFieldInputBooleanBinding.inflate(inflater, parent, false)
                BooleanViewHolder(binding, fieldsListener)
            }
            FieldType.FILE.ordinal -> {
                val binding = ViewCustomFieldInputFileBinding.inflate(inflater, parent, false)
                FileViewHolder(binding, fieldsListener)
            }
            else -> {
                val binding = ZityEdittextBinding.inflate(inflater, parent, false)
                TextFieldViewHolder(binding, fieldsListener)
            }
        }
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        holder.bind(fields[position])
    }

    override fun getItemViewType(position: Int): Int {
        // A field with no fieldType is treated as STRING, so it lands in the text input branch of
        // onCreateViewHolder.
        return (fields[position].fieldType ?: FieldType.STRING).ordinal
    }

    override fun getItemId(position: Int): Long {
        // Derived from the hash of the id, so two different ids can share a number, and every
        // field without an id gets 0.
        return fields[position].id?.hashCode()?.toLong() ?: 0
    }

    /**
     * Matches on id and updates the first match in place rather than replacing it. Holders that
     * captured that instance in their listeners then see the new value. With no match, nothing
     * happens.
     */
    fun updateField(field: Field) {
        fields.firstOrNull { it.id == field.id }?.let { existingField ->
            existingField.value = field.value
            existingField.filePath = field.filePath
            notifyItemChanged(fields.indexOf(existingField))
        }
    }

    inner class TextFieldViewHolder(
        override val binding: ZityEdittextBinding,
        override val fieldsListener: FieldsListener
    ) : FieldViewHolder(binding, fieldsListener) {

        /**
         * Built once per holder and reused across rebinds. It reads the current `field` property,
         * so it always writes into whichever Field was bound last.
         */
        private var textWatcher: TextWatcher? = null
        val context: Context = binding.root.context
        var field: Field? = null

        override fun bind(field: Field) {
            this.field = field
            // Cleared on every bind because recycled rows keep old state; only birthDate sets a
            // placeholder again below.
            binding.textField.hint = ""
            // Known backend field names map to fixed string resources. Any other name gets a label
            // only when it is a custom field.
            when (field.name) {
                "firstName" -> {
                    setNameFields(R.string.SIGN_UP_BASIC_DATA_NAME, field.mandatory)
                }
                "lastName" -> {
                    setNameFields(R.string.SIGN_UP_BASIC_DATA_SURNAME, field.mandatory)
                }
                "birthDate" -> {
                    setNameFields(R.string.CUSTOMER_BIRTH_DATE, field.mandatory)
                    binding.textField.hint = "DD-MM-YYYY"
                }
                "birthPlace" -> {
                    setNameFields(R.string.BASIC_DATA_BIRTH_PLACE, field.mandatory)
                }
                "address.address" -> {
                    setNameFields(R.string.SIGN_UP_ADDRESS_1, field.mandatory)
                }
                "address.state" -> {
                    setNameFields(R.string.SIGN_UP_STATE, field.mandatory)
                }
                "address.city" -> {
                    setNameFields(R.string.SIGN_UP_ADDRESS_CITY, field.mandatory)
                }
                "address.zipCode" -> {
                    setNameFields(R.string.SIGN_UP_ADDRESS_POSTAL_CODE, field.mandatory)
                }
                "italianFiscalCode" -> {
                    setNameFields(R.string.BASIC_DATA_ITALIAN_FISCAL_CODE, field.mandatory)
                }
                else -> {
                    if (field.custom) {
                        binding.textInputLayout.hint = field.getLocalizedLabel(context)
                    }
                }
            }
            setListener()
            // Shows the error state stored on the Field, so an error set while typing survives
            // scrolling and rebinding. birthDate has its own date message; every other field shows
            // the mandatory text.
            if (field.showError) {
                if (field.name == "birthDate") {
                    binding.textInputLayout.error = context.getString(R.string.BASIC_DATA_ERROR_DATE)
                } else {
                    binding.textInputLayout.error = context.getString(R.string.SIGN_UP_BASIC_DATA_ERROR_MANDATORY_TEXT)
                }
            } else {
                binding.textInputLayout.error = null
            }
            // NUMERIC fields get a number keyboard and birthDate a date/time keyboard. All other
            // fields get only the sentence-capitalisation flag.
            if (field.fieldType == FieldType.NUMERIC) {
                binding.textField.inputType = InputType.TYPE_CLASS_NUMBER
            } else if (field.name == "birthDate") {
                binding.textField.inputType = InputType.TYPE_CLASS_DATETIME
            } else {
                binding.textField.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            // The watcher is attached only while the input has focus. So this programmatic setText
            // on an unfocused row does not run the watcher or call onValueChanged.
            binding.textField.setText(field.value)
        }

        private fun setNameFields(id: Int, mandatory: Boolean) {
            // A mandatory surname field gets the resource text with "*" appended; an optional one
            // gets the bare text.
            binding.textInputLayout.hint = "${context.getString(id)}${if (mandatory) "*" else ""}"
        }

        private fun setListener() {
            if (textWatcher == null) {
                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        when (field?.name == "birthDate") {
                            true -> {
                                // For birthDate, value is updated only when
                                // GenericUtils.isValidDate accepts the text with the "dd-MM-yyyy"
                                // pattern. Otherwise the error is shown and value keeps the last
                                // accepted date.
                                if (!GenericUtils.isValidDate(
                                        s.toString(),
                                        "dd-MM-yyyy"
                                    )
                                ) {
                                    binding.textInputLayout.error =
                                        context.getString(R.string.BASIC_DATA_ERROR_DATE)
                                    field?.showError = true
                                } else {
                                    field?.value = s.toString()
                                    binding.textInputLayout.error = null
                                    field?.showError = false
                                }
                                val enteredTextSize = s?.length ?: 0

                                // insert "-" after the day and the month
                                if ((enteredTextSize == 2 || enteredTextSize == 5) && count > 0) {
                                    binding.textField.setText(binding.textField.text?.insert(enteredTextSize, "-"))
                                    binding.textField.setSelection(enteredTextSize + 1)
                                }
                            }
                            false -> {
                                field?.value = s.toString()
                                binding.textInputLayout.error = null
                                field?.showError = false
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Runs after every edit, valid or not, so the listener is told even when
                        // the date was rejected.
                        fieldsListener.onValueChanged()
                    }
                }
            }
            // Attaching on focus and detaching on blur keeps edits from bind and from other rows
            // out of this watcher. Only user typing in the focused row updates the Field.
            binding.textField.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.textField.addTextChangedListener(textWatcher)
                } else {
                    binding.textField.removeTextChangedListener(textWatcher)
                }
            }
        }
    }

    inner class DropdownViewHolder(
        override val binding: ZityPickerWithDropdownBinding,
        override val fieldsListener: FieldsListener
    ) : FieldViewHolder(binding, fieldsListener) {

        private val context: Context = binding.root.context

        override fun bind(field: Field) {
            // Passing false stops AutoCompleteTextView from filtering and opening the dropdown.
            // The raw value shown here is replaced with display text only for the known names
            // below.
            binding.textField.setText(field.value ?: "", false)
            when (field.name) {
                "nationality" -> {
                    setNameFields(R.string.BASIC_DATA_NATIONALITY, field.mandatory)
                    setCountryList(field)
                }
                "address.country" -> {
                    setNameFields(R.string.SIGN_UP_ADDRESS_COUNTRY, field.mandatory)
                    setCountryList(field)
                }
                "gender" -> {
                    setNameFields(R.string.GENDER, field.mandatory)
                    initGenderAdapter(field)
                }
            }
            if (field.showError) {
                binding.textInputLayout.error = context.getString(R.string.SELECT_VALUE_PLEASE)
            } else {
                binding.textInputLayout.error = null
            }
        }

        private fun setNameFields(id: Int, mandatory: Boolean) {
            binding.textInputLayout.hint = "${context.getString(id)}${if (mandatory) "*" else ""}"
        }

        private fun initGenderAdapter(field: Field) {
            // The adapter shows each Gender's toString, but field.value stores its name. For
            // example, picking the item at position 1 stores Gender.entries[1].name.
            val genres = Gender.entries.toTypedArray()
            setItemsAdapter(genres.map { it.toString() })
            binding.textField.setText(genres.firstOrNull { it.name == field.value }?.toString() ?: "", false)
            initGenderListeners(field, genres)
        }

        private fun initGenderListeners(field: Field, genres: Array<Gender>) {
            // The click position indexes straight into genres because the adapter list was built
            // from the same array in the same order.
            binding.textField.setOnItemClickListener { _, _, position, _ ->
                val gender = genres[position]
                binding.textField.setText(gender.toString(), false)
                field.value = gender.name
                binding.textInputLayout.error = null
                field.showError = false
                fieldsListener.onValueChanged()
            }
        }

        private fun setCountryList(field: Field) {
            // Items read "id, name", yet the text box shows only the name and field.value stores
            // only the id. A value that matches no country id leaves the box empty.
            val countries = CountryCodeHelper.getCountriesList(context, "")
            setItemsAdapter(countries.map { it.id + ", " + it.name })
            binding.textField.setText(countries.firstOrNull { it.id == field.value }?.name ?: "", false)
            binding.textField.setOnItemClickListener { _, _, position, _ ->
                val selectedCountry = countries[position]
                binding.textField.setText(selectedCountry.name, false)
                field.value = selectedCountry.id
                binding.textInputLayout.error = null
                field.showError = false
                fieldsListener.onValueChanged()
            }
        }

        private fun setItemsAdapter(arrayList: List<String>) {
            // A new adapter is set on every bind, replacing whatever list the recycled row showed
            // before.
            val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, arrayList)
            binding.textField.setAdapter(arrayAdapter)
        }
    }

    inner class FileViewHolder(
        override val binding: ViewCustomFieldInputFileBinding,
        override val fieldsListener: FieldsListener
    ) : FieldViewHolder(binding, fieldsListener) {

        private val context: Context = binding.root.context

        override fun bind(field: Field) {
            when {
                // The row counts as filled when either a value or a local filePath exists. Both
                // come from the Field, which updateField refreshes after a picture is taken.
                !field.value.isNullOrEmpty() || !field.filePath.isNullOrEmpty() -> {
                    binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_checkmark_service, 0, 0, 0)
                    binding.picture.setBackgroundResource(R.drawable.bg_white_border_black)
                    binding.picture.setImageResource(R.drawable.ic_repeat_picture)
                }
                else -> {
                    binding.label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    binding.picture.setBackgroundResource(R.drawable.bg_white_dashed_border_thin)
                    binding.picture.setImageResource(R.drawable.ic_damage_take_photo)
                }
            }
            binding.label.text = field.getLocalizedLabel(context)
            // The Field bound now is passed on, so the receiver knows which document the photo is
            // for.
            binding.picture.setOnClickListener {
                fieldsListener.onTakePicture(field)
            }
        }
    }

    inner class BooleanViewHolder(
        override val binding: ViewCustomFieldInputBooleanBinding,
        override val fieldsListener: FieldsListener
    ) : FieldViewHolder(binding, fieldsListener) {

        private val context: Context = binding.root.context

        override fun bind(field: Field) {
            // isDisabled only locks the switch; the label and error are still bound.
            binding.sw.isEnabled = !field.isDisabled
            binding.sw.text = field.getLocalizedLabel(context)

            binding.tvError.visibility = if (field.showError) View.VISIBLE else View.GONE

            // The value is stored as the string "true" or "false"; null or any other text shows as
            // unchecked.
            binding.sw.isChecked = field.value == "true"
            // isChecked above fires the listener left over from the previous bind. The isPressed
            // check ignores such programmatic changes and reacts only to a user touch, which then
            // calls onToggleChanged before onValueChanged.
            binding.sw.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    field.value = isChecked.toString()
                    fieldsListener.onToggleChanged()
                    fieldsListener.onValueChanged()
                }
            }
        }
    }


    /**
     * Subclasses override binding and fieldsListener with their concrete types, so each holder
     * gets typed view access while the adapter handles them all through bind.
     */
    abstract inner class FieldViewHolder(binding: ViewBinding, fieldsListener: FieldsListener) :
        RecyclerView.ViewHolder(binding.root) {
        protected open val fieldsListener: FieldsListener = fieldsListener
        protected open val binding: ViewBinding = binding
        abstract fun bind(field: Field)
    }
}
