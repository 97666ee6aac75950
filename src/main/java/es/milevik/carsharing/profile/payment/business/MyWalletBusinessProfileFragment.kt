/*
 * Shows the business profile's wallet: the company name, a paged list of payment methods, a switch
 * for using the bonus balance and a radio group for billing frequency. Loading starts from the
 * connectivity listener: each "connected" report runs requestPaymentMethods, which adds the answer
 * to myPaymentMethods and rebuilds the recycler. Scrolling to the bottom raises currentPage and
 * appends the next page. Bonus and frequency edits go through BusinessProfileUseCase.update and,
 * on success, are written back to the cached customer in localStorageManager. Deleting or
 * switching a card reloads the list.
 */
package es.milevik.carsharing.profile.payment.business

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.ConnectionUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.MyWalletBusinessProfileFragmentBinding
import es.milevik.carsharing.map.validation.BillingFrequencyDialog
import es.milevik.carsharing.model.CHARGE_FREQUENCY
import es.milevik.carsharing.model.MyMethodPayments
import es.milevik.carsharing.model.UpdateBusinessProfileRequest
import es.milevik.carsharing.model.isNotExpired
import es.milevik.carsharing.profile.deletepaymentdialog.DeletePaymentDialog
import es.milevik.carsharing.profile.deletepaymentdialog.IPaymentDeleteClicked
import es.milevik.carsharing.profile.payment.recyclerview.MyCardsPaymentAdapter
import es.milevik.carsharing.usecases.profile.BusinessProfileUseCase
import es.milevik.carsharing.usecases.profile.CustomerUseCases
import es.milevik.carsharing.usecases.profile.DeletePaymentUseCase
import es.milevik.carsharing.usecases.profile.GetMyMethodPaymentsUseCase
import es.milevik.carsharing.usecases.profile.SwitchPaymentUseCase
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The two interfaces are served by onPaymentDeleteButtonClicked, which deletes a card, and
 * deleteProfile, which removes the whole business profile.
 */
