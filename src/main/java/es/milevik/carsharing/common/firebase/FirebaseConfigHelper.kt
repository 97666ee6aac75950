/*
 * Wraps Firebase Remote Config: it fetches and activates the values, keeps one real-time update
 * listener that reacts to certain changed keys, and exposes typed reads of single keys.
 * fetchRemoteConfig may first delete the Firebase installation, then fetches, registers the
 * listener, hands the instance to the caller and refreshes Glide companies on a background
 * coroutine. The flag isInitialized makes the first getRemoteConfig call apply activation,
 * defaults and fetch settings once, and the listener field keeps the update listener from being
 * registered twice. The extension readers parse values through Injector.serializer and fall back
 * to FirebaseDefaultValues, Timeouts, null or empty values when reading or parsing throws.
 */
package es.milevik.carsharing.common.firebase

import com.dynatrace.android.agent.Dynatrace
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.model.MarketConfig
import es.milevik.carsharing.common.firebase.model.RemoteAppData
import es.milevik.carsharing.common.firebase.model.TermsAndConditionElement
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.utils.FileUtils
import es.milevik.carsharing.data.network.Timeouts
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FirebaseConfigHelper {
    private var isInitialized = false

    /**
     * The callback runs asynchronously from a Task listener, so it can fire after this method has
     * returned.
     */
    fun fetchRemoteConfig(onConfigFetched: (remoteConfig: FirebaseRemoteConfig) -> Unit) {
        val action = Dynatrace.enterAction("Remote Config")
        // The Firebase installation is deleted once before the first fetch
        if (!Injector.localStorageManager.firebaseInstallationDeleted) {
            // addOnCompleteListener fires on success and on failure alike, so the flag is set and
            // the fetch goes ahead even if the delete failed; the deletion is attempted only until
            // one completion is seen.
            FirebaseInstallations.getInstance().delete().addOnCompleteListener {
                Injector.localStorageManager.firebaseInstallationDeleted = true
                fetchAndActivateRemoveConfig(onConfigFetched)
            }
        } else {
            fetchAndActivateRemoveConfig(onConfigFetched)
        }
        action.leaveAction()
    }

    private fun fetchAndActivateRemoveConfig(onConfigFetched: (remoteConfig: FirebaseRemoteConfig) -> Unit) {
        withRemoteConfig { remoteConfig ->
            remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener {
                    listenForConfigChanges()
                    onConfigFetched(remoteConfig)
                    // A new scope not tied to any lifecycle, so this work is not cancelled when a
                    // screen closes.
                    CoroutineScope(Dispatchers.IO).launch {
                        GetGlideCountriesUseCase().getGlideCompanies(true)
                    }
                }
        }
    }

    /**
     * Set on the first registration and never cleared here; that is what stops repeated fetches
     * from stacking listeners.
     */
    private var listener: ConfigUpdateListenerRegistration? = null

    private fun listenForConfigChanges() {
        // Returns early if a listener already exists, so later fetches reuse the first
        // registration.
        if (listener != null) {
            return
        }
        withRemoteConfig { remoteConfig ->
            listener = remoteConfig.addOnConfigUpdateListener(
                object : ConfigUpdateListener {
                    override fun onUpdate(configUpdate: ConfigUpdate) {
                        // Keys named in an update are fetched but not yet active, so each branch
                        // calls activate(); for the certificate keys the services are recreated
                        // only after activation completes, so they read the new value. One update
                        // naming several keys activates once per matching branch.
                        if (configUpdate.updatedKeys.contains("toValidateCertificate")) {
                            remoteConfig
                                .activate()
                                .addOnCompleteListener {
                                    Injector.repository.recreateService()
                                    Injector.authenticationRepository.recreateService()
                                }
                        }
                        if (configUpdate.updatedKeys.contains("toValidateCertificateGlity")) {
                            remoteConfig
                                .activate()
                                .addOnCompleteListener {
                                    Injector.bffRepository.recreateService()
                                    Injector.glideRepository.recreateService()
                                }
                        }
                        // Here activation is started and the refresh is launched at once, without
                        // waiting for the activation task.
                        if (configUpdate.updatedKeys.contains("kmlGlideCountry")) {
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

    /**
     * Only the first call runs the block: the flag is set before the work, so later calls skip it.
     * The fetch interval is 60 * 60 * 6 = 21600 seconds, six hours, so a fetchAndActivate within
     * that window of a successful fetch is served from cache. The activate and the two Async
     * setters return Tasks that are not awaited.
     */
    private fun getRemoteConfig(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance().apply {
            if (!isInitialized) {
                isInitialized = true

                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60L * 60 * 6)
                    .build()
                activate()
                setDefaultsAsync(FirebaseDefaultValues.toMap())
                setConfigSettingsAsync(configSettings)
            }
        }
    }

    private fun withRemoteConfig(configBlock: (remoteConfig: FirebaseRemoteConfig) -> Unit) {
        configBlock(getRemoteConfig())
    }

    fun getAppDataForMarket(marketId: String): MarketConfig {
        return getRemoteAppData().get(marketId)
    }

    private fun getRemoteAppData(): RemoteAppData {
        // Falls back to the bundled JSON, then to an empty RemoteAppData, so this never returns
        // null; an unknown market then yields the first market.
        return with(getRemoteConfig()) {
            // appData() gives null for an empty or unparsable string, which triggers the
            // bundled-file fallback.
            appData()
        } ?: FileUtils.readJsonFile(
            R.raw.default_app_data, RemoteAppData::class.java
        ) ?: RemoteAppData()
    }

    /**
     * The key holds seconds; for example a stored "30" becomes 30000 milliseconds.
     */
    fun carflowTimeout(): Long = TimeUnit.SECONDS.toMillis(getRemoteConfig().defaultTimeout)
    fun otaInteractionsTimeout(): Long { return TimeUnit.SECONDS.toMillis(getRemoteConfig().otaInteractionsTimeout) }

    suspend fun getCurrentMarketConfig(): MarketConfig? {
        val currentLocation = MarketManager.getSelectedMarketOrDefault()
        return getAppDataForMarket(currentLocation.id)
    }
}

/**
 * A blank string, as when the key has neither a remote nor a default value, falls back to the
 * fixed version.
 */
val FirebaseRemoteConfig.recommendedVersion: String
    get() = getString(FirebaseKeys.RECOMMENDED_VERSION).takeIf { it.isNotBlank() } ?: "5.3.0"

val FirebaseRemoteConfig.minimumVersion: String
    get() = getString(FirebaseKeys.MINIMUM_VERSION).takeIf { it.isNotBlank() } ?: "5.3.0"

/**
 * Any exception thrown by the read falls back to the matching default constant.
 */
val FirebaseRemoteConfig.toValidateCertificate: Boolean
    get() = try {
        getBoolean(FirebaseKeys.TO_VALIDATE_CERTIFICATE)
    } catch (ex: Exception) {
        FirebaseDefaultValues.TO_VALIDATE_CERTIFICATE
    }

val FirebaseRemoteConfig.toValidateCertificateGlity: Boolean
    get() = try {
        getBoolean(FirebaseKeys.TO_VALIDATE_CERTIFICATE_GLITY)
    } catch (ex: Exception) {
        FirebaseDefaultValues.TO_VALIDATE_CERTIFICATE_GLITY
    }

val FirebaseRemoteConfig.dynatraceEnable: Boolean
    get() = try {
        getBoolean(FirebaseKeys.DYNATRACE_ENABLE)
    } catch (ex: Exception) {
        FirebaseDefaultValues.DYNATRACE_ENABLE
    }

val FirebaseRemoteConfig.bestyLauncher: String
    get() = try {
        getString(FirebaseKeys.BESTY_LAUNCHER)
    } catch (ex: Exception) {
        FirebaseDefaultValues.BESTY_LAUNCHER_DEFAULT
    }

/**
 * The value is a JSON array of strings; malformed JSON or any other exception falls back to the
 * default list.
 */
val FirebaseRemoteConfig.zenraTroPaperCountryCode: List<String>
    get() = try {
        Injector.serializer.fromJson(
            getString(FirebaseKeys.ZENRATRO_PAPER_COUNTRY_CODE),
            object : TypeToken<List<String>>() {}.type
        )
    } catch (ex: Exception) {
        FirebaseDefaultValues.ZENRATRO_PAPER_COUNTRY_CODE
    }

val FirebaseRemoteConfig.zenraTroPaperCardIdCountryCode: List<String>
    get() = try {
        Injector.serializer.fromJson(
            getString(FirebaseKeys.ZENRATRO_PAPER_ID_COUNTRY_CODE),
            object : TypeToken<List<String>>() {}.type
        )
    } catch (ex: Exception) {
        FirebaseDefaultValues.ZENRATRO_PAPER_ID_COUNTRY_CODE
    }

/**
 * An empty string returns null without calling the serializer; parse failures also return null,
 * leaving the caller to choose a fallback.
 */
fun FirebaseRemoteConfig.appData(): RemoteAppData? =
    getString(FirebaseKeys.APP_DATA).let {
        try {
            if (it.isEmpty()) null
            else Injector.serializer.fromJson(it, RemoteAppData::class.java)
        } catch (e: Exception) {
            null
        }
    }

/**
 * toLong throws NumberFormatException on an empty or non-numeric string, so "abc" yields
 * Timeouts.Carflow.seconds().
 */
val FirebaseRemoteConfig.defaultTimeout: Long
    get() = try {
        getString(FirebaseKeys.DEFAULT_TIMEOUT).toLong()
    } catch (ex: Exception) {
        Timeouts.Carflow.seconds()
    }

/**
 * Same parsing rule as defaultTimeout, falling back to Timeouts.Ota.seconds(), also in seconds.
 */
val FirebaseRemoteConfig.otaInteractionsTimeout: Long
    get() = try {
        getString(FirebaseKeys.OTA_INTERACTIONS_TIMEOUT).toLong()
    } catch (ex: Exception) {
        Timeouts.Ota.seconds()
    }

val FirebaseRemoteConfig.feeLink: String
    get() = try {
        getString(FirebaseKeys.FEE_LINK)
    } catch (ex: Exception) {
        FirebaseDefaultValues.FEE_LINK_DEFAULT
    }

/**
 * Parse failures fall back to FirebaseDefaultValues.TRANSLATIONS_VERSION.
 */
val FirebaseRemoteConfig.translationsVersion: RemoteFileVersion?
    get() = try {
        Injector.serializer.fromJson(getString(FirebaseKeys.TRANSLATIONS_VERSION), RemoteFileVersion::class.java)
    } catch (ex: Exception) {
        FirebaseDefaultValues.TRANSLATIONS_VERSION
    }

/**
 * Unlike translationsVersion, parse failures give null instead of a default.
 */
val FirebaseRemoteConfig.glideKmlCountry: RemoteFileVersion?
    get() = try {
        Injector.serializer.fromJson(getString(FirebaseKeys.GLIDE_KML_COUNTRY), RemoteFileVersion::class.java)
    } catch (ex: Exception) {
        null
    }

val FirebaseRemoteConfig.oblazoTopics: Map<String, String>?
    get() = try {
        // The anonymous TypeToken subclass keeps the Map<String, String> type argument, which
        // erasure would otherwise lose during deserialization.
        val type = object : TypeToken<Map<String, String>>() {}.type
        Injector.serializer.fromJson<Map<String, String>>(getString(FirebaseKeys.OBLAZO_TOPICS), type)
    } catch (ex: Exception) {
        null
    }

/**
 * Any read or parse failure yields an empty list, never null.
 */
val FirebaseRemoteConfig.termsAndConditions: List<TermsAndConditionElement>
    get() = try {
        val type = object : TypeToken<List<TermsAndConditionElement>>() {}.type
        Injector.serializer.fromJson<List<TermsAndConditionElement>>(getString(FirebaseKeys.TERMS_AND_CONDITIONS), type)
    } catch (ex: Exception) {
        emptyList()
    }

// Runs the callback with the config of the selected market, or of the default market if none is selected.
suspend fun withCurrentMarketConfig(callback: suspend (MarketConfig) -> Unit) {
    val marketConfig = FirebaseConfigHelper.getAppDataForMarket(MarketManager.getSelectedMarketOrDefault().id)
    callback(marketConfig)
}

// Runs the callback with the config of the market at the user's location, or null if there is none.
suspend fun withLocationMarketConfig(callback: suspend (MarketConfig?) -> Unit) {
    // When no market matches the location, getAppDataForMarket is not called and the callback
    // receives null.
    val marketConfig = MarketManager.getMarketByLocationOrNull()?.id?.let { FirebaseConfigHelper.getAppDataForMarket(it) }
    callback(marketConfig)
}
