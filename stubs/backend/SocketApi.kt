// Stand-in for the app's backend (a server that commands vehicles): the socket messages sent to
// "/app/hello". A request {"wsid", "type", "subType", "message", "ack"} (wrapped as a JSON string in
// one field, as the app sends it) gets, on the user queue, an ack envelope when it asks for one and
// then its reply {"wsid", "type", "subType", "processMessage", "error", "reporting", "ack"}; an error
// reply carries {"code", "description", "tag"} with the tags of the app's ErrorTag. Every answer is
// computed from the request and the state: a reservation is created (IDLE), activated (STARTED),
// parked on and off (stand-by), closed or cancelled, or expires; vehicle availability goes out on
// "/queue/carclub/ZTY" (DASHBOARD / NOTIFY_AVAILABILITY_ASSET).
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Date
import java.util.UUID

/** An error answer: [tag] is one of the app's ErrorTag names. */
internal class Fail(val tag: String, val description: String, val code: String = "400") : Exception(description)

internal class SocketApi(private val server: BackendServer) {
    private val state get() = server.state

    // Saving packs bought, subscriptions, bonuses, damages, tickets: what the customer did.
    private val boughtPacks = mutableListOf<JsonObject>()
    private val activeSubscriptions = mutableListOf<JsonObject>()
    private val bonuses = mutableListOf<JsonObject>()
    private val damages = mutableMapOf<String, MutableList<JsonElement>>()
    private val profileMethods get() = state.profilePaymentMethods
    private val paidTrips = mutableSetOf<String>()

