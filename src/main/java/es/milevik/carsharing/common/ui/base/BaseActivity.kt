/*
 * Base activity that wraps each screen's context so Restring strings are applied, and watches
 * connectivity, Bluetooth and GPS while the screen is started. The monitors are registered in
 * onStart and released in onStop. Their callbacks all lead into refreshInfoBannerStatus, which
 * clears the current popups and then picks at most one top banner, or the pending-validation
 * panel, in a fixed priority order. Banners are PopupWindows kept in notificationViewsStack, and
 * only the last entry is shown. A socket subscription started in onStart listens for customer
 * onboarding updates and hides the validation panel when one arrives.
 */
package es.milevik.carsharing.common.ui.base

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.reword.Reword
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.BasicDataActivity
import es.milevik.carsharing.authentication.signup.ChooseYourLocationActivity
import es.milevik.carsharing.authentication.signup.DocumentCaptureActivity
import es.milevik.carsharing.authentication.signup.SelectDesiredServiceActivity
import es.milevik.carsharing.authentication.signup.SignUpPhoneNumberActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.hasPermission
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.model.MarketConfig
import es.milevik.carsharing.common.helpers.GPSHelper
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.widget.CarNotFoundPopup
import es.milevik.carsharing.common.ui.widget.TopNotificationView
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.common.utils.ViewUtils
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.data.network.api.bff.model.ProfileStatus
import es.milevik.carsharing.data.network.socket.message.ResponseMessage
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.NotificationToUser
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.data.network.util.getPublicIP
import es.milevik.carsharing.databinding.NoUserValidationViewBinding
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.notifications.local.NotificationFactory
import es.milevik.carsharing.startup.splash.SplashActivity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "BaseActivity"
    }

    /**
     * Listeners told when an info view is shown or hidden; onStart adds the analytics observer and
     * onStop clears the set, so nothing is notified while the activity is stopped.
     */
    private val observers = mutableSetOf<Observer>()

    private val sessionManager = Injector.sessionManager
    internal val localStorageManager = Injector.localStorageManager

    private val connectivityMonitor = Injector.connectivityMonitor
    private val bluetoothMonitor = Injector.bluetoothMonitor
    private val gpsMonitor = Injector.gpsMonitor
    /**
     * Each pair links a popup to the view it shows; the view's notificationType is the key used to
     * skip duplicates and to remove entries, and the last pair is the one on screen.
     */
    private val notificationViewsStack: MutableList<Pair<PopupWindow, TopNotificationView>> = mutableListOf()

    private lateinit var rootView: ViewGroup
    private lateinit var popUpNoValidationInfoView: NoUserValidationViewBinding
    /**
     * Starts as true, so a first callback reporting a connection counts as unchanged and only
     * refreshes the public IP, while a first callback reporting no connection runs
     * onConnectivityLost.
     */
    protected var isConnected = true
    private var isShowingTopNotificationView = false
    /**
     * Stops the validation panel from being added twice and lets hidePopUpValidationView do
     * nothing when the panel is not shown.
     */
    private var isShowingPopUpValidationView = false
    /**
     * Stays null until a subclass calls startListeningSessionStatus and the session flow emits.
     */
    internal var sessionStatus: SessionManager.Status? = null

    /**
     * A GPS change updates the persistent GPS notification and also re-evaluates the banners.
     */
    private val gpsListener: () -> Unit = {
        manageGpsNotification()
        refreshInfoBannerStatus()
    }
    private val bluetoothListener: (Boolean) -> Unit = {
        refreshInfoBannerStatus()
    }

    /**
     * Only a change in state triggers the available or lost handlers; a repeated "available"
     * report just refreshes the public IP, and a repeated "unavailable" report does nothing.
     */
    private val connectivityListener: (Boolean) -> Unit = { isAvailable ->
        val wasConnected = isConnected
        isConnected = isAvailable
        Logger.d(TAG, "Internet is ${if (isAvailable) "ON" else "OFF"}")
        if (isAvailable != wasConnected) {
            if (isAvailable) {
                onConnectivityAvailable()
            } else {
                onConnectivityLost()
            }
        } else if (isAvailable) {
            refreshPublicIP()
        }
    }

    // Delegate that wraps the context so that Restring strings are applied
    private var appCompatDelegate: AppCompatDelegate? = null

    /**
     * Builds the delegate on the first call and reuses it after that, so every caller gets the
     * same instance whose context is wrapped by Restring.
     */
    override fun getDelegate(): AppCompatDelegate {
        if (appCompatDelegate == null) {
            appCompatDelegate = ViewPumpAppCompatDelegate(
                super.getDelegate(),
                this,
            ) { baseContext -> Restring.wrapContext(baseContext) }
        }
        return appCompatDelegate!!
    }

    /**
     * Applies the Restring replacement strings to the views already under the content root.
     */
    private fun updateView() {
        val rootView: View = findViewById(android.R.id.content)!!
        Reword.reword(rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateView()
        // The validation panel is inflated without being attached, so showPopUpValidationView can
        // add it to rootView later.
        initPopupsViews()
    }

    /**
     * startListeningForUpdates returns early while its job is still active, so a stop and start
     * does not launch a second subscription.
     */
    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.infoViewObserver)
        connectivityMonitor.startListening(connectivityListener)
        bluetoothMonitor.startListening(bluetoothListener)
        gpsMonitor.startListening(gpsListener)
        startListeningForUpdates()
    }

    /**
     * The update subscription is not stopped here; it runs in lifecycleScope until the activity is
     * destroyed. The Bluetooth monitor is the only one given the listener to remove.
     */
    override fun onStop() {
        super.onStop()
        observers.clear()
        connectivityMonitor.stopListening()
        bluetoothMonitor.stopListening(bluetoothListener)
        gpsMonitor.stopListening()
    }

    /**
     * Forwards the reconnection result to every attached ViewBindingBaseFragment; an override must
     * call super to keep the fragments informed.
     */
    open fun onSocketReconnectionFinished(status: SessionManager.Status) {
        supportFragmentManager.fragments.filterIsInstance(ViewBindingBaseFragment::class.java).forEach {
            it.onSocketReconnectionFinished(status)
        }
    }

    protected open fun onConnectivityAvailable() {
        refreshInfoBannerStatus()
        refreshPublicIP()
        // Reconnects the socket session only for a logged-in user, and never from SplashActivity.
        lifecycleScope.launch {
            if (localStorageManager.isUserLoggedIn && this@BaseActivity !is SplashActivity) {
                sessionManager.reconnect(::onSocketReconnectionFinished)
            }
        }
    }

    protected open fun onConnectivityLost() {
        refreshInfoBannerStatus()
    }

    /**
     * Meant to be called by subclasses; the collect call suspends for as long as the flow is
     * active, so this coroutine runs until lifecycleScope is cancelled.
     */
    protected fun startListeningSessionStatus() {
        lifecycleScope.launch {
            Logger.d(TAG, "Actual session status prev2")
            sessionManager.status.collect {
                sessionStatus = it
                Logger.d(TAG, "Actual session status2 -> $it")
            }
        }
    }

    open fun shouldShowBanners(): Boolean = true

    /**
     * Each pass hides every popup and then adds at most one. Offline gives the Internet banner.
     * Otherwise, if the location check fails, the Location banner is shown. Next comes the
     * validation panel, which only MainActivity shows, for a logged-in user. After that come the
     * notification permission banner and then the Bluetooth banner. For example, online with GPS
     * on and permission granted, on a screen other than MainActivity, without POST_NOTIFICATIONS
     * and with that popup not yet shown, the Notification banner is added.
     */
    fun refreshInfoBannerStatus() {
        if (!shouldShowBanners()) return
        if (!isSignupActivity()) {
            hidePopups()
            if (!connectivityMonitor.isConnectivityAvailable()) {
                observers.forEach { it.onInfoViewShown(Observer.InfoViewType.INTERNET) }
                addNotificationView(TopNotificationView.NotificationType.Internet)
            } else {
                // The location check passes when GPS is on and fine location is granted, or once
                // InMemoryCache records that the GPS popup was shown; in either case the
                // lower-priority checks below run instead of the Location banner.
                if ((GPSHelper.isGpsActive(applicationContext)
                            && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) || InMemoryCache.shownGpsPopup) {
                    if (localStorageManager.isUserLoggedIn && this is MainActivity && shouldShowCustomerValidationPopup()) {
                        observers.forEach { observer -> observer.onInfoViewShown(Observer.InfoViewType.USER_PENDING_VALIDATION) }
                        showPopUpValidationView(R.string.TOAST_NO_USER_TITLE, R.string.NOT_ONBOARDED)
                    } else if (!hasPermission(Manifest.permission.POST_NOTIFICATIONS) && !InMemoryCache.shownNotificationPopup) {
                        observers.forEach { observer -> observer.onInfoViewShown(Observer.InfoViewType.PUSH_NOTIFICATIONS) }
                        addNotificationView(TopNotificationView.NotificationType.Notification)
                    } else {
                        // A null adapter means the device has no Bluetooth, and then no Bluetooth
                        // banner is shown.
                        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled && !InMemoryCache.shownBlePopup) {
                            observers.forEach { observer -> observer.onInfoViewShown(Observer.InfoViewType.BLUETOOTH) }
                            addNotificationView(TopNotificationView.NotificationType.Bluetooth)
                        }
                    }
                } else {
                    observers.forEach { it.onInfoViewShown(Observer.InfoViewType.GPS) }
                    addNotificationView(TopNotificationView.NotificationType.Location)
                }
            }
        }
    }

    /**
     * When GPS is on and the market config allows it, the old permanent notification is cleared
     * before a new one is created, so only one is posted. When GPS is off, it is cleared whatever
     * the config says.
     */
    private fun manageGpsNotification() {
        if (!isSignupActivity()) {
            lifecycleScope.launch {
                val marketConfig = getMarketConfig()
                val isGpsActive = GPSHelper.isGpsActive(applicationContext)
                if (isGpsActive) {
                    if (marketConfig.showGpsNotification) {
                        NotificationFactory().clearPermanentGPSNotification()
                        NotificationFactory().createPermanentGPSNotification(getString(R.string.NOTIFICATION_GPS_TEXT))
                    }
                } else {
                    NotificationFactory().clearPermanentGPSNotification()
                }
            }
        }
    }

    /**
     * Banners and the GPS notification are suppressed on these sign-up screens.
     */
    private fun isSignupActivity(): Boolean =
        this is BasicDataActivity || this is DocumentCaptureActivity ||
                this is ChooseYourLocationActivity || this is SelectDesiredServiceActivity ||
                this is SignUpPhoneNumberActivity

    private fun initPopupsViews() {
        rootView = findViewById<ViewGroup>(android.R.id.content)!!
        val layoutInflater = LayoutInflater.from(this)

        popUpNoValidationInfoView = NoUserValidationViewBinding.inflate(layoutInflater, rootView, false)
    }

    private fun hidePopups() {
        removeAllNotificationViews()
        hidePopUpValidationView()
    }

    private fun addNotificationView(
        notificationType: TopNotificationView.NotificationType, titleId: Int = 0, messageId: Int = 0
    ) {
        // A type that is already in the stack is not added again.
        if (notificationType in notificationViewsStack.map { it.second.notificationType }) return
        val lastNotificationType = notificationViewsStack.lastOrNull()?.second?.notificationType
        // While the Internet banner is on top, no other banner can be pushed over it.
        if (lastNotificationType == TopNotificationView.NotificationType.Internet) return
        val popUp = PopupWindow(this)
        val view = TopNotificationView(this)
        // The view's callback dismisses this popup and then shows whichever popup is now last in
        // the stack.
        view.updateType(notificationType, titleId, messageId) {
            popUp.dismiss()
            showTopNotification()
        }

        popUp.contentView = view
        popUp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popUp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The Internet banner cannot be dismissed by tapping outside it, and it does not take
        // focus; all other types can be.
        popUp.isOutsideTouchable = notificationType != TopNotificationView.NotificationType.Internet
        popUp.isFocusable = notificationType != TopNotificationView.NotificationType.Internet
        popUp.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Any dismissal, from the view, from an outside tap or from the code, stops the view's
        // timer and drops its entry from the stack.
        popUp.setOnDismissListener {
            view.stopTimer()
            removeNotificationView(notificationType)
        }
        // The popup currently on screen is dismissed before the new one is pushed.
        notificationViewsStack.lastOrNull()?.first?.dismiss()
        // Records the type as shown in InMemoryCache, which the checks in refreshInfoBannerStatus
        // read on later passes.
        InMemoryCache.markPopupShown(notificationType)
        notificationViewsStack.add(Pair(popUp, view))
        showTopNotification()
    }

    private fun removeAllNotificationViews() {
        // Iterates over a copy because removeNotificationView changes the stack.
        notificationViewsStack.toList().forEach {
            removeNotificationView(it.second.notificationType)
        }
    }

    private fun removeNotificationView(notificationType: TopNotificationView.NotificationType) {
        // Iterates over a copy so entries can be removed during the loop; every entry of the given
        // type is dismissed and removed.
        notificationViewsStack.toMutableList().forEach {
            if (it.second.notificationType == notificationType) {
                it.first.dismiss()
                notificationViewsStack.remove(it)
            }
        }
        showTopNotification()
    }

    /**
     * The show is posted so it runs after the root view is laid out, because showAtLocation needs
     * an attached window.
     */
    private fun showTopNotification() {
        if (notificationViewsStack.isNotEmpty()) {
            val view = findViewById<View>(android.R.id.content)!!.rootView
            view.post {
                notificationViewsStack.lastOrNull()?.first?.showAtLocation(view, Gravity.TOP, 0, 0)
            }
        }
    }

    /**
     * Posted for the same reason as showTopNotification: the anchor's window must be ready.
     */
    fun showCarNotFoundPopup(anchor: View) {
        findViewById<ViewGroup>(android.R.id.content)!!.rootView.post {
            CarNotFoundPopup(this).showAsDropDown(anchor)
        }
    }

    fun showWarningPopup(errorId: Int) {
        addNotificationView(
            TopNotificationView.NotificationType.Warning, messageId = errorId
        )
    }

    fun showInfoPopup(msgId: Int) {
        addNotificationView(TopNotificationView.NotificationType.Info, messageId = msgId)
    }

    /**
     * Runs on the UI thread so it can be called from any thread. The indexOfChild check keeps the
     * panel from being added twice, while the title and text are refreshed on every call.
     */
    private fun showPopUpValidationView(title: Int, message: Int) {
        runOnUiThread {
            if (!isShowingPopUpValidationView) {
                if (rootView.indexOfChild(popUpNoValidationInfoView.root) == -1) {
                    rootView.addView(popUpNoValidationInfoView.root)
                    ViewUtils.addSystemWindowInsetToPadding(popUpNoValidationInfoView.root, top = true)
                }
                isShowingPopUpValidationView = true
            }

            // With no current market the id is an empty string, and the market config is looked up
            // with that value.
            val market = MarketManager.getCurrentMarket()
            val marketId = market?.id.orEmpty()
            val phoneNumber = FirebaseConfigHelper.getAppDataForMarket(marketId).phoneNumber

            popUpNoValidationInfoView.apply {
                noValidationTitle.setText(title)
                // Builds the message with the phone number filled in and shows the listed number
                // strings in green, in bold font at scale 1.0.
                noValidationText.text = SpanUtils.createSpannedGreenTextWithFontAndSize(
                    root.context,
                    getString(message, phoneNumber),
                    arrayListOf("+34 900 000 001", "+33 1 00 00 00 01", phoneNumber),
                    R.font.mblz_bold,
                    1.0f
                )
                closeIcon.setOnClickListener {
                    hidePopUpValidationView()
                }
            }
        }
    }

    /**
     * The flag is checked before the UI-thread hop, so no work is posted when the panel is not
     * shown.
     */
    internal fun hidePopUpValidationView() {
        if (isShowingPopUpValidationView) {
            runOnUiThread {
                rootView.removeView(popUpNoValidationInfoView.root)
                isShowingPopUpValidationView = false
                for (observer in observers) observer.onInfoViewHidden()
            }
        }
    }

    /**
     * For the Glide service, an ACCEPTED profile whose serviceId matches the selected company id
     * returns false and hides the panel. Otherwise the panel is due whenever onboarded is not
     * true, including a null user. For example, a Glide user with only a PENDING profile and
     * onboarded false gets true.
     */
    private fun shouldShowCustomerValidationPopup(): Boolean {
        val user = localStorageManager.bffUser
        val format = localStorageManager.selectedGlideCompany?.companyId
        if (localStorageManager.currentService == Service.Glide && user != null) {
            for (profile in user.profiles.orEmpty()) {
                if (profile.serviceId == format && profile.status == ProfileStatus.ACCEPTED) {
                    hidePopUpValidationView()
                    return false
                }
            }
        }
        return user?.onboarded != true
    }

    /**
     * Looks up the app config for the selected market, or for the default market when none is
     * selected.
     */
    private suspend fun getMarketConfig(): MarketConfig {
        val selectedMarket = MarketManager.getSelectedMarketOrDefault()
        return FirebaseConfigHelper.getAppDataForMarket(selectedMarket.id)
    }

    /**
     * Stores the response body as the public IP, or an empty string when there is no body; on
     * failure the stored value is left unchanged.
     */
    private fun refreshPublicIP() {
        getPublicIP(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Do nothing
            }

            override fun onResponse(call: Call, response: Response) {
                val ip = response.body?.string() ?: ""
                localStorageManager.publicIp = ip
            }
        })
    }

    /**
     * Holds the running subscription so startListeningForUpdates can tell whether it is still
     * active.
     */
    private var listeningForUpdatesJob: Job? = null

    /**
     * Parsing runs on Dispatchers.Default, and flowOn moves upstream collection to IO. Errors are
     * logged in catch, which ends the subscription.
     */
    private fun startListeningForUpdates() {
        if (listeningForUpdatesJob?.isActive == true) return
        listeningForUpdatesJob = lifecycleScope.launch {
            sessionManager.getSubscription()
                .onStart { }
                .onEach { responseMessage ->
                    val parsedMessage: ResponseMessage<*>? =
                        withContext(Dispatchers.Default) { parseResponse(responseMessage) }

                    // Only Customer messages act here: they copy the onboarding flag into the
                    // stored customer and hide the validation panel. Other parsed types pass
                    // through without effect.
                    when (val message = parsedMessage?.message) {
                        is Customer -> {
                            localStorageManager.customer.isOnBoarded = message.isOnBoarded
                            hidePopUpValidationView()
                        }
                    }
                }
                .catch { e ->
                    Logger.e(TAG, e.localizedMessage ?: "", e)
                }.onCompletion {
                }
                .flowOn(Dispatchers.IO)
                .collect()
        }
    }

    /**
     * Maps the message type and subType pairs to Customer or NotificationToUser, and returns null
     * for every other pair.
     */
    internal fun parseResponse(response: String): ResponseMessage<Any>? {
        val serializer: Gson = Injector.serializer
        return SocketMessage.parseResponse(response) { type, subType, message ->
            when {
                type == "CUSTOMER" && subType == "NOTIFY_CUSTOMER_ONBOARDED" -> {
                    serializer.fromJson<Customer>(
                        message,
                        object : TypeToken<Customer>() {}.type
                    )
                }

                type == "CARCLUB" && subType == "NOTIFICATION_TO_USER" -> {
                    serializer.fromJson<NotificationToUser>(
                        message,
                        object : TypeToken<NotificationToUser>() {}.type
                    )
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * Receives notice whenever an info view is shown, with its type, and whenever the validation
     * panel is hidden.
     */
    interface Observer {
        fun onInfoViewShown(type: InfoViewType)
        fun onInfoViewHidden()

        enum class InfoViewType {
            BLUETOOTH,
            GPS,
            USER_PENDING_VALIDATION,
            INTERNET,
            BESTY,
            PUSH_NOTIFICATIONS
        }
    }
}
