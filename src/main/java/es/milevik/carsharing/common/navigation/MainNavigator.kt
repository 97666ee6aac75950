/*
 * Holds navigation for the main activity as one shared object: `initialize` stores the activity,
 * fragment manager, container id and loading delegate, and every other call depends on those being
 * set first. Most screens are fragments created with the stored loading delegate and handed to
 * `setFragment`, which replaces the single container and, for pushed screens, records a back-stack
 * entry named after the screen's `Tag`. The two map screens are placed without a back-stack entry,
 * so they sit under every pushed screen as the root that `goToMap` returns to. A back-stack
 * listener decides what happens when the stack empties, a few flows start activities for a result,
 * and `MenuItem` decides which drawer entries show for a login state and service.
 */
package es.milevik.carsharing.common.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.manager.SupportRequestManagerFragment
import es.milevik.carsharing.R
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.customersupport.GlideCustomerSupportFragment
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackBuyLimit
import es.milevik.carsharing.main.LoadingDelegate
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.GlideMapFragment
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.model.BusinessProfile
import es.milevik.carsharing.model.HelpSystemOption
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.SavingPack
import es.milevik.carsharing.model.SecondaryHelpItem
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.model.Trip
import es.milevik.carsharing.profile.ProfileFragment
import es.milevik.carsharing.profile.addpromo.AddPromoCodeFragment
import es.milevik.carsharing.profile.balancepromos.MoreActivePromosFragment
import es.milevik.carsharing.profile.customfields.CustomFieldsFragment
import es.milevik.carsharing.profile.helpsystem.HelpSystemFragment
import es.milevik.carsharing.profile.helpsystem.HelpSystemInfoFragment
import es.milevik.carsharing.profile.helpsystem.HelpSystemInfoWithTrip
import es.milevik.carsharing.profile.helpsystem.HelpSystemOpenTicketFragment
import es.milevik.carsharing.profile.helpsystem.HelpSystemPickTripFragment
import es.milevik.carsharing.profile.helpsystem.HelpSystemSecondaryFragment
import es.milevik.carsharing.profile.payment.WorldpayStatus
import es.milevik.carsharing.profile.payment.business.AddBusinessProfileActivity
import es.milevik.carsharing.profile.payment.business.MyWalletBusinessProfileFragment
import es.milevik.carsharing.profile.payment.business.document.AddDocumentBusinessProfileActivity
import es.milevik.carsharing.profile.payment.glide.GlidePaymentFragment
import es.milevik.carsharing.profile.payment.personal.MyWalletPersonalProfileFragment
import es.milevik.carsharing.profile.payment.zity.AddPaymentMethodFragment
import es.milevik.carsharing.profile.payment.zity.ZityCoinPurseFragment
import es.milevik.carsharing.profile.products_and_services.ProductsAndServicesMenuFragment
import es.milevik.carsharing.profile.products_and_services.ProductsAndServicesSettingsFragment
import es.milevik.carsharing.profile.savingpacks.SavingPacksFragment
import es.milevik.carsharing.profile.savingpacks.shoppingcart.SavingPacksShoppingCartFragment
import es.milevik.carsharing.profile.settings.NotificationsAndAlertsFragment
import es.milevik.carsharing.profile.settings.PrivacySettingsFragment
import es.milevik.carsharing.profile.settings.ProfileDynamicFragment
import es.milevik.carsharing.profile.subscriptions.SubscriptionsFragment
import es.milevik.carsharing.profile.subscriptions.shoppingcart.SubscriptionsShoppingCartFragment
import es.milevik.carsharing.profile.trips.TripDetailFragment
import es.milevik.carsharing.profile.trips.TripsFragment
import es.milevik.carsharing.startup.splash.SplashActivity
import es.milevik.carsharing.termsandconditions.MenuTermsAndConditionsFragment
import es.milevik.carsharing.usecases.profile.PromoViewModel
import kotlinx.coroutines.launch

/**
 * Being an object, all state below is shared by the whole process and is overwritten by each
 * `initialize` call, so it always points at the most recently initialized activity.
 */
object MainNavigator {

    /**
     * Lateinit: any navigation call before `initialize` throws
     * `UninitializedPropertyAccessException`. `setFragment` may swap this for the activity's
     * current manager when it is destroyed.
     */
    private lateinit var fragmentManager: FragmentManager
    private lateinit var loadingDelegate: LoadingDelegate
    /**
     * View id of the container every fragment transaction replaces into; it stays 0 until
     * `initialize` runs.
     */
    private var container: Int = 0
    internal lateinit var activity: MainActivity

