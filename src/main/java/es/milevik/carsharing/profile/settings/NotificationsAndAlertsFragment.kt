/*
 * Lets the user edit notification settings: two email-charge toggles, two SMS toggles that each
 * have a radio group of minute offsets, and a push toggle. init wires all listeners first and then
 * loads settings in a coroutine, pushing them into the widgets and recording them as the baseline
 * in defaultSettings. Each toggle or radio change rebuilds currentSettings from the widgets and
 * enables Save only when it differs from that baseline. Save sends currentSettings and pops the
 * fragment on success, while a failed load or save shows a warning popup.
 */
package es.milevik.carsharing.profile.settings

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideNotificationSettings
import es.milevik.carsharing.databinding.NotificationsAndAlertsFragmentBinding
import es.milevik.carsharing.usecases.glide.GlideNotificationSettingsUseCase
import kotlinx.coroutines.launch

class NotificationsAndAlertsFragment
    : ViewBindingBaseFragment<NotificationsAndAlertsFragmentBinding>() {

//region Props

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        NotificationsAndAlertsFragmentBinding::inflate

    // Order must match the radio buttons' child order in each group: child i stands for
    // minutes[i].
    private val minutes = listOf(15, 30, 45)

    // Baseline for change detection. It stays default-constructed until a load succeeds, so Save
    // may be enabled before then if the widgets differ from those defaults.
    private var defaultSettings = GlideNotificationSettings()

    // Rebuilt from the widgets on every read, so it needs a live binding. The SMS flag is true
    // when either time is set, and the email flag when either charge toggle is on. For example,
    // departure off and arrival on with 30 checked gives times -1 and 30, with the SMS flag true.
    private val currentSettings: GlideNotificationSettings
        get() {
            val departureTime = getCheckedRadioButtonValue(
                binding.toggleBeforeDeparture.isChecked,
                binding.radioGroupBeforeDeparture
            )
            val arrivalTime = getCheckedRadioButtonValue(
                binding.toggleBeforeArrival.isChecked,
                binding.radioGroupBeforeArrival
            )
            return GlideNotificationSettings(
                binding.togglePersonalCharges.isChecked,
                binding.toggleCallCenterCharges.isChecked,
                departureTime,
                arrivalTime,
                departureTime != -1 || arrivalTime != -1,
                binding.togglePersonalCharges.isChecked || binding.toggleCallCenterCharges.isChecked,
                binding.toggleAllowPushNotifications.isChecked
            )
        }

    //endregion

//region Helpers

    private fun handleError(@StringRes errorMessage: Int) {
        (activity as? BaseActivity)?.showWarningPopup(errorMessage)
    }

    //endregion

//region BaseFragment

    override fun init() {
        delegateLoading = true
        // Listeners exist before loadSettings runs, so the programmatic checks in updateUiSettings
        // trigger them too. updateUiSettings ends by resetting the baseline, so Save ends up
        // disabled after a load.
        initButtons()
        loadSettings()
    }

    //endregion

//region Functionality

    private fun loadSettings() {
        // Runs in the fragment's lifecycle scope. Loading is shown before the call and hidden
        // after either result branch.
        lifecycleScope.launch {
            setLoading(true)

            when (val result = GlideNotificationSettingsUseCase().getSettings()) {
                is Result.Success -> {
                    updateUiSettings(result.data)
                }

                is Result.Error -> {
                    handleError(result.errorMessageResId)
                }
            }

            setLoading(false)
        }
    }

    private fun saveSettings(settings: GlideNotificationSettings) {
        lifecycleScope.launch {
            setLoading(true)

            when (val result = GlideNotificationSettingsUseCase().saveSettings(settings)) {
                is Result.Success -> {
                    result.data

                    // On success the fragment leaves. On error it stays, and Save keeps its
                    // enabled state.
                    parentFragmentManager.popBackStack()
                }

                is Result.Error -> {
                    handleError(result.errorMessageResId)
                }
            }

            setLoading(false)
        }
    }

    //endregion

//region Setters

    private fun updateUiSettings(settings: GlideNotificationSettings) {
        with(binding) {
            // Each email toggle is on only when the email master flag and its own flag are both
            // true.
            togglePersonalCharges.isChecked =
                settings.sendNotificationsByEmail && settings.sendMailForPersonalChange
            toggleCallCenterCharges.isChecked =
                settings.sendNotificationsByEmail && settings.sendMailForCallCenterChange
            // Each SMS toggle is on only when the SMS flag is true and its time is not -1.
            toggleBeforeDeparture.isChecked =
                settings.sendNotificationsBySms && settings.smsBeforeDepartureTime != -1
            toggleBeforeArrival.isChecked =
                settings.sendNotificationsBySms && settings.smsBeforeArrivalTime != -1

            // Groups are set even when their toggle is off, so a hidden group already has a
            // selection when shown.
            updateRadioGroupValue(radioGroupBeforeDeparture, settings.smsBeforeDepartureTime)
            updateRadioGroupValue(radioGroupBeforeArrival, settings.smsBeforeArrivalTime)

            toggleAllowPushNotifications.isChecked = settings.sendPushNotifications

            updateSaveButtonState(settings)
        }
    }

    // A value not in minutes, such as -1 or 20, selects the second child, which is 30 minutes. If
    // the child is not a RadioButton, nothing is checked.
    private fun updateRadioGroupValue(radioGroup: RadioGroup, value: Int) {
        val index = minutes.indexOf(value)
        val radioButton = if (index != -1) {
            radioGroup.getChildAt(index) as? RadioButton
        } else {
            radioGroup.getChildAt(1) as? RadioButton
        }

        radioButton?.isChecked = true
    }

    //endregion

//region Interactions

    private fun initButtons() {
        initToolbar()
        initToggles()
        initRadioButtons()
        initSaveButton()
    }

    private fun initToolbar() {
        (activity as? ViewBindingBaseActivity<*>)?.setupToolbar(
            binding.toolbar,
            R.string.GL_ALERTS_TITLE
        )
    }

    private fun initToggles() {
        binding.togglePersonalCharges.setOnCheckedChangeListener { _, _ ->
            updateSaveButtonState()
        }

        binding.toggleCallCenterCharges.setOnCheckedChangeListener { _, _ ->
            updateSaveButtonState()
        }

        binding.toggleAllowPushNotifications.setOnCheckedChangeListener { _, _ ->
            updateSaveButtonState()
        }

        // Hiding the group does not clear its selection. currentSettings ignores it anyway and
        // reports -1 while the toggle is off.
        binding.toggleBeforeDeparture.setOnCheckedChangeListener { _, isChecked ->
            binding.radioGroupBeforeDeparture.visibility = if (isChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
            updateSaveButtonState()
        }

        binding.toggleBeforeArrival.setOnCheckedChangeListener { _, isChecked ->
            binding.radioGroupBeforeArrival.visibility = if (isChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
            updateSaveButtonState()
        }
    }

    private fun initRadioButtons() {
        binding.radioGroupBeforeDeparture.setOnCheckedChangeListener { _, _ ->
            updateSaveButtonState()
        }

        binding.radioGroupBeforeArrival.setOnCheckedChangeListener { _, _ ->
            updateSaveButtonState()
        }
    }

    private fun initSaveButton() {
        // Settings are read from the widgets at click time, not cached.
        binding.btnSave.setOnClickListener { saveSettings(currentSettings) }

        // This first call runs before loading and compares against the default-constructed
        // baseline.
        updateSaveButtonState()
    }

    private fun updateSaveButtonState(settings: GlideNotificationSettings? = null) {
        // Only a call with settings moves the baseline. Listener calls pass nothing and just
        // recompute the enabled state.
        settings?.let { defaultSettings = it.copy() }

        binding.btnSave.isEnabled = hasSettingsChanged()
    }

    //endregion

//region Helpers

    private fun hasSettingsChanged() = currentSettings != defaultSettings

    // Returns the minute value of the first checked child among the first three, e.g. 30 when the
    // second is checked. Returns -1 when the toggle is off or no button is checked.
    private fun getCheckedRadioButtonValue(enabled: Boolean, radioGroup: RadioGroup): Int {
        if (!enabled) return -1

        for (i in minutes.indices) {
            val radioButton = radioGroup.getChildAt(i) as? RadioButton
            if (radioButton?.isChecked == true) {
                return minutes[i]
            }
        }

        return -1
    }

    //endregion

//region Static

    companion object {
        /**
         * Creates the fragment with no arguments, since all state comes from the settings load.
         */
        fun newInstance(): NotificationsAndAlertsFragment {
            return NotificationsAndAlertsFragment()
        }
    }

    //endregion

}
