/*
 * Shows the SMS-sent page of the reset flow, with the stored phone number formatted into its info
 * text. setPhoneNumber must be called before the view is created, because onViewCreated reads the
 * number only once. A later call doesn't change the text on screen.
 */
package es.milevik.carsharing.authentication.passwordreset.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.databinding.PasswordResetSmsInfoFragmentBinding

class PasswordResetSmsInfoFragment : ViewBindingBaseFragment<PasswordResetSmsInfoFragmentBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = PasswordResetSmsInfoFragmentBinding::inflate

    /**
     * Starts empty, so a view built before setPhoneNumber shows the text with an empty number.
     */
    private var phoneNumber = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvPasswordResetSmsInfoTwo.text = getString(R.string.sms_sent_info_two, phoneNumber)
    }

    fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    companion object {
        fun newInstance(): PasswordResetSmsInfoFragment {
            return PasswordResetSmsInfoFragment()
        }
    }

}