    /**
     * Stores the references every navigation call reads and registers a back-stack listener, so it
     * must run before any `goTo` call. Calling it again adds one more listener to the given
     * manager.
     */
    fun initialize(
        activity: MainActivity,
        fragmentManager: FragmentManager,
        container: Int,
        loadingDelegate: LoadingDelegate
    ) {
        this.activity = activity
        this.fragmentManager = fragmentManager
        this.container = container
        this.loadingDelegate = loadingDelegate

        // The listener runs after each back-stack change and checks the cases in order; the first
        // match wins, so the banner case takes priority over closing the activity.
        this.fragmentManager.addOnBackStackChangedListener {
            when {
                // With no real fragments left after a banner flow, the map is rebuilt instead of
                // leaving the activity.
                isEmpty(fragmentManager) && activity.isFromBanners -> {
                    // Solo goToMap si viene de los banners. Para no realizar el goToMap normalmente
                    activity.isFromBanners = false
                    goToMap()
                }
                // No fragments and no back-stack entries outside a banner flow means the user
                // backed out of everything, so the activity stack is cleared and the app restarts
                // at the splash screen.
                isEmpty(fragmentManager) && fragmentManager.backStackEntryCount == 0 && !activity.isFromBanners -> {
                    ActivitiesStack.clear()
                    goToSplash()
                }
                // Fragments remain but nothing is pushed, which means only a root screen such as a
                // map is showing, so the drawer is locked.
                fragmentManager.backStackEntryCount == 0 -> {
                    MainNavigator.activity.setNavigationDrawerMode(LockMode.Locked)
                }
            }
        }
    }

    /**
     * Pops synchronously until one entry is left. Example: 4 entries loops 3 times, leaving the
     * first pushed screen; with 0 or 1 entries the range is empty and nothing is popped.
     */
    private fun popBackStackAllButLast(fm: FragmentManager) {
        for (i in 0 until fm.backStackEntryCount - 1) {
            fm.popBackStackImmediate()
        }
    }

    fun popBackStackAllButLast() {
        popBackStackAllButLast(fragmentManager)
    }

    // Glide's own request manager fragment alone still counts as empty
    private fun isEmpty(fm: FragmentManager): Boolean {
        // Example: fragments [SupportRequestManagerFragment] gives true, while
        // [SupportRequestManagerFragment, ZityMapFragment] gives false because the size is 2.
        return fm.fragments.size == 0 || (fm.fragments.size == 1 && fm.fragments.firstOrNull() is SupportRequestManagerFragment)
    }

    /**
     * Delegates to the activity so its own back handling, including the back stack, decides the
     * outcome.
     */
    fun goBack() {
        activity.onBackPressed()
    }

    /**
     * Defaults to the stored main activity when no source is given, and finishes the caller so
     * back cannot return to it.
     */
    fun goToSplash(sourceActivity: Activity? = null) {
        val activity: Activity = sourceActivity ?: MainNavigator.activity
        activity.startActivity(Intent(activity, SplashActivity::class.java))
        activity.finish()
    }

    /**
     * Returns to a map by one of two paths: if screens are pushed it unwinds them down to the root
     * map, otherwise it picks which map to show from the stored state.
     */
    fun goToMap(
        localStorageManager: LocalStorageManager = Injector.localStorageManager,
        refreshMap: Boolean = false,
    ) {
        val fm = fragmentManager

        // Popping the first entry inclusively removes every back-stack entry, leaving only the
        // root fragment that was placed without one, normally a map.
        if (fm.backStackEntryCount > 0) {
            val first: FragmentManager.BackStackEntry = fm.getBackStackEntryAt(0)
            fm.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            // `popBackStack` only queues the pop, so these lookups see the manager before it runs;
            // whichever map fragment is held under its tag is asked to refresh.
            val fragmentGlide = fragmentManager.findFragmentByTag(Tag.GLIDE_MAP.toString())
            (fragmentGlide as? GlideMapFragment)?.refreshMap(true)

            val fragmentMap = fragmentManager.findFragmentByTag(Tag.ZITY_MAP.toString())
            (fragmentMap as? ZityMapFragment)?.refreshMap(true)
        } else {
            // The choice runs in the activity's lifecycle scope, so it is dropped if the activity
            // is destroyed first.
            activity.lifecycleScope.launch {
                val location = LocationManager.currentLocation

                // An ongoing rental of either kind outranks the stored service, so an active trip
                // always reopens its own map.
                val isRental = localStorageManager.rental != null
                val isGlideRental = localStorageManager.glideRental != null

                val currentService: Service? = localStorageManager.currentService

                // Order matters. Example: no rental, `currentService` null, no location gives the
                // Zity map; with a location, `MarketManager.isZityLocation()` decides, and false
                // falls to the Glide map.
                when {
                    isRental -> goToZityMap(refreshMap = refreshMap)
                    isGlideRental -> goToGlideMap(refreshMap = refreshMap)
                    currentService == Service.Zity -> goToZityMap(refreshMap = refreshMap)
                    currentService == Service.Glide -> goToGlideMap(refreshMap = refreshMap)
                    location == null -> goToZityMap(refreshMap = refreshMap)
                    MarketManager.isZityLocation() -> goToZityMap(refreshMap = refreshMap)
                    else -> goToGlideMap(refreshMap = refreshMap)
                }
                // Locking the drawer is queued after the map transaction, which `setFragment`
                // commits asynchronously.
                activity.setNavigationDrawerMode(LockMode.Locked)
            }
        }
    }

