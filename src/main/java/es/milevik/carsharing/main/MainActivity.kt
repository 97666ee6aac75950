/*
 * Hosts the app's main shell: a navigation drawer with a menu built at run time, a fragment
 * container driven by MainNavigator, and routing of deep links to screens. In init it creates a
 * LoginManager with a result launcher and callbacks, then sets up MainNavigator, then parses the
 * launch intent's deep link; onNewIntent parses later ones the same way. A deep link that needs a
 * logged-in user is stored as pending, the auth flow starts, and handleAfterLoginActions replays
 * the link once login succeeds. Menu analytics observers are added in onStart and cleared in
 * onStop. An intent extra can also open a payment screen at start, and a persistent GPS
 * notification follows the market's config.
 */
package es.milevik.carsharing.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.stripe.android.paymentsheet.PaymentSheetResult
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.getColorRes
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.model.MarketConfig
import es.milevik.carsharing.common.firebase.withCurrentMarketConfig
import es.milevik.carsharing.common.helpers.GPSHelper
import es.milevik.carsharing.common.helpers.WhatsAppHelper
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.GlidePaymentManager
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.ProfileManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.navigation.LockMode
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseCameraActivity
import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.common.ui.widget.MainMenuHeaderView
import es.milevik.carsharing.common.ui.widget.MenuItemView
import es.milevik.carsharing.common.utils.ConnectionUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.ViewUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.MainActivityBinding
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.model.errors.MobilizeError
import es.milevik.carsharing.notifications.local.NotificationFactory
import es.milevik.carsharing.notifications.push.model.DeepLink
import es.milevik.carsharing.profile.bonusdialog.MemberGetMemberDialog
import es.milevik.carsharing.profile.payment.WorldpayStatus
import es.milevik.carsharing.profile.trips.TripDetailFragment
import es.milevik.carsharing.startup.landing.LoginManager
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import es.milevik.carsharing.usecases.Subscriptions.SubscriptionsUseCases
import es.milevik.carsharing.usecases.authentication.GetCustomerReferralUseCase
import es.milevik.carsharing.usecases.authentication.LogoutUseCase
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Intent extra key whose Serializable Service value, read in onCreate, picks which payment screen
 * opens at start.
 */
const val EXTRA_PAYMENT_SERVICE = "extra_payment_service"

