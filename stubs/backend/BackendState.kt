// Stand-in for the app's backend (a server that commands vehicles): the state it holds in memory,
// markets, vehicles, parkings, zones, the test customer, reservations, trips and station bookings.
// Field names follow the app's model classes (their gson @SerializedName or property names).
package backend

import com.google.gson.JsonObject
import java.util.Date
import java.util.UUID

/** A market (city) of the free-floating service; ids and names as in res/raw/default_app_data.json. */
class Market(val id: String, val name: String, val countryCode: String, val latitude: Double, val longitude: Double) {
    /** A square of about 20 km around the centre, as "[lat,lng],..." points closing on the first one. */
    private fun square(half: Double = 0.1): List<Pair<Double, Double>> = listOf(
        latitude - half to longitude - half, latitude - half to longitude + half,
        latitude + half to longitude + half, latitude + half to longitude - half, latitude - half to longitude - half,
    )

    fun points(half: Double = 0.1) = square(half).joinToString(",") { "[${it.first},${it.second}]" }

    fun toJson() = obj(
        "id" to id, "name" to name, "defaultLoc" to (id == BackendState.MADRID), "latitude" to latitude, "longitude" to longitude,
        "countryCode" to countryCode, "geoLocation" to points(),
        "geoPolygn" to obj("type" to "Polygon", "coordinates" to listOf(square().map { listOf(it.first, it.second) })).toString(),
        "carclubCode" to BackendState.CAR_CLUB, "carclubId" to BackendState.CAR_CLUB_ID,
        "createDate" to "2020-03-25T18:28:50.765+00:00", "updateDate" to "2024-02-07T13:25:30.995+00:00",
        "locationImg" to "", "disabled" to false,
    )
}

/** A free-floating vehicle; [available] is false while a reservation holds it. */
class Car(
    val carToken: String, val deviceToken: String, val licensePlate: String, val model: String, val market: Market,
    var latitude: Double, var longitude: Double, var parkId: String? = null, var fuelLevel: Int = 80,
) {
    var available = true
    var doorsClosed = true
    var immobilized = true
    var ignition = false
    var address = "${market.name} centre"
    var incentivesIds = emptyList<String>()
    /** The Bluetooth box's keys the app gets with a rental (base64, as the app decodes them). */
    val boxToken get() = java.util.Base64.getEncoder().encodeToString("token-$carToken".toByteArray())
    val boxSessionKey get() = java.util.Base64.getEncoder().encodeToString("session-$carToken".toByteArray())

    fun toJson() = obj(
        "carToken" to carToken, "deviceToken" to deviceToken, "licensePlate" to licensePlate, "vin" to "VIN$licensePlate", "model" to model,
        "type" to "PASSENGER", "latitude" to latitude, "longitude" to longitude, "lastAddress" to address, "locationId" to market.id,
        "parkId" to parkId, "imageUrl" to "", "fuelLevel" to fuelLevel, "remainingRange" to fuelLevel * 2, "fuelType" to "ELECTRIC",
        "transmission" to "AUTOMATIC", "numberSeats" to "5", "color" to "white", "provider" to "INVERS", "babySeat" to false,
        "goldPin" to false, "operational" to true, "selectable" to available, "isConnected" to true, "incentivesIds" to incentivesIds,
    )

    fun deviceInformation() = obj("doors" to doorsClosed, "immobilizer" to immobilized, "latitude" to latitude, "ignition" to ignition, "longitude" to longitude)
}

/** A free-floating reservation: IDLE when created, STARTED once activated, then CLOSED or CANCELLED. */
class Reservation(val code: String, val car: Car, val customerCode: String, val profileId: String?, val expireDate: Date) {
    val startDate = Date()
    var state = "IDLE"
    var parkOn = false
    var activated: Date? = null
    var ended: Date? = null
    var parkOnSince: Date? = null
    var standBySeconds = 0L
    val startAddress = car.address
    var endAddress: String? = null
    var rating: String? = null
    var cost = 0.0
    var cancelType: String? = null

    val isActive get() = state == "IDLE" || state == "STARTED"

    fun toJson() = obj(
        "carclubId" to BackendState.CAR_CLUB_ID, "carToken" to car.carToken, "code" to code, "customerToken" to customerCode,
        "deviceToken" to car.deviceToken, "parkOn" to parkOn, "expireDate" to Dates.socket(expireDate), "goldPin" to false,
        "state" to state, "startDate" to Dates.socket(startDate), "startLocation" to startAddress,
        "parkStart" to activated?.let { Dates.socket(it) }, "parkEnd" to ended?.let { Dates.socket(it) },
    )
}

