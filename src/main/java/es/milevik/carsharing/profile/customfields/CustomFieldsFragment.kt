/*
 * Lets the member pick one of their profiles and fill in and save that service's custom fields. On
 * start it fetches the profiles, puts the first active one at the front and loads the fields for
 * that profile; picking another entry in serviceLocation reloads the fields for that profile. The
 * full field list lives in the fragment, and the adapter only ever receives the visible subset.
 * Toggles re-run the conditional filtering, and value changes re-check the save button. Saving
 * validates the visible fields, then sends one snapshot built from the list and the serviceId of
 * the last successful load.
 */
package es.milevik.carsharing.profile.customfields

import android.app.Activity
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseCameraActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.Field
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.databinding.CustomFieldsFragmentBinding
import es.milevik.carsharing.usecases.authentication.RequiredFieldsUseCase
import es.milevik.carsharing.usecases.glide.ProfilesUseCase
import kotlinx.coroutines.launch

class CustomFieldsFragment : ViewBindingBaseFragment<CustomFieldsFragmentBinding>(), FieldsListener {
    companion object {
        fun newInstance() = CustomFieldsFragment()
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = CustomFieldsFragmentBinding::inflate
    /**
     * Holds every field from the last successful load, hidden ones included; the adapter is always
     * handed a filtered copy of it.
     */
    private val fields = mutableListOf<Field>()
    /**
     * Set only after a field load succeeds, so a failed profile switch leaves the previous id in
     * place for saving.
     */
    private var serviceId: String? = null

    /**
     * Buttons and the adapter are set up before fetching, because later steps cast the recycler's
     * adapter and wire the save button.
     */
    override fun init() {
        initButtons()
        initRecyclerView()
        fetchMemberProfiles()
    }

    private fun fetchMemberProfiles() {
        lifecycleScope.launch {
            setLoading(true)
            val result = ProfilesUseCase().getGlideProfiles()
            setLoading(false)
            when (result) {
                is Result.Success -> setupProfiles(result.data)
                is Result.Error -> setupEmptyView(true)
            }
        }
    }

    /**
     * noProfiles is checked before noFields. With noFields, serviceLocation stays visible so
     * another profile can still be picked. With neither flag set, the list and buttons are shown
     * and the empty view is hidden.
     */
    private fun setupEmptyView(noProfiles: Boolean = false, noFields: Boolean = false) {
        when {
            noProfiles -> {
                binding.serviceLocation.isVisible = false
                binding.emptyView.isVisible = true
                binding.buttonsLayout.isVisible = false
                binding.fieldsRecyclerview.isVisible = false
                binding.emptyView.setText(R.string.CUSTOM_FIELDS_NO_PROFILE_MESSAGE)
                binding.emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_no_profile, 0, 0)
            }

            noFields -> {
                binding.serviceLocation.isVisible = true
                binding.emptyView.isVisible = true
                binding.buttonsLayout.isVisible = false
                binding.fieldsRecyclerview.isVisible = false
                binding.emptyView.setText(R.string.CUSTOM_FIELDS_NO_FIELDS_MESSAGE)
                binding.emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_big_warning, 0, 0)
            }

            else -> {
                binding.fieldsRecyclerview.isVisible = true
                binding.serviceLocation.isVisible = true
                binding.buttonsLayout.isVisible = true
                binding.emptyView.isVisible = false
            }
        }
    }

    private fun setupProfiles(profiles: List<GlideMemberProfile>) {
        if (profiles.isNotEmpty()) {
            setupEmptyView()
            // The first active profile goes first, followed by the inactive ones
            val orderedProfiles = mutableListOf<GlideMemberProfile>()
            // Only the first active profile is placed in front. For example, [A inactive, B
            // active] becomes [B, A].
            profiles.find { it.active == true }?.let { orderedProfiles.add(it) }
            // A null active counts as inactive here, since only true is excluded.
            orderedProfiles.addAll(profiles.filter { it.active != true })
            // Null names become empty strings so that item positions stay aligned with
            // orderedProfiles and the click position can index it.
            binding.serviceLocation.setItemsAdapter(orderedProfiles.map { it.superCompanyName ?: "" })
            binding.serviceLocation.setOnItemClickListener { position ->
                initFields(orderedProfiles[position].superCompanyId)
            }
            binding.serviceLocation.text = orderedProfiles.firstOrNull()?.superCompanyName
            // A null id makes initFields return without loading anything.
            initFields(orderedProfiles.firstOrNull()?.superCompanyId)
        } else setupEmptyView(noProfiles = true)
    }

    private fun initButtons() {
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
        binding.saveButton.setOnClickListener {
            // The update is sent only when every visible field passes isValid.
            if(checkValues()) updateCustomFields()
        }
    }

    private fun initRecyclerView() {
        binding.fieldsRecyclerview.layoutManager = LinearLayoutManager(context)
        binding.fieldsRecyclerview.addItemDecoration(MarginItemDecoration(24.getDp()))
        binding.fieldsRecyclerview.adapter = FieldsRecyclerViewAdapter(this)
    }

    private fun showPopup(message: Int, onPositiveButtonClick: (() -> Unit)? = null) {
        setLoading(false)
        // The dialog always receives a callback; when none is given, it is a lambda that does
        // nothing.
        val finalOnPositiveButtonClick = onPositiveButtonClick ?: {}
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = finalOnPositiveButtonClick,
        )
    }

    private fun initFields(serviceId: String?) {
        // Without an id nothing is requested and the current view stays as it is.
        if(serviceId == null) return
        setLoading(true)
        lifecycleScope.launch {
            val result = RequiredFieldsUseCase().getAllFields(serviceId, registrationScope = false, serviceValidationScope = true, onlyCustomFields = true)
            setLoading(false)
            when(result) {
                is Result.Success -> {
                    this@CustomFieldsFragment.serviceId = serviceId
                    showAllFields(result.data)
                }
                is Result.Error -> {
                    // On failure the popup is shown and the list is replaced by the no-fields
                    // view, while the stored serviceId is left untouched.
                    showPopup(result.errorMessageResId)
                    setupEmptyView(noFields = true)
                }
            }
        }
    }

    internal fun showAllFields(fields: List<Field>) {
        if(fields.isEmpty()) {
            setupEmptyView(noFields = true)
        } else {
            // The contents are replaced rather than the list being reassigned, because the other
            // methods read this same list.
            this.fields.clear()
            this.fields.addAll(fields)
            (binding.fieldsRecyclerview.adapter as? FieldsRecyclerViewAdapter)?.fields = fields.filter { it.isVisible }
            // The save button state is computed for the new fields before the list is made
            // visible.
            onValueChanged()
            setupEmptyView()
        }
    }

    private fun showConditionedFields() {
        // The use case's return value is ignored; the adapter is then rebuilt from the isVisible
        // flags of this same list.
        RequiredFieldsUseCase().filterConditionedFields(fields)
        (binding.fieldsRecyclerview.adapter as? FieldsRecyclerViewAdapter)?.fields = fields.filter { it.isVisible }
    }

    private fun checkValues(): Boolean {
        var allValuesValid = true
        val view = (binding.fieldsRecyclerview.adapter as? FieldsRecyclerViewAdapter)
        // The index counts positions within the visible subset, which lines up with the adapter
        // positions because the adapter received the same filter.
        fields.filter { it.isVisible }.forEachIndexed { index, field ->
            val isValid = field.isValid()
            field.showError = !isValid
            view?.notifyItemChanged(index)
            // Every visible field is checked and flagged; the loop does not stop at the first
            // invalid one.
            allValuesValid = allValuesValid && isValid
        }
        return allValuesValid
    }

    private fun updateCustomFields() {
        lifecycleScope.launch {
            setLoading(true)
            // A single snapshot is wrapped in a list, built from all fields and the serviceId of
            // the last successful load.
            val result = RequiredFieldsUseCase().updateUser(listOf(RequiredFieldsUseCase().getCustomFieldSnapshot(fields, serviceId)))
            setLoading(false)
            when(result) {
                is Result.Success -> MainNavigator.goBack()
                is Result.Error -> showPopup(result.errorMessageResId)
            }
        }
    }

    override fun onToggleChanged() { showConditionedFields() }

    override fun onValueChanged() {
        // Save is enabled only when every visible field satisfies isNotEmptyAndMandatory; an empty
        // visible list yields true.
        binding.saveButton.isEnabled = fields.filter { it.isVisible }.all { it.isNotEmptyAndMandatory() }
    }

    override fun onTakePicture(field: Field) {
        (activity as? BaseCameraActivity<*>)?.checkCameraAndStoragePermission {
            // Nothing happens if the host is not a BaseCameraActivity or the permission is
            // refused.
            if (it) {
                hideKeyboard()
                Navigator.goToTakePhoto(requireContext(), field, photoActivityResultLauncher)
            }
        }
    }

    /**
     * It is registered as a property initializer so the launcher exists before the fragment
     * starts, which registerForActivityResult requires.
     */
    private val photoActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The camera screen returns the edited field under the "field" extra; a missing
                // extra or a result other than OK changes nothing.
                val field = result.data?.getParcelableExtra<Field>("field")
                if (field != null) {
                    (binding.fieldsRecyclerview.adapter as? FieldsRecyclerViewAdapter)?.updateField(field)
                    // The save button is re-checked after the photo result updates the field.
                    onValueChanged()
                }
            }
        }
}
