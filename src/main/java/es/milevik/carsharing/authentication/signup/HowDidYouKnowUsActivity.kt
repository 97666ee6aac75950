/*
 * Asks the user how they heard about the service, then opens the main screen. Setup builds one
 * radio button per HowDidYouKnowUsOptions entry, each tagged with its option. Clicking any button
 * scans the group for the checked one, stores it in selectedOption and enables Continue. Continue
 * registers that reason in a coroutine, sends a Send analytics event with the option name and
 * navigates on. Skip sends a Skip event with no option and navigates without registering.
 */
package es.milevik.carsharing.authentication.signup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.salesforce.SalesforceService
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.HowDidYouKnowUsActivityBinding
import es.milevik.carsharing.usecases.authentication.RegisterReasonUseCase
import kotlinx.coroutines.launch

class HowDidYouKnowUsActivity : ViewBindingBaseActivity<HowDidYouKnowUsActivityBinding>() {

    /**
     * Stays null until a radio button is clicked; Continue reads it with !!.
     */
    private var selectedOption: HowDidYouKnowUsOptions? = null

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = HowDidYouKnowUsActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        initRadioButtons()
        initListeners()
    }

    private fun initRadioButtons() {
        // Clears the group first so it holds exactly one button per enum entry.
        binding.radioGroup.removeAllViews()
        val optionViews = HowDidYouKnowUsOptions.entries.map { createCustomRadioButton(binding.root.context, it) }
        optionViews.forEach(binding.radioGroup::addView)
    }

    private fun onRadioButtonClick() {
        // Reads the choice back through each button's tag rather than tracking the clicked view.
        val radios = binding.radioGroup.children.map { it as RadioButton }
        for (radio in radios) {
            if (radio.isChecked) {
                selectedOption = radio.tag as HowDidYouKnowUsOptions
                enableNextButton()
            }
        }
    }

    private fun createCustomRadioButton(
        context: Context,
        reason: HowDidYouKnowUsOptions
    ): AppCompatRadioButton {
        val radioButton =
            LayoutInflater.from(context).inflate(R.layout.how_did_you_know_us_radiobutton_view, null)
                as AppCompatRadioButton
        radioButton.text = getString(reason.optionText)
        radioButton.tag = reason
        radioButton.setOnClickListener { onRadioButtonClick() }
        return radioButton
    }

    private fun enableNextButton() {
        binding.continueBtn.isEnabled = true
    }

    private fun initListeners() {
        binding.apply {
            continueBtn.setOnClickListener {
                // Registration runs in lifecycleScope and is not awaited; the event is sent and
                // navigation starts right after the launch.
                lifecycleScope.launch {
                    RegisterReasonUseCase().registerReason(selectedOption!!)
                }
                Injector.salesforceService.sendCustomerRegistrationMeetUsEvent(
                    SalesforceService.SendCustomerRegistrationMeetUsEventOption.Send,
                    selectedOption!!.name
                )
                Navigator.goToMain(this@HowDidYouKnowUsActivity)
            }

            skipButton.setOnClickListener {
                Injector.salesforceService.sendCustomerRegistrationMeetUsEvent(
                    SalesforceService.SendCustomerRegistrationMeetUsEventOption.Skip,
                    null
                )
                Navigator.goToMain(this@HowDidYouKnowUsActivity)
            }
        }
    }

    /**
     * optionText is a string resource id used as the button label, while the enum name is what
     * analytics receives.
     */
    enum class HowDidYouKnowUsOptions(val optionText: Int) {
        INTERNET(R.string.SIGN_UP_FINISH_TEXT_2),
        SOCIAL_NETWORKS(R.string.SIGN_UP_FINISH_TEXT_3),
        MEDIA_ADS(R.string.SIGN_UP_FINISH_TEXT_4),
        FRIENDS(R.string.SIGN_UP_FINISH_TEXT_5),
        CARS(R.string.SIGN_UP_FINISH_TEXT_6),
        DNT_REMEMBER(R.string.SIGN_UP_FINISH_TEXT_7)
    }
}
