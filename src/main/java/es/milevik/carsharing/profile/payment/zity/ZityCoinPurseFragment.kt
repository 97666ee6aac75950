/*
 * Shows the wallet screen: personal and business payment profiles with their cards, unpaid-trip
 * warnings, a pending business approval, active promotions and the accumulated promo balance.
 * Views are first filled from the customer in local storage. Each time the screen resumes with a
 * connection, the customer, debts, business profile and bonuses are fetched and the same local
 * rendering runs again. Three error flags, shared by the card-expiry and debt checks, decide the
 * colour of the two profile separators. Switching profiles goes through the click handlers,
 * sometimes a confirmation dialog that answers through hasChangedProfile, and the choice is saved
 * in local storage.
 */
package es.milevik.carsharing.profile.payment.zity

import android.icu.util.Calendar
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.ConnectionUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.ZityCoinPurseFragmentBinding
import es.milevik.carsharing.map.ChangeBusinessProfileDialog
import es.milevik.carsharing.model.icon
import es.milevik.carsharing.profile.bonusdialog.MemberGetMemberDialog
import es.milevik.carsharing.profile.payment.business.AddBusinessProfileInfoDialog
import es.milevik.carsharing.profile.payment.recyclerview.MyActivePromosAdapter
import es.milevik.carsharing.profile.paymentsinfodialog.PaymentsInfoDialog
import es.milevik.carsharing.usecases.authentication.GetCustomerReferralUseCase
import es.milevik.carsharing.usecases.profile.BusinessProfileUseCase
import es.milevik.carsharing.usecases.profile.CustomerUseCases
import es.milevik.carsharing.usecases.profile.GetBonusListUseCase
import es.milevik.carsharing.usecases.profile.ListUnpaidTripsUseCase
import es.milevik.carsharing.usecases.profile.PromoViewModel
import kotlinx.coroutines.launch

