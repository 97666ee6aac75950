/*
 * Defines the contract for the app's locally stored state: session tokens, customer and rental
 * data, cached catalogs such as zones, rates and translations, and one-off UI flags. Each item is
 * a read-write property that an implementation backs. The default methods are built only on those
 * properties. They never change the per-customer tutorial or privacy lists in place: each change
 * copies the current list, edits the copy and assigns it back, so the property setter sees every
 * update. Lookups in those lists compare trimmed, lowercased codes under Locale.ROOT.
 */
package es.milevik.carsharing.data.local

import es.milevik.carsharing.common.utils.Translation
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
import java.util.Locale

/**
 * Main local storage and cache manager.
 */
interface LocalStorageManager {
    var lastAttemptedRentalTimeout: String?

    var customer: Customer

    // The tutorial is shown while the customer code is not in the list of customers that already saw it
    fun mustShowTutorialForCurrentCustomer(): Boolean =
        customer.code.isNotEmpty() && mustShowTutorialForCustomer(customer.code)

    /**
     * Returns false at the first stored code that is equal after trimming and lowercasing, so "
     * ABC1" matches "abc1". An empty list yields true. Unlike the current-customer wrapper above,
     * this method does not reject a blank code.
     */
    fun mustShowTutorialForCustomer(customerCode: String): Boolean {
        for (it2 in customersTutorialList) {
            if (it2.trim().lowercase(Locale.ROOT) == customerCode.trim().lowercase(Locale.ROOT)) {
                return false
            }
        }
        return true
    }

    fun addTutorialSeenByCustomer(customerCode: String) {
        // Copies into a new list and assigns it back rather than appending to the existing one, so
        // the setter runs. No duplicate check is made. The code is stored untrimmed, which works
        // because lookups trim anyway.
        val tutorialsList = ArrayList<String>()
        tutorialsList.addAll(customersTutorialList)
        tutorialsList.add(customerCode)
        customersTutorialList = tutorialsList
    }

    var isUserLoggedIn: Boolean

    var token: String?

    var refreshToken: String?

    var notificationsToken: String?

    var currentAppVersionCode: Int

    var rental: Rental?

    var currentService: Service?

    var requestedSms: Boolean

    var isUsingBusinessProfile: Boolean

    var locations: List<Location>

    var pendingRatingRental: Rental?

    var parkings: Map<String, List<Parking>>

    var zones: Map<String, List<Zone>>

    var rate: Map<String, PricingPlan>

    var rateWithModifier: Map<String, RateWithModifier>

    var legalDocuments: Map<String, List<LegalDocument>>

    var salesforceSignature: String?

    var pendingDeepLink: DeepLink?

    var banners: Map<String, List<Banner>>

    var showZityServiceMessage: Boolean

    var showGlideServiceMessage: Boolean

    var hasDismissedChangePaymentProfileDialog: Boolean

    var hasUserRatedAppAlready: Boolean

    var ratingAppDialogTimesShown: Int

    var lastDamagesReservationIdShown: String?

    var showDamageInstructions: Boolean

    var lastLoggedCustomer: String?

    var hasRequestedProfileToApprove: Boolean

    var firebaseInstallationDeleted: Boolean

    var previousSessionUUID: String?

    var sessionUUID: String?

    var staticFeesListByLocation: Map<String, Map<String, Map<String, ArrayList<StaticFee>>>>

    var customersTutorialList: List<String>

    var inversData: BluetoothData?

    var iconPubList: List<MapPubIcon>

    var translationsList: List<Translation>

    var hasUnpaidTrips: Boolean

    var tripDataUpdates: List<TripData>

    var tripDetailsBanners: List<TripPubBanner>

    var publicIp: String

    var bffUser: UserDetails?

    var cachedLandingConfig: ArrayList<LandingScreen>

    var language: String?

    var customerVehicleTutorials: ArrayList<String>

    var dynatracePrivacyDisabledCustomers: List<String>

    var hasUnder21DialogBeenShown: Boolean

    var glideCountriesList: List<KmlCountry>

    var glideRental: CachedGlideBooking?

    var glidePendingRatingId: String?

    var glideCountriesVersion: Int?

    var glideMember: GlideMember?

    var glideCompanies: List<GlideCompany>

    var selectedGlideCompany: GlideCompany?

    var translationsVersion: Int?

    var isComingFromAuth: Boolean

    var isComingFromDamagesScreen: Boolean

    var isInstantRental: Boolean

    var isBookingCar: Boolean

    var isCarBooked: Boolean

    /**
     * Clears only isInstantRental, while isBookingCar and isCarBooked keep their values.
     */
    fun resetInstantRental() {
        isInstantRental = false
    }

    fun setDynatracePrivacyForCustomer(enabled: Boolean) {
        // Without a BFF user id there is nothing to key on, so the list is left untouched.
        val id = bffUser?.id ?: return
        val disabledPrivacyCustomers = ArrayList<String>()
        disabledPrivacyCustomers.addAll(dynatracePrivacyDisabledCustomers)
        // Enabling removes the id, and disabling adds it only when absent, so this method keeps at
        // most one copy. Both checks use exact string equality: a stored "U1" is not removed for
        // the id "u1".
        if (enabled) {
            disabledPrivacyCustomers.remove(id)
        } else if (!dynatracePrivacyDisabledCustomers.contains(id)) {
            disabledPrivacyCustomers.add(id)
        }
        dynatracePrivacyDisabledCustomers = disabledPrivacyCustomers
    }

    fun getPrivacySettingsForCustomer(): Boolean {
        // Returns false when there is no id or when the id is in the disabled list, and true
        // otherwise. The list check is trimmed and case-insensitive, so "ABC " matches "abc".
        val id = bffUser?.id
        if (id.isNullOrEmpty()) {
            return false
        }
        for (it2 in dynatracePrivacyDisabledCustomers) {
            if (it2.trim().lowercase(Locale.ROOT) == id.trim().lowercase(Locale.ROOT)) {
                return false
            }
        }
        return true
    }
}
