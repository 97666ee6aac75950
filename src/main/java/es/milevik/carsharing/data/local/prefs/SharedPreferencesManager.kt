/*
 * Backs LocalStorageManager with one private preferences file, binding each setting to a property
 * delegate under a fixed key. Booleans, ints and strings use the typed getters; everything else
 * goes through Gson with its full generic type, so stored JSON must keep matching the model
 * classes. Every read goes to the preferences, with no cache in between. Every write uses apply,
 * which updates memory at once and writes to disk in the background, so a read right after a write
 * already sees the new value.
 */
package es.milevik.carsharing.data.local.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.common.utils.Translation
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.api.bff.model.UserDetails
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import es.milevik.carsharing.data.network.api.glide.model.GlideMember
import es.milevik.carsharing.data.network.api.hermes.model.LandingScreen
import es.milevik.carsharing.data.network.socket.message.messages.StaticFee
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.data.network.socket.model.TripData
import es.milevik.carsharing.data.network.socket.model.TripPubBanner
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.BluetoothData
import es.milevik.carsharing.model.CachedGlideBooking
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.model.KmlCountry
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.RateWithModifier
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.model.Zone
import es.milevik.carsharing.notifications.push.model.DeepLink
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Local storage in the app's shared preferences: plain values as they are, everything else as
 * JSON. A stored value that can no longer be read gives the default.
 */
class SharedPreferencesManager(context: Context) : LocalStorageManager {

    /**
     * MODE_PRIVATE keeps the file to this app.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * One Gson instance serves every JSON property.
     */
    private val serializer = Gson()

    /**
     * The strings are the stored key names; renaming one leaves the old value behind, and reads
     * then return the default.
     */
    override var lastAttemptedRentalTimeout: String? by stringPreference("LAST_ATTEMPTED_RENTAL_TIMEOUT")

    /**
     * Never null to callers: a missing or unreadable value gives a new Customer() on each read,
     * which is not written back.
     */
    override var customer: Customer by jsonPreference("CUSTOMER") { Customer() }

    override var isUserLoggedIn: Boolean by booleanPreference("IS_USER_LOGGED_IN", false)

    override var token: String? by stringPreference("TOKEN")

    override var refreshToken: String? by stringPreference("REFRESH_TOKEN")

    override var notificationsToken: String? by stringPreference("NOTIFICATIONS_TOKEN")

    /**
     * Reads 0 when never written.
     */
    override var currentAppVersionCode: Int by intPreference("CURRENT_APP_VERSION_CODE")

    /**
     * Setting null removes the key, so the next read returns null through the default.
     */
    override var rental: Rental? by jsonPreference("RENTAL") { null }

    override var currentService: Service? by jsonPreference("CURRENT_SERVICE") { null }

    override var requestedSms: Boolean by booleanPreference("REQUESTED_SMS", false)

    override var isUsingBusinessProfile: Boolean by booleanPreference("IS_USING_BUSINESS_PROFILE", false)

    override var locations: List<Location> by jsonPreference("LOCATIONS") { emptyList() }

    override var pendingRatingRental: Rental? by jsonPreference("PENDING_RATING_RENTAL") { null }

    override var parkings: Map<String, List<Parking>> by jsonPreference("PARKINGS") { emptyMap() }

    override var zones: Map<String, List<Zone>> by jsonPreference("ZONES") { emptyMap() }

    override var rate: Map<String, PricingPlan> by jsonPreference("RATE") { emptyMap() }

    override var rateWithModifier: Map<String, RateWithModifier> by jsonPreference("RATE_WITH_MODIFIER") { emptyMap() }

    override var legalDocuments: Map<String, List<LegalDocument>> by jsonPreference("LEGAL_DOCUMENTS") { emptyMap() }

    override var salesforceSignature: String? by stringPreference("SALESFORCE_SIGNATURE")

    override var pendingDeepLink: DeepLink? by jsonPreference("PENDING_DEEP_LINK") { null }

    override var banners: Map<String, List<Banner>> by jsonPreference("BANNERS") { emptyMap() }

    /**
     * Reads true when never written, unlike most flags here.
     */
    override var showZityServiceMessage: Boolean by booleanPreference("SHOW_ZITY_SERVICE_MESSAGE", true)

    override var showGlideServiceMessage: Boolean by booleanPreference("SHOW_GLIDE_SERVICE_MESSAGE", true)

    override var hasDismissedChangePaymentProfileDialog: Boolean by booleanPreference("HAS_DISMISSED_CHANGE_PAYMENT_PROFILE_DIALOG", false)

    override var hasUserRatedAppAlready: Boolean by booleanPreference("HAS_USER_RATED_APP_ALREADY", false)

    override var ratingAppDialogTimesShown: Int by intPreference("RATING_APP_DIALOG_TIMES_SHOWN")

    override var lastDamagesReservationIdShown: String? by stringPreference("LAST_DAMAGES_RESERVATION_ID_SHOWN")

    override var showDamageInstructions: Boolean by booleanPreference("SHOW_DAMAGE_INSTRUCTIONS", true)

    override var lastLoggedCustomer: String? by stringPreference("LAST_LOGGED_CUSTOMER")

    override var hasRequestedProfileToApprove: Boolean by booleanPreference("HAS_REQUESTED_PROFILE_TO_APPROVE", false)

    override var firebaseInstallationDeleted: Boolean by booleanPreference("FIREBASE_INSTALLATION_DELETED", false)

    override var previousSessionUUID: String? by stringPreference("PREVIOUS_SESSION_U_U_I_D")

    override var sessionUUID: String? by stringPreference("SESSION_U_U_I_D")

