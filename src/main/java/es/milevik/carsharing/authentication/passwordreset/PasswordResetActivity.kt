/*
 * Hosts the password-reset flow as a two-page pager and acts as the step handler that its first
 * page reports to. init builds the pager and its adapter first, because getExtra and onNextStep
 * both cast the pager's adapter to PasswordResetStepsAdapter. There are two ways to reach page 1:
 * onNextStep, or a launch intent with step 1 and a phone number. Either way, the number is handed
 * to the adapter and the back icon becomes a cross. The back button always finishes the activity,
 * on both pages.
 */
package es.milevik.carsharing.authentication.passwordreset

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.passwordreset.steps.PasswordResetStepHandler
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.PasswordResetActivityBinding

class PasswordResetActivity :
    ViewBindingBaseActivity<PasswordResetActivityBinding>(),
    PasswordResetStepHandler {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = PasswordResetActivityBinding::inflate

    /**
     * Order matters here: initSteps must run before getExtra, which reads the adapter it sets.
     */
    override fun init(savedInstanceState: android.os.Bundle?) {
        initSteps()
        initPreviousButton()
        getExtra()
    }

    override fun onLoading(isLoading: Boolean) {
        setLoading(isLoading)
    }

    override fun onNextStep(phoneNumber: String) {
        hideKeyboard()
        with(binding.vpPasswordResetSteps) {
            currentItem = 1
            (adapter as PasswordResetStepsAdapter).setPhoneNumber(phoneNumber)
            binding.btnPasswordResetPrevious.setImageResource(R.drawable.zity_cross_icon)
        }
    }

    private fun initSteps(): ViewPager2 {
        return binding.vpPasswordResetSteps.apply {
            // With swiping disabled, only code can change the page.
            isUserInputEnabled = false
            adapter = PasswordResetStepsAdapter(this@PasswordResetActivity, this@PasswordResetActivity)
        }
    }

    private fun initPreviousButton() {
        binding.btnPasswordResetPrevious.setOnClickListener {
            finish()
        }
    }

    private fun getExtra() {
        // With no intent or no extra, step is null or 0, so the pager stays on page 0. Step 1
        // without a phone number also stays on page 0.
        val step = intent?.getIntExtra(STEP_EXTRA, 0)
        val phoneNumber = intent?.getStringExtra(PHONE_NUMBER_EXTRA)

        if (step == 1 && phoneNumber != null) {
            with(binding.vpPasswordResetSteps) {
                currentItem = 1
                (adapter as PasswordResetStepsAdapter).setPhoneNumber(phoneNumber)
                binding.btnPasswordResetPrevious.setImageResource(R.drawable.zity_cross_icon)
            }
        }
    }

    companion object {
        private const val TAG = "PasswordResetActivity"

        const val STEP_EXTRA = "step_extra"
        const val PHONE_NUMBER_EXTRA = "phone_number_extra"
    }

}