/** Everything the stand-in knows. Handlers lock on it, one request at a time. */
class BackendState {
    val markets = listOf(
        Market(MADRID, "Madrid", "ES", 40.416742, -3.703777),
        Market("3b1f6d0e-5a4c-4e8b-9f21-0c7d2e6a9b11", "Paris", "FR", 48.8566, 2.3522),
        Market("6c2e8a4f-1d3b-47a9-8e5c-2f9b7d1a0c22", "Milan", "IT", 45.4642, 9.19),
        Market("9a7d3c1e-2b4f-4c6a-8d0e-5f1b3a7c9d33", "Lisbon", "PT", 38.7223, -9.1393),
    )

    val cars: MutableList<Car> = markets.flatMapIndexed { m, market ->
        (1..3).map { i ->
            Car(
                "car-${market.name.lowercase()}-$i", "device-${market.name.lowercase()}-$i", "${m + 1}00${i}ABC",
                if (i == 3) "Twingo" else "Zoe", market, market.latitude + 0.002 * i, market.longitude + 0.002 * i,
                parkId = if (i == 3) "park-${market.name.lowercase()}-1" else null,
            )
        }
    }.toMutableList()

    /** Parkings of the free-floating service ("Parking" in the app's model). */
    fun parkings(market: Market) = listOf(
        obj(
            "id" to "park-${market.name.lowercase()}-1", "name" to "${market.name} central parking", "latitude" to market.latitude + 0.006,
            "longitude" to market.longitude + 0.006, "address" to "${market.name} central parking", "description" to "Public parking, level -1",
            "locationId" to market.id, "type" to "NORMAL", "enabled" to true, "imageUrl" to "",
            "geoInformation" to "[${market.latitude + 0.005},${market.longitude + 0.005}],[${market.latitude + 0.005},${market.longitude + 0.007}],[${market.latitude + 0.007},${market.longitude + 0.007}],[${market.latitude + 0.007},${market.longitude + 0.005}]",
            "parkFloor" to true, "parkModel" to false, "parkSpace" to true, "parkSubcategory" to false,
            "numberCars" to cars.count { it.parkId == "park-${market.name.lowercase()}-1" && it.available }, "disabledSign" to false,
        ),
    )

    fun zones(market: Market) = listOf(
        obj(
            "zoneId" to "zone-${market.name.lowercase()}-service", "code" to "${market.countryCode}-SERVICE", "description" to "Service area",
            "defaultCategory" to "WANTED", "currentCategory" to "WANTED", "carClubCode" to CAR_CLUB, "updateDate" to 0, "locationId" to market.id,
            "geoInformation" to market.points(0.08), "latitude" to market.latitude, "longitude" to market.longitude,
        ),
        obj(
            "zoneId" to "zone-${market.name.lowercase()}-no-parking", "code" to "${market.countryCode}-NOPARK", "description" to "No parking",
            "defaultCategory" to "UNWANTED", "currentCategory" to "UNWANTED", "carClubCode" to CAR_CLUB, "updateDate" to 0, "locationId" to market.id,
            "geoInformation" to listOf(0.0 to 0.0, 0.0 to 0.01, 0.01 to 0.01, 0.01 to 0.0).joinToString(",") { "[${market.latitude - 0.03 + it.first},${market.longitude - 0.03 + it.second}]" },
            "latitude" to market.latitude - 0.025, "longitude" to market.longitude - 0.025,
        ),
    )

    fun pricingPlan(market: Market) = obj(
        "id" to "rate-${market.name.lowercase()}", "rateNumber" to 1, "name" to "Standard", "priceInUse" to PRICE_IN_USE, "priceInStandby" to PRICE_IN_STANDBY,
        "priceKm" to 0.0, "color" to "#2E7D32", "carclubId" to CAR_CLUB_ID, "locationId" to market.id, "goldPinInUse" to 0.0, "goldPinInStandby" to 0.0,
    )

    fun market(id: String?): Market? = markets.firstOrNull { it.id == id }

    fun car(token: String?): Car? = cars.firstOrNull { it.carToken == token }

