/*
 * Runs the app's launch sequence. It asks for location, Bluetooth and notification permissions,
 * checks location accuracy, loads locations and checks the app version, then routes to main,
 * landing or login. Each step starts the next from a callback or coroutine, in the order
 * checkPermissions, onRequestPermissionsResult, checkLocationAccuracy, syncData,
 * checkVersionStatus, checkConnectivityAndContinue, initApp and login. The boolean flags carry
 * state between these callbacks and the lifecycle methods. When offline without a started rental,
 * the flow is parked in mustWaitForConnectivity and resumed from onConnectivityAvailable, while a
 * start location is logged to analytics alongside the locations sync.
 */
package es.milevik.carsharing.startup.splash

import android.Manifest
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.gms.location.LocationServices
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.StartLocationEventData
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.checkLocationAccuracyAsync
import es.milevik.carsharing.common.extensions.enableFullScreenMode
import es.milevik.carsharing.common.extensions.hasPermission
import es.milevik.carsharing.common.extensions.hasPermissions
import es.milevik.carsharing.common.helpers.DeviceHelper
import es.milevik.carsharing.common.helpers.VersionCheckHelper
import es.milevik.carsharing.common.helpers.VersionStatus
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.utils.KmlCountryHelper
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.ActivityLauncherBinding
import es.milevik.carsharing.model.isStarted
import es.milevik.carsharing.model.state
import es.milevik.carsharing.notifications.push.OblazoService
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import es.milevik.carsharing.usecases.map.GetLocationsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashActivity : ViewBindingBaseActivity<ActivityLauncherBinding>() {

    /**
     * Set once the Bluetooth dialog has been shown, so mustShowBluetoothPermissionsDialog returns
     * false afterwards and the dialog appears at most once per activity instance.
     */
    private var mustRequestBlePermission = false
    /**
     * True while the flow is parked offline. It keeps onStart from restarting the permission chain
     * and lets onConnectivityAvailable resume the flow at the connectivity check.
     */
    private var mustWaitForConnectivity = false
    private var skipMissingDocuments = false

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ActivityLauncherBinding::inflate
    private var viewModelJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DeviceHelper.stopAppRun()) {
            finishAndRemoveTask()
        }
        // Clears the stored current service before the flow starts and registers this activity
        // with the push service as its default.
        localStorageManager.currentService = null
        OblazoService.setDefaultActivity(this, this)
        // Starts loading the country list from remote config, and nothing in this flow waits for
        // it to finish.
        KmlCountryHelper().fetchRemoteConfigCountries()
    }

    override fun onStart() {
        // This runs before super.onStart(), so every return to the foreground restarts the chain
        // from the permission check unless the flow is parked waiting for connectivity.
        if (!mustWaitForConnectivity) checkPermissions()
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        enableFullScreenMode()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RequestCodes.SIGN_UP -> {
                if (resultCode == RESULT_CANCELED) {
                    // Cancelled: skip the missing documents check
                    skipMissingDocuments = true
                }
            }
            // Returning from the accuracy settings goes straight to syncData, whatever the result
            // code, without checking accuracy again.
            RequestCodes.LOCATION_ACCURACY_SETTINGS -> {
                syncData()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the FINE_LOCATION request moves the flow on, and the POST_NOTIFICATIONS request
        // from checkPermissions is not handled here. The next step runs whether or not the
        // permissions were granted.
        if (requestCode == RequestCodes.FINE_LOCATION) {
            if (mustShowBluetoothPermissionsDialog()) {
                showBluetoothPermissionsDialog { checkLocationAccuracy() }
            } else {
                checkLocationAccuracy()
            }
        }
    }

    private fun mustShowBluetoothPermissionsDialog(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Only from API 31 (S) up, where BLUETOOTH_SCAN is a runtime permission. It is true
            // when that permission is still missing and the dialog has not been shown yet.
            !hasPermission(Manifest.permission.BLUETOOTH_SCAN) && !mustRequestBlePermission
        } else {
            false
        }
    }

    /**
     * Continue runs callback, while the neutral Settings button opens the app settings for a
     * result and does not run callback.
     */
    private fun showBluetoothPermissionsDialog(callback: () -> Unit) {
        mustRequestBlePermission = true
        DialogFactory.showAlertDialog(
            this,
            message = this.getString(R.string.TOAST_NO_BLUETOOTH),
            neutralButtonText = this.getString(R.string.SETTINGS),
            positiveButtonText = this.getString(R.string.CONTINUE),
            onPositiveButtonClick = { callback() },
            onNeutralButtonClick = { Navigator.goToAppSettingsForResult(this) }
        )
    }

    override fun onConnectivityAvailable() {
        super.onConnectivityAvailable()
        // The flow resumes only if checkConnectivityAndContinue had parked it. Otherwise a
        // reconnect during permission prompts or the locations sync would skip ahead.
        if (mustWaitForConnectivity) checkConnectivityAndContinue()
    }

    override fun onConnectivityLost() {
        super.onConnectivityLost()
    }

    // Permissions

    private fun checkPermissions() {
        // If any listed permission is missing, the request goes out and the flow continues in
        // onRequestPermissionsResult; otherwise it goes straight to checkLocationAccuracy.
        if (!hasPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            requestPermissions(getRequestedPermissions(), RequestCodes.FINE_LOCATION)
            // From API 33 (TIRAMISU) up, the same array is requested a second time under the
            // POST_NOTIFICATIONS code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(getRequestedPermissions(), RequestCodes.POST_NOTIFICATIONS)
            }
        } else {
            checkLocationAccuracy()
        }
    }

    /**
     * From API 31 up, location is requested together with the Bluetooth and notification
     * permissions; below that, only ACCESS_FINE_LOCATION is requested.
     */
    private fun getRequestedPermissions() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.POST_NOTIFICATIONS
        )
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun checkLocationAccuracy() {
        lifecycleScope.launch {
            // When the check returns false, the chain stops here until another callback, such as
            // onActivityResult with LOCATION_ACCURACY_SETTINGS, calls syncData.
            if (checkLocationAccuracyAsync()) {
                syncData()
            }
        }
    }

    // UNAUTHENTICATED FLOW

    private fun syncData() = lifecycleScope.launch {
        // trackStartLocation launches its own coroutine, so the analytics lookup runs alongside
        // the locations request instead of before it.
        trackStartLocation()
        setLoading(false)

        val getLocationsUseCase = GetLocationsUseCase()

        // The locations are requested with forceNetworkCall set, and any Result.Error ends in a
        // dialog whose button closes the activity.
        when (val result = getLocationsUseCase.getLocations(forceNetworkCall = true)) {
            is Result.Success -> {
                val locations = result.data
                MarketManager.getCurrentMarketOrDefault()
                // The version check is reached only after the locations have loaded.
                checkVersionStatus()
            }

            is Result.Error -> {
                val errorMessageResId = result.errorMessageResId
                val socketErrorDescription = result.socketErrorDescription

                setLoading(false)
                showErrorDialogAndForceClose()
            }
        }
    }

    /**
     * Up to date continues to the connectivity check, update needed lets the user choose the store
     * or continue, and deprecated offers only the store or exit.
     */
    private fun checkVersionStatus() {
        VersionCheckHelper.getVersionStatus { versionStatus ->
            when (versionStatus) {
                VersionStatus.UpToDate -> {
                    checkConnectivityAndContinue()
                }

                VersionStatus.UpdateNeeded -> {
                    // Suggest update app but continue
                    showUpdateSuggestionDialog()
                }
                VersionStatus.Deprecated -> {
                    // Force update app
                    showAppDeprecationDialogAndForceClose()
                }
            }
        }
    }

    /**
     * When online, the flow goes to initApp. When offline, a started rental is enough to open main
     * with its vehicle selected, and anything else parks the flow.
     */
    private fun checkConnectivityAndContinue() {
        if (isConnected) {
            initApp()
        } else {
            // Offline: only continue to main if there is a started rental,
            // otherwise wait for connectivity
            val rental = localStorageManager.rental
            Logger.d(TAG, "Current Rental is in state ${rental?.state}")
            // A null rental or one that is not started both lead to waiting, so offline users only
            // get past the splash during a rental.
            if (rental != null && rental.isStarted()) {
                VehicleManager.selectedVehicle = rental.vehicle
                Navigator.goToMain(this)
                finish()
            } else {
                mustWaitForConnectivity = true
            }
        }
    }

    private fun showErrorDialogAndForceClose() {
        DialogFactory.showAlertDialog(
                this,
                message = "Unable to retrieve locations",
                neutralButtonText = getString(R.string.ACCEPT),
                onNeutralButtonClick = { finish() }
        )
    }

    /**
     * Choosing later calls initApp directly, without going through checkConnectivityAndContinue.
     */
    private fun showUpdateSuggestionDialog() {
        DialogFactory.showPopupDialog(
                supportFragmentManager,
                description = getString(R.string.VERSION_CHECK_RECOMMEND_NEW),
                acceptButtonText = getString(R.string.VERSION_CHECK_APP_STORE),
                cancelButtonText = getString(R.string.VERSION_CHECK_LATER),
                onAcceptClicked = { openPlayStoreAndFinish() },
                onCancelClicked = { initApp() }
        )
    }

    /**
     * The user can only go to the store or leave the app, and neither choice reaches initApp.
     */
    private fun showAppDeprecationDialogAndForceClose() {
        DialogFactory.showPopupDialog(
            supportFragmentManager,
            description = getString(R.string.VERSION_CHECK_FORCE_NEW_VERSION),
            acceptButtonText = getString(R.string.VERSION_CHECK_APP_STORE),
            cancelButtonText = getString(R.string.VERSION_CHECK_EXIT),
            onAcceptClicked = { openPlayStoreAndFinish() },
            onCancelClicked = { finish() }
        )
    }

    /**
     * The splash is closed right after handing off to the store.
     */
    private fun openPlayStoreAndFinish() {
        Navigator.goToAppStore(this)
        finish()
    }

    /**
     * Logged-in users go through login(), while everyone else gets the Dynatrace status updated
     * and is sent to the landing screen.
     */
    private fun initApp() = lifecycleScope.launch {
        setLoading(true)
        if (localStorageManager.isUserLoggedIn) {
            login()
        } else {
            DynatraceActionsUseCase().updateDynatraceStatus()
            Navigator.goToLanding(this@SplashActivity)
            finish()
        }
        // login() only launches a coroutine, so the loader is switched off right away, before the
        // login result arrives.
        setLoading(false)
    }

    private fun login() {
        lifecycleScope.launch {
            val loginUseCase = LoginUseCase()

            // loginAndRedirect receives the activity. On success only finish() is done here, and
            // on error the user is sent to landing like a logged-out user.
            when (val result = loginUseCase.loginAndRedirect(this@SplashActivity)) {
                is Result.Success -> {
                    val success = result.data
                    finish()
                }
                is Result.Error -> {
                    val errorMessageResId = result.errorMessageResId
                    val socketErrorDescription = result.socketErrorDescription

                    DynatraceActionsUseCase().updateDynatraceStatus()
                    Navigator.goToLanding(this@SplashActivity)
                    finish()
                }
            }
        }
    }

    private fun trackStartLocation() {
        lifecycleScope.launch {
            // Any failure while getting the last location is treated as no location
            val location: Location? = try {
                // The fused provider client is bound to this activity, and awaitLastLocation comes
                // from LocationManager through the with block.
                val client = LocationServices.getFusedLocationProviderClient(this@SplashActivity)
                with(LocationManager) { client.awaitLastLocation() }
            } catch (e: Exception) {
                null
            }
            location?.let {
                // The market is picked again with the position: answered after the locations, the
                // pick in syncData took the default market.
                MarketManager.getCurrentMarketOrDefault()
                // track() turns the location into the latLong value that is sent together with the
                // stored customer's code.
                val trackedLocation = with(LocationManager) { location.track() }
                val data = StartLocationEventData(
                    latLong = trackedLocation,
                    customerCode = Injector.localStorageManager.customer.code
                )
                // The start_location event is logged only when a location was found, so with no
                // location nothing is sent.
                Injector.analyticsEngine.logStartLocation(AnalyticsEngine.Event.start_location, data)
            }
        }
    }

    companion object {
        private const val TAG = "SplashActivity"
    }
}