    /**
     * Switches service by showing the other map. The stored show-message flags are passed as
     * `showConfirmPopup`, which only reaches a newly created map fragment; an existing one keeps
     * the value it was built with.
     */
    fun changeMap(goTo: Service) {
        val localStorageManager = Injector.localStorageManager
        if (goTo == Service.Zity) {
            goToZityMap(localStorageManager.showZityServiceMessage)
            // For the Zity map, a vehicle connection attempt is started after the map call, in the
            // activity's lifecycle scope.
            activity.lifecycleScope.launch {
                RentalManager.connectToVehicleIfNeeded()
            }
        } else {
            goToGlideMap(localStorageManager.showGlideServiceMessage)
        }
    }

    /**
     * Reuses the fragment already held under `ZITY_MAP` so map state survives; a new one is built
     * only when none exists.
     */
    private fun goToZityMap(
        showConfirmPopup: Boolean = false,
        refreshMap: Boolean = false,
    ) {
        var fragment = fragmentManager.findFragmentByTag(Tag.ZITY_MAP.toString())

        if (fragment == null) {
            fragment = ZityMapFragment.newInstance(showConfirmPopup)
            fragment.setLoadingDelegate(loadingDelegate)
        }

        (fragment as? ZityMapFragment)?.refreshMap(refreshMap)

        // Placed as root without a back-stack entry. Skipping it when state is saved avoids the
        // exception `commit` throws then, and skipping it when already added keeps the shown map
        // from being replaced by itself.
        if (fragmentManager.isStateSaved.not() && fragment.isAdded.not()) {
            setFragment(fragment, Tag.ZITY_MAP, false)
        }
    }

    /**
     * Same reuse, refresh and placement rules as `goToZityMap`, keyed on `GLIDE_MAP`.
     */
    private fun goToGlideMap(
        showConfirmPopup: Boolean = false,
        refreshMap: Boolean = false,
    ) {
        var fragment = fragmentManager.findFragmentByTag(Tag.GLIDE_MAP.toString())

        if (fragment == null) {
            fragment = GlideMapFragment.newInstance(showConfirmPopup)
            fragment.setLoadingDelegate(loadingDelegate)
        }

        (fragment as? GlideMapFragment)?.refreshMap(refreshMap)

        if (fragmentManager.isStateSaved.not() && fragment.isAdded.not()) {
            setFragment(fragment, Tag.GLIDE_MAP, false)
        }
    }

    /**
     * Reuses the fragment under its tag if present and pushes it only when the manager state is
     * not saved; otherwise the call does nothing.
     */
    fun goToTermsAndConditions() {
        var fragment = fragmentManager.findFragmentByTag(Tag.TERMS_AND_CONDTIONS_FRAGMENT.toString())

        if (fragment == null) {
            fragment = MenuTermsAndConditionsFragment.newInstance()
            fragment.setLoadingDelegate(loadingDelegate)
        }
        if (fragmentManager.isStateSaved.not()) {
            setFragment(fragment, Tag.TERMS_AND_CONDTIONS_FRAGMENT, true)
        }
    }

    /**
     * Same reuse and saved-state check as the terms screen, pushed under `PROFILE_FRAGMENT`.
     */
    fun goToProfile() {
        var fragment = fragmentManager.findFragmentByTag(Tag.PROFILE_FRAGMENT.toString())

        if (fragment == null) {
            fragment = ProfileFragment.newInstance()
            fragment.setLoadingDelegate(loadingDelegate)
        }

        if (fragmentManager.isStateSaved.not()) {
            setFragment(
                fragment,
                Tag.PROFILE_FRAGMENT,
                true
            )
        }
    }