    // The test customer.
    var customer = obj(
        "code" to CUSTOMER_CODE, "email" to CUSTOMER_EMAIL, "homeMobile" to "+34600000000", "name" to "Test", "surname" to "User",
        "fullname" to "Test User", "mobileValidation" to "VALIDATED", "onboarded" to true, "zeroDocuments" to emptyList<Any>(),
        "streetAddress" to "Calle Mayor 1", "homeCity" to "Madrid", "postalCode" to "28013", "addressCountry" to "Spain",
        "countryCode" to "ES", "addressCountryCode" to "ES", "agent" to false, "legalDocumentsIds" to listOf("legal-terms", "legal-privacy"),
        "birthDate" to "1990-01-01", "defaultLocation" to MADRID, "feeProcessed" to true, "salesforceId" to "",
        // The customer's service profiles (BFF): free-floating in Madrid and station bookings in Spain and France.
        "profiles" to listOf(
            obj("id" to "bff-profile-zity", "serviceId" to MADRID, "status" to "ACCEPTED"),
            obj("id" to "bff-profile-glide-es", "serviceId" to "glide-company-es", "status" to "ACCEPTED"),
            obj("id" to "bff-profile-glide-fr", "serviceId" to "glide-company-fr", "status" to "ACCEPTED"),
        ),
        // What the customer's uploads left: the driving licence (both sides), the identity document and the selfie.
        "drivingLicense" to obj("number" to "DL-0001", "cityOfEmission" to "Madrid", "firstEmissionDate" to "2010-01-01", "emissionDate" to "2020-01-01",
            "expirationDate" to "2030-01-01", "frontUpload" to true, "backUpload" to true),
        "identity" to obj("number" to "ID-0001", "emissionDate" to "2020-01-01", "expirationDate" to "2030-01-01"), "selfieUploaded" to true,
    )

    /** Payment methods of the customer (MyMethodPayments); the first valid one is the default. */
    val paymentMethods = mutableListOf(paymentMethod("pm-1", "4242", true))

    fun paymentMethod(id: String, lastFour: String, valid: Boolean, month: String = "12", year: String = "30", type: String = "visa") = obj(
        "valid" to valid, "updateDate" to System.currentTimeMillis(), "deleted" to false, "customerCode" to CUSTOMER_CODE, "id" to id,
        "gateway" to "BRAINTREE", "createDate" to System.currentTimeMillis(),
        "paymentMethod" to obj(
            "payment_method" to "CREDIT_CARD", "gateway" to "BRAINTREE",
            "card_data" to obj("month_expire" to month, "year_expire" to year, "last_four_digits" to lastFour, "credit_card_type" to type, "token" to "card-$id", "3ds" to true),
            "customer_data" to obj("full_name" to "Test User", "email" to CUSTOMER_EMAIL), "gateway_data" to "none",
        ),
    )

    /** Charges (paying a trip's debt, buying a pack or plan) go through only when a test sets this. */
    var chargesSucceed = false

    /** The parking service is down while a test sets this: the market's parking list answers with an error and the default info carries no parkings. */
    var parkingsDown = false

    /** Geofenced banners (Banner), map publicity icons (MapPubIcon) and their banners (MapPubBanner), by "locationId"/"id"; none unless a test adds them. */
    val banners = mutableListOf<JsonObject>()
    val pubPlaces = mutableListOf<JsonObject>()
    val pubBanners = mutableListOf<JsonObject>()
    /** Bonuses (Incentive) that cars may carry in their incentivesIds; none unless a test adds them. */
    val incentives = mutableListOf<JsonObject>()

    /** Support tickets the customer opened (OPEN/TICKET_CLIENT). */
    val tickets = mutableListOf<JsonObject>()

    val reservations = linkedMapOf<String, Reservation>()
    var businessProfile: JsonObject? = null
    /** Payment methods of the customer's approved business profile; the first valid one is its default. */
    val profilePaymentMethods = mutableListOf<JsonObject>()

    /** The back office approves the pending business profile request: the customer's business profile, billed per trip. */
    fun approveBusinessProfile() {
        val company = businessProfile?.objOf("company") ?: return
        customer.add("businessProfile", obj("id" to UUID.randomUUID().toString(), "companyId" to UUID.randomUUID().toString(),
            "locationId" to (company.str("locationId") ?: MADRID), "customerCode" to CUSTOMER_CODE, "companyName" to company.str("name"), "enabled" to true,
            "createDate" to System.currentTimeMillis(), "businessEmail" to company.str("email"), "chargeFrequency" to "TRIP", "useBonus" to false))
    }
    val acceptedDocuments = mutableSetOf("legal-terms", "legal-privacy")
    /** Customers who asked for their account to be deleted. */
    val deleteRequests = mutableListOf<String>()
    /** Whether the station-bookings companies ask their members for custom fields (an employee number, a badge photo); off unless a test sets it. */
    var companyCustomFields = false