class ZityCoinPurseFragment : ViewBindingBaseFragment<ZityCoinPurseFragmentBinding>(),
    ChangeBusinessProfileDialog.Listener {

    companion object {
        private const val TAG = "MyCoinPurseFragment"

        fun newInstance() = ZityCoinPurseFragment()
    }

    interface Observer {
        fun onEditClicked(lastFourDigits: String)
        fun onDeleteCardAccepted()
        fun onDeleteCardCancelled()
        fun onAddClicked()
        fun onDefaultCardSelected()
    }

    /**
     * Filled in onStart and emptied in onStop, so analytics callbacks fire only while the fragment
     * is started. Of the interface's callbacks, only onAddClicked is invoked in this class.
     */
    private val observers = mutableSetOf<Observer>()
    /**
     * Holds the last loaded bonus list. The balance total, the recycler and the "see more"
     * navigation all read it.
     */
    private var promos = arrayListOf<PromoViewModel>()
    /**
     * True once data has been fetched for the current connection. It is reset on resume and on
     * connection loss, so the next connected event triggers exactly one fetch.
     */
    private var connectionInitDone = false
    private val connectivityMonitor = Injector.connectivityMonitor

    /**
     * These flags persist across partial updates. setContainerError uses them as defaults, so a
     * caller can change one flag without clearing the others.
     */
    private var personalUpperContainerError = false
    private var personalBottomContainerError = false
    private var businessUpperContainerError = false

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ZityCoinPurseFragmentBinding::inflate

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.myPaymentsObserver)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init() {
        delegateLoading = true
        noDataInit()
    }

    /**
     * A connected event posts the fetch to the root view's queue, guarded by connectionInitDone,
     * so repeated connected events fetch only once. A disconnect re-arms the guard. Example:
     * connect (fetch), lose the connection, reconnect (second fetch).
     */
    private val connectivityListener: (Boolean) -> Unit = {
        if (it) binding.root.post {
            if (!connectionInitDone) {
                checkConnectionAndGetData()
                connectionInitDone = true
            }
        } else {
            connectionInitDone = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag makes every resume refetch on the first connected event, even when the
        // connection never dropped.
        connectionInitDone = false
        connectivityMonitor.startListening(connectivityListener, false)
    }

    override fun onPause() {
        super.onPause()
        // Listening stops while paused, so no fetch starts for a screen that is not in the
        // foreground.
        connectivityMonitor.stopListening()
    }

    /**
     * Renders only from local storage and sets listeners. It runs from init and again after each
     * online fetch, so each listener set here replaces the previous one.
     */
    private fun noDataInit() {
        initListeners()
        initUserData()
        initProfileData()
    }

    private fun checkConnectionAndGetData() {
        // getCustomer runs first, and its return value is not used here; the later steps read the
        // customer from local storage. checkDebt and loadMyBonus launch their own coroutines, so
        // the setLoading(false) at the end can run before they finish. loadMyBonus raises and
        // clears loading on its own.
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            setLoading(true)
            CustomerUseCases().getCustomer()
            checkDebt()
            initBusinessProfile()
            loadMyBonus()
            noDataInit()
            setLoading(false)
        }
    }

    private fun initUserData() {
        lifecycleScope.launch {
            val customer = Injector.localStorageManager.customer

            // Name and surname are trimmed separately and joined with one space: " Ana " and "Ruiz
            // " give "Ana Ruiz".
            binding.username.text = customer.name.trim() + " " + customer.surname.trim()
        }
    }

    private fun initProfileData() {
        binding.apply {
            val cardData = Injector.localStorageManager.customer.paymentInformationNew?.cardData
            // The background and the personal-bottom flag are reset before the card check, so a
            // card that is no longer expired loses its red state on re-render.
            personalBottomContainer.setBackgroundResource(R.drawable.bg_payment_profile_bottom_filled)
            setContainerError(personalBottom = false)
            if (cardData == null) {
                cardIcon.visibility = View.GONE
                cardDataContainer.visibility = View.GONE
                editPersonalProfile.visibility = View.GONE
                addCreditCardPersonal.visibility = View.VISIBLE
            } else {
                cardIcon.visibility = View.VISIBLE
                cardDataContainer.visibility = View.VISIBLE
                editPersonalProfile.visibility = View.VISIBLE
                addCreditCardPersonal.visibility = View.GONE
                cardIcon.setImageResource(cardData.creditCardType.icon())
                cardNumber.text = "**** ${cardData.lastFourDigits}"
                // yearExpire holds only the last two digits, hence the +2000. With monthExpire 3
                // and yearExpire 27 the text ends in "03/2027".
                cardExpiration.text = getString(R.string.MY_WALLET_VALID_UNTILL) +
                        " " + String.format(
                    "%02d",
                    cardData.monthExpire
                ) + "/" + ((cardData.yearExpire) + 2000)

                val currentYear = Calendar.getInstance()[Calendar.YEAR]
                // Calendar.MONTH is zero-based; the +1 lets it be compared with monthExpire as a
                // 1-based month.
                val currentMonth = Calendar.getInstance()[Calendar.MONTH] + 1
                val expireMonth = cardData.monthExpire
                val expireYear = cardData.yearExpire + 2000

                // A card counts as expired only after its expiry month has ended. In May 2025 a
                // card ending 04/25 is flagged, but one ending 05/25 is not.
                if (expireYear < currentYear || (expireYear == currentYear && expireMonth < currentMonth)) {
                    personalBottomContainer.setBackgroundResource(R.drawable.bg_payment_profile_bottom_error)
                    setContainerError(personalBottom = true)
                }
            }

            // Personal is selected whenever there is no business profile, even if the stored flag
            // says business. changeToPersonalProfile then writes the flag back to false.
            if (Injector.localStorageManager.customer.businessProfile == null || !Injector.localStorageManager.isUsingBusinessProfile) {
                changeToPersonalProfile()
            } else {
                changeToBusinessProfile()
            }
        }
    }

    /**
     * Each parameter defaults to the current flag, so named arguments update only the flags
     * passed. The separators are recoloured after every call.
     */
    private fun setContainerError(
        personalUpper: Boolean = personalUpperContainerError,
        personalBottom: Boolean = personalBottomContainerError,
        businessUpper: Boolean = businessUpperContainerError
    ) {
        this.personalUpperContainerError = personalUpper
        this.personalBottomContainerError = personalBottom
        this.businessUpperContainerError = businessUpper

        updateProfileSeparator()
    }

    private fun updateProfileSeparator() {
        binding.apply {
            // Both separators return to grey first and then turn red from the flags. The personal
            // separator reacts to either personal flag.
            personalContainerSeparator.setBackgroundResource(R.color.tertiaryGrey)
            businessContainerSeparator.setBackgroundResource(R.color.tertiaryGrey)
            if (personalUpperContainerError || personalBottomContainerError) {
                personalContainerSeparator.setBackgroundResource(R.color.unpaid_red)
            }
            if (businessUpperContainerError) {
                businessContainerSeparator.setBackgroundResource(R.color.unpaid_red)
            }
        }
    }

    /**
     * Returns the launched Job; no caller waits for it.
     */
    private fun loadMyBonus() = lifecycleScope.launch {
        setLoading(true)
        promos.clear()
        // The market of the current location is preferred, then the customer's default location.
        // If neither exists, no request is made and result stays null. Neither branch then runs,
        // promos stays empty and the balance shows zero.
        val marketId =
            MarketManager.getMarketByLocationOrNull()?.id?.let { LocationId(it) }
                ?: Injector.localStorageManager.customer.defaultLocation?.let { LocationId(it) }

        val result = marketId?.let { GetBonusListUseCase().getBonus(it) }

        // promos was already cleared, so on an error the balance recalculates to zero. On an error
        // the promo section's visibility is left unchanged.
        if (result is Result.Success) {
            promos = result.data.toArrayList()
            if (promos.isNotEmpty()) {
                initPromosRecycler()
            } else {
                setVisibilityForPromos(false)
            }
        } else if (result is Result.Error) {
            showErrorPopup(result.errorMessageResId)
        }

        // The coroutine can resume after the view is gone. This check keeps binding and resources
        // untouched in that case.
        if (!isDestroyed && isAdded) {
            calculateTotalAmount()
            setLoading(false)
        }
    }

    private fun checkDebt() {
        lifecycleScope.launch {
            var hasUnpaidPersonalTrips = false
            var hasUnpaidBusinessTrips = false
            val result = ListUnpaidTripsUseCase().getUnpaidTrips()
            // A trip with no profileId counts as personal debt; any other trip counts as business
            // debt. One trip of each kind flags both containers.
            when (result) {
                is Result.Success -> {
                    val trips = result.data
                    if (trips.isNotEmpty()) {
                        trips.forEach {
                            if (it.profileId == null) {
                                Logger.e(TAG, "Had debt on personal, trip: " + it.reservationCode)
                                hasUnpaidPersonalTrips = true
                            } else {
                                Logger.e(TAG, "Had debt on business, trip: " + it.reservationCode)
                                hasUnpaidBusinessTrips = true
                            }
                        }
                        binding.debtHeaderText.visibility = View.VISIBLE
                    } else {
                        hasUnpaidPersonalTrips = false
                        hasUnpaidBusinessTrips = false
                        binding.debtHeaderText.visibility = View.GONE
                    }

                    // Both upper containers and both alerts are reset before the new flags are
                    // applied, so settled debt loses its red state on the next fetch.
                    binding.apply {
                        personalUpperContainer.setBackgroundResource(R.drawable.bg_payment_profile_top_filled)
                        businessUpperContainer.setBackgroundResource(R.drawable.bg_payment_profile_top_filled)
                        personalProfileIconAlert.visibility = View.GONE
                        businessProfileIconAlert.visibility = View.GONE

                        // Clears both upper flags and keeps personalBottom, which the card-expiry
                        // check set.
                        setContainerError(personalUpper = false, businessUpper = false)
                        if (hasUnpaidPersonalTrips) {
                            personalProfileIconAlert.visibility = View.VISIBLE
                            personalUpperContainer.setBackgroundResource(R.drawable.bg_payment_profile_top_error)
                            setContainerError(personalUpper = true)
                        }

                        if (hasUnpaidBusinessTrips) {
                            businessProfileIconAlert.visibility = View.VISIBLE
                            businessUpperContainer.setBackgroundResource(R.drawable.bg_payment_profile_top_error)
                            setContainerError(businessUpper = true)
                        }
                    }
                }
                is Result.Error -> {
                    showErrorPopup(result.errorMessageResId)
                }
            }
        }
    }

    /**
     * Reveals the add button and wires its click. The click reports onAddClicked to the observers,
     * then shows the info dialog through the child fragment manager.
     */
    private fun showAddBusinessProfile() = lifecycleScope.launch {
        binding.apply {
            addBusinessProfile.visibility = View.VISIBLE
            addBusinessProfile.setOnClickListener {
                observers.forEach { it.onAddClicked() }
                setLoading(true)
                AddBusinessProfileInfoDialog().show(
                    childFragmentManager,
                    "AddBusinessProfileInfoDialog"
                )
                setLoading(false)
            }
        }
    }

    /**
     * A stored business profile is rendered directly. Otherwise the server is asked whether a
     * request is pending approval. The add-button check runs in its own coroutine alongside either
     * path.
     */
    private fun initBusinessProfile() {
        showAddBusinessProfileButtonIfNeeded()
        if (Injector.localStorageManager.customer.businessProfile != null) {
            showBusinessProfileIfExists()
        } else {
            getProfileToApprove()
        }
    }

    /**
     * The button shows only when the current market's remote config enables it, the customer has
     * no business profile and no request is pending. With no market it is hidden. Comparing with
     * == true treats a missing config value as disabled.
     */
    private fun showAddBusinessProfileButtonIfNeeded() = lifecycleScope.launch {
        val market = MarketManager.getMarketByLocationOrNull()

        if (market == null) {
            binding.addBusinessProfile.visibility = View.GONE
            return@launch
        }

        val appMarketData = FirebaseConfigHelper.getAppDataForMarket(market.id)

        if (appMarketData.showAddBusinessProfile == true &&
            Injector.localStorageManager.customer.businessProfile == null &&
            Injector.localStorageManager.hasRequestedProfileToApprove == false
        ) {
            showAddBusinessProfile()
        } else {
            binding.addBusinessProfile.visibility = View.GONE
        }
    }

    private fun getProfileToApprove() {
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            setLoading(true)
            when (val result = BusinessProfileUseCase().getProfileToApprove()) {
                is Result.Success -> {
                    // A success with a company means a request is pending. The flag is stored so
                    // later button checks keep the add button hidden, and the pending row with its
                    // rotating spinner takes its place.
                    if (result.data.company != null) {
                        Injector.localStorageManager.hasRequestedProfileToApprove = true
                        binding.apply {
                            addBusinessProfile.visibility = View.GONE
                            pendingHeaderText.visibility = View.VISIBLE
                            pendingBusinessProfile.visibility = View.VISIBLE
                            pendingBusinessName.text = result.data.company.name
                            val rotateAnimation: Animation = AnimationUtils.loadAnimation(
                                requireContext(), R.anim.spinner_rotation
                            )
                            pendingBusinessSpinner.startAnimation(rotateAnimation)
                            businessProfile.isEnabled
                        }
                        setLoading(false)
                    }
                }
                is Result.Error -> {
                    // On error the pending flag is cleared and the button check runs again, so the
                    // add button can reappear.
                    Injector.localStorageManager.hasRequestedProfileToApprove = false
                    showAddBusinessProfileButtonIfNeeded()
                    setLoading(false)
                }
            }
        }
    }

    private fun showBusinessProfileIfExists() {
        val businessProfile = Injector.localStorageManager.customer.businessProfile

        if (businessProfile != null) {
            binding.apply {
                this.businessProfile.visibility = View.VISIBLE
                businessName.text = businessProfile.companyName
                addBusinessProfile.visibility = View.GONE

                val businessProfilePaymentMethod =
                    Injector.localStorageManager.customer.businessProfilePaymentMethod

                // Without a payment method, tapping the business row opens the add-payment flow
                // and the edit button is hidden.
                if (businessProfilePaymentMethod == null) {
                    businessCardIcon.visibility = View.GONE
                    businessCardDataContainer.visibility = View.GONE
                    addBusinessProfilePaymentMethod.visibility = View.VISIBLE
                    editBusinessProfile.visibility = View.GONE
                    this.businessProfile.setOnClickListener {
                        MainNavigator.goToMyAddPaymentToBusinessProfile(true)
                    }
                } else {
                    // Card fields are read null-safely here. When the year is null, the year part
                    // of the expiry text is left empty.
                    val cardData = businessProfilePaymentMethod.cardData

                    businessCardIcon.setImageResource(cardData?.creditCardType.icon())
                    businessCardNumber.text = "**** " + cardData?.lastFourDigits
                    businessCardExpiration.text = getString(R.string.MY_WALLET_VALID_UNTILL) +
                            " " + String.format(
                        "%02d",
                        cardData?.monthExpire
                    ) + "/" + ((cardData?.yearExpire?.plus(2000)) ?: "")
                    businessCardIcon.visibility = View.VISIBLE
                    businessCardDataContainer.visibility = View.VISIBLE
                    addBusinessProfilePaymentMethod.visibility = View.GONE
                    editBusinessProfile.visibility = View.VISIBLE
                    this.businessProfile.setOnClickListener { businessProfileClickHandler() }
                }
            }
        }
    }

    /**
     * Shows or hides the header, the list and the "see more" link together.
     */
    private fun setVisibilityForPromos(visible: Boolean) = binding.apply {
        activePromosHeader.isVisible = visible
        activePromosRecycler.isVisible = visible
        seeMoreActivePromosText.isVisible = visible
    }

    /**
     * Only accumulated promos count toward the balance. Values 5 and 10 accumulated plus 3 not
     * accumulated give 15. The formatted string is then styled through SpanUtils with the text
     * font and the 0.7f size argument.
     */
    private fun calculateTotalAmount() = binding.apply {
        val totalAmount = promos
            .filter { it.isAccumulated }
            .sumOf { it.value }

        balanceValueText.text = SpanUtils.createSpannedEuroWithFontAndSize(
            root.context,
            getString(R.string.PROMOS_BALANCE, totalAmount),
            R.font.mblz_text,
            0.7f
        )
    }

    private fun initListeners() {
        binding.apply {
            zityToolbar.setOnBackButtonClickListener {
                MainNavigator.goBack()
            }
            zityToolbar.setOnRightIconClickListener {
                PaymentsInfoDialog().show(getChildFragmentManager(), "PaymentsInfoDialog")
            }
            addCreditCardPersonal.setOnClickListener {
                MainNavigator.goToMyAddPayment(true)
            }
            // The referral is fetched inside a session-connected coroutine. The generic error
            // shows in two cases: a null referral, or an IllegalStateException from requireContext
            // or the dialog once the fragment is detached.
            bonusForFriendsView.setOnClickListener {
                setLoading(true)
                ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
                    val referral = GetCustomerReferralUseCase().getCustomerReferralData()
                    if (referral == null) {
                        showErrorPopup(R.string.GENERIC_ERROR)
                    } else {
                        try {
                            MemberGetMemberDialog.showInstance(
                                requireContext(),
                                referral
                            )
                        } catch (e: IllegalStateException) {
                            showErrorPopup(R.string.GENERIC_ERROR)
                        }
                    }
                    setLoading(false)
                }
            }
            addPromoCodeText.setOnClickListener { MainNavigator.goToMyPromos() }
            editPersonalProfile.setOnClickListener {
                observers.forEach { it.onAddClicked() }
                MainNavigator.goToMyWalletPersonalProfile()
            }
            editBusinessProfile.setOnClickListener { MainNavigator.goToMyWalletBusinessProfile() }
            // Passes the full promos list, not only the entries shown in the recycler.
            seeMoreActivePromosText.setOnClickListener { MainNavigator.goToMorePromos(promos) }
            addBusinessProfilePaymentMethod.setOnClickListener {
                MainNavigator.goToMyAddPaymentToBusinessProfile(
                    true
                )
            }
            personalProfile.setOnClickListener { personalProfileClickHandler() }
            businessProfile.setOnClickListener { businessProfileClickHandler() }
        }
    }

    /**
     * Ignored during an active rental, and acts only when business is currently selected. The
     * confirmation dialog shows until the user has dismissed it for good; after that the switch
     * happens at once. The dialog's answer arrives through hasChangedProfile.
     */
    private fun personalProfileClickHandler() {
        if (RentalManager.currentRental != null) return
        if (binding.businessProfile.isSelected) {
            if (!Injector.localStorageManager.hasDismissedChangePaymentProfileDialog) {
                ChangeBusinessProfileDialog().show(
                    childFragmentManager,
                    "ChangeBusinessProfileDialog"
                )

            } else {
                changeToPersonalProfile()
            }
        }
    }

    /**
     * Mirrors the personal handler: blocked during a rental and acts only when personal is
     * currently selected.
     */
    private fun businessProfileClickHandler() {
        if (RentalManager.currentRental != null) return
        if (binding.personalProfile.isSelected) {
            if (!Injector.localStorageManager.hasDismissedChangePaymentProfileDialog) {
                ChangeBusinessProfileDialog().show(
                    childFragmentManager,
                    "ChangeBusinessProfileDialog"
                )
            } else {
                changeToBusinessProfile()
            }
        }
    }

    /**
     * The selection lives in the rows' isSelected state, which the click handlers and
     * hasChangedProfile read, and in storage through isUsingBusinessProfile.
     */
    private fun changeToPersonalProfile() {
        binding.apply {
            personalProfile.isSelected = true
            personalProfileIconSelected.visibility = View.VISIBLE
            businessProfile.isSelected = false
            businessProfileIconSelected.visibility = View.GONE
            Injector.localStorageManager.isUsingBusinessProfile = false
        }
    }

    private fun changeToBusinessProfile() {
        binding.apply {
            // Also makes the business row visible, because initProfileData can call this before
            // showBusinessProfileIfExists has revealed the row.
            businessProfile.visibility = View.VISIBLE
            personalProfile.isSelected = false
            personalProfileIconSelected.visibility = View.GONE
            businessProfile.isSelected = true
            businessProfileIconSelected.visibility = View.VISIBLE
            Injector.localStorageManager.isUsingBusinessProfile = true
        }
    }

    private fun initPromosRecycler() {
        // Called from a coroutine, so it does nothing once the fragment is detached.
        if (isAdded) {
            setVisibilityForPromos(true)
            binding.activePromosRecycler.apply {
                layoutManager = LinearLayoutManager(requireContext())

                // Only entries marked isPromo are listed here, while the balance counts those
                // marked isAccumulated, so the two can cover different subsets.
                val promoList =
                    promos.filter { it.isPromo }
                        .let { if (it.size > 3) it.subList(0, 2) else it }

                adapter = MyActivePromosAdapter(
                    items = promoList
                )
            }
        }
    }

    /**
     * Loading is cleared first so the alert does not appear over a spinner. requireActivity throws
     * if the fragment is detached.
     */
    fun showErrorPopup(message: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    /**
     * Only a confirmed change is acted on; it switches away from whichever profile is currently
     * selected. A false result leaves the selection as it is.
     */
    override fun hasChangedProfile(hasChangedProfile: Boolean) {
        if (hasChangedProfile) {
            if (binding.personalProfile.isSelected) changeToBusinessProfile() else changeToPersonalProfile()
        }
    }
}