    fun onRequest(customerCode: String, body: String) {
        val request = unwrap(body) ?: return
        val wsid = request.str("wsid")
        val type = request.str("type") ?: "UNKNOWN"
        val subType = request.str("subType") ?: "UNKNOWN"
        if (request.bool("ack") != false) {
            reply(customerCode, obj("wsid" to wsid, "type" to type, "subType" to subType, "error" to false, "reporting" to false, "ack" to true))
        }
        val payload = request.get("message")?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive && it.asJsonPrimitive.isString) parseJson(it.asString) ?: it else it }
        val answer = try {
            val result = synchronized(state) {
                expireOverdue()
                handle(customerCode, type, subType, payload?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject())
            }
            obj("wsid" to wsid, "type" to type, "subType" to subType, "processMessage" to result, "error" to false, "reporting" to false, "ack" to false)
        } catch (f: Fail) {
            obj("wsid" to wsid, "type" to type, "subType" to subType, "error" to true, "reporting" to false, "ack" to false,
                "processMessage" to obj("code" to f.code, "description" to f.description, "tag" to f.tag))
        }
        reply(customerCode, answer)
    }

    /** The request: either the envelope itself or the envelope as a JSON string in a field of the wrapper. */
    private fun unwrap(body: String): JsonObject? {
        val json = parseJson(body)?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        if (json.has("type") && json.has("subType")) return json
        return json.entrySet().firstNotNullOfOrNull { (_, v) ->
            val inner = if (v.isJsonPrimitive && v.asJsonPrimitive.isString) parseJson(v.asString) else v
            inner?.takeIf { it.isJsonObject && it.asJsonObject.has("type") }?.asJsonObject
        }
    }

    private fun reply(customerCode: String, envelope: JsonObject) = server.broker.sendToUser(customerCode, envelope.toString())

    fun push(customerCode: String, type: String, subType: String, processMessage: JsonElement) =
        reply(customerCode, obj("type" to type, "subType" to subType, "processMessage" to processMessage, "error" to false, "reporting" to false, "ack" to false))

    private fun availability(car: Car) = server.broker.broadcast(
        StompBroker.UPDATES_DESTINATION,
        obj("type" to "DASHBOARD", "subType" to "NOTIFY_AVAILABILITY_ASSET", "error" to false, "reporting" to false, "ack" to false,
            "processMessage" to obj("car" to car.toJson().toString(), "status" to if (car.available) "AVAILABLE" else "UNAVAILABLE")).toString(),
    )

    fun setAvailable(carToken: String, available: Boolean) {
        val car = state.car(carToken) ?: error("Unknown vehicle $carToken")
        car.available = available
        availability(car)
    }

    /** Cancels IDLE reservations whose time ran out and tells their customer. */
    fun expireOverdue() = synchronized(state) {
        val now = Date()
        state.reservations.values.filter { it.state == "IDLE" && it.expireDate.before(now) }.forEach { expire(it.code) }
    }

    /** The back office ends a reservation: an IDLE one is cancelled, a STARTED one closed; the customer gets *_BO. */
    fun endByBackOffice(code: String) {
        val r = state.reservations[code] ?: return
        val subType = when (r.state) {
            "IDLE" -> "NEW_RESERVATION_CANCEL_BO".also { r.state = "CANCELLED" }
            "STARTED" -> "NEW_RESERVATION_CLOSE_BO".also { close(r.customerCode, obj("reservationCode" to code), parkOnFirst = false) }
            else -> return
        }
        r.ended = r.ended ?: Date()
        r.car.available = true
        push(r.customerCode, "RESERVATION", subType, obj("reservationCode" to code))
        if (subType == "NEW_RESERVATION_CANCEL_BO") availability(r.car)
    }

    fun expire(code: String) {
        val r = state.reservations[code] ?: return
        if (r.state != "IDLE") return
        r.state = "CANCELLED"
        r.ended = Date()
        r.car.available = true
        // The notice itself, also under "notification" for readers that expect it wrapped.
        val notice = obj("status" to "RESERVATION_EXPIRED", "reservationCode" to r.code)
        push(r.customerCode, "CARCLUB", "NOTIFICATION_TO_USER", notice.copy().apply { add("notification", notice) })
        availability(r.car)
    }

    private fun market(p: JsonObject): Market =
        state.market(p.str("locationId")) ?: throw Fail("LOCATION_NOT_FOUND", "Unknown location ${p.str("locationId")}", "404")

    private fun rental(r: Reservation) = obj(
        "deviceInformation" to r.car.deviceInformation(), "reservation" to r.toJson(), "bluetoothInvers" to listOf(bluetooth(r.car)),
        "billingRate" to state.pricingPlan(r.car.market), "vehicle" to r.car.toJson(), "pricingPlan" to state.pricingPlan(r.car.market),
    )

    private fun bluetooth(car: Car) = obj("token" to car.boxToken, "sessionKey" to car.boxSessionKey, "qnr" to car.deviceToken)

    /** The reservation a request names (by code, else the customer's active one). */
    private fun reservation(customerCode: String, p: JsonObject): Reservation {
        val code = p.str("reservationCode")
        val r = if (code != null) state.reservations[code] else state.activeReservation(customerCode)
        if (r == null || r.customerCode != customerCode) throw Fail("COULDNT_FIND_RESERVATION", "No reservation ${code ?: "in progress"}", "404")
        return r
    }

    private fun trip(r: Reservation) = obj(
        "realStart" to (r.activated ?: r.startDate).time, "realEnd" to (r.ended ?: Date()).time, "licensePlate" to r.car.licensePlate,
        "reservationCode" to r.code, "model" to r.car.model, "startAddress" to r.startAddress, "endAddress" to (r.endAddress ?: r.car.address),
        "distance" to 3, "endDate" to (r.ended ?: Date()).time, "standByTime" to r.standBySeconds * 1000, "totalTripCost" to r.cost,
        "inUseTime" to inUseSeconds(r) * 1000, "imgURL" to "", "parkOn" to r.parkOn, "carClubId" to BackendState.CAR_CLUB_ID,
        "locationId" to r.car.market.id, "paid" to (r.code in paidTrips || r.cost == 0.0), "assetName" to r.car.model,
        "asset" to obj("model" to r.car.model, "imageUrl" to "", "licensePlate" to r.car.licensePlate), "profileId" to r.profileId,
    )

    private fun unpaidTrips(customerCode: String) = state.reservations.values.filter { it.customerCode == customerCode && it.state == "CLOSED" && it.cost > 0 && it.code !in paidTrips }

    private fun inUseSeconds(r: Reservation) = ((r.ended ?: Date()).time - (r.activated ?: r.startDate).time) / 1000 - r.standBySeconds

    /** The trip's costs in use and in stand-by at its market's pricing plan, in euros, each rounded to the cent. */
    private fun costs(r: Reservation) = state.pricingPlan(r.car.market).let { plan ->
        listOf(inUseSeconds(r) / 60.0 * plan.dbl("priceInUse")!!, r.standBySeconds / 60.0 * plan.dbl("priceInStandby")!!).map { Math.round(it * 100) / 100.0 }
    }

    private fun trips(customerCode: String, p: JsonObject, business: Boolean?): JsonObject {
        val all = state.reservations.values.filter { it.customerCode == customerCode && it.state == "CLOSED" && (business == null || (it.profileId != null) == business) }.reversed()
        val limit = (p.int("limit") ?: p.int("pageSize") ?: 20).coerceAtLeast(1)
        val page = (p.int("page") ?: 1).coerceAtLeast(1)
        val slice = all.drop((page - 1) * limit).take(limit)
        return obj("lastPage" to (page * limit >= all.size), "resultList" to slice.map { trip(it) })
    }

    private fun savingPacks(locationId: String) = listOf(10 to 12, 25 to 32, 50 to 70).mapIndexed { i, (cost, bonus) ->
        obj(
            "id" to "pack-$cost", "locationId" to locationId, "name" to "Pack $cost", "description" to "$bonus of credit for $cost", "reason" to "SAVING_PACK",
            "cost" to cost, "bonus" to bonus, "expiration" to 90, "limit" to 5, "rebuyLimit" to 3, "enable" to true, "area" to "ALL", "type" to "BASIC",
            "rebuyFlag" to true, "create_date" to 0, "enable_once" to false, "usage" to 0, "order" to i,
        )
    }

    private fun subscriptions(locationId: String) = listOf(
        obj("id" to "subscription-monthly", "locationId" to locationId, "pricingPlanId" to "rate-subscribers", "name" to "Monthly plan", "value" to 9.99,
            "description" to "Lower prices per minute for a month", "url" to "https://carsharing.example/plans", "urlText" to "Plans", "enabled" to true),
    )

    private fun help(locationId: String) = listOf(
        obj("createBy" to "backend", "titleTranslate" to translate("Trips"), "locationId" to locationId, "lastUpdate" to 0, "name" to "trips", "description" to "Questions about trips",
            "id" to "help-trips", "title" to "Trips", "senders" to "", "translate" to translate("Trips"), "enabled" to true, "order" to 1),
    )

    private fun translate(text: String) = obj("default" to text, "EN" to text, "IT" to text, "FR" to text, "ES" to text)

    private fun businessProfileResponse(companyAsString: Boolean): JsonObject {
        val profile = state.businessProfile ?: throw Fail("NOT_FOUND", "No business profile", "404")
        val company = profile.objOf("company") ?: JsonObject()
        return obj("nifCompany" to profile.str("nifCompany"), "docUrlImage" to (profile.str("docUrlImage") ?: ""),
            "company" to if (companyAsString) JsonPrimitive(company.toString()) else company)
    }

    private fun addPaymentMethod(list: MutableList<JsonObject>, p: JsonObject, makeDefault: Boolean): JsonObject {
        val card = p.objOf("card_data") ?: p.objOf("paymentMethod")?.objOf("card_data")
        val method = state.paymentMethod("pm-${UUID.randomUUID().toString().take(8)}", card?.str("last_four_digits") ?: "1111", makeDefault || list.none { it.bool("valid") == true },
            card?.str("month_expire") ?: "12", card?.str("year_expire") ?: "30", card?.str("credit_card_type")?.lowercase()?.replace(' ', '-') ?: "visa")
        if (makeDefault) list.forEach { it.addProperty("valid", false) }
        if (makeDefault) list.add(0, method) else list.add(method)
        return method
    }

    private fun switchDefault(list: MutableList<JsonObject>, id: String?): JsonObject {
        val method = list.firstOrNull { it.str("id") == id } ?: throw Fail("PAYMENT_METHOD_NOT_FOUND", "No payment method $id", "404")
        list.forEach { it.addProperty("valid", it === method) }
        list.remove(method)
        list.add(0, method)
        return method
    }

    private fun deleteMethod(list: MutableList<JsonObject>, id: String?): JsonObject {
        val method = list.firstOrNull { it.str("id") == id } ?: throw Fail("PAYMENT_METHOD_NOT_FOUND", "No payment method $id", "404")
        list.remove(method)
        return method.copy().apply { addProperty("deleted", true) }
    }

    private fun createReservation(customerCode: String, p: JsonObject): JsonElement {
        val car = state.car(p.str("carToken")) ?: throw Fail("CAR_TOKEN_REQUIRED", "Unknown vehicle ${p.str("carToken")}")
        if (state.activeReservation(customerCode) != null) throw Fail("ASSET_IN_RESERVATION", "The customer already has a reservation", "409")
        if (!car.available) throw Fail("ASSET_IN_RESERVATION", "The vehicle is reserved", "409")
        if (state.paymentMethods.isEmpty()) throw Fail("NO_PAYMENT_METHOD_FOUND", "No payment method", "402")
        if (state.customer.bool("feeProcessed") == false) throw Fail("FEE_REG_DEBT", "The registration fee is not paid", "402")
        if (unpaidTrips(customerCode).isNotEmpty()) throw Fail("PAYMENT_ISSUE_PENDING", "The customer has unpaid trips", "402")
        val r = Reservation(BackendState.newCode(), car, customerCode, p.str("profileId"), Date(System.currentTimeMillis() + BackendState.RESERVATION_MINUTES * 60_000))
        state.reservations[r.code] = r
        car.available = false
        availability(car)
        return rental(r)
    }

    private fun close(customerCode: String, p: JsonObject, parkOnFirst: Boolean): JsonElement {
        val r = reservation(customerCode, p)
        if (r.state != "STARTED") throw Fail(if (r.state == "IDLE") "RESERVATION_NOT_ACTIVATED" else "OPERATION_NOT_ALLOWED", "Reservation ${r.code} is ${r.state}", "409")
        if (r.car.ignition) throw Fail("IGNITION_ON", "The engine is running", "409")
        if (parkOnFirst && !r.parkOn) parkOn(r)
        r.parkOnSince?.let { r.standBySeconds += (Date().time - it.time) / 1000; r.parkOnSince = null }
        r.state = "CLOSED"
        r.ended = Date()
        p.objOf("parkPlaceCar")?.str("parkId")?.let { r.car.parkId = it }
        r.endAddress = r.car.address
        r.cost = Math.round(costs(r).sum() * 100) / 100.0
        r.car.available = true
        r.car.doorsClosed = true
        r.car.immobilized = true
        availability(r.car)
        return obj("locations" to listOf(obj("id" to r.car.market.id)), "reservationCode" to r.code)
    }

    private fun parkOn(r: Reservation) {
        r.parkOn = true
        r.parkOnSince = Date()
        r.car.doorsClosed = true
        r.car.immobilized = true
    }

    private fun handle(customerCode: String, type: String, subType: String, p: JsonObject): JsonElement = when ("$type/$subType") {
        // Markets, map contents and prices.
        "APP/DEFAULT_INFO" -> market(p).let { m ->
            obj("legalDocuments" to state.legalDocuments(m), "rate" to state.pricingPlan(m), "zones" to state.zones(m), "parkList" to if (state.parkingsDown) emptyList() else state.parkings(m), "bannerList" to emptyList<Any>())
        }
        "APP/PRICING_PLANS_MODELS" -> {
            // The market's rate for every model ("default"), with no surcharges; the app reads a rate per model from each list.
            val byModel = { state.pricingPlan(market(p)).apply { addProperty("model", "default") } }
            obj("rate" to state.pricingPlan(market(p)), "rateByModel" to listOf(byModel()), "modifiers" to listOf(byModel()), "lastUpdate" to 0)
        }
        "BILLING/GET_RATE_LOCATION" -> state.pricingPlan(market(p))
        "ZONES/FEES_PP" -> market(p).let { m ->
            obj("id" to "pricing-${m.name.lowercase()}", "carclubId" to BackendState.CAR_CLUB_ID, "name" to "Standard", "description" to "Standard prices",
                "startDate" to "2024-01-01", "endDate" to "2099-12-31", "age" to 0, "specific" to false, "currentRate" to state.pricingPlan(m),
                "feesMinTime" to 0.0, "startingFee" to 0.0, "locationId" to m.id, "category" to 0, "startZoneFees" to emptyList<Any>(), "endZoneFees" to emptyList<Any>())
        }
        "FLATRATE/GET_PRICING_PLAN_FLAT_RATES" -> arr(listOf(
            obj("unit" to "HOUR", "time" to 1, "value" to 12.0, "order" to 1), obj("unit" to "HOUR", "time" to 3, "value" to 29.0, "order" to 2),
            obj("unit" to "DAY", "time" to 1, "value" to 49.0, "order" to 3),
        ))
        "CARCLUB/GET_ZONES_IN_LOCATION" -> {
            if (p.str("locationId") == null) throw Fail("INSUFICCIENT_PARAMETERS", "locationId is required")
            arr(state.zones(market(p)))
        }
        "CARCLUB/LIST_PARK_SERVICES" -> if (state.parkingsDown) throw Fail("INTERNAL_SERVER_ERROR", "The parking service is unavailable", "503") else arr(state.parkings(market(p)))
        "CARCLUB/GET_INCIDENT_TYPES" -> arr(listOf("Scratch", "Dent", "Piece missing", "Piece damaged", "Inside", "Other").mapIndexed { i, t -> obj("id" to "incident-$i", "incidentType" to t) })
        "CARCLUB/GET_STATIC_FEE" -> obj("default" to obj("EN" to listOf(obj("name" to "Cleaning", "value" to "30 €"), obj("name" to "Parking in a no-parking zone", "value" to "50 €"))))
        "LOCATION/NEW_ASSETS" -> market(p).let { m -> arr(state.cars.filter { it.market == m && it.available }.map { it.toJson() }) }
        "ASSET/DETAILS" -> obj("asset" to (state.car(p.str("carToken"))?.toJson() ?: throw Fail("FAILED_TO_GET_CAR", "Unknown vehicle ${p.str("carToken")}", "404")))
        "PARK/GET_ASSETS_APP" -> arr(state.cars.filter { it.parkId == p.str("parkId") && it.available }.map { it.toJson() })
        "PARK/GET_PARK_DESC" -> obj("parkId" to p.str("parkId"), "additional_fee_name" to "", "customer_code" to customerCode, "additional_fee_id" to "",
            "description" to listOf(obj("lang" to "en", "driving" to listOf("Enter from the main street"), "walking" to listOf("Lift to level -1"), "restrictions" to listOf("Open 24 h"))))
        "PARK/GET_STATIC_PARK_T" -> obj("parkId" to p.str("parkId"), "floor" to listOf("-1", "-2"), "space" to (1..20).map { "$it" })
        "BANNER/GET_BANNERS_IN_LOCATION" -> market(p).let { m -> obj("banners" to state.banners.filter { it.str("locationId") == m.id }) }
        "BANNER/GET_MAP_AND_TRIP" -> market(p).let { m -> obj("pubPlaces" to state.pubPlaces.filter { it.str("locationId") == m.id }, "tripBanners" to emptyList<Any>()) }
        "PUBLICITY_BANNER/GET" -> state.pubBanners.firstOrNull { it.str("id") == p.str("id") } ?: throw Fail("NOT_FOUND", "No banner ${p.str("id")}", "404")
        "BILLING/LIST_ENABLED_INCENTIVES_WITH_END_ZONES" -> market(p).let { m ->
            arr(state.incentives.filter { it.str("locationId") == m.id && it.bool("enable") == true && (it.getAsJsonArray("geoInformation")?.size() ?: 0) > 0 })
        }
        "BILLING/GET_INCENTIVE_DETAILS" -> p.getAsJsonArray("ids")?.map { it.asString }.orEmpty().let { ids -> arr(state.incentives.filter { it.str("id") in ids }) }

        // Reservations.
        "RESERVATION/NEW_RESERVATION_CREATE", "RESERVATION/CREATE_IGNORE_EXPIRE" -> createReservation(customerCode, p)
        "RESERVATION/TO_ACTIVATE" -> reservation(customerCode, p).let { r ->
            if (r.state != "IDLE") throw Fail("OPERATION_NOT_ALLOWED", "Reservation ${r.code} is ${r.state}", "409")
            // Started for the phone's Bluetooth unlock, in stand-by: the app's park-off follows.
            r.state = "STARTED"
            r.activated = Date()
            r.parkOn = true
            rental(r)
        }
        "RESERVATION/ACTIVATE_ADVANCE" -> reservation(customerCode, p).let { r ->
            if (r.state != "IDLE") throw Fail("OPERATION_NOT_ALLOWED", "Reservation ${r.code} is ${r.state}", "409")
            r.state = "STARTED"
            r.activated = Date()
            r.car.doorsClosed = false
            r.car.immobilized = false
            rental(r)
        }
        "RESERVATION/NEW_RESERVATION_PARKON" -> reservation(customerCode, p).let { r ->
            if (r.state != "STARTED") throw Fail("RESERVATION_NOT_ACTIVATED", "Reservation ${r.code} is ${r.state}", "409")
            if (r.parkOn) throw Fail("ALREADY_PARKON", "Already in stand-by", "409")
            if (r.car.ignition) throw Fail("ENGINE_IS_RUNNING_PARKON", "The engine is running", "409")
            parkOn(r)
            rental(r)
        }
        "RESERVATION/NEW_RESERVATION_PARKOFF" -> reservation(customerCode, p).let { r ->
            if (r.state != "STARTED") throw Fail("RESERVATION_NOT_ACTIVATED", "Reservation ${r.code} is ${r.state}", "409")
            if (!r.parkOn) throw Fail("ALREADY_PARKOFF", "Not in stand-by", "409")
            r.parkOn = false
            r.parkOnSince?.let { r.standBySeconds += (Date().time - it.time) / 1000 }
            r.parkOnSince = null
            r.car.doorsClosed = false
            r.car.immobilized = false
            rental(r)
        }
        "RESERVATION/NEW_RESERVATION_CLOSED" -> close(customerCode, p, parkOnFirst = false)
        "RESERVATION/NEW_RESERVATION_PARKON_CLOSED" -> close(customerCode, p, parkOnFirst = true)
        "RESERVATION/NEW_RESERVATION_CANCEL" -> reservation(customerCode, p).let { r ->
            if (r.state == "STARTED") throw Fail("READY_TO_USE_REQUIRED", "Reservation ${r.code} has started; close it instead", "409")
            if (r.state != "IDLE") throw Fail("OPERATION_NOT_ALLOWED", "Reservation ${r.code} is ${r.state}", "409")
            r.state = "CANCELLED"
            r.cancelType = p.str("cancelType")
            r.ended = Date()
            r.car.available = true
            availability(r.car)
            r.toJson()
        }
        "RESERVATION/NEW_ADVANCED_STATUS" -> rental(state.activeReservation(customerCode) ?: throw Fail("NOT_FOUND", "No reservation in progress", "404"))
        "RESERVATION/IMPROVED_ADVANCED_STATUS" -> state.activeReservation(customerCode)?.let { r ->
            rental(r).apply { add("carObj", remove("vehicle")) }
        } ?: obj("listCars" to state.cars.filter { it.available && (p.str("locationId") == null || it.market.id == p.str("locationId")) }.map { it.toJson() })
        "RESERVATION/INVERS_NEW_KEY" -> bluetooth((state.activeReservation(customerCode) ?: throw Fail("NOT_FOUND", "No reservation in progress", "404")).car)
        "RESERVATION/NEW_VIRTUAL_KEY" -> obj("provider_code" to "OK", "provider_message" to "Virtual key ready")
        "RESERVATION/TRIPDATA_UPDATE" -> obj("tripData" to (p.getAsJsonArray("tripData")?.map { obj("success" to true) } ?: emptyList()))
        "RESERVATION/RATE_NEW" -> reservation(customerCode, p).let { r ->
            if (r.state != "CLOSED") throw Fail("OPERATION_NOT_ALLOWED", "Only a closed trip can be rated", "409")
            r.rating = p.str("rate")
            r.toJson()
        }
        "RESERVATION/NEW_ADVANCED_LIST_CLOSED" -> trips(customerCode, p, null)
        "RESERVATION/NEW_ADVANCED_LIST_CLOSED_PERSONAL" -> trips(customerCode, p, false)
        "RESERVATION/NEW_ADVANCED_LIST_CLOSED_BUSINESS" -> trips(customerCode, p, true)
        "RESERVATION/LIST_UNPAID_TRIPS" -> arr(unpaidTrips(customerCode).map { trip(it) })
        "RESERVATION/CLOSED_DETAILS" -> reservation(customerCode, p).let { r ->
            obj("reservationCode" to r.code, "rate" to (r.rating ?: JsonNull.INSTANCE), "imgUrl" to "", "goldPin" to false, "payments" to listOf(obj("amount" to r.cost, "type" to "PURCHASE", "cardNumber" to "4242",
                "status" to if (r.code in paidTrips) "OK" else "PENDING", "priceLeftToPay" to if (r.code in paidTrips) 0.0 else r.cost)),
                "driver" to obj("phone" to "+34600000000", "name" to "Test User", "email" to BackendState.CUSTOMER_EMAIL),
                "billingItem" to obj("chargedAmount" to r.cost, "timeInStandBy" to r.standBySeconds, "timeInReservation" to 0, "distanceTravelled" to 3,
                    "rateApplied" to state.pricingPlan(r.car.market), "invoiceUrl" to "${server.baseUrl}invoices/${r.code}.pdf"),
                "billingItemCosts" to costs(r).let { (inUse, standBy) -> obj("reservationCode" to r.code, "inUseCost" to inUse, "standByCost" to standBy, "startingFee" to 0.0,
                    "kmCost" to 0.0, "distance" to 3, "grossTotal" to r.cost, "totalTripCharge" to r.cost, "totalCost" to r.cost, "charged" to (r.code in paidTrips)) })
                .apply { trip(r).entrySet().forEach { (k, v) -> add(k, v) } }
        }
        "RESERVATION/DOWNLOAD_INVOICE_FOR_APP" -> reservation(customerCode, p).let { r -> obj("result" to "${server.baseUrl}invoices/${r.code}.pdf", "success" to true) }
        "RESERVATION/GET_DAMAGES" -> arr(damages[p.str("carToken")].orEmpty())
        "INCIDENT/ADD_REPORT" -> {
            val car = p.str("carToken") ?: throw Fail("INSUFFICIENT_PARAMETERS", "carToken is required")
            damages.getOrPut(car) { mutableListOf() }.addAll(p.getAsJsonArray("damages")?.toList().orEmpty())
            JsonPrimitive("OK")
        }
        "BILLING/CHARGE_DEBT" -> reservation(customerCode, p).let { r ->
            if (r.code in paidTrips) throw Fail("REPEATED_ATTEMPT", "Trip ${r.code} is already paid", "409")
            if (!state.chargesSucceed) throw Fail("PAYMENT_ISSUE_PENDING", "The card was declined", "402")
            paidTrips += r.code
            obj("paid" to true, "billingItemId" to "billing-${r.code}", "reservationCode" to r.code)
        }

        // The customer.
        "CUSTOMER/DETAILS_NEW" -> state.customer.copy().apply { state.paymentMethods.firstOrNull { it.bool("valid") == true }?.let { add("paymentInformationNew", it.getAsJsonObject("paymentMethod").deepCopy().apply { remove("gateway_data") }) } }
            .apply { if (has("businessProfile")) profileMethods.firstOrNull { it.bool("valid") == true }?.let { add("businessProfilePaymentMethod", it.getAsJsonObject("paymentMethod").deepCopy().apply { remove("gateway_data") }) } }
        "CUSTOMER/UPDATE_APP" -> {
            val keys = mapOf("address" to "streetAddress", "addressCity" to "homeCity", "addressZipCode" to "postalCode")
            p.entrySet().forEach { (k, v) -> state.customer.add(keys[k] ?: k, v) }
            state.customer
        }
        "CUSTOMER/LICENSE_APP" -> market(p).let { m -> obj("legalDocuments" to state.legalDocuments(m), "locationId" to m.id) }
        "CUSTOMER/ACCEPT_DOCUMENT" -> {
            state.acceptedDocuments += p.str("documentId") ?: throw Fail("INVALID_PARAMETER", "documentId is required")
            JsonPrimitive("OK")
        }
        "CUSTOMER/ADD_OR_UPDATE_DOCUMENTS" -> {
            val documents = p.getAsJsonArray("documents")?.map { it.asJsonObject } ?: throw Fail("INVALID_REQUEST", "documents are required")
            // Added, or in place of the customer's document of the same type.
            val kept = state.customer.getAsJsonArray("zeroDocuments")?.map { it.asJsonObject }.orEmpty().filter { k -> documents.none { it.str("type") == k.str("type") } }
            state.customer.add("zeroDocuments", arr(kept + documents.map { d ->
                obj("documentUrl" to d.str("documentUrl"), "type" to d.str("type"), "number" to d.str("number"), "emissionDate" to d.str("emissionDate"), "expirationDate" to d.str("expirationDate"))
            }))
            // What the uploads give the customer's account: the licence's sides, the identity document, the selfie.
            documents.forEach { d ->
                val type = d.str("type").orEmpty()
                val document = { obj("number" to d.str("number"), "emissionDate" to d.str("emissionDate"), "expirationDate" to d.str("expirationDate")) }
                when {
                    type.startsWith("DRIVINGLICENSE") -> state.customer.add("drivingLicense", (state.customer.objOf("drivingLicense") ?: document().apply { addProperty("frontUpload", false); addProperty("backUpload", false) })
                        .apply { addProperty(if (type.endsWith("FRONT")) "frontUpload" else "backUpload", true) })
                    type.startsWith("IDENTIFICATION") -> if (!state.customer.has("identity")) state.customer.add("identity", document())
                    type == "PHOTO_FRONT" -> state.customer.addProperty("selfieUploaded", true)
                }
            }
            obj("response" to documents.map { obj("documentType" to it.str("type"), "success" to true) })
        }
        "CUSTOMER/DELETE_NON_MANDATORY_DOC" -> obj("result" to "OK", "deleted" to true)
        "CUSTOMER/CUSTOMER_DELETE_REQUEST" -> obj("customerCode" to customerCode, "createDate" to System.currentTimeMillis()).also { state.deleteRequests += customerCode }
        "CUSTOMER/REGISTER_REASON" -> JsonObject().also { state.customer.add("registerReason", p.get("register_reason")) }
        "CUSTOMER/GET_CUSTOMER_REFERRAL" -> obj("referralKey" to "REF-$customerCode", "bonus" to 10, "referrerBonus" to 10, "customerCode" to customerCode,
            "createDate" to "2024-01-01", "expirationDays" to 30, "minTripCost" to 5.0, "bonusCondition" to "ON_TRIP")
        "CUSTOMER/ZENRATRO_TYPES_REDIS" -> arr(listOf("ES", "FR", "IT", "PT").map { c ->
            obj("country" to c, "types" to listOf("IDCard", "Passport", "DrivingLicense").map { t -> obj("type" to t, "formats" to listOf(obj("format" to "ID1", "description" to "Card"))) })
        })
        "CUSTOMER/GET_TOKEN_FOR_USER", "CUSTOMER/CLUB_ZITY" -> obj("token" to UUID.randomUUID().toString())
        "CUSTOMER/GET_USER_FEE_PROCESSED_AND_VALUE" -> obj("referrerBonusProcessed" to "false", "feeProcessed" to true, "locationId" to BackendState.MADRID,
            "customerCode" to customerCode, "feeValue" to 0, "minCost" to 0, "createDate" to "2024-01-01")
        "GCLOUD/MIGRATE_FROM_BUCKET" -> obj("objectsFailed" to emptyList<Any>(), "objectsCopied" to (p.getAsJsonArray("list")?.map { it.asJsonObject.str("object") } ?: emptyList()), "success" to true)
        "SALESFORCE/GET_SIGNED_MESSAGE" -> obj("signature" to "signature-$customerCode", "salesCode" to customerCode, "deviceToken" to p.str("deviceToken"))
        "OTA/AUTHENTICATE" -> obj("accessKey" to "access-${p.str("phoneUUID")}", "customerCode" to customerCode)
        "HELP/MAIN_LIST" -> arr(help(p.str("locationId") ?: BackendState.MADRID))
        "HELP/SEC_LIST" -> arr(listOf(obj("buttonTranslate" to translate("Contact us"), "buttonName" to "Contact us", "titleScreen" to "Help", "changeBy" to "", "description" to "Write to us",
            "openTicket" to true, "type" to "TICKET", "phoneContactSchedule" to false, "parentId" to p.str("parentId"), "titleScreenTranslate" to translate("Help"),
            "phoneContact" to false, "id" to "help-${p.str("parentId")}-1", "descriptionTranslate" to translate("Write to us"), "order" to 1)))
        "OPEN/TICKET_CLIENT" -> p.copy().apply { addProperty("customerCode", customerCode); addProperty("type", type); addProperty("subType", subType)
            if (!has("secondaryId")) addProperty("secondaryId", ""); if (!has("callMeTime")) addProperty("callMeTime", ""); if (!has("callMe")) addProperty("callMe", false); state.tickets += this }

        // Payments and products.
        "BRAINTREE/GENERATE_CLIENT_TOKEN" -> obj("clientToken" to "sandbox-client-token-$customerCode", "braintreeCustomer" to obj("customerBraintreeCode" to "bt-$customerCode", "customerCode" to customerCode))
        "BRAINTREE/CREATE_PAYMENT_METHOD" -> {
            if (p.str("paymentMethodNonce").isNullOrEmpty()) throw Fail("PARAMETER_MISSING", "paymentMethodNonce is required")
            JsonPrimitive("vaulted-${p.str("paymentMethodNonce")}")
        }
        "PAYMENT/ADD_PAYMENT" -> addPaymentMethod(state.paymentMethods, p, p.bool("default") == true).let { m ->
            obj("id" to m.str("id"), "customerCode" to customerCode, "paymentMethod" to "CREDIT_CARD", "valid" to true, "updateDate" to Dates.iso(Date()), "createDate" to Dates.iso(Date()))
        }
        "PAYMENT/METHOD_LIST" -> arr(state.paymentMethods)
        "PAYMENT/SWITCH_METHODS" -> switchDefault(state.paymentMethods, p.str("toEnable"))
        "PAYMENT/DELETE_METHOD" -> deleteMethod(state.paymentMethods, p.str("methodId"))
        "PAYMENT/CREATE_PROFILE_PAYMENT_METHOD" -> addPaymentMethod(profileMethods, p.objOf("paymentMethod") ?: p, p.bool("default") == true).let { m ->
            obj("id" to m.str("id"), "customerCode" to customerCode, "paymentMethod" to "CREDIT_CARD", "valid" to true, "updateDate" to Dates.iso(Date()), "createDate" to Dates.iso(Date()))
        }
        "PAYMENT/GET_PROFILE_PAYMENT_METHODS" -> obj("lastPage" to true, "profilePaymentMethodList" to profileMethods)
        "PAYMENT/SWTCH_PROFILE_PAYMENT_METHODS" -> switchDefault(profileMethods, p.str("toEnable"))
        "PAYMENT/DELETE_PROFILE_PAYMENT_METHOD" -> deleteMethod(profileMethods, p.str("methodId") ?: p.str("id"))
        "PAYMENT/CHARGE_REG_FEE" -> {
            if (!state.chargesSucceed) throw Fail("PAYMENT_ISSUE_PENDING", "The card was declined", "402")
            state.customer.addProperty("feeProcessed", true)
            obj("success" to true, "feeValue" to 0)
        }
        "PAYMENT/LIST_CUSTOMER_BONUS_REBUY" -> arr(boughtPacks.filter { it.bool("rebuyFlag") == true }.map { obj("productId" to it.str("id"), "customerCode" to customerCode, "rebuy" to 1, "createDate" to 0) })
        "PAYMENT/DELETE_CUSTOMER_BONUS_REBUY" -> {
            boughtPacks.filter { it.str("id") == p.str("productId") }.forEach { it.addProperty("rebuyFlag", false) }
            JsonObject()
        }
        "CUSTOMER/LIST_SAVING_PACKS" -> obj("savingPacks" to savingPacks(p.str("locationId") ?: BackendState.MADRID))
        "SAVINGPACK/BUY" -> {
            val pack = savingPacks(BackendState.MADRID).firstOrNull { it.str("id") == p.str("savingPackId") } ?: throw Fail("INVALID_PARAMETERS", "Unknown saving pack")
            val number = p.int("number") ?: 1
            if (boughtPacks.size + number > 5) throw Fail("LIMIT_EXCEEDED", "At most 5 packs in 30 days", "409")
            if (!state.chargesSucceed) throw Fail("PAYMENT_ISSUE_PENDING", "The card was declined", "402")
            repeat(number) { boughtPacks += pack.copy().apply { addProperty("rebuyFlag", p.bool("rebuy") == true) } }
            pack
        }
        // actualNumber and actualValue: what the customer may still buy within the limits, as the cart reads them.
        "CHECK/LIMIT_SAVINGPACK" -> obj("maxNumber" to 5, "maxValue" to 500.0, "days" to 30, "actualNumber" to 5 - boughtPacks.size, "actualValue" to 500.0 - boughtPacks.sumOf { it.dbl("cost") ?: 0.0 })
        "CUSTOMER/LIST_SUBSCRIPTIONS" -> arr(subscriptions(market(p).id))
        "CUSTOMER/BUY_SUBSCRIPTION" -> {
            val subscription = subscriptions(BackendState.MADRID).firstOrNull { it.str("id") == p.str("subscriptionId") } ?: throw Fail("INVALID_PARAMETERS", "Unknown subscription")
            if (activeSubscriptions.any { it.str("subscriptionId") == p.str("subscriptionId") }) throw Fail("OPERATION_NOT_ALLOWED", "Already subscribed", "409")
            if (!state.chargesSucceed) throw Fail("PAYMENT_ISSUE_PENDING", "The card was declined", "402")
            activeSubscriptions += obj("endDate" to Dates.socket(Date(System.currentTimeMillis() + 30L * 86_400_000)), "customerCode" to customerCode, "description" to subscription.str("description"), "paymentFail" to false,
                "url" to subscription.str("url"), "enabled" to true, "pricingPlanId" to subscription.str("pricingPlanId"), "paymentProductId" to "product-${subscription.str("id")}",
                "locationId" to subscription.str("locationId"), "name" to subscription.str("name"), "id" to "active-${subscription.str("id")}", "renew" to true,
                "subscriptionId" to subscription.str("id"), "paymentDate" to System.currentTimeMillis(), "value" to subscription.dbl("value"), "createDate" to Dates.iso(Date()))
            subscription
        }
        "CUSTOMER/LIST_CUSTOMER_ACTIVE_SUBSCRIPTIONS" -> arr(activeSubscriptions)
        "CUSTOMER/UPDATE_SUBSCRIPTION_RENEWAL" -> {
            val active = activeSubscriptions.firstOrNull { it.str("subscriptionId") == p.str("subscriptionId") } ?: throw Fail("NOT_FOUND", "Not subscribed", "404")
            active.addProperty("renew", p.bool("renew") == true)
            obj("id" to active.str("id"), "subscriptionId" to active.str("subscriptionId"), "customerCode" to customerCode, "renew" to active.bool("renew"), "createDate" to System.currentTimeMillis())
        }
        "PROMOTION/AVAILABLE_BONUS_PROMO" -> obj("listPromotion" to emptyList<Any>(), "listBonus" to bonuses)
        "BILLING/CLAIM_GENERATED_BONUS" -> {
            val code = p.entrySet().firstNotNullOfOrNull { (_, v) -> v.takeIf { it.isJsonPrimitive }?.asString } ?: throw Fail("NO_PARAMETERS", "A code is required")
            if (code.uppercase() != "WELCOME10") throw Fail("INVALID_PARAMETERS", "Unknown code $code")
            if (bonuses.any { it.str("generatedCode").equals(code, ignoreCase = true) }) throw Fail("ALREADY_CLAIMED", "Code $code was already claimed", "409")
            bonuses += obj("reason" to "PROMO", "amount" to 10.0, "locationId" to BackendState.MADRID, "amountUsed" to 0.0, "customerCode" to customerCode,
                "id" to "bonus-${bonuses.size + 1}", "createDate" to Dates.iso(Date()), "userAddThis" to customerCode, "generatedCode" to code)
            obj("result" to "OK", "amount" to 10.0, "type" to "bonus")
        }
        "BILLING/LIST_ADDITIONAL_FEES_APP" -> obj("lastPage" to true, "additionalFeesList" to listOf(additionalFee(market(p))))
        "BILLING/APPLY_ADDITIONAL_FEES" -> {
            reservation(customerCode, p)
            additionalFee(state.activeReservation(customerCode)?.car?.market ?: state.markets.first())
        }
        "BILLING/REGISTER_EXTRA_FEE_SET_DEFAULT" -> obj("valid" to (p.bool("valid") ?: true), "activate_date" to System.currentTimeMillis(), "id" to "register-${p.str("additional_fee_id")}",
            "create_date" to System.currentTimeMillis(), "customer_code" to customerCode, "additional_fee_id" to p.str("additional_fee_id")).also {
            state.customer.add("extrafees", arr(listOf(it.copy().apply { addProperty("additional_fee_name", "Protection Plus") })))
        }
        "BILLING/CREATE_PROFILE_TO_APPROVE" -> {
            state.businessProfile = p.copy()
            businessProfileResponse(companyAsString = true)
        }
        "BILLING/GET_PROFILE_TO_APPROVE" -> businessProfileResponse(companyAsString = true)
        "BILLING/UPDATE_PROFILE_APP" -> {
            val profile = state.businessProfile ?: throw Fail("NOT_FOUND", "No business profile", "404")
            p.objOf("company")?.let { profile.add("company", it) }
            p.entrySet().filter { it.key != "company" }.forEach { (k, v) -> profile.objOf("company")?.add(k, v) }
            state.customer.objOf("businessProfile")?.let { bp -> p.entrySet().filter { it.key != "id" && it.key != "company" }.forEach { (k, v) -> bp.add(k, v) } }
            businessProfileResponse(companyAsString = false)
        }
        "BILLING/DELETE_PROFILE" -> {
            if (state.businessProfile == null) throw Fail("NOT_FOUND", "No business profile", "404")
            state.businessProfile = null
            state.customer.remove("businessProfile")
            JsonPrimitive(true)
        }
        "BILLING/GET_COMPANY_BY_ID" -> state.businessProfile?.objOf("company") ?: throw Fail("NOT_FOUND", "No company", "404")
        else -> throw Fail("OPERATION_NOT_SUPPORTED", "$type/$subType is not served by the stand-in", "501")
    }

    private fun additionalFee(m: Market) = obj("locationId" to m.id, "name" to "Protection Plus", "description" to "Lower excess in case of damage", "id" to "fee-protection-plus",
        "fullDescription" to "Lower excess in case of damage for every trip", "secondaryText" to "Read the Terms and conditions of Protection Plus", "value" to 1.0, "enabled" to true, "createDate" to "2024-01-01")
}
