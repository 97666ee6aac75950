/*
 * Shows one switch for the customer's privacy setting, starts it from local storage, and stores it
 * only when Save is tapped. On Save, the switch state is written through the storage manager
 * before DynatraceActionsUseCase refreshes its status, and then the screen navigates back.
 */
package es.milevik.carsharing.profile.settings

import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.databinding.PrivacySettingsFragmentBinding
import es.milevik.carsharing.usecases.DynatraceActionsUseCase

class PrivacySettingsFragment : ViewBindingBaseFragment<PrivacySettingsFragmentBinding>() {

    private var localStorageManager = Injector.localStorageManager

    override val bindingInflater: (LayoutInflater) -> ViewBinding = PrivacySettingsFragmentBinding::inflate

    override fun init() {
        super.init()
        binding.toolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
        // This is set before the change listener is attached, so the initial value does not run
        // the Save-enable check.
        binding.privacySettingsSwitch.isChecked = localStorageManager.getPrivacySettingsForCustomer()
        // Save is only enabled while the switch differs from the stored value
        binding.privacySettingsSwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.saveButton.isEnabled = isChecked != localStorageManager.getPrivacySettingsForCustomer()
        }
        binding.saveButton.setOnClickListener {
            val isChecked = binding.privacySettingsSwitch.isChecked
            // The switch is read with getPrivacySettingsForCustomer but written here with
            // setDynatracePrivacyForCustomer.
            localStorageManager.setDynatracePrivacyForCustomer(isChecked)
            DynatraceActionsUseCase().updateDynatraceStatus()
            MainNavigator.goBack()
        }
    }
}
