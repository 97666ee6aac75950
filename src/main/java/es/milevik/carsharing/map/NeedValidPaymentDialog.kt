/*
 * A dialog with two buttons. Cancel only dismisses it, while add payment first navigates to adding
 * a payment to the business profile, passing true to MainNavigator, and then dismisses.
 */
package es.milevik.carsharing.map

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.NeedValidPaymentDialogBinding

class NeedValidPaymentDialog :
    ViewBindingBaseDialogFragment<NeedValidPaymentDialogBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = NeedValidPaymentDialogBinding::inflate

    override fun init() {
        initListeners()
    }

    private fun initListeners() {
        binding.apply {
            btnCancel.setOnClickListener { dismiss() }
            btnAddPayment.setOnClickListener {
                MainNavigator.goToMyAddPaymentToBusinessProfile(true)
                dismiss()
            }
        }
    }
}
