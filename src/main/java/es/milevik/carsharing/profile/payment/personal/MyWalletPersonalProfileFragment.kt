/*
 * Shows the customer's name and their personal payment cards, and lets them make a card the
 * default, delete a card or open the add-payment screen. Cards are loaded only through the
 * connectivity listener that init registers. On a connected report it makes sure the session is
 * connected, reconnecting first if needed, then fetches the cards and rebuilds the views. A
 * successful switch or delete re-fetches the whole list, so the screen shows the server's state
 * after each change. Every request shows the loading indicator, and the error popup hides it
 * again.
 */
package es.milevik.carsharing.profile.payment.personal

import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.MyWalletPersonalProfileFragmentBinding
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.isNotExpired
import es.milevik.carsharing.profile.deletepaymentdialog.DeletePaymentDialog
import es.milevik.carsharing.profile.deletepaymentdialog.IPaymentDeleteClicked
import es.milevik.carsharing.profile.payment.recyclerview.MyCardsPaymentAdapter
import es.milevik.carsharing.profile.payment.zity.MyWalletProfileInfoDialog
import es.milevik.carsharing.usecases.profile.DeletePaymentUseCase
import es.milevik.carsharing.usecases.profile.GetMyMethodPaymentsUseCase
import es.milevik.carsharing.usecases.profile.SwitchPaymentUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyWalletPersonalProfileFragment :
    ViewBindingBaseFragment<MyWalletPersonalProfileFragmentBinding>(), IPaymentDeleteClicked {

    /**
     * Current non-deleted cards. The list is emptied before each fetch, so after a failed fetch it
     * stays empty and both card views are hidden.
     */
    private var myPaymentMethods = mutableListOf<MyMethodPayments>()

    interface Observer {
        fun onNextClicked()
    }

    private val observers = mutableSetOf<Observer>()
    private val connectivityMonitor = Injector.connectivityMonitor

    companion object {
        private const val TAG = "MyWalletPersonalProfileFragment"
        fun newInstance(): MyWalletPersonalProfileFragment = MyWalletPersonalProfileFragment()
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        MyWalletPersonalProfileFragmentBinding::inflate


    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with startListening in init, so the listener, which touches binding, stops before
        // the view is gone.
        connectivityMonitor.stopListening()
    }

    override fun init() {
        delegateLoading = true
        // Cards are requested only from connectivityListener, so without this registration the
        // card list never loads.
        connectivityMonitor.startListening(connectivityListener, false)
        initUserData()
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
        binding.zityToolbar.setOnRightIconClickListener {
            MyWalletProfileInfoDialog().show(childFragmentManager, "MyWalletProfileInfoDialog")
        }
        binding.addPaymentMethod.setOnClickListener {
            // Passes true whenever the list is empty, including after a failed fetch.
            MainNavigator.goToMyAddPayment(myPaymentMethods.isEmpty())
        }
    }


    private fun initUserData() {
        lifecycleScope.launch {
            val customer = Injector.localStorageManager.customer
            // Each part is trimmed before joining, so name " X " and surname "Y " give "X Y".
            binding.userNameField.setText("${customer.name.trim()} ${customer.surname.trim()}")
        }
    }

    private fun checkConnectionAndRequestPaymentMethods() {
        // When the session is not connected, reconnect suspends inside the coroutine before the
        // request, with the loading indicator shown the whole time.
        if (Injector.sessionManager.isConnected) {
            requestPaymentMethods()
        } else {
            setLoading(true)
            lifecycleScope.launch {
                Injector.sessionManager.reconnect()
                requestPaymentMethods()
            }
        }
    }


    private fun requestPaymentMethods() = lifecycleScope.launch {
        setLoading(true)
        myPaymentMethods.clear()
        val gmmpuc = GetMyMethodPaymentsUseCase()
        when (val result = gmmpuc.getPersonalPaymentMethods()) {
            is Result.Success -> {
                // Drops cards flagged deleted and replaces the list with a new one.
                myPaymentMethods =
                    result.data.filter { !it.deleted }.toMutableList()
            }
            is Result.Error -> showErrorPopup(result.errorMessageResId)
        }
        // Runs on both success and error, so the views always match the list, even when it is
        // empty.
        initCardsView()
        setLoading(false)
    }

    private fun initCardsView() {
        // Tapping an expired card does nothing. Only a card that is not expired triggers a switch.
        val selectDefaultPaymentCard : (MyMethodPayments)->Unit = { newDefaultCard->
            if (newDefaultCard.isNotExpired())
                switchPayment(newDefaultCard)
        }
        binding.apply {
            // The valid card is shown as the favourite one; otherwise the first card is used
            val defaultCardPaymentMethod = myPaymentMethods.firstOrNull { it.valid }
                ?: myPaymentMethods.firstOrNull()
            // The favourite card gets a no-op delete callback, so it cannot be deleted from this
            // view.
            defaultCardPaymentMethod?.apply {
                cardsFavorite.root.visibility = View.VISIBLE
                MyCardsPaymentAdapter.bindSingleCardView(
                    cardsFavorite.root,
                    this,
                    { },
                    selectDefaultPaymentCard
                )
            } ?: run {
                cardsFavorite.root.visibility = View.GONE
            }
            // The recycler lists only cards whose valid flag is false. With A valid and B, C not,
            // A is the favourite and B, C are listed. If no card is valid, for example A and B
            // both not valid, A is the favourite and the recycler lists A and B.
            if (myPaymentMethods.size > 1) {
                cardsRecycler.visibility = View.VISIBLE
                listTitle2.visibility = View.VISIBLE

                cardsRecycler.layoutManager = LinearLayoutManager(root.context)
                cardsRecycler.adapter = MyCardsPaymentAdapter(
                    myPaymentMethods
                        .filter { !it.valid }
                        .toMutableList(),
                    { selectedCard -> showPaymentDeleteConfirmDialog(selectedCard) },
                    selectDefaultPaymentCard
                )
            } else {
                cardsRecycler.visibility = View.GONE
                listTitle2.visibility = View.GONE
            }
        }
    }

    private fun showPaymentDeleteConfirmDialog(selectedCard: MyMethodPayments) {
        DeletePaymentDialog.newInstance(selectedCard).show(childFragmentManager,"DeletePaymentDialog")
    }

    /**
     * A null card is ignored.
     */
    override fun onPaymentDeleteButtonClicked(card: MyMethodPayments?) {
        card?.let { deletePayment(it) }
    }

    private fun deletePayment(myMethodPayment: MyMethodPayments) = lifecycleScope.launch {
        setLoading(true)
        val dpuc = DeletePaymentUseCase(observers = setOf(Injector.analyticsObservers.myPaymentDeleteObserver))
        when (val result = dpuc.deletePayment(myMethodPayment)) {
            is Result.Success -> {
                // Loading is cleared and then set again by requestPaymentMethods. A failed delete
                // always shows the generic message, not the use case's message.
                setLoading(false)
                requestPaymentMethods()
            }
            is Result.Error -> showErrorPopup(R.string.GENERIC_ERROR)
        }
    }

    private fun switchPayment(myMethodPayment: MyMethodPayments) = lifecycleScope.launch {
        setLoading(true)
        val spuc = SwitchPaymentUseCase(observers = setOf(Injector.analyticsObservers.myPaymentSwitchObserver))
        // Same flow as deletePayment, but an error shows the message resource returned by the use
        // case.
        when (val result = spuc.switchPayment(myMethodPayment)) {
            is Result.Success -> {
                setLoading(false)
                requestPaymentMethods()
            }
            is Result.Error -> showErrorPopup(result.errorMessageResId)
        }
    }

    private fun showErrorPopup(message: Int) {
        // Clears loading first, so the indicator does not stay up behind the dialog.
        // requireActivity throws if the fragment is not attached.
        setLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    /**
     * Disconnect reports are ignored and the current list stays on screen. Posting to the root
     * view runs the reload on the main thread, where the views can be changed.
     */
    private val connectivityListener = { isConnected: Boolean ->
        if (isConnected) {
            binding.root.post {
                setLoading(true)
                checkConnectionAndRequestPaymentMethods()
            }
        }
    }

}
