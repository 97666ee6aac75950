package es.milevik.carsharing.common.firebase

import com.dynatrace.android.agent.Dynatrace
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.model.MarketConfig
import es.milevik.carsharing.common.firebase.model.RemoteAppData
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.utils.FileUtils
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FirebaseConfigHelper {
    private var isInitialized = false

    fun fetchRemoteConfig(onConfigFetched: (remoteConfig: FirebaseRemoteConfig) -> Unit) {
        val action = Dynatrace.enterAction("Remote Config")
        // The Firebase installation is deleted once before the first fetch
        if (!Injector.getLocalStorageManager().firebaseInstallationDeleted) {
            FirebaseInstallations.getInstance().delete().addOnCompleteListener {
                Injector.getLocalStorageManager().firebaseInstallationDeleted = true
                fetchAndActivateRemoveConfig(onConfigFetched)
            }
        } else {
            fetchAndActivateRemoveConfig(onConfigFetched)
        }
        // This runs as soon as the delete or fetch is started, not when it ends, so the action
        // does not cover the asynchronous work.
        action.leaveAction()
    }

    private fun fetchAndActivateRemoveConfig(onConfigFetched: (remoteConfig: FirebaseRemoteConfig) -> Unit) {
        withRemoteConfig { remoteConfig ->
            remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener {
                    listenForConfigChanges()
                    onConfigFetched(remoteConfig)
                    CoroutineScope(Dispatchers.IO).launch {
                        GetGlideCountriesUseCase().getGlideCompanies(true)
                    }
                }
        }
    }

    private var listener: ConfigUpdateListenerRegistration? = null

    private fun listenForConfigChanges() {
        // Only one update listener is kept, because every completed fetch calls this again.
        if (listener != null) {
            return
        }
        withRemoteConfig { remoteConfig ->
            listener = remoteConfig.addOnConfigUpdateListener(
                object : ConfigUpdateListener {
                    override fun onUpdate(configUpdate: ConfigUpdate) {
                        // Both certificate keys reach the services only through their
                        // recreateService calls, which run after activate so the new values are in
                        // place.
                        if (configUpdate.updatedKeys.contains("toValidateCertificate")) {
                            remoteConfig
                                .activate()
                                .addOnCompleteListener {
                                    Injector.getRepository().recreateService()
                                    Injector.getAuthenticationRepository().recreateService()
                                }
                        }
                        if (configUpdate.updatedKeys.contains("toValidateCertificateGlity")) {
                            remoteConfig
                                .activate()
                                .addOnCompleteListener {
                                    Injector.getBffRepository().recreateService()
                                    Injector.getGlideRepository().recreateService()
                                }
                        }
                        if (configUpdate.updatedKeys.contains("kmlGlideCountry")) {
                            // The other keys are used without waiting for activate to complete, so
                            // the work may briefly see the previous values.
                            remoteConfig.activate()
                            CoroutineScope(Dispatchers.IO).launch {
                                GetGlideCountriesUseCase().getGlideCompanies()
                            }
                        }
                        if (configUpdate.updatedKeys.contains("dynatraceEnable")) {
                            remoteConfig.activate()
                            CoroutineScope(Dispatchers.IO).launch {
                                DynatraceActionsUseCase().updateDynatraceStatus()
                            }
                        }
                    }

                    override fun onError(error: FirebaseRemoteConfigException) {
                    }
                }
            )
        }
    }

    private fun getRemoteConfig(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance().apply {
            // getInstance returns a shared instance, so this flag makes defaults, settings and the
            // startup activate run once per process; it is set before the async calls start, so a
            // second caller never repeats them.
            if (!isInitialized) {
                isInitialized = true

                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60L * 60 * 6)
                    .build()
                // Activating first applies any values fetched in an earlier session before the
                // defaults and settings land, since those two calls are asynchronous and may not
                // have finished when values are first read.
                activate()
                setDefaultsAsync(FirebaseDefaultValues.toMap())
                setConfigSettingsAsync(configSettings)
            }
        }
    }

    private fun withRemoteConfig(configBlock: (remoteConfig: FirebaseRemoteConfig) -> Unit) {
        configBlock(getRemoteConfig())
    }

    fun getAppDataForMarket(marketId: String): MarketConfig? {
        return getRemoteAppData()[marketId]
    }

    private fun getRemoteAppData(): RemoteAppData {
        // Falls back to the bundled JSON, then to an empty RemoteAppData, so this never returns
        // null; an unknown market then yields null.
        return with(getRemoteConfig()) {
            appData()
        } ?: FileUtils.readJsonFile(
            R.raw.default_app_data, RemoteAppData::class.java
        ) ?: RemoteAppData()
    }

    /**
     * Remote values are in seconds; 30 becomes 30000 milliseconds.
     */
    fun carflowTimeout(): Long = TimeUnit.SECONDS.toMillis(with(getRemoteConfig()) { getDefaultTimeout() })
    fun otaInteractionsTimeout(): Long { return TimeUnit.SECONDS.toMillis(with(getRemoteConfig()) { getOtaInteractionsTimeout() }) }

    suspend fun getCurrentMarketConfig(): MarketConfig? {
        val currentLocation = MarketManager.getSelectedMarketOrDefault()
        return getAppDataForMarket(currentLocation.id)
    }
}
