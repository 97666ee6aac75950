/*
 * Shows one saved payment card and lets the user make it the default or delete it. The card is
 * read from ProfileManager once, when the fragment object is built. init fills the views from that
 * card and then wires the switch and delete button. Each action launches a use case in the
 * lifecycle scope with the loading state on. Success turns loading off and goes back one screen,
 * while an error shows an alert that also turns loading off.
 */
package es.milevik.carsharing.profile.payments

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.managers.ProfileManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.MyPaymentEditDataFragmentBinding
import es.milevik.carsharing.model.CardType
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.usecases.profile.DeletePaymentUseCase
import es.milevik.carsharing.usecases.profile.SwitchPaymentUseCase
import kotlinx.coroutines.launch

class MyPaymentEditDataFragment : ViewBindingBaseFragment<MyPaymentEditDataFragmentBinding>() {

    var myMethodPayment: MyMethodPayments? = ProfileManager.getCurrentMyMethodPayment()

    companion object {
        private const val TAG = "MyPaymentEditDataFragment"

        fun newInstance(): MyPaymentEditDataFragment {
            return MyPaymentEditDataFragment()
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        MyPaymentEditDataFragmentBinding::inflate

    override fun init() {
        delegateLoading = true
        // Runs before initButtons, so setting the switch state here happens before its listener
        // exists and cannot start a switch request.
        loadCreditCard()
        initButtons()
    }

    private fun initButtons() {
        // Only a change to checked triggers a request. Turning the switch off does nothing.
        binding.swDefaultCreditCard.setOnCheckedChangeListener { _, checked ->
            if (checked)
                myMethodPayment?.let { switchPayment(it) }
        }
        binding.btnDeleteCreditCard.setOnClickListener { myMethodPayment?.let { deletePayment(it) } }
    }

    private fun loadCreditCard() {
        binding.viewCard.setImageBitmap(
            getCreditCardImage(
                myMethodPayment?.paymentMethod?.card_data?.creditCardType
            )?.toBitmap()
        )
        binding.tvCreditCardNumber.text =
            myMethodPayment?.paymentMethod?.card_data?.lastFourDigits
        // The switch reflects whether this card is the valid (default) one.
        binding.swDefaultCreditCard.isChecked = myMethodPayment?.valid!!
        // The default card can neither be switched off nor deleted
        binding.swDefaultCreditCard.isClickable = myMethodPayment?.valid != true
        binding.btnDeleteCreditCard.isEnabled = myMethodPayment?.valid != true
        binding.ivCreditCardType.setImageBitmap(
            ResourcesCompat.getDrawable(
                requireContext().resources, R.drawable.enterprise_grey, null
            )?.toBitmap()
        )
    }

    /**
     * Maps the card type to its artwork. Unlisted or null types fall back to the generic card:
     * VISA gives cc_visa, while null gives cc_default_card.
     */
    private fun getCreditCardImage(cardType: CardType?): Drawable? {
        var cardImageId = R.drawable.cc_default_card
        when (cardType) {
            CardType.VISA -> cardImageId = R.drawable.cc_visa
            CardType.MASTERCARD -> cardImageId = R.drawable.cc_mastercard
            CardType.AMERICAN_EXPRESS -> cardImageId = R.drawable.cc_american_express
            else -> {}
        }

        return ResourcesCompat.getDrawable(requireContext().resources, cardImageId, null)

    }

    /**
     * The use case is created anew on every toggle.
     */
    private fun switchPayment(paymentMethod: MyMethodPayments) = lifecycleScope.launch {
        setLoading(true)
        val switchPaymentUseCase = SwitchPaymentUseCase()
        when (val result = switchPaymentUseCase.switchPayment(paymentMethod)) {
            is Result.Success -> {
                // Loading is turned off before navigating back, so the overlay does not stay
                // visible.
                setLoading(false)
                activity?.onBackPressed()
            }
            is Result.Error -> {
                // Uses the message resource carried by the error result.
                showErrorPopup(result.errorMessageResId)
            }
        }
    }

    /**
     * Every error branch depends on this to clear the loading state set at the start of the
     * request.
     */
    private fun showErrorPopup(message: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            title = null,
            message = getString(message),
            positiveButtonText = getString(R.string.payment_data_credit_profile_dialog_accept)
        )
    }

    private fun deletePayment(paymentMethod: MyMethodPayments) = lifecycleScope.launch {
        setLoading(true)
        val deletePaymentUseCase = DeletePaymentUseCase()
        when (val result = deletePaymentUseCase.deletePayment(paymentMethod)) {
            is Result.Success -> {
                setLoading(false)
                activity?.onBackPressed()
            }
            is Result.Error -> {
                // Deletion failures always show the generic message, whatever the error result
                // carries.
                showErrorPopup(R.string.generic_error)
            }
        }
    }
}
