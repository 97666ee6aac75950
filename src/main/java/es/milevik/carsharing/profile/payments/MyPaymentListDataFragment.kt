/*
 * Shows the user's payment methods in a list and lets them start adding a card. On init it turns
 * on delegated loading, wires the add button, then launches a coroutine in the fragment's
 * lifecycle scope. That coroutine fetches payment methods, keeps the non-deleted ones in
 * myMethodPayments, and builds the RecyclerView adapter from that list. The add button reads the
 * same list when clicked, so its empty check reflects whatever has loaded by then.
 */
package es.milevik.carsharing.profile.payments

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.MyPaymentListDataFragmentBinding
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.usecases.profile.GetMyMethodPaymentsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyPaymentListDataFragment : ViewBindingBaseFragment<MyPaymentListDataFragmentBinding>() {

    companion object {

        private const val TAG = "MyPaymentListDataFragment"

        fun newInstance() = MyPaymentListDataFragment()
    }

    /**
     * On success this is replaced with a new list rather than filled in place, so the adapter must
     * be created after the fetch to see the data.
     */
    private var myMethodPayments = mutableListOf<MyMethodPayments>()

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = MyPaymentListDataFragmentBinding::inflate

    override fun init() {
        delegateLoading = true
        initButtons()
        loadMyMethodPayments()
    }

    private fun initButtons() {
        binding.btnAddCreditCard.setOnClickListener {
            // Passes true when no usable payment method is loaded, including after a failed fetch.
            MainNavigator.goToMyAddPayment(myMethodPayments.isEmpty())
        }
    }

    private fun loadMyMethodPayments(): Job = lifecycleScope.launch {
        setLoading(true)
        // Clearing first means a failed fetch leaves an empty list, so the recycler shows no rows.
        myMethodPayments.clear()

        val gmmpuc = GetMyMethodPaymentsUseCase()
        when (val result = gmmpuc.getPersonalPaymentMethods()) {
            is Result.Success -> {
                // Deleted payment methods are not listed
                myMethodPayments = result.data.filter { !it.deleted }.toMutableList()
            }
            is Result.Error -> {
                showErrorPopup(result.errorMessageResId)
            }
        }
        // Runs on both the success and error branches, so the recycler always gets a fresh adapter
        // after each load.
        initRecyclerViewForMethodPayments()
        setLoading(false)
    }

    private fun initRecyclerViewForMethodPayments() {
        binding.rvCreditCards.apply {
            layoutManager = LinearLayoutManager(view?.context)
            adapter = MyMethodPaymentAdapter(myMethodPayments)
        }
    }

    /**
     * The message is a string resource id resolved here; loading is hidden before the dialog
     * appears.
     */
    private fun showErrorPopup(message: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
                requireActivity(),
                message = getString(message),
                positiveButtonText = getString(R.string.payment_data_credit_profile_dialog_accept)
        )
    }
}