    /**
     * Three map levels rebuilt from the captured type, so the innermost values come back as
     * ArrayList<StaticFee>.
     */
    override var staticFeesListByLocation: Map<String, Map<String, Map<String, ArrayList<StaticFee>>>> by jsonPreference("STATIC_FEES_LIST_BY_LOCATION") { emptyMap() }

    override var customersTutorialList: List<String> by jsonPreference("CUSTOMERS_TUTORIAL_LIST") { emptyList() }

    override var inversData: BluetoothData? by jsonPreference("INVERS_DATA") { null }

    override var iconPubList: List<MapPubIcon> by jsonPreference("ICON_PUB_LIST") { emptyList() }

    override var translationsList: List<Translation> by jsonPreference("TRANSLATIONS_LIST") { emptyList() }

    override var hasUnpaidTrips: Boolean by booleanPreference("HAS_UNPAID_TRIPS", false)

    override var tripDataUpdates: List<TripData> by jsonPreference("TRIP_DATA_UPDATES") { emptyList() }

    override var tripDetailsBanners: List<TripPubBanner> by jsonPreference("TRIP_DETAILS_BANNERS") { emptyList() }

    /**
     * Outside the delegates: reads never return null, because a missing key becomes the empty
     * string.
     */
    override var publicIp: String
        get() = preferences.getString(PUBLIC_IP, null).orEmpty()
        set(value) = preferences.edit().putString(PUBLIC_IP, value).apply()

    override var bffUser: UserDetails? by jsonPreference("BFF_USER") { null }

    override var cachedLandingConfig: ArrayList<LandingScreen> by jsonPreference("CACHED_LANDING_CONFIG") { arrayListOf() }

    override var language: String? by stringPreference("LANGUAGE")

    override var customerVehicleTutorials: ArrayList<String> by jsonPreference("CUSTOMER_VEHICLE_TUTORIALS") { arrayListOf() }

    override var dynatracePrivacyDisabledCustomers: List<String> by jsonPreference("DYNATRACE_PRIVACY_DISABLED_CUSTOMERS") { emptyList() }

    override var hasUnder21DialogBeenShown: Boolean by booleanPreference("HAS_UNDER21_DIALOG_BEEN_SHOWN", false)

    override var glideCountriesList: List<KmlCountry> by jsonPreference("GLIDE_COUNTRIES_LIST") { emptyList() }

    override var glideRental: CachedGlideBooking? by jsonPreference("GLIDE_RENTAL") { null }

    override var glidePendingRatingId: String? by stringPreference("GLIDE_PENDING_RATING_ID")

    /**
     * An Int? stored as JSON, not through intPreference, so a never-set value reads as null rather
     * than 0.
     */
    override var glideCountriesVersion: Int? by jsonPreference("GLIDE_COUNTRIES_VERSION") { null }

    override var glideMember: GlideMember? by jsonPreference("GLIDE_MEMBER") { null }

    override var glideCompanies: List<GlideCompany> by jsonPreference("GLIDE_COMPANIES") { emptyList() }

    override var selectedGlideCompany: GlideCompany? by jsonPreference("SELECTED_GLIDE_COMPANY") { null }

    override var translationsVersion: Int? by jsonPreference("TRANSLATIONS_VERSION") { null }

    override var isComingFromAuth: Boolean by booleanPreference("IS_COMING_FROM_AUTH", false)

    override var isComingFromDamagesScreen: Boolean by booleanPreference("IS_COMING_FROM_DAMAGES_SCREEN", false)

    override var isInstantRental: Boolean by booleanPreference("IS_INSTANT_RENTAL", false)

    override var isBookingCar: Boolean by booleanPreference("IS_BOOKING_CAR", false)

    override var isCarBooked: Boolean by booleanPreference("IS_CAR_BOOKED", false)

    /**
     * Missing key gives the default; a key holding another type makes the platform getter throw
     * ClassCastException.
     */
    private fun booleanPreference(key: String, default: Boolean) = object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = preferences.getBoolean(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            preferences.edit().putBoolean(key, value).apply()
        }
    }

    /**
     * No default parameter, so a missing key always reads 0.
     */
    private fun intPreference(key: String) = object : ReadWriteProperty<Any?, Int> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int = preferences.getInt(key, 0)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            preferences.edit().putInt(key, value).apply()
        }
    }

    /**
     * putString with null removes the key on the platform, so null round-trips as a missing key.
     */
    private fun stringPreference(key: String) = object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? = preferences.getString(key, null)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            preferences.edit().putString(key, value).apply()
        }
    }

    /**
     * Stores the value as JSON of its full type, so lists and maps keep their element types; null
     * removes the key.
     */
    private inline fun <reified T> jsonPreference(key: String, noinline default: () -> T): ReadWriteProperty<Any?, T> {
        // Captured while T is still reified, so generic arguments such as List<Location> survive
        // erasure and nested elements parse to their model types.
        val type = object : TypeToken<T>() {}.type
        return object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                // A missing key skips parsing.
                val json = preferences.getString(key, null) ?: return default()
                return try {
                    // Stored JSON "null" parses to null, which also maps to the default.
                    serializer.fromJson<T>(json, type) ?: default()
                } catch (e: Exception) {
                    default()
                }
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                // Reachable only when T is nullable.
                if (value == null) {
                    preferences.edit().remove(key).apply()
                } else {
                    // Written with the same captured type that getValue reads with.
                    preferences.edit().putString(key, serializer.toJson(value, type)).apply()
                }
            }
        }
    }

    companion object {
        /**
         * Changing this file name starts every install from empty storage.
         */
        private const val PREFERENCES_NAME = "local_storage"
        private const val PUBLIC_IP = "PUBLIC_IP"
    }
}
