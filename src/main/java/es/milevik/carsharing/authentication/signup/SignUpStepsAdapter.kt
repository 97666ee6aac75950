package es.milevik.carsharing.authentication.signup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import es.milevik.carsharing.authentication.signup.steps.SignUpAddressFragment
import es.milevik.carsharing.authentication.signup.steps.SignUpEmailFragment
import es.milevik.carsharing.authentication.signup.steps.SignUpGdprFragment
import es.milevik.carsharing.authentication.signup.steps.SignUpNameFragment
import es.milevik.carsharing.authentication.signup.steps.SignUpPaymentMethodFragment
import es.milevik.carsharing.authentication.signup.steps.SignUpPhoneFragment
import es.milevik.carsharing.authentication.signup.steps.SignUpPhoneValidationFragment
import es.milevik.carsharing.authentication.signup.steps.SignUpStep
import es.milevik.carsharing.authentication.signup.steps.SignUpStepHandler
import es.milevik.carsharing.data.network.api.model.SignUpRequest

/**
 * Serves the fixed sign-up pages to the pager. All pages are created once, up front, and share one
 * step handler; after a recreation the pager shows the pages it restored itself instead.
 */
class SignUpStepsAdapter(
    private val activity: AppCompatActivity,
    signUpStepHandler: SignUpStepHandler
) : FragmentStateAdapter(activity) {

    /**
     * The list order sets the step numbers used by SignUpActivity. Reordering these entries breaks
     * SMS_CODE_STEP, ADDRESS_STEP and the step 7 jump.
     */
    private val steps = listOf<SignUpStep>(
        SignUpNameFragment.newInstance(signUpStepHandler),
        SignUpEmailFragment.newInstance(signUpStepHandler),
        SignUpGdprFragment.newInstance(signUpStepHandler),
        SignUpPhoneFragment.newInstance(signUpStepHandler),
        SignUpPhoneValidationFragment.newInstance(signUpStepHandler),
        SignUpAddressFragment.newInstance(signUpStepHandler),
        SignUpPaymentMethodFragment.newInstance(signUpStepHandler, SignUpPaymentMethodFragment.Mode.REGISTER)
    )

    override fun getItemCount(): Int {
        return steps.size
    }

    override fun createFragment(position: Int): Fragment {
        // The adapter returns the same prebuilt instance each time, so a page keeps any data given
        // to it through setSignUpData.
        return steps[position] as Fragment
    }

    /**
     * The position is a 0-based index. An index of 7 or more throws IndexOutOfBoundsException.
     * The data also goes to the page the pager holds under its tag ("f" and the position), which
     * after a recreation is a restored page and not the prebuilt one.
     */
    fun setSignUpData(position: Int, signUpData: SignUpRequest) {
        steps[position].setSignUpData(signUpData)
        (activity.supportFragmentManager.findFragmentByTag("f$position") as? SignUpStep)?.setSignUpData(signUpData)
    }
}