class MainActivity : BaseCameraActivity<MainActivityBinding>(false, 0), OnMapsSdkInitializedCallback,
    BaseMapFragment.IMenuButtons, GlideCustomDialogFragment.OnDialogClickListener {

    /**
     * Menu analytics observers. They are added in onStart and cleared in onStop, so menu clicks
     * only notify them while the activity is started. Because this is a set, repeated onStart
     * calls do not add the same observer twice.
     */
    private val menuObservers = mutableSetOf<MenuObserver>()
    /**
     * Observers for back presses and logout choices. They are added in onStart, and because this
     * is a set the same observer is never held twice.
     */
    private val observers = mutableSetOf<Observer>()
    override val bindingInflater: (LayoutInflater) -> MainActivityBinding =
        MainActivityBinding::inflate
    /**
     * Assigned in init, before the first deep link is parsed, because parseDeepLink and the menu
     * handlers call launchAuthFlow on it.
     */
    private lateinit var loginManager: LoginManager
    /**
     * Created in onCreate with onStripeResult as the callback for Stripe payment sheet results.
     */
    private lateinit var paymentManager: GlidePaymentManager

    /**
     * True while the activity was opened from a banner deep link that is not the last banner. In
     * that state handleDeepLinks parses nothing, and a back press with fewer than two back stack
     * entries finishes the activity instead of popping a screen.
     */
    private var returnToBannerActivity: Boolean = false
    /**
     * Set to true by updateBannerFlags whenever an intent carries the banner deep link extra;
     * nothing in this class sets it back to false.
     */
    var isFromBanners = false

    fun setNavigationDrawerMode(lockMode: LockMode) {
        // Applies the lock mode only to the start-side drawer, the same side the menu button
        // opens.
        binding.mainDrawer.setDrawerLockMode(lockMode.value, GravityCompat.START)
    }

    /**
     * Given to MainNavigator and to every ViewBindingBaseFragment found in initMaps, so fragments
     * can drive this activity's loading state and message.
     */
    private val loadingDelegate = object : LoadingDelegate {
        override fun onLoading(isLoading: Boolean) {
            this@MainActivity.setLoading(isLoading)
        }

        override fun loadingMessage(message: Int) {
            this@MainActivity.setLoadingMessage(message)
        }
    }

    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerStateChanged(newState: Int) {
            // Fires on every drag, settle or idle change while the drawer is not fully open, so
            // the header and menu are rebuilt before each opening and pick up login or market
            // changes.
            if (!binding.mainDrawer.isDrawerOpen(GravityCompat.START)) {
                initMenu()
            }
        }

        override fun onDrawerOpened(drawerView: View) {
            super.onDrawerOpened(drawerView)
            // Refreshes the booking view each time the menu is opened, then records the menu click
            // for analytics.
            binding.bookingView.updateState()
            TrackUserClickEventUseCase.trackEvent(UserClickEvent.MenuButton)
        }
    }

    private val onMenuHeaderListener = object : MainMenuHeaderView.OnMenuHeaderListener {
        override fun onLoginClicked() {
            // The loading state turned on here is turned off by the LoginManager success, cancel
            // or error callbacks set up in init.
            setLoading(true)
            loginManager.launchAuthFlow(this@MainActivity)
            binding.mainDrawer.closeDrawers()
        }

        override fun onUserProfileClick() {
            // Clicking the profile header while logged out does nothing: no analytics, no
            // navigation, and the drawer stays open.
            if (Injector.localStorageManager.isUserLoggedIn) {
                menuObservers.forEach { observer -> observer.onProfileClick() }
                MainNavigator.goToProfile()
                binding.mainDrawer.closeDrawers()
            }
        }

        override fun onShowSwitchServicePopupClick() {
            MainNavigator.showSwitchServicePopup()
            binding.mainDrawer.closeDrawers()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Maps initialisation runs again on every result. Successful LOGIN or SIGN_UP results go
        // to post-login handling and are not passed to super; every other result is forwarded.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)
        if ((requestCode == RequestCodes.LOGIN || requestCode == RequestCodes.SIGN_UP) && resultCode == RESULT_OK) {
            handleAfterLoginActions()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleAfterLoginActions() {
        // A pending deep link is replayed after 1000 ms on the root view's queue, and it is read
        // and cleared inside that callback. With no pending link the user lands on the map.
        if (localStorageManager.pendingDeepLink != null) {
            binding.root.postDelayed({
                parseDeepLink(localStorageManager.pendingDeepLink!!)
                localStorageManager.pendingDeepLink = null
            }, 1000)
        } else {
            MainNavigator.goToMap()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new random session id is stored on every onCreate, including when the system recreates
        // the activity.
        localStorageManager.sessionUUID = UUID.randomUUID().toString()
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)
        // The app-open event is only sent once a current market has been chosen.
        if (MarketManager.getCurrentMarket() != null) {
            Injector.salesforceService.sendAppOpenEvent()
        }

        paymentManager = GlidePaymentManager(this, this, ::onStripeResult)

        // The safe cast gives null when the extra is missing or is not a Service, and then no
        // payment screen opens. Zity opens the Braintree flow; Glide opens the Stripe sheet
        // through paymentManager.
        val service = intent?.getSerializableExtra("extra_payment_service") as? Service
        service?.let {
            when (it) {
                Service.Zity -> {
                    Navigator.goToBraintreePayment(this)
                }

                Service.Glide -> {
                    showPaymentPage()
                }
            }
        }
    }

    /**
     * Shows loading around the suspend call. Any Throwable shows the generic error popup.
     * setLoading(false) follows the try/catch, so loading ends on both the success and the failure
     * path.
     */
    private fun showPaymentPage() {
        lifecycleScope.launch {
            setLoading(true)
            try {
                paymentManager.showPaymentPage(supportFragmentManager)
            } catch (e: Throwable) {
                showWarningPopup(R.string.GENERIC_ERROR)
            }
            setLoading(false)
        }
    }

    private fun onStripeResult(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            // Only a completed sheet gives feedback; cancelled and failed results show nothing.
            PaymentSheetResult.Completed -> {
                showInfoPopup(R.string.ADD_PAYMENT_METHOD_SUCCESS)
            }

            else -> Unit
        }
    }

    /**
     * Called back by MapsInitializer.initialize; it only logs which renderer the SDK chose.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Logger.d(
                TAG,
                "[GoogleMaps] The latest version of the renderer is used."
            )

            MapsInitializer.Renderer.LEGACY -> Logger.d(
                TAG,
                "[GoogleMaps] The legacy version of the renderer is used."
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent before its deep link is routed.
        setIntent(intent)
        handleDeepLinks(intent)
    }

    override fun onStart() {
        super.onStart()
        // These registrations pair with onStop, which clears menuObservers.
        menuObservers.add(Injector.analyticsObservers.menuObserver)
        observers.add(Injector.analyticsObservers.backNavigationObserver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that fragments present at that moment get the loading delegate.
        initMaps()
    }

    override fun onStop() {
        super.onStop()
        // Clears the persistent GPS notification whenever the activity leaves the foreground.
        // onRestart calls shouldShowGPSNotification, which can show it again.
        NotificationFactory().clearPermanentGPSNotification()
        menuObservers.clear()
    }

    override fun onRestart() {
        super.onRestart()
        shouldShowGPSNotification()
    }

    override fun onDestroy() {
        NotificationFactory().clearPermanentGPSNotification()
        Injector.salesforceService.sendAppCloseEvent()
        super.onDestroy()
    }

    /**
     * Only fragments already held by supportFragmentManager at call time receive the delegate.
     * Maps initialisation is then requested again with the latest renderer.
     */
    private fun initMaps() {
        // This call takes care to configure the listener to update the loading state
        supportFragmentManager.fragments.forEach {
            if (it is ViewBindingBaseFragment<*>) {
                it.setLoadingDelegate(loadingDelegate)
            }
        }

        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)
    }

    override fun onBackPressed() {
        // Banner case example: opened from a non-last banner with one fragment on the back stack,
        // back resets the flag and finishes, returning to whatever launched this activity.
        if (supportFragmentManager.backStackEntryCount < 2 && returnToBannerActivity) {
            returnToBannerActivity = false
            finish()
            return
        }

        // An open drawer takes the back press and nothing else happens. Otherwise observers are
        // told the current container fragment's tag; a fragment without a tag sends no
        // notification. TripDetailFragment also passes its reservation code.
        if (binding.mainDrawer.isDrawerOpen(GravityCompat.START)) {
            binding.mainDrawer.closeDrawer(GravityCompat.START)
        } else {
            // Notify observers with the tag of the current screen
            supportFragmentManager.findFragmentById(binding.mainContainer.id)?.let { current ->
                current.tag?.let {
                    when (current) {
                        is TripDetailFragment -> {
                            observers.forEach { observer ->
                                observer.onBackClick(it, current.reservationCode)
                            }
                        }

                        else -> observers.forEach { observer -> observer.onBackClick(it) }
                    }
                }
            }
            // The keyboard is hidden before super pops the screen or finishes the activity.
            hideKeyboard()

            super.onBackPressed()
        }
    }

    /**
     * Order matters here. LoginManager and MainNavigator must exist before handleDeepLinks,
     * because parsing a link can start the auth flow or navigate. By the Activity Result API's
     * rules, registerForActivityResult must run before the activity reaches STARTED.
     */
    override fun init(savedInstanceState: Bundle?) {
        shouldShowGPSNotification()
        initNavigationViews()

        val launcher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult -> loginManager.handleLoginResult(result, this) }
        // Callbacks are passed in this order: login success, which stops loading and replays any
        // pending deep link; cancel, which only stops loading; and error.
        loginManager = LoginManager(
            launcher,
            {
                setLoading(false)
                handleAfterLoginActions()
            },
            {
                setLoading(false)
            },
            { error: MobilizeError ->
                runOnUiThread {
                    setLoading(false)
                    DialogFactory.showAlertDialog(
                        context = this,
                        message = error.translate(this),
                        positiveButtonText = getString(R.string.OK_BTN)
                    )
                }
                error.printStackTrace()
            }
        )

        // Binds navigation to the main container and gives it the same loading delegate the
        // fragments use.
        MainNavigator.initialize(
            activity = this,
            fragmentManager = supportFragmentManager,
            container = binding.mainContainer.id,
            loadingDelegate = loadingDelegate
        )

        // Only the first creation parses the launch intent's link. After the system recreates the
        // activity, the restored fragments are kept rather than navigated again.
        if (savedInstanceState == null) {
            // When app is opened from deep links, handle the action
            val intent = getIntent()
            handleDeepLinks(intent)
        }
    }

    override fun onOpenDrawerButtonClicked() {
        binding.mainDrawer.openDrawer(GravityCompat.START)
    }

    /**
     * Negative dialog buttons need no action here.
     */
    override fun onNegativeButton(tag: String?) {
    }

    override fun onPositiveButton(tag: String?) {
        // Only the "addPaymentMethod" tag reacts, opening the Worldpay page with the MAP source;
        // every other tag is ignored.
        when (tag) {
            "addPaymentMethod" -> {
                lifecycleScope.launch {
                    paymentManager.showWorldpayPage(source = ProfileManager.Source.MAP)
                }
            }
        }
    }

    /**
     * Uses the selected market or the default one, and its Firebase app data decides whether the
     * GPS notification is shown or cleared.
     */
    private fun shouldShowGPSNotification() {
        lifecycleScope.launch {
            val location = MarketManager.getSelectedMarketOrDefault()
            val marketData = FirebaseConfigHelper.getAppDataForMarket(location.id)

            if (marketData.showGpsNotification) {
                showGPSNotification()
            } else {
                NotificationFactory().clearPermanentGPSNotification()
            }
        }
    }

    private fun showGPSNotification() {
        try {
            // The notification only appears while GPS is on; with GPS off it is cleared. Any
            // exception is logged and the notification is left as it was.
            val isGPSActive: Boolean = GPSHelper.isGpsActive(binding.root.context)
            when (isGPSActive) {
                true -> {
                    val notificationText = getString(R.string.NOTIFICATION_GPS_TEXT)

                    NotificationFactory().createPermanentGPSNotification(notificationText)
                }

                false -> {
                    NotificationFactory().clearPermanentGPSNotification()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Could not set GPS on notification. Cause: $e")
        }
    }

    private fun handleDeepLinks(intent: Intent) {
        // Banner flags are updated first because they decide whether the link is parsed at all. If
        // the intent has no banner extra, the flag keeps the value from an earlier intent.
        updateBannerFlags(intent)

        if (returnToBannerActivity) return

        // The deep link is read from the extras and then routed.
        val deepLink = getDeepLinkFromExtras(intent)
        parseDeepLink(deepLink)
    }

    private fun updateBannerFlags(intent: Intent) {
        // Example: extra_deeplink present and extra_last_banner false or missing gives
        // returnToBannerActivity true; with extra_last_banner true it gives false.
        if (intent.hasExtra("extra_deeplink")) {
            returnToBannerActivity = !intent.getBooleanExtra("extra_last_banner", false)
            isFromBanners = intent.hasExtra("extra_deeplink")
        }
    }

    /**
     * Public because it is also called from handleAfterLoginActions when a stored link is
     * replayed. None, CreatePersonalAccount and RecoverPassword are handled whether or not the
     * user is logged in. Every other link needs a session, except Map.
     */
    fun parseDeepLink(deepLink: DeepLink) {
        Logger.e(TAG, "handleDeepLink $deepLink")

        when (deepLink) {
            DeepLink.None -> MainNavigator.goToMap()

            DeepLink.CreatePersonalAccount -> {
                // Logged out starts sign-up or login. Logged in asks to log out first, and the
                // landing screen opens only if the user accepts.
                if (!localStorageManager.isUserLoggedIn) {
                    loginManager.launchAuthFlow(this)
                } else {
                    askLogout {
                        Navigator.goToLanding(this)
                    }
                }
            }

            DeepLink.RecoverPassword -> {
                loginManager.launchChangePassFlow(this)
            }

            // Handle actions that requires a user logged in
            else -> {
                // Map passes this gate even when logged out and reaches the inner else branch,
                // which opens the map. Any other link while logged out falls to the pending-link
                // branch below.
                if (localStorageManager.isUserLoggedIn || deepLink == DeepLink.Map) {
                    when (deepLink) {
                        // The Worldpay links open the payments screen with the matching status;
                        // MapWorldpaySuccess only shows a success popup.
                        DeepLink.WorldpaySuccess -> handleWorldpaySuccess(deepLink)
                        DeepLink.WorldpayError -> handleWorldpayError()
                        DeepLink.WorldpayCancel -> handleWorldpayCancel()
                        DeepLink.MapWorldpaySuccess -> {
                            showInfoPopup(R.string.ADD_PAYMENT_METHOD_SUCCESS)
                        }
                        // Go to a main fragment

                        // MY PROFILE
                        DeepLink.MyPromos -> MainNavigator.goToPromosDeeplink()

                        DeepLink.MyData -> MainNavigator.goToProfile()

                        DeepLink.MyTrips -> MainNavigator.goToMyTravels()

                        DeepLink.MySavingPacks -> goToMySavingPacks()

                        DeepLink.MyWallet -> MainNavigator.goToMyPayments()

                        DeepLink.MyProfile -> goToDynamicProfileData()

                        // PRODUCT AND SERVICE
                        DeepLink.ProductsAndServices -> {
                            MainNavigator.goToProductsAndServicesMenu()
                        }

                        DeepLink.ProductsAndServicesProtectionPlus -> {
                            MainNavigator.goToProductsAndServicesProtectionPlus()
                        }

                        // Go to items within fragments
                        DeepLink.AddPromoCode -> {
                            // Calls that open items inside a screen first push the parent screen,
                            // so the inner screen stacks on top of it and back returns to the
                            // parent.
                            MainNavigator.goToMyPayments()
                            MainNavigator.goToMyPromos()
                        }

                        DeepLink.MyWalletPersonalProfile -> {
                            MainNavigator.goToMyPayments()
                            MainNavigator.goToMyWalletPersonalProfile()
                        }

                        DeepLink.MyWalletBusinessProfile -> {
                            MainNavigator.goToMyPayments()
                            MainNavigator.goToMyWalletBusinessProfile()
                        }

                        // Three levels are pushed in order: wallet, personal profile, then add
                        // payment. The false argument is passed to goToMyAddPayment unchanged.
                        DeepLink.AddPersonalPaymentMethod -> {
                            MainNavigator.goToMyPayments()
                            MainNavigator.goToMyWalletPersonalProfile()
                            MainNavigator.goToMyAddPayment(false)
                        }

                        DeepLink.AddPersonalBusinessMethod -> {
                            MainNavigator.goToMyPayments()
                            MainNavigator.goToMyWalletBusinessProfile()
                            MainNavigator.goToMyAddPaymentToBusinessProfile(false)
                        }

                        DeepLink.Bonus4Friends -> {
                            requestCustomerReferralDataAndShowPopup()
                        }

                        DeepLink.TermsAndConditions -> {
                            MainNavigator.goToTermsAndConditions()
                        }

                        DeepLink.HelpSystem -> {
                            MainNavigator.goToCustomerService()
                        }

                        DeepLink.HelpSystemSuggestions -> {
                            MainNavigator.goToCustomerService()
                            // The help ticket screen opens on top of customer service with no
                            // preset values.
                            MainNavigator.goToHelpSystemOpenTicket(null, null, null)
                        }

                        DeepLink.CreateBusinessAccount -> {
                            // This link only opens the payments screen.
                            MainNavigator.goToMyPayments()
                        }

                        DeepLink.Subscriptions -> {
                            // The block runs once the session is connected. activeSubscriptions
                            // receives the getSubscriptions list and noActiveSubscriptions
                            // receives the getActiveSubscriptions list; both start empty.
                            ConnectionUtils.launchWithSessionConnected(
                                lifecycleScope,
                                Injector.sessionManager
                            ) {
                                var activeSubscriptions: List<Subscription> = listOf()
                                var noActiveSubscriptions: List<ActiveSubscription> = listOf()

                                try {
                                    val location =
                                        MarketManager.getMarketByLocationOrNull()?.id?.let {
                                            LocationId(
                                                it
                                            )
                                        }
                                    // Without a market for the current location, neither fetch
                                    // runs and the screen still opens with two empty lists.
                                    if (location != null) {
                                        SubscriptionsUseCases().getSubscriptions(location)
                                            .also { result ->
                                                if (result is Result.Success) {
                                                    activeSubscriptions = result.data
                                                } else if (result is Result.Error) {
                                                    Logger.e(
                                                        TAG,
                                                        "Error while getting subscriptions"
                                                    )
                                                }
                                            }
                                        SubscriptionsUseCases().getActiveSubscriptions()
                                            .also { result ->
                                                if (result is Result.Success) {
                                                    noActiveSubscriptions = result.data
                                                } else if (result is Result.Error) {
                                                    // An error on the second call also empties the first
                                                    // call's list, so the screen gets two empty lists.
                                                    activeSubscriptions = listOf()
                                                    Logger.e(
                                                        TAG,
                                                        "Error while getting active subscriptions"
                                                    )
                                                }
                                            }
                                    }
                                } catch (e: Exception) {
                                    // Exceptions are only logged, so navigation below still
                                    // happens.
                                    Logger.e(TAG, "Error while getting subscriptions: ${e.message}")
                                }
                                // Runs in every case, with whatever lists survived the fetches.
                                MainNavigator.goToMySubscriptions(activeSubscriptions, noActiveSubscriptions)
                            }
                        }

                        else -> {
                            MainNavigator.goToMap()
                        }
                    }
                } else {
                    // The user is not logged and the deeplink should be processed
                    localStorageManager.pendingDeepLink = deepLink
                    // The link stored just above is replayed by handleAfterLoginActions once the
                    // LoginManager success callback fires.
                    loginManager.launchAuthFlow(this)
                }
            }
        }
    }

    /**
     * Tells observers which button was chosen. On accept, logout() only launches a coroutine, so
     * onPositiveBtnClick runs right away without waiting for the logout result.
     */
    private fun askLogout(onPositiveBtnClick: () -> Unit) {
        val message = getString(R.string.PROFILE_CONFIRM_CLOSE_SESSION)
        val textCancel = getString(R.string.NO)
        val textPositive = getString(R.string.YES)
        DialogFactory.showAlertDialog(
            context = this,
            message = message,
            negativeButtonText = textCancel,
            onNegativeButtonClick = {
                observers.forEach { observer ->
                    observer.onLogoutCancelClick()
                }
            },
            positiveButtonText = textPositive,
            onPositiveButtonClick = {
                observers.forEach { observer ->
                    observer.onLogoutAcceptClick()
                }
                logout()
                onPositiveBtnClick.invoke()
            }
        )
    }

    private fun logout() {
        // On success the fee and incentive zones and their markers are removed from the map before
        // returning to it. On error, showErrorPopup turns loading off.
        lifecycleScope.launch {
            setLoading(true)
            val result = LogoutUseCase().logout()
            if (result is Result.Success) {
                setLoading(false)
                MapManager.removeFeeZoneMarkers()
                MapManager.removeFeeZones()
                MapManager.removeIncentiveZoneMarkers()
                MapManager.removeIncentiveZones()
                MainNavigator.goToMap()
            } else if (result is Result.Error) {
                showErrorPopup(result.errorMessageResId)
            }
        }

        // The logout click is tracked right away, whatever the result of the logout turns out to
        // be.
        TrackUserClickEventUseCase.trackEvent(UserClickEvent.Logout)
    }

    private fun goToDynamicProfileData() {
        // The navigation only runs once the session is connected.
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            MainNavigator.goToDynamicProfileData()
        }
    }

    private fun goToMySavingPacks() {
        // The navigation only runs once the session is connected.
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            MainNavigator.goToSavingPacks()
        }
    }

    private fun initNavigationViews() {
        with(binding) {
            // Sets the drawer scrim and registers the listener that rebuilds the menu.
            mainDrawer.setScrimColor(getColorRes(this@MainActivity, R.color.black_70))
            mainDrawer.addDrawerListener(drawerListener)

            // Set padding for status and navigation bar
            with(ViewUtils) {
                // Pads the menu so its content clears the status bar at the top and the navigation
                // bar at the bottom.
                mainMenu.addSystemWindowInsetToPadding(top = true, bottom = true)
            }

            supportActionBar?.setDisplayShowTitleEnabled(false)
            initMenu()
        }
    }

    /**
     * The header updates at once, while the menu items are built in a coroutine because market
     * data is fetched with suspend calls.
     */
    private fun initMenu() {
        setHeaderViewState()
        lifecycleScope.launch {
            addMenuItems()
        }
    }

    private fun setHeaderViewState() {
        binding.mainMenuHeaderView.updateState()
        binding.mainMenuHeaderView.setOnMenuHeaderListener(onMenuHeaderListener)
    }

    /**
     * Public and suspend, since it fetches Firebase market data; market data stays null when no
     * market matches the current location. Entries are added in MenuItem order. return@forEach
     * leaves an item out entirely, while the visibility set in the create methods only hides it.
     */
    suspend fun addMenuItems() {
        val market = MarketManager.getMarketByLocationOrNull()
        val marketData = market?.let { FirebaseConfigHelper.getAppDataForMarket(it.id) }
        // Old items are removed after the last suspension, so rebuilds that overlap do not duplicate entries.
        binding.mainMenuItemsContainer.removeAllViews()

        MainNavigator.MenuItem.entries.forEach { menuItem ->
            val view = when (menuItem) {
                MainNavigator.MenuItem.MY_TRIPS -> {
                    // Unpaid trips add the alert bell icon to the trips item.
                    if (localStorageManager.hasUnpaidTrips) {
                        createTextWithIconMenuItem(menuItem, R.drawable.alert_bell)
                    } else {
                        createTextMenuItem(menuItem)
                    }
                }
                MainNavigator.MenuItem.MARKETING_LINK -> {
                    // The marketing item is only added when the market config explicitly sets
                    // paint to true.
                    if (marketData?.marketingLink?.paint == true) {
                        createTextMenuItem(menuItem)
                    } else return@forEach
                }
                MainNavigator.MenuItem.WALLET -> {
                    // The wallet item gets the bell when the customer's fee has not been
                    // processed.
                    if (!localStorageManager.customer.feeProcessed!!) {
                        createTextWithIconMenuItem(menuItem, R.drawable.alert_bell)
                    } else {
                        createTextMenuItem(menuItem)
                    }
                }
                MainNavigator.MenuItem.PRODUCT_AND_SERVICES -> {
                    // Example: a logged-out user in a market without isBestyAvailable true gets no
                    // product item; logging in adds it.
                    if (!localStorageManager.isUserLoggedIn && marketData?.isBestyAvailable != true) {
                        return@forEach
                    } else {
                        createTextMenuItem(menuItem)
                    }
                }
                MainNavigator.MenuItem.NOTIFICATIONS_AND_ALERTS -> {
                    // Only added when a Glide member id is stored.
                    if (localStorageManager.glideMember?.id != null) {
                        createTextMenuItem(menuItem)
                    } else return@forEach
                }
                else -> createTextMenuItem(menuItem)
            }.apply {
                // Every added view gets the click handler, including views left GONE by isVisible.
                setOnClickListener { onMenuItemClicked(menuItem) }
            }

            binding.mainMenuItemsContainer.addView(view)
        }

        // The button is rebound on every menu build so it follows the current service. Glide opens
        // its own customer service; otherwise logged-in users go to customer service and
        // logged-out users go to WhatsApp.
        if (localStorageManager.currentService?.isGlide() == true) {
            binding.customerServiceButton.setOnClickListener {
                MainNavigator.goToGlideCustomerService()
            }
        } else {
            binding.customerServiceButton.setOnClickListener {
                if (localStorageManager.isUserLoggedIn) showCustomerServicePopup()
                else goToWhatsApp()
            }
        }
    }

    /**
     * Visibility comes from menuItem.isVisible for the current login state; a null current service
     * is treated as Zity for both styling and visibility.
     */
    private fun createTextMenuItem(
        menuItem: MainNavigator.MenuItem
    ) = MenuItemView(
        this,
        textResId = menuItem.title,
        currentService =
        Injector.localStorageManager.currentService ?: Service.Zity
    )
        .rootView()
        .apply {
            visibility =
                if (menuItem.isVisible(
                        isUserLoggedIn = localStorageManager.isUserLoggedIn,
                        currentService = localStorageManager.currentService ?: Service.Zity
                    )
                ) View.VISIBLE else View.GONE
        }

    /**
     * Same as createTextMenuItem, but the item also shows the given drawable icon.
     */
    private fun createTextWithIconMenuItem(
        menuItem: MainNavigator.MenuItem,
        @DrawableRes icon: Int
    ) = MenuItemView(
        this,
        textResId = menuItem.title,
        iconResId = icon,
        currentService =
        Injector.localStorageManager.currentService ?: Service.Zity
    )
        .rootView()
        .apply {
            visibility =
                if (menuItem.isVisible(
                        isUserLoggedIn = localStorageManager.isUserLoggedIn,
                        currentService = localStorageManager.currentService ?: Service.Zity
                    )
                ) View.VISIBLE else View.GONE
        }

    private fun onMenuItemClicked(item: MainNavigator.MenuItem) {
        when (item) {
            // LOGIN reuses the header's login handler, which starts the auth flow.
            MainNavigator.MenuItem.LOGIN -> onMenuHeaderListener.onLoginClicked()
            MainNavigator.MenuItem.MY_TRIPS -> {
                menuObservers.forEach { observer -> observer.onTripsClick() }
                // A logged-out tap starts the auth flow instead of opening the trips screen.
                if (localStorageManager.isUserLoggedIn) {
                    MainNavigator.goToMyTravels()
                } else {
                    loginManager.launchAuthFlow(this)
                }
            }
            MainNavigator.MenuItem.MY_BOOKINGS -> {
                Navigator.goToMyBookings(this)
            }
            MainNavigator.MenuItem.MARKETING_LINK -> {
                menuObservers.forEach { observer -> observer.onMarketingLinkClick() }
                // The link is fetched again at click time, so it reflects the current market even
                // if the menu was built earlier.
                lifecycleScope.launch {
                    val market = MarketManager.getMarketByLocationOrNull()
                    val marketData = market?.let { FirebaseConfigHelper.getAppDataForMarket(it.id) }
                    try {
                        val url = marketData?.marketingLink?.url
                        // An empty locale language falls back to "en". Example: under a French
                        // locale a url containing {lang} opens with fr in its place. A null url
                        // opens nothing, and launch failures are only logged.
                        url?.let { originalUrl ->
                            val lang = Locale.getDefault().language.ifEmpty { "en" }
                            // Updates the marketing link placeholder
                            // to enable language customization.
                            // The original URL should include '{lang}',
                            // which will be replaced with the current language.
                            launchUrl(
                                context = binding.root.context,
                                url = originalUrl.replace("{lang}", lang)
                            )
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "Failed to open marketing link url. Cause: ${e.message}")
                    }
                }
            }
            MainNavigator.MenuItem.ACCOUNT_INFORMATION -> {
                menuObservers.forEach { observer -> observer.onProfileClick() }
                MainNavigator.goToProfile()
            }
            MainNavigator.MenuItem.PAYMENT_INFORMATION,
            MainNavigator.MenuItem.WALLET -> {
                menuObservers.forEach { observer -> observer.onProfileClick() }
                if (localStorageManager.isUserLoggedIn) {
                    MainNavigator.goToMyPayments()
                } else {
                    loginManager.launchAuthFlow(this)
                }
            }
            MainNavigator.MenuItem.NOTIFICATIONS_AND_ALERTS -> {
                MainNavigator.goToNotificationsAndAlerts()
            }
            MainNavigator.MenuItem.PRIVACY_SETTINGS -> {
                MainNavigator.goToPrivacySettings()
            }
            MainNavigator.MenuItem.TERMS_AND_CONDITIONS -> {
                menuObservers.forEach { observer -> observer.onAboutClick() }
                MainNavigator.goToTermsAndConditions()
            }
            MainNavigator.MenuItem.PRODUCT_AND_SERVICES -> {
                MainNavigator.goToProductsAndServicesMenu()
            }
            else -> {}
        }
        // The drawer closes after every item, including items with no action.
        binding.mainDrawer.closeDrawers()
    }

    /**
     * Despite its name, this shows no popup. With no current rental it opens customer service;
     * during a rental it opens trip help.
     */
    private fun showCustomerServicePopup() {
        menuObservers.forEach { observer -> observer.onCustomerServiceClick() }
        getCurrentMarketConfig {
            if (RentalManager.currentRental == null) {
                MainNavigator.goToCustomerService()
                binding.mainDrawer.closeDrawers()
            } else {
                MainNavigator.goToHelpSystemTrip()
                binding.mainDrawer.closeDrawers()
            }
        }
    }

    private fun goToWhatsApp() {
        // Opens WhatsApp to the current market's configured number with a greeting text.
        getCurrentMarketConfig { marketConfig ->
            WhatsAppHelper.sendMessageTo(
                context = this,
                phoneNumber = marketConfig.whatsappNumber,
                message = getString(R.string.WHATSAPP_HELLO)
            )
        }
    }

    private fun requestCustomerReferralDataAndShowPopup() {
        // Loading is turned on before waiting for the session. With no referral data an error
        // popup appears; otherwise the map opens and the referral dialog is shown over it. Loading
        // is turned off on both paths.
        setLoading(true)
        ConnectionUtils.launchWithSessionConnected(lifecycleScope, Injector.sessionManager) {
            val customerReferralData = GetCustomerReferralUseCase().getCustomerReferralData()
            if (customerReferralData == null) {
                showErrorPopup(R.string.GENERIC_ERROR)
            } else {
                MainNavigator.goToMap()
                MemberGetMemberDialog.showInstance(this, customerReferralData)
            }
            setLoading(false)
        }
    }

    private fun showErrorPopup(message: Int) {
        // Turns loading off before showing the dialog, so callers need not do it themselves.
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = this,
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun getCurrentMarketConfig(callback: (MarketConfig) -> Unit) {
        // The callback runs in lifecycleScope, so it is dropped if the activity is destroyed
        // before the config arrives.
        lifecycleScope.launch { withCurrentMarketConfig { callback(it) } }
    }

    private fun handleWorldpaySuccess(deepLink: DeepLink) {
        // The success, error and cancel handlers open the payments screen with the matching
        // Worldpay status.
        Logger.d(TAG, "handleWorldpaySuccess: $deepLink")

        MainNavigator.goToMyPayments(WorldpayStatus.SUCCESS)
    }

    private fun handleWorldpayError() {
        MainNavigator.goToMyPayments(WorldpayStatus.ERROR)
        Logger.d(TAG, "handleWorldpayError")
    }

    private fun handleWorldpayCancel() {
        MainNavigator.goToMyPayments(WorldpayStatus.CANCEL)
        Logger.d(TAG, "handleWorldpayCancel")
    }

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * Menu analytics callbacks. This class calls onTripsClick, onProfileClick,
     * onCustomerServiceClick, onAboutClick and onMarketingLinkClick on it.
     */
    interface MenuObserver {
        // Menu related listeners
        fun onMapClick()
        fun onClubZityClick()
        fun onTripsClick()
        fun onProfileClick()
        fun onCustomerServiceClick()
        fun onWhatsAppClick()
        fun onAboutClick()
        fun onMarketingLinkClick()
        fun onSubscriptionsClick()
        fun onSavingPacksClick()
        fun onBestyClick()
    }

    /**
     * Analytics callbacks for back presses, with the current screen's tag and an optional
     * reservation code, and for the logout confirmation choices.
     */
    interface Observer {
        // General listeners
        fun onBackClick(origin: String, reservationCode: String? = null)

        // Profile listeners
        fun onLogoutCancelClick()
        fun onLogoutAcceptClick()
    }
}