    /** Legal documents (LegalDocumentResponse): urls and acceptance texts are JSON lists written as strings. */
    fun legalDocuments(market: Market) = listOf("legal-terms" to "TERMS", "legal-privacy" to "PRIVACY").mapIndexed { i, (id, type) ->
        obj(
            "id" to id, "type" to type, "name" to if (type == "TERMS") "Terms of use" else "Privacy policy", "mandatory" to true,
            "url" to arr(listOf(obj("lang" to "en", "url" to "https://carsharing.example/en/${type.lowercase()}", "title" to type.lowercase()))).toString(),
            "acceptanceText" to arr(listOf(obj("lang" to "en", "text" to "I accept the ${type.lowercase()}"))).toString(),
            "version" to 1, "createDate" to "2024-01-01T00:00:00.000+00:00", "accept" to (id in acceptedDocuments),
            "locationId" to market.id, "tag" to type, "order" to i,
        )
    }

    fun activeReservation(customerCode: String = CUSTOMER_CODE) = reservations.values.lastOrNull { it.customerCode == customerCode && it.isActive }

    // Station bookings ("Glide" in the app).
    val glide = GlideState()

    companion object {
        const val MADRID = "84fc41e9-8484-4321-b9a9-8a69b9c3eba6"
        const val CAR_CLUB = "ZTY"
        const val CAR_CLUB_ID = "7f7de905-ec7a-4b93-bdbe-971bed1c6bb6"
        const val CUSTOMER_CODE = "CUST-0001"
        const val CUSTOMER_EMAIL = "test.user@example.com"
        const val PRICE_IN_USE = 0.26
        const val PRICE_IN_STANDBY = 0.10
        const val RESERVATION_MINUTES = 15L

        fun newCode() = UUID.randomUUID().toString().substring(0, 8).uppercase()
    }
}

/** State of the station-bookings service: companies, parkings, vehicles, the member and the bookings. */
class GlideState {
    class Company(val id: String, val countryCode: String, val countryName: String, val city: String, val latitude: Double, val longitude: Double, val provider: String)

    val companies = listOf(
        Company("glide-company-fr", "FR", "France", "Paris", 48.8566, 2.3522, "WORLDPAY"),
        Company("glide-company-es", "ES", "Spain", "Madrid", 40.4168, -3.7038, "STRIPE"),
    )

    fun company(id: String?) = companies.firstOrNull { it.id == id }

    fun companyJson(c: Company) = obj("companyId" to c.id, "countryCode" to c.countryCode, "countryName" to c.countryName, "flag" to "")

    fun superCompany(c: Company) = obj(
        "id" to c.id, "name" to "Station bookings ${c.countryName}", "currency" to "EUR", "drivingLicenceRequired" to true,
        "employerCertificateRequired" to false, "identityDocumentRequired" to true, "logoUrl" to "", "privacyPolicyUrl" to "https://carsharing.example/privacy",
        "sendEmailsToManager" to false, "paymentProvider" to c.provider, "termsOfSubscriptionUrl" to "https://carsharing.example/subscription",
        "termsOfUseUrl" to "https://carsharing.example/terms",
        "computedConfiguration" to obj("hotline" to obj("id" to "hotline-${c.countryCode}", "name" to "Hotline ${c.countryName}", "customerServiceEmail" to "support@carsharing.example",
            "phoneNumbers" to listOf(obj("countryCode" to c.countryCode, "name" to "Support", "nationalNumber" to "900000000")))),
    )

    fun parkings(c: Company) = (1..2).map { i ->
        val lat = c.latitude + 0.01 * i
        val lng = c.longitude + 0.01 * i
        obj(
            "id" to "glide-park-${c.countryCode.lowercase()}-$i", "name" to "${c.city} station $i",
            "site" to obj("id" to "site-${c.countryCode.lowercase()}-$i", "name" to "${c.city} station $i", "carPriorReservation" to 15, "bookingTimeInterval" to 15,
                "address" to obj("streetName" to "Station street", "streetNumber" to "$i", "city" to c.city, "country" to c.countryName,
                    "formattedAddress" to "$i Station street, ${c.city}", "coordinates" to obj("latitude" to lat, "longitude" to lng))),
            "coordinates" to obj("latitude" to lat, "longitude" to lng), "alwaysOpen" to true, "privateAccess" to false, "disabledAccess" to true,
            "electricCharging" to (i == 1), "additionalInformation" to "Level -1", "gsmConnection" to true, "pluggedCheck" to false, "radius" to 200,
        )
    }

