package es.milevik.carsharing.data.local.prefs

import android.content.Context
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
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * LocalStorageManager kept in the app's shared preferences: each property is stored as JSON under
 * its own name, so it survives restarts; an absent value reads as its default.
 */
class SharedPreferencesManager(context: Context) : LocalStorageManager {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    override var lastAttemptedRentalTimeout: String? by stored(null)
    override var customer: Customer by stored(Customer())
    override var isUserLoggedIn: Boolean by stored(false)
    override var token: String? by stored(null)
    override var refreshToken: String? by stored(null)
    override var notificationsToken: String? by stored(null)
    override var currentAppVersionCode: Int by stored(0)
    override var rental: Rental? by stored(null)
    override var currentService: Service? by stored(null)
    override var requestedSms: Boolean by stored(false)
    override var isUsingBusinessProfile: Boolean by stored(false)
    override var locations: List<Location> by stored(emptyList())
    override var pendingRatingRental: Rental? by stored(null)
    override var parkings: Map<String, List<Parking>> by stored(emptyMap())
    override var zones: Map<String, List<Zone>> by stored(emptyMap())
    override var rate: Map<String, PricingPlan> by stored(emptyMap())
    override var rateWithModifier: Map<String, RateWithModifier> by stored(emptyMap())
    override var legalDocuments: Map<String, List<LegalDocument>> by stored(emptyMap())
    override var salesforceSignature: String? by stored(null)
    override var pendingDeepLink: DeepLink? by stored(null)
    override var banners: Map<String, List<Banner>> by stored(emptyMap())
    override var showZityServiceMessage: Boolean by stored(true)
    override var showGlideServiceMessage: Boolean by stored(true)
    override var hasDismissedChangePaymentProfileDialog: Boolean by stored(false)
    override var hasUserRatedAppAlready: Boolean by stored(false)
    override var ratingAppDialogTimesShown: Int by stored(0)
    override var lastDamagesReservationIdShown: String? by stored(null)
    override var showDamageInstructions: Boolean by stored(true)
    override var lastLoggedCustomer: String? by stored(null)
    override var hasRequestedProfileToApprove: Boolean by stored(false)
    override var firebaseInstallationDeleted: Boolean by stored(false)
    override var previousSessionUUID: String? by stored(null)
    override var sessionUUID: String? by stored(null)
    override var staticFeesListByLocation: Map<String, Map<String, Map<String, ArrayList<StaticFee>>>> by stored(emptyMap())
    override var customersTutorialList: List<String> by stored(emptyList())
    override var inversData: BluetoothData? by stored(null)
    override var iconPubList: List<MapPubIcon> by stored(emptyList())
    override var translationsList: List<Translation> by stored(emptyList())
    override var hasUnpaidTrips: Boolean by stored(false)
    override var tripDataUpdates: List<TripData> by stored(emptyList())
    override var tripDetailsBanners: List<TripPubBanner> by stored(emptyList())
    override var publicIp: String? by stored(null)
    override var bffUser: UserDetails? by stored(null)
    override var cachedLandingConfig: ArrayList<LandingScreen> by stored(ArrayList())
    override var language: String? by stored(null)
    override var customerVehicleTutorials: ArrayList<String> by stored(ArrayList())
    override var dynatracePrivacyDisabledCustomers: List<String> by stored(emptyList())
    override var hasUnder21DialogBeenShown: Boolean by stored(false)
    override var glideCountriesList: List<KmlCountry> by stored(emptyList())
    override var glideRental: CachedGlideBooking? by stored(null)
    override var glidePendingRatingId: String? by stored(null)
    override var glideCountriesVersion: Int? by stored(null)
    override var glideMember: GlideMember? by stored(null)
    override var glideCompanies: List<GlideCompany> by stored(emptyList())
    override var selectedGlideCompany: GlideCompany? by stored(null)
    override var translationsVersion: Int? by stored(null)

    private inline fun <reified T> stored(default: T): ReadWriteProperty<Any?, T> =
        StoredValue(object : TypeToken<T>() {}.type, default)

    private inner class StoredValue<T>(private val type: Type, private val default: T) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val json = preferences.getString(property.name, null) ?: return default
            return try {
                gson.fromJson<T>(json, type) ?: default
            } catch (e: Exception) {
                default
            }
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            preferences.edit().apply {
                if (value == null) remove(property.name) else putString(property.name, gson.toJson(value, type))
            }.apply()
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "carsharing_preferences"
    }
}