    /**
     * Always builds a fresh trips list and pushes it, with no saved-state check, then locks the
     * drawer.
     */
    fun goToMyTravels(): Unit = TripsFragment.newInstance().also {
        it.setLoadingDelegate(loadingDelegate)
    }.let {
        setFragment(it, Tag.MY_TRAVEL_LIST_FRAGMENT, true)
        activity.setNavigationDrawerMode(LockMode.Locked)
    }

    /**
     * Passes the trip's reservation code alongside the trip itself and the optional parking; a
     * null `park` is forwarded as is.
     */
    fun goToMyTravelDetail(trip: Trip, park: Parking?) {
        TripDetailFragment.newInstance(trip.reservationCode, park, trip).also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.MY_TRAVEL_DETAIL_FRAGMENT, true)
            activity.setNavigationDrawerMode(LockMode.Locked)
        }
    }

    /**
     * A payment result status is first offered to an open Glide payment screen; every other case
     * pushes a new payment screen.
     */
    fun goToMyPayments(worldpayStatus: WorldpayStatus = WorldpayStatus.NONE) {
        if (worldpayStatus != WorldpayStatus.NONE) {
            // `isGlide()` on a null service yields null, which falls to `else` like false.
            // Example: status not NONE, current service Zity, so a new `ZityCoinPurseFragment` is
            // pushed.
            when (Injector.localStorageManager.currentService?.isGlide()) {
                true -> {
                    val fragment =
                        fragmentManager.findFragmentByTag(Tag.GLIDE_PAYMENT_LIST_FRAGMENT.toString())
                    // Updating the existing fragment avoids stacking a second payment screen when
                    // a status arrives while the first is open.
                    if (fragment is GlidePaymentFragment) {
                        fragment.updateWithStatus(worldpayStatus)
                    } else {
                        showPaymentFragment(worldpayStatus)
                    }
                }
                else -> showPaymentFragment(worldpayStatus)
            }
        } else {
            showPaymentFragment(worldpayStatus)
        }
        activity.setNavigationDrawerMode(LockMode.Locked)
    }

    /**
     * The destructured pair picks fragment and tag together so the back-stack name always matches
     * the screen type.
     */
    private fun showPaymentFragment(worldpayStatus: WorldpayStatus) {
        // Only `Service.Glide` chooses the Glide screen; Zity and a null service both get the coin
        // purse screen, which does not take the status.
        val (fragment: ViewBindingBaseFragment<*>, tag: Tag) = when (Injector.localStorageManager.currentService) {
            Service.Glide -> Pair(
                GlidePaymentFragment.newInstance(worldpayStatus),
                Tag.GLIDE_PAYMENT_LIST_FRAGMENT
            )
            else -> Pair(ZityCoinPurseFragment.newInstance(), Tag.ZITY_PAYMENT_LIST_FRAGMENT)
        }
        fragment.setLoadingDelegate(loadingDelegate)
        setFragment(fragment, tag, true)
    }

    /**
     * The second argument false marks the personal flow; the business flow below passes true under
     * the same tag.
     */
    fun goToMyAddPayment(mustBeDefaultCard: Boolean) {
        AddPaymentMethodFragment.newInstance(
            mustBeDefaultCard,
            false
        ).also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.MY_ADD_PAYMENT_FRAGMENT, true)
        }
    }

    fun goToMyPromos() {
        AddPromoCodeFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.MY_PROMOS_FRAGMENT, true)
            activity.setNavigationDrawerMode(LockMode.Locked)
        }
    }

    /**
     * Pushes payments and then the promos list, giving two back-stack entries, so back from promos
     * lands on payments. The two commits are queued and run in call order.
     */
    fun goToPromosDeeplink() {
        goToMyPayments()
        goToMorePromos()
    }

    /**
     * Defaults to an empty list when the caller has no promos to pass.
     */
    fun goToMorePromos(promos: ArrayList<PromoViewModel> = ArrayList()) {
        MoreActivePromosFragment.newInstance(promos).also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.MORE_PROMOS_FRAGMENT, true)
            activity.setNavigationDrawerMode(LockMode.Locked)
        }
    }

    /**
     * This and the next few settings screens push a fresh fragment each time and leave the drawer
     * unlocked, unlike the screens that lock it.
     */
    fun goToDynamicProfileData() {
        ProfileDynamicFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.PROFILE_DYNAMIC_DATA_EDIT_FRAGMENT, true)
            activity.setNavigationDrawerMode(LockMode.Unlocked)
        }
    }

    fun goToCustomFields() {
        CustomFieldsFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.PROFILE_CUSTOM_FIELDS_FRAGMENT, true)
            activity.setNavigationDrawerMode(LockMode.Unlocked)
        }
    }

    /**
     * Pushes a fresh saving packs screen and unlocks the drawer.
     */
    fun goToSavingPacks() {
        SavingPacksFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.SAVING_PACKS, true)
            activity.setNavigationDrawerMode(LockMode.Unlocked)
        }
    }

    fun goToProductsAndServicesMenu() {
        ProductsAndServicesMenuFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.PRODUCTS_AND_SERVICES_MENU, true)
            activity.setNavigationDrawerMode(LockMode.Locked)
        }
    }

    fun goToProductsAndServicesProtectionPlus() {
        ProductsAndServicesSettingsFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.PRODUCTS_AND_SERVICES_SETTINGS, true)
            activity.setNavigationDrawerMode(LockMode.Unlocked)
        }
    }

    fun goToNotificationsAndAlerts() {
        NotificationsAndAlertsFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.NOTIFICATIONS_AND_ALERTS, true)
            activity.setNavigationDrawerMode(LockMode.Locked)
        }
    }

    fun goToPrivacySettings() {
        PrivacySettingsFragment().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.PRIVACY_SETTINGS, true)
            activity.setNavigationDrawerMode(LockMode.Locked)
        }
    }

    /**
     * A null pack makes this a no-op: no fragment is pushed and the drawer mode is unchanged. A
     * null `buyLimit` is passed on.
     */
    fun goToSavingPackShoppingCart(pack: SavingPack?, buyLimit: SavingPackBuyLimit?) {
        pack?.let {
            SavingPacksShoppingCartFragment
                .newInstance(it, buyLimit)
                .also { fragment -> fragment.setLoadingDelegate(loadingDelegate) }
                .let { fragment ->
                    setFragment(fragment, Tag.SAVING_PACKS_SHOPPING_CART, true)
                    activity.setNavigationDrawerMode(LockMode.Unlocked)
                }
        }
    }

    /**
     * The help screens each push a fresh fragment built from the given help item and lock the
     * drawer.
     */
    fun goToHelpSystemInfo(ticketConfig: SecondaryHelpItem) {
        HelpSystemInfoFragment.newInstance(ticketConfig).also { it.setLoadingDelegate(loadingDelegate) }
            .let {
                setFragment(it, Tag.HELP_SYSTEM_INFO_FRAGMENT, true)
                activity.setNavigationDrawerMode(LockMode.Locked)
            }
    }

    fun goToHelpSystemPickTrip(ticketConfig: SecondaryHelpItem) {
        HelpSystemPickTripFragment.newInstance(ticketConfig).also { it.setLoadingDelegate(loadingDelegate) }
            .let {
                setFragment(it, Tag.HELP_SYSTEM_PICK_TRIP_FRAGMENT, true)
                activity.setNavigationDrawerMode(LockMode.Locked)
            }
    }

    /**
     * All three arguments may be null and are forwarded unchanged to the fragment.
     */
    fun goToHelpSystemOpenTicket(
        ticketConfig: SecondaryHelpItem?,
        trip: Trip?,
        parks: List<Parking>?
    ) {
        HelpSystemOpenTicketFragment.newInstance(ticketConfig, trip, parks)
            .also { it.setLoadingDelegate(loadingDelegate) }
            .let {
                setFragment(it, Tag.HELP_SYSTEM_OPEN_TICKET_FRAGMENT, true)
                activity.setNavigationDrawerMode(LockMode.Locked)
            }
    }

    /**
     * Public entry that always pushes the main help screen onto the back stack.
     */
    fun goToCustomerService() {
        goToCustomerService(true)
    }

    fun goToGlideCustomerService() {
        GlideCustomerSupportFragment.newInstance().also { it.setLoadingDelegate(loadingDelegate) }
            .let {
                setFragment(it, Tag.GLIDE_CUSTOMER_SUPPORT, true)
                activity.setNavigationDrawerMode(LockMode.Locked)
            }
    }

    fun goToHelpSystemTrip() {
        goToHelpSystemTrip(true)
    }

    /**
     * Reuses the fragment under `HELP_WITH_TRIP` or creates one; with `addToBackStack` false it
     * replaces the container like a root screen. When state is saved nothing is shown.
     */
    fun goToHelpSystemTrip(addToBackStack: Boolean) {
        (fragmentManager.findFragmentByTag(Tag.HELP_WITH_TRIP.toString())
            ?: HelpSystemInfoWithTrip.newInstance().also {
                it.setLoadingDelegate(loadingDelegate)
            }).also {
                if (fragmentManager.isStateSaved.not()) {
                    setFragment(it, Tag.HELP_WITH_TRIP, addToBackStack)
                }
            }
    }

    /**
     * Same reuse and saved-state rule as `goToHelpSystemTrip`, keyed on `HELP_MAIN`.
     */
    private fun goToCustomerService(addToBackStack: Boolean) {
        (fragmentManager.findFragmentByTag(Tag.HELP_MAIN.toString())
            ?: HelpSystemFragment.newInstance().also {
                it.setLoadingDelegate(loadingDelegate)
            }).also {
                if (fragmentManager.isStateSaved.not()) {
                    setFragment(it, Tag.HELP_MAIN, addToBackStack)
                }
            }
    }

    /**
     * Pushes a fresh secondary help list; the list may be null and is forwarded as is. The drawer
     * mode is left unchanged.
     */
    fun goToSecondaryScreen(secondaryList: List<SecondaryHelpItem>?, option: HelpSystemOption) {
        HelpSystemSecondaryFragment.newInstance(secondaryList, option).also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.HELP_SYSTEM_SECONDARY_FRAGMENT, true)
        }
    }

    /**
     * Pushes the personal wallet screen without touching the drawer mode.
     */
    fun goToMyWalletPersonalProfile() {
        MyWalletPersonalProfileFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.MY_WALLET_PERSONAL_PROFILE, true)
        }
    }

    /**
     * Business profile creation is a separate activity started for a result from the main activity
     * under `ADD_BUSINESS_PROFILE`.
     */
    fun goToMyWalletAddBusinessProfile() {
        val intent = Intent(activity, AddBusinessProfileActivity::class.java)
        activity.startForResult(intent, RequestCodes.ADD_BUSINESS_PROFILE)
    }

    /**
     * Opens the same activity as the add flow, with extras marking edit mode and carrying the
     * company. The request code is the same as for adding.
     */
    fun goToMyWalletEditBusinessProfile(company: BusinessProfile) {
        val intent = Intent(activity, AddBusinessProfileActivity::class.java)
        val bundle = Bundle()
        val serializer = Injector.serializer
        bundle.putBoolean(
            "editMode",
            true
        )
        // The profile travels as a JSON string made by the injected serializer, so the receiving
        // side must read it with a matching deserializer.
        bundle.putString("company", serializer.toJson(company))
        intent.putExtras(bundle)
        activity.startForResult(intent, RequestCodes.ADD_BUSINESS_PROFILE)
    }

    /**
     * Uses the caller's activity rather than the stored one, so the `DOCUMENT_VALIDATION` result
     * returns to that caller.
     */
    fun goToDocumentValidationForResult(activity: Activity) {
        Intent(activity, AddDocumentBusinessProfileActivity::class.java).also {
            activity.startForResult(it, RequestCodes.DOCUMENT_VALIDATION)
        }
    }

    /**
     * Expression body: returns whatever the `let` block yields from `setFragment`.
     */
    fun goToMyWalletBusinessProfile() =
        MyWalletBusinessProfileFragment.newInstance().also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.MY_WALLET_BUSINESS_PROFILE, true)
        }

    /**
     * Same screen and tag as `goToMyAddPayment`, but with the business flag true, and it also
     * locks the drawer.
     */
    fun goToMyAddPaymentToBusinessProfile(mustBeDefaultCard: Boolean) =
        AddPaymentMethodFragment.newInstance(
            mustBeDefaultCard,
            true
        ).also {
            it.setLoadingDelegate(loadingDelegate)
        }.let {
            setFragment(it, Tag.MY_ADD_PAYMENT_FRAGMENT, true)
            activity.setNavigationDrawerMode(LockMode.Locked)
        }

    fun goToMySubscriptions(
        list: List<Subscription>,
        activeList: List<ActiveSubscription>
    ) {
        // A new subscriptions fragment is built on every call; the block below only decides
        // whether it replaces the open one in place or is pushed.
        SubscriptionsFragment.newInstance(list, activeList).also {
            it.setLoadingDelegate(loadingDelegate)
        }.also {
            val fragment = fragmentManager.findFragmentByTag(Tag.SUBSCRIPTIONS.toString())

            // When the subscriptions screen is already added, it is replaced in place with
            // commitNow and no back-stack entry. Refreshing the list therefore does not add
            // another step to back. The replace keeps the SUBSCRIPTIONS tag, so a later lookup
            // by that tag finds the new fragment.
            if (fragment != null && fragment.isAdded) {
                fragmentManager.beginTransaction().apply {
                    replace(container, it, Tag.SUBSCRIPTIONS.toString())
                    commitNow()
                }
            } else {
                setFragment(it, Tag.SUBSCRIPTIONS, true)
                activity.setNavigationDrawerMode(LockMode.Unlocked)
            }
        }
    }

    /**
     * A null subscription makes this a no-op, with no screen and no drawer change.
     */
    fun goToSubscriptionsShoppingCart(subscription: Subscription?) {
        subscription?.let {
            SubscriptionsShoppingCartFragment
                .newInstance(it)
                .also { fragment -> fragment.setLoadingDelegate(loadingDelegate) }
                .let { fragment ->
                    setFragment(fragment, Tag.SUBSCRIPTIONS_SHOPPING_CART, true)
                    activity.setNavigationDrawerMode(LockMode.Unlocked)
                }
        }
    }

    /**
     * Extension that lets the for-result launches above share one call shape for the stored and
     * the passed activity.
     */
    private fun Activity.startForResult(intent: Intent, request: Int) {
        startActivityForResult(intent, request)
    }

    /**
     * Every fragment screen passes through here: one replace into `container`, tagged with the
     * `Tag` name so the by-tag lookups above can find it again.
     */
    private fun setFragment(fragment: Fragment, tag: Tag, addToBackStack: Boolean) {
        // A destroyed manager cannot start transactions, so the activity's current one is used
        // instead and stored for later calls.
        if (fragmentManager.isDestroyed) {
            fragmentManager = activity.supportFragmentManager

            // If that is destroyed too, the request is dropped silently.
            if (fragmentManager.isDestroyed) return
        }

        val transaction = fragmentManager.beginTransaction()

        // Pushed screens get four animations, the last two playing when the entry is popped; the
        // entry name equals the tag, matching `Tag.toString()` used in lookups.
        if (addToBackStack) {
            transaction.setCustomAnimations(
                R.anim.enter_fragment,
                R.anim.exit_fragment,
                R.anim.pop_enter_fragment,
                R.anim.pop_exit_fragment
            )

            transaction.addToBackStack(tag.toString())

        } else {
            // Root screens get only enter and exit animations, since with no back-stack entry
            // there is never a pop to animate.
            transaction.setCustomAnimations(
                R.anim.main_fragment_enter,
                R.anim.main_fragment_exit
            )
        }

        // Replace removes whatever fragment currently occupies the container, so only one screen
        // is attached there at a time.
        transaction.replace(container, fragment, tag.toString())
        // Asynchronous commit: the fragment is not added when this returns. It throws if the
        // manager state is already saved, which is why several callers check `isStateSaved` first.
        transaction.commit()
    }

    fun updateCurrentItem(newCurrentItem: Int) {
        activity.setNavigationDrawerMode(LockMode.Locked)
    }

    /**
     * Acts on whatever fragment currently fills the container and does nothing when that is not a
     * map.
     */
    fun showSwitchServicePopup() {
        (fragmentManager.findFragmentById(container) as? BaseMapFragment)?.showSwitchServicePopup()
    }

    /**
     * The enum names serve both as fragment tags and back-stack entry names; each `toString()` is
     * the constant name, so renaming a constant changes the lookup key.
     */
    enum class Tag {
        ZITY_MAP,
        GLIDE_MAP,
        NO_LOCATION_MAP,
        NO_LOCATION_WORLD_MAP,
        PROFILE_FRAGMENT,
        PROFILE_DYNAMIC_DATA_EDIT_FRAGMENT,
        PROFILE_CUSTOM_FIELDS_FRAGMENT,
        MY_TRAVEL_LIST_FRAGMENT,
        MY_TRAVEL_DETAIL_FRAGMENT,
        ZITY_PAYMENT_LIST_FRAGMENT,
        MY_PAYMENT_EDIT_FRAGMENT,
        MY_ADD_PAYMENT_FRAGMENT,
        MY_PROMOS_FRAGMENT,
        MORE_PROMOS_FRAGMENT,
        TERMS_AND_CONDTIONS_FRAGMENT,
        PROFILE_LEGAL_DOCUMENTS_FRAGMENT,
        PRE_TRIP_VALIDATION,
        SAVING_PACKS,
        PRODUCTS_AND_SERVICES_MENU,
        PRODUCTS_AND_SERVICES_SETTINGS,
        NOTIFICATIONS_AND_ALERTS,
        SAVING_PACKS_SHOPPING_CART,
        HELP_SYSTEM_INFO_FRAGMENT,
        HELP_SYSTEM_PICK_TRIP_FRAGMENT,
        HELP_SYSTEM_OPEN_TICKET_FRAGMENT,
        HELP_MAIN,
        HELP_SYSTEM_SECONDARY_FRAGMENT,
        HELP_WITH_TRIP,
        MY_WALLET_PERSONAL_PROFILE,
        MY_WALLET_ADD_BUSINESS_PROFILE,
        MY_WALLET_BUSINESS_PROFILE,
        SUBSCRIPTIONS,
        SUBSCRIPTIONS_SHOPPING_CART,
        GLIDE_PAYMENT_LIST_FRAGMENT,
        GLIDE_CUSTOMER_SUPPORT,
        PRIVACY_SETTINGS
    }

    /**
     * Drawer entries: `title` is a string resource id and `visibility` is the rule `isVisible`
     * checks.
     */
    enum class MenuItem(
        val title: Int? = null,
        val visibility: Visibility
    ) {
        MAP(R.string.LATERAL_MENU_MAP, Visibility.Hidden),
        PROFILE(R.string.LATERAL_MENU_PROFILE, Visibility.Hidden),
        LOGIN(R.string.LATERAL_MENU_LOGIN_REGISTER, Visibility.NotLoggedIn),
        ACCOUNT_INFORMATION(R.string.GL_MENU_ACCOUNTINFORMATION, Visibility.LoggedIn),
        WALLET(R.string.LATERAL_MENU_WALLET, Visibility.ZityLoggedIn),
        PAYMENT_INFORMATION(R.string.GL_MENU_PAYMENT, Visibility.GlideLoggedIn),
        MY_TRIPS(R.string.LATERAL_MENU_MY_TRIPS, Visibility.ZityLoggedIn),
        MY_BOOKINGS(R.string.GL_MENU_MYBOOKINGS, Visibility.GlideLoggedIn),
        NOTIFICATIONS_AND_ALERTS(R.string.GL_MENU_NOTIFICATIONS, Visibility.GlideLoggedIn),
        PRODUCT_AND_SERVICES(R.string.PRODUCTS_AND_SERVICES_MENU_LABEL, Visibility.Zity),
        PRIVACY_SETTINGS(R.string.PRIVACY_SETTINGS_MENU, Visibility.LoggedIn),
        TERMS_AND_CONDITIONS(R.string.LATERAL_MENU_TERMS_AND_CONDITIONS, Visibility.Visible),
        MARKETING_LINK(R.string.LATERAL_MENU_MARKETING, Visibility.Zity);

        /**
         * Each rule requires every one of its conditions. Example: `WALLET` is `ZityLoggedIn`, so
         * it shows only when logged in and the service `isZity()`; logged out on Glide, `LOGIN`
         * and `TERMS_AND_CONDITIONS` show but `WALLET` does not.
         */
        fun isVisible(isUserLoggedIn: Boolean, currentService: Service): Boolean {
            return when {
                // `Hidden` matches no branch, so `MAP` and `PROFILE` always fall to `else` and
                // return false.
                visibility == Visibility.Visible -> true
                visibility == Visibility.LoggedIn && isUserLoggedIn -> true
                visibility == Visibility.NotLoggedIn && !isUserLoggedIn -> true
                visibility == Visibility.Zity && currentService.isZity() -> true
                visibility == Visibility.ZityLoggedIn && isUserLoggedIn && currentService.isZity() -> true
                visibility == Visibility.Glide && currentService.isGlide() -> true
                visibility == Visibility.GlideLoggedIn && isUserLoggedIn && currentService.isGlide() -> true
                visibility == Visibility.GlideNotLoggedIn && !isUserLoggedIn && currentService.isGlide() -> true
                else -> false
            }
        }

        /**
         * Nine rules; only `Visible` is independent of both login state and service.
         */
        enum class Visibility {
            Hidden,
            Visible,
            LoggedIn,
            NotLoggedIn,
            Zity,
            ZityLoggedIn,
            Glide,
            GlideLoggedIn,
            GlideNotLoggedIn
        }
    }
}