class MyWalletBusinessProfileFragment : ViewBindingBaseFragment<MyWalletBusinessProfileFragmentBinding>(),
    IPaymentDeleteClicked, DeleteBusinessProfileInfoDialog.Listener {

    /**
     * A latch for the scroll listener. It is set on the first bottom arrival, so one arrival asks
     * for at most one page. Every server answer clears it, whether it succeeds or fails.
     */
    private var hasReachedBottom = false
    /**
     * Holds the last server answer's flag. While it is true, reaching the bottom loads nothing
     * more.
     */
    private var isLastPage = false
    private val STARTING_PAGE = 1
    private val PAGE_SIZE = 10
    /**
     * A 1-based page counter. getNextPage raises it before a request, and a failed later page
     * lowers it again.
     */
    private var currentPage = STARTING_PAGE
    /**
     * The one list handed to every adapter built in initCardsRecycler. Its size also decides
     * whether deletion is offered and what addPaymentMethod passes on.
     */
    private var myPaymentMethods = mutableListOf<MyMethodPayments>()
    private val observers: MutableSet<Observer> = LinkedHashSet()
    private val connectivityMonitor = Injector.connectivityMonitor

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        MyWalletBusinessProfileFragmentBinding::inflate

    companion object {
        private const val TAG = "MyWalletBusinessProfileFragmentBinding"

        fun newInstance(): MyWalletBusinessProfileFragment {
            return MyWalletBusinessProfileFragment()
        }
    }

    interface Observer {
        fun onNextClicked()
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    /**
     * Pairs with startListening in init, so the listener, which uses binding, is not kept past the
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        connectivityMonitor.stopListening()
    }

    /**
     * Reports of "disconnected" are ignored. Each "connected" report posts a new load to the root
     * view, so several reports can start loads that overlap.
     */
    private val connectivityListener: (Boolean) -> Unit = { isConnected ->
        if (isConnected) {
            binding.root.post {
                setLoading(true)
                checkConnectionAndRequestPaymentMethods()
            }
        }
    }

    /**
     * The connectivity listener is registered before the buttons are wired. The list therefore
     * appears only after a "connected" report.
     */
    override fun init() {
        delegateLoading = true
        connectivityMonitor.startListening(connectivityListener, false)
        initUserData()
        initRadioButtons()
        binding.apply {
            backBtn.setOnClickListener {
                MainNavigator.goBack()
            }
            deleteProfileBtn.setOnClickListener {
                DeleteBusinessProfileInfoDialog.newInstance(false).show(childFragmentManager, "DeleteBusinessProfileInfoDialog")
            }
            addPaymentMethod.setOnClickListener {
                // The flag is true both before any page has loaded and after the last method is
                // gone.
                MainNavigator.goToMyAddPaymentToBusinessProfile(myPaymentMethods.isEmpty())
            }
            editBusinessInfo.setOnClickListener {
                editBusinessProfile()
            }
            // The cached value is set before the listener is attached, so the initial state does
            // not send an update. A missing profile shows as off.
            useZityBalanceSwitch.setSafeIsChecked(
                Injector.localStorageManager.customer.businessProfile?.useBonus ?: false)
            useZityBalanceSwitch.setOnCheckedChangedListener { value ->
                updateUseZityBonus(value)
            }
            billingFrequencyInfoBtn.setOnClickListener {
                BillingFrequencyDialog().show(childFragmentManager, "BillingFrequencyDialog")
            }
        }
    }

    /**
     * Reads only the cached customer, with no network call. A missing profile or company name
     * leaves the field empty.
     */
    private fun initUserData() {
        lifecycleScope.launch {
            val user = Injector.localStorageManager.customer
            val businessData = user.businessProfile

            binding.businessNameField.setText(businessData?.companyName?.trim())
        }
    }

    /**
     * With a live session the request goes out at once. Otherwise it is handed to
     * ConnectionUtils.launchWithSessionConnected in lifecycleScope, with the loading state shown
     * meanwhile.
     */
    private fun checkConnectionAndRequestPaymentMethods() {
        if (Injector.sessionManager.isConnected) {
            requestPaymentMethods()
        } else {
            setLoading(true)
            ConnectionUtils.launchWithSessionConnected(
                lifecycleScope,
                Injector.sessionManager
            ) {
                requestPaymentMethods()
            }
        }
    }

    /**
     * Loads whatever page currentPage holds. For example, page 1 with 10 items, 2 of them deleted,
     * adds 8; if isLastPage is false, scrolling to the bottom asks for page 2. The recycler is
     * rebuilt after both success and error.
     */
    private fun requestPaymentMethods() = lifecycleScope.launch {
        setLoading(true)

        if (currentPage == STARTING_PAGE) {
            myPaymentMethods.clear()
        }

        when (val userPayments = GetMyMethodPaymentsUseCase().getBusinessProfilePaymentMethods(currentPage, PAGE_SIZE)) {
            is Result.Success -> {
                val paymentData = userPayments.data
                // Only an empty first page counts as "no methods". An empty later page takes the
                // else branch and adds nothing.
                if (currentPage == STARTING_PAGE && paymentData.paymentMethods.isEmpty()) {
                    // No payment methods left: stop using the business profile and refresh the customer
                    setLoading(true)
                    // The business profile is switched off and the customer refreshed. The
                    // recycler is then rebuilt over the still empty list.
                    Injector.localStorageManager.isUsingBusinessProfile = false
                    CustomerUseCases().getCustomer()
                    setLoading(false)
                } else {
                    isLastPage = paymentData.isLastPage
                    // Deleted methods are dropped here, so a page can add fewer than PAGE_SIZE
                    // items while isLastPage still comes from the server. Page 1 clears again on its answer, so
                    // loads that overlap (one per connectivity report) do not list a card twice.
                    if (currentPage == STARTING_PAGE) myPaymentMethods.clear()
                    myPaymentMethods.addAll(paymentData.paymentMethods.filter { !it.deleted }.toMutableList())
                    hasReachedBottom = false
                }
            }

            is Result.Error -> {
                // showErrorPopup also hides the loading state.
                showErrorPopup(userPayments.errorMessageResId)
                // A failed later page is rolled back, so the next scroll asks for it again.
                if (currentPage > STARTING_PAGE) currentPage--
                hasReachedBottom = false
            }
        }
        initCardsRecycler()
        setLoading(false)
    }

    private fun editBusinessProfile() = lifecycleScope.launch {
        setLoading(true)
        when (val company =
            BusinessProfileUseCase().getCompanyById(Injector.localStorageManager.customer.businessProfile?.companyId.toString())) {
            is Result.Success -> {
                val data = company.data
                MainNavigator.goToMyWalletEditBusinessProfile(data)
            }

            is Result.Error -> {
                showErrorPopup(company.errorMessageResId)
            }
        }
        setLoading(false)
    }

    /**
     * Only useBonus is filled in; the other three request fields stay null. Loading is hidden
     * after 1000 ms on the main looper whatever the result, so on error it is hidden once by
     * showErrorPopup and once more here.
     */
    private fun updateUseZityBonus(useBonus: Boolean) = lifecycleScope.launch {
        setLoading(true)
        when (val response = BusinessProfileUseCase().update(
            UpdateBusinessProfileRequest(
                Injector.localStorageManager.customer.businessProfile?.id.toString(),
                null,
                null,
                null,
                useBonus
            )
        )) {
            is Result.Success -> {
                val data = response.data

                // Read, change, then assign back: the setter is what stores the change in local
                // storage.
                val customer = Injector.localStorageManager.customer
                customer.businessProfile?.useBonus = useBonus
                Injector.localStorageManager.customer = customer
            }

            is Result.Error -> {
                showErrorPopup(R.string.GENERIC_ERROR)
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            setLoading(false)
        }, 1000)
    }
    /**
     * Works like updateUseZityBonus, but only the charge frequency is set.
     */
    private fun updateChargeFrequencyBonus(chargeFrequency: CHARGE_FREQUENCY) = lifecycleScope.launch {
        setLoading(true)
        when (val response = BusinessProfileUseCase().update(
            UpdateBusinessProfileRequest(
                Injector.localStorageManager.customer.businessProfile?.id.toString(),
                null,
                null,
                chargeFrequency,
                null
            )
        )) {
            is Result.Success -> {
                val data = response.data

                val customer = Injector.localStorageManager.customer
                // The value is stored as the enum's name. initRadioButtons compares it with each
                // button's tag to pick the checked one.
                customer.businessProfile?.chargeFrequency = chargeFrequency.toString()
                Injector.localStorageManager.customer = customer
            }

            is Result.Error -> {
                showErrorPopup(R.string.GENERIC_ERROR)
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            setLoading(false)
        }, 1000)
    }

    /**
     * The page counter is raised before the request. requestPaymentMethods lowers it again if that
     * page fails.
     */
    private fun getNextPage() {
        currentPage++
        requestPaymentMethods()
    }

    private fun initCardsRecycler() {
        with(binding) {
            // This runs after every load. Without clearing, listeners would pile up, and one
            // bottom arrival would call getNextPage once per listener.
            cardsRecycler.clearOnScrollListeners()
            cardsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) being false means the list cannot move further down.
                    // The check runs on every change of scroll state.
                    if (!recyclerView.canScrollVertically(1) && !hasReachedBottom) {
                        hasReachedBottom = true
                        if (!isLastPage) {
                            getNextPage()
                        }
                    }
                }
            })
            cardsRecycler.layoutManager = LinearLayoutManager(root.context)
            cardsRecycler.adapter =
                MyCardsPaymentAdapter(myPaymentMethods, { selectedCard ->
                    if (myPaymentMethods.size > 1 && !selectedCard.valid) {
                        showPaymentDeleteConfirmDialog(selectedCard)
                    }
                }, {
                    // Only cards that are not expired can become the active payment.
                    if (it.isNotExpired()) {
                        switchPayment(it)
                    }
                })
        }
    }

    private fun showPaymentDeleteConfirmDialog(selectedCard: MyMethodPayments) {
        DeletePaymentDialog.newInstance(selectedCard)
            .show(childFragmentManager, "DeletePaymentDialog")
    }

    /**
     * On success, the page that currentPage holds is reloaded. On error, showErrorPopup hides the
     * loading state.
     */
    private fun deletePayment(myMethodPayment: MyMethodPayments) = lifecycleScope.launch {
        setLoading(true)
        when (val response = DeletePaymentUseCase(
            observers = setOf(Injector.analyticsObservers.myPaymentDeleteObserver)
        ).deletePaymentBusinessProfile(myMethodPayment)) {
            is Result.Success -> {
                setLoading(false)
                requestPaymentMethods()
            }

            is Result.Error -> {
                showErrorPopup(R.string.GENERIC_ERROR)
            }
        }
    }

    /**
     * Same flow as deletePayment, except the error popup shows the use case's own message.
     */
    private fun switchPayment(myMethodPayment: MyMethodPayments) = lifecycleScope.launch {
        setLoading(true)
        when (val response = SwitchPaymentUseCase(
            observers = setOf(Injector.analyticsObservers.myPaymentSwitchObserver)
        ).switchPaymentBusinessProfile(myMethodPayment)) {
            is Result.Success -> {
                setLoading(false)
                requestPaymentMethods()
            }

            is Result.Error -> {
                showErrorPopup(response.errorMessageResId)
            }
        }
    }

    /**
     * Builds one button per BillingFrequencyOptions entry and checks the one whose name equals the
     * stored frequency; for example, a stored "MONTHLY" checks the MONTHLY button. The listener is
     * attached last, so this initial check sends no update.
     */
    private fun initRadioButtons() {
        binding.radioGroup.removeAllViews()

        val buttons = BillingFrequencyOptions.entries.map { options ->
            createCustomRadioButton(
                binding.root.context,
                options
            )
        }

        buttons.forEach { button ->
            binding.radioGroup.addView(button)
            if (button.tag.toString() == Injector.localStorageManager.customer.businessProfile?.chargeFrequency.toString()) {
                binding.radioGroup.check(button.id)
            }
        }

        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val selectedTag =
                binding.radioGroup.findViewById<AppCompatRadioButton>(checkedId)?.tag.toString()
            // Any tag other than MONTHLY maps to TRIP.
            updateChargeFrequencyBonus(if (selectedTag == CHARGE_FREQUENCY.MONTHLY.toString()) CHARGE_FREQUENCY.MONTHLY else CHARGE_FREQUENCY.TRIP)
        }
    }

    /**
     * Returns true on success. On error it returns false and opens the info dialog again with
     * true.
     */
    private suspend fun deleteBusinessProfile(): Boolean {
        var wasDeleted = true
        setLoading(true)
        when (val response =
            BusinessProfileUseCase().deleteBusinessProfile(Injector.localStorageManager.customer.businessProfile?.id.toString())) {
            is Result.Success -> {
                setLoading(false)
            }

            is Result.Error -> {
                setLoading(false)
                DeleteBusinessProfileInfoDialog.newInstance(true).show(childFragmentManager, "DeleteBusinessProfileInfoDialog")
                wasDeleted = false
            }
        }
        return wasDeleted
    }

    private fun createCustomRadioButton(
        context: Context,
        reason: BillingFrequencyOptions
    ): AppCompatRadioButton {
        // The button is inflated without a parent and stays detached until radioGroup.addView adds
        // it.
        val radioButton = LayoutInflater.from(context).inflate(
            R.layout.how_did_you_know_us_radiobutton_view,
            null
        ) as AppCompatRadioButton
        // A random id from 0 to 1000, which radioGroup.check and the change listener use to find
        // the button.
        radioButton.id = (Math.random() * 1000).roundToInt()
        radioButton.text = getString(reason.optionText)
        // The enum itself is the tag, so tag.toString() is its name; both frequency comparisons
        // rely on this.
        radioButton.tag = reason
        return radioButton
    }

    /**
     * Hides the loading state before showing the alert. It needs the fragment attached, as
     * requireActivity throws otherwise.
     */
    private fun showErrorPopup(message: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    override fun onPaymentDeleteButtonClicked(card: MyMethodPayments?) {
        // A null card is ignored.
        card?.let { deletePayment(it) }
    }

    override fun deleteProfile() {
        lifecycleScope.launch {
            // On success the customer is refreshed before going back. On failure the screen stays,
            // and deleteBusinessProfile has already reopened the info dialog.
            val wasDeleted = deleteBusinessProfile()
            Logger.e(TAG, "wasDeleted: $wasDeleted")
            if (wasDeleted) {
                CustomerUseCases().getCustomer()
                MainNavigator.goBack()
            }
        }
    }

    /**
     * The entry order sets the button order. optionText is a string resource id, and the entry
     * names must match CHARGE_FREQUENCY's for the tag comparisons to work.
     */
    enum class BillingFrequencyOptions(val optionText: Int) {
        MONTHLY(R.string.MY_WALLET_MONTHLY_LABEL),
        TRIP(R.string.MY_WALLET_TRIP_LABEL)
    }
}