    val allParkings get() = companies.flatMap { parkings(it) }

    /** Vehicles, two per parking; the second of each pair has no connected box and needs its key. */
    val vehicles: List<JsonObject> = companies.flatMap { c ->
        parkings(c).flatMapIndexed { p, parking ->
            (1..2).map { i ->
                obj(
                    "id" to "glide-vehicle-${c.countryCode.lowercase()}-${p + 1}-$i", "accessories" to listOf("AIR_CONDITIONING", "BLUETOOTH", "GPS"),
                    "brand" to "Renault", "category" to "Compact", "color" to "white", "description" to "Five-door compact",
                    "doorsNumber" to 5, "fuelLevel" to obj("percentage" to 90), "fuelType" to if (i == 1) "ELECTRIC" else "PETROL",
                    "model" to if (i == 1) "Zoe" else "Clio", "parking" to parking, "pictureUrl" to "", "registrationNumber" to "${c.countryCode}-${p + 1}$i-GL",
                    "seats" to 5, "serviceLevel" to "STANDARD", "systemType" to if (i == 1) "INVERSE" else "NON_CONNECTED",
                    "transmissionType" to "AUTOMATIC", "type" to "PASSENGER", "version" to "2023", "withKey" to (i != 1),
                )
            }
        }
    }

    fun vehicle(id: String?) = vehicles.firstOrNull { it.str("id") == id }

    /** Lock and immobilizer state per vehicle id. */
    val vehicleStates = mutableMapOf<String, JsonObject>()

    fun vehicleState(id: String) = vehicleStates.getOrPut(id) {
        val coordinates = vehicle(id)?.objOf("parking")?.objOf("coordinates")
        obj(
            "vehiclePosition" to obj("latitude" to coordinates?.dbl("latitude"), "longitude" to coordinates?.dbl("longitude")), "energyLevel" to 90.0,
            "mileage" to 12000.0, "automotiveBatteryLevel" to 12.5, "ignition" to false, "vehicleDoorsState" to "CLOSED",
            "vehicleImmobilizerState" to "LOCKED", "vehiclePhysicalKeyState" to "ATTACHED", "centralLockLastCommand" to "CLOSED",
            "electricVehicleState" to obj("energyLevel" to 90.0, "inCharge" to false, "chargeAdapterPlugged" to false, "autonomyInKm" to 250.0),
            "cardsPresence" to obj("1" to "in", "2" to "in"),
        )
    }

    val member = obj(
        "id" to "member-0001", "firstName" to "Test", "lastName" to "User", "login" to BackendState.CUSTOMER_EMAIL, "locale" to "en",
        "company" to superCompany(companies[1]), "status" to "APPROVED",
    )

    var activeProfile = "profile-es"
    fun profiles() = companies.map { c ->
        val id = "profile-${c.countryCode.lowercase()}"
        obj("id" to id, "active" to (id == activeProfile), "superCompanyId" to c.id, "superCompanyName" to "Station bookings ${c.countryName}")
    }

    /** Makes the profile [profileId] (one of [profiles]) the member's active one, with its company. */
    fun activate(profileId: String) {
        activeProfile = profileId
        member.add("company", superCompany(company(profiles().first { it.str("id") == profileId }.str("superCompanyId"))!!))
    }

    var notificationSettings = obj(
        "sendMailForPersonalChange" to true, "sendMailForCallCenterChange" to true, "smsBeforeDepartureTime" to -1, "smsBeforeArrivalTime" to -1,
        "sendNotificationsBySms" to false, "sendNotificationsByEmail" to true, "sendPushNotifications" to true,
    )

    /** Card set-ups at the payment gateways (Stripe's setup intents, the Worldpay page) go through only when a test sets this. */
    var cardSetupsSucceed = false
    val setupIntents = mutableSetOf<String>()

    var creditCard: JsonObject? = obj("brand" to "visa", "number" to "**** **** **** 4242", "expiryMonth" to "12", "expiryYear" to "2030", "isValid" to true)

    val bookings = linkedMapOf<String, JsonObject>()
    val reports = mutableListOf<JsonObject>()
    val files = mutableMapOf<String, ByteArray>()
    val scores = mutableMapOf<String, JsonObject>()

    companion object {
        const val PRICE_PER_HOUR = 8.0
    }
}
