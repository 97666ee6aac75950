package es.milevik.carsharing.authentication.passwordreset

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import es.milevik.carsharing.authentication.passwordreset.steps.PasswordResetPhoneFragment
import es.milevik.carsharing.authentication.passwordreset.steps.PasswordResetSmsInfoFragment
import es.milevik.carsharing.authentication.passwordreset.steps.PasswordResetStepHandler

class PasswordResetStepsAdapter(
    private val activity: AppCompatActivity,
    passwordResetStepHandler: PasswordResetStepHandler
) : FragmentStateAdapter(activity) {

    /**
     * Both fragments are built once and kept by the adapter, so setPhoneNumber reaches the same
     * instance that createFragment returned; after a recreation the pager shows the pages it
     * restored itself instead.
     */
    private val steps = listOf(
        PasswordResetPhoneFragment.newInstance(passwordResetStepHandler),
        PasswordResetSmsInfoFragment.newInstance()
    )

    override fun getItemCount(): Int {
        return steps.size
    }

    override fun createFragment(position: Int): Fragment {
        return steps[position]
    }

    /**
     * Assumes index 1 holds the SMS info fragment; reordering the steps list breaks this cast.
     * The number also goes to the page the pager holds under its tag ("f1"), which after a
     * recreation is a restored page and not the prebuilt one.
     */
    fun setPhoneNumber(phoneNumber: String) {
        (steps[1] as PasswordResetSmsInfoFragment).setPhoneNumber(phoneNumber)
        (activity.supportFragmentManager.findFragmentByTag("f1") as? PasswordResetSmsInfoFragment)?.setPhoneNumber(phoneNumber)
    }

}
