// Stand-in for the app's backend (a server that commands vehicles): the station-bookings REST API
// (the paths of the app's GlideApiService), the upload URLs it hands out and the card set-up of the
// payment gateways (Stripe's setup intents, the Worldpay card page). Bookings move
// SCHEDULED -> IN_PROGRESS -> REQUESTED_TO_COMPLETE -> COMPLETED, or SCHEDULED -> CANCELED; an
// action the status does not allow answers 400/409 with the GlideError shape
// {"status", "errorCode", "message", "developerMessage"}. A missing or expired token answers 401.
package backend

import com.google.gson.JsonObject
import java.util.Date
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.hypot

internal class GlideApi(private val server: BackendServer) {
    private val glide get() = server.state.glide

    private fun error(status: Int, code: String, message: String) =
        Reply.json(status, obj("status" to status, "errorCode" to code, "message" to message, "developerMessage" to message))

    private class Refused(val reply: Reply) : Exception()

    /** Runs [handler] for a signed-in caller; 401 without a valid token. */
    private fun authed(handler: (Call) -> Reply): (Call) -> Reply = { call ->
        if (call.token == null || Tokens.isExpired(call.token)) error(401, "UNAUTHORIZED", "A valid token is required")
        else try { handler(call) } catch (r: Refused) { r.reply }
    }

    private fun fail(status: Int, code: String, message: String): Nothing = throw Refused(error(status, code, message))

    private fun booking(id: String) = glide.bookings[id] ?: fail(404, "BOOKING_NOT_FOUND", "No booking $id")

    private fun status(b: JsonObject) = b.str("status")

    private fun requireStatus(b: JsonObject, vararg allowed: String) {
        if (status(b) !in allowed) fail(409, "INVALID_BOOKING_STATUS", "Booking ${b.str("id")} is ${status(b)}; allowed: ${allowed.joinToString()}")
    }

    private fun startDate(b: JsonObject) = Dates.parse(b.objOf("start")?.get("date"))
    private fun endDate(b: JsonObject) = Dates.parse(b.objOf("end")?.get("date"))

    private fun actions(status: String?) = obj(
        "cancel" to (status == "SCHEDULED" || status == "PRE_BOOKED"), "update" to (status == "SCHEDULED"),
        "extend" to (status == "SCHEDULED" || status == "IN_PROGRESS"), "start" to (status == "SCHEDULED"),
        "startBookingReport" to (status == "SCHEDULED" || status == "IN_PROGRESS"), "end" to (status == "IN_PROGRESS" || status == "REQUESTED_TO_COMPLETE"),
        "endBookingReport" to (status == "IN_PROGRESS" || status == "REQUESTED_TO_COMPLETE"), "lockUnlock" to (status == "IN_PROGRESS" || status == "REQUESTED_TO_COMPLETE"),
        "report" to (status != "CANCELED" && status != "COMPLETED"), "vehicleInspectionReportPhotos" to true,
        "startVehicleInspectionAdditionalPhoto" to false, "endVehicleInspectionAdditionalPhoto" to false,
    )

    private fun setStatus(b: JsonObject, status: String) {
        b.addProperty("status", status)
        b.addProperty("state", when (status) { "CANCELED" -> "CANCELED"; "COMPLETED", "CLOSED" -> "PAST"; else -> "UPCOMING" })
        b.add("allowedActions", actions(status))
    }

    private fun cost(start: Date, end: Date, voucher: String?): JsonObject {
        val hours = ceil((end.time - start.time) / 3_600_000.0).coerceAtLeast(1.0)
        val full = hours * GlideState.PRICE_PER_HOUR
        val valid = voucher.equals("GLIDE10", ignoreCase = true)
        val discount = if (valid) full * 0.1 else 0.0
        return obj(
            "estimatedPriceForDuration" to full - discount, "estimatedPriceWithoutVoucher" to full, "voucherDiscountAmount" to discount, "voucherCode" to voucher.takeIf { valid },
            "totalPriceIncludingTaxes" to full - discount, "pricePerKm" to 0.2, "freeKmPerDay" to 100, "safetyDeposit" to 300.0, "damageSafetyDepositAmount" to 300.0,
        )
    }

    private fun busy(vehicleId: String, start: Date, end: Date, except: String? = null) = glide.bookings.values.any { b ->
        b.str("id") != except && b.objOf("vehicle")?.str("id") == vehicleId && status(b) in ACTIVE &&
            startDate(b)?.before(end) == true && endDate(b)?.after(start) == true
    }

    private fun dateLocation(date: Date, vehicle: JsonObject) =
        obj("date" to date, "coordinates" to vehicle.objOf("parking")?.objOf("coordinates"), "parking" to vehicle.objOf("parking"))

    /** A booking (or a search result when [id] is empty) of [vehicle] from [start] to [end]. */
    private fun newBooking(id: String, vehicle: JsonObject, start: Date, end: Date, body: JsonObject?) = obj(
        "type" to "CAR_SHARING", "start" to dateLocation(start, vehicle), "end" to dateLocation(end, vehicle), "reservedSeats" to 1,
        "carSharingInfo" to obj("usageType" to (body?.objOf("carSharingInfo")?.str("usageType") ?: "PRIVATE"), "cost" to cost(start, end, body?.str("voucherCode")),
            "openToRideSharing" to false, "preBooked" to false, "replacementVehicle" to false),
        "vehicle" to vehicle, "id" to id, "currency" to "EUR", "startDamageReportCompleted" to false, "endDamageReportCompleted" to false,
        "bookingCustomValues" to body?.get("bookingCustomValues"), "costCenter" to body?.str("costCenter"), "voucherCode" to body?.str("voucherCode"),
        "preBooking" to false, "replacementVehicle" to false,
    ).also { setStatus(it, "SCHEDULED") }

    private fun companyVehicles(companyId: String?) = glide.vehicles.filter { v ->
        companyId == null || glide.parkings(glide.company(companyId) ?: return@filter false).any { it.str("id") == v.objOf("parking")?.str("id") }
    }

    private fun distance(v: JsonObject, lat: Double?, lng: Double?): Double {
        val c = v.objOf("parking")?.objOf("coordinates") ?: return 0.0
        return if (lat == null || lng == null) 0.0 else hypot((c.dbl("latitude") ?: 0.0) - lat, (c.dbl("longitude") ?: 0.0) - lng) * 111_000
    }

    fun register(r: Routes) {
        r.get("api/v2/members/me/profiles", authed { Reply.ok(glide.profiles()) })
        r.get("api/v2/members/me", authed { Reply.ok(glide.member) })
        r.post("api/v2/members/{profileId}/activate", authed { call ->
            glide.profiles().firstOrNull { it.str("id") == call.params[0] } ?: fail(404, "PROFILE_NOT_FOUND", "No profile ${call.params[0]}")
            glide.activate(call.params[0])
            Reply.ok(glide.member)
        })
        r.get("api/v2/members/payment/url", authed { call ->
            Reply.ok(obj("url" to "${server.baseUrl}payments/worldpay?memberId=${call.query["memberId"]}&companyId=${call.query["companyId"]}"))
        })
        // The Worldpay card page: the card is registered and the page returns to successURL only when a test lets card set-ups succeed, else to errorURL.
        r.get("payments/worldpay") { call ->
            if (glide.cardSetupsSucceed) glide.creditCard = obj("brand" to "visa", "number" to "**** **** **** 1111", "expiryMonth" to "12", "expiryYear" to "2030", "isValid" to true)
            // The page shows no card form and redirects at once with a 302, whereas a real hosted
            // card page waits for the card details before returning.
            Reply(302, "", "text/plain").apply { headers["Location"] = call.query[if (glide.cardSetupsSucceed) "successURL" else "errorURL"].orEmpty() }
        }
        r.get("api/v2/members/{memberId}/settings", authed { call ->
            if (call.params[0] != glide.member.str("id")) fail(404, "MEMBER_NOT_FOUND", "No member ${call.params[0]}")
            Reply.ok(glide.notificationSettings)
        })
        r.put("api/v2/members/{memberId}/settings", authed { call ->
            if (call.params[0] != glide.member.str("id")) fail(404, "MEMBER_NOT_FOUND", "No member ${call.params[0]}")
            glide.notificationSettings = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "INVALID_BODY", "Settings are required")
            Reply.ok(glide.notificationSettings)
        })
        r.post("api/v2/members/{memberId}/bookings/page", authed { call ->
            val query = call.json?.asJsonObject ?: JsonObject()
            val page = query.objOf("page") ?: query.objOf("paginationConfig")
            val number = (page?.int("number") ?: 1).coerceAtLeast(1)
            val size = (page?.int("size") ?: 10).coerceAtLeast(1)
            val sort = query.objOf("sort") ?: query.objOf("sorting")
            val states = query.getAsJsonArray("states")?.map { it.asString }
            var list = glide.bookings.values.filter { states == null || it.str("state") in states }.sortedBy { startDate(it) }
            if (sort?.str("direction") == "DESC") list = list.reversed()
            val pages = (list.size + size - 1) / size
            Reply.ok(obj("pageInfo" to obj("currentPage" to number, "pageSize" to size, "totalPages" to pages, "totalResults" to list.size),
                "results" to list.drop((number - 1) * size).take(size)))
        })
        r.get("api/v2/customizations/{companyId}/fields", authed { call ->
            glide.company(call.params[0]) ?: fail(404, "COMPANY_NOT_FOUND", "No company ${call.params[0]}")
            Reply.ok(obj("SUBSCRIPTION" to emptyList<Any>(), "CAR_SHARING_BOOKING" to listOf(obj(
                "id" to "field-cost-center", "companyCustomFieldLabels" to listOf(obj("label" to "Cost centre", "language" to "en")), "fieldType" to "TEXT",
                "form" to "CAR_SHARING_BOOKING", "mandatory" to "false", "visible" to "true", "max" to 30, "min" to 0, "name" to "costCenter", "position" to 0, "usageType" to "ALL",
            ))))
        })
        r.get("api/v2/companies/invitation/{shortId}", authed { call ->
            val company = glide.companies.firstOrNull { it.id == call.params[0] || it.countryCode.equals(call.params[0], true) }
                ?: fail(404, "COMPANY_NOT_FOUND", "No company for invitation ${call.params[0]}")
            Reply.ok(glide.companyJson(company))
        })
        r.get("api/v2/companies/{companyId}", authed { call ->
            Reply.ok(glide.superCompany(glide.company(call.params[0]) ?: fail(404, "COMPANY_NOT_FOUND", "No company ${call.params[0]}")))
        })
        r.get("api/v2/parkings/companies/{companyId}", authed { call -> Reply.ok(glide.company(call.params[0])?.let { glide.parkings(it) } ?: emptyList<Any>()) })
        r.get("api/v2/parkings/{parkingId}/schedule/computed", authed { call ->
            if (glide.allParkings.none { it.str("id") == call.params[0] }) fail(404, "PARKING_NOT_FOUND", "No parking ${call.params[0]}")
            Reply.ok(obj("alwaysOpen" to true, "recurringSlots" to emptyList<Any>(), "oneTimeSlots" to emptyList<Any>()))
        })

        // Search.
        r.get("api/v2/bookings/flexible-search", authed { call ->
            val start = Dates.parse(call.query["startDate"]) ?: Date()
            val end = Dates.parse(call.query["endDate"]) ?: Date(start.time + 7 * DAY)
            val lat = call.query["latitude"]?.toDoubleOrNull()
            val lng = call.query["longitude"]?.toDoubleOrNull()
            Reply.ok(companyVehicles(call.query["companyId"]).sortedBy { distance(it, lat, lng) }.map { v ->
                obj("id" to v.str("id"), "vehicle" to v, "parking" to v.objOf("parking"), "availabilityTimeSlots" to freeSlots(v.str("id")!!, start, end))
            })
        })
        r.post("api/v2/bookings/search-filtered", authed { call ->
            val search = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "INVALID_BODY", "A search is required")
            val start = Dates.parse(search.objOf("start")?.get("date")) ?: fail(400, "INVALID_DATES", "A start date is required")
            val end = Dates.parse(search.objOf("end")?.get("date")) ?: Date(start.time + HOUR)
            if (!end.after(start)) fail(400, "INVALID_DATES", "The end must come after the start")
            val at = search.objOf("start")?.objOf("address")?.objOf("coordinates")
            val siteId = search.objOf("start")?.str("siteId")
            val results = companyVehicles(search.str("companyId"))
                .filter { v -> !busy(v.str("id")!!, start, end) && (siteId == null || v.objOf("parking")?.objOf("site")?.str("id") == siteId) }
                .sortedBy { distance(it, at?.dbl("latitude"), at?.dbl("longitude")) }
                .map { v -> newBooking("", v, start, end, search).apply { addProperty("startParkingDistanceToSearchPosition", distance(v, at?.dbl("latitude"), at?.dbl("longitude")).toInt()) } }
            Reply.ok(obj("results" to results))
        })
        r.get("api/v2/bookings/booking-pricing", authed { call ->
            glide.vehicle(call.query["vehicleId"]) ?: fail(404, "VEHICLE_NOT_FOUND", "No vehicle ${call.query["vehicleId"]}")
            val start = Dates.parse(call.query["startDate"]) ?: fail(400, "INVALID_DATES", "startDate is required")
            val end = Dates.parse(call.query["endDate"]) ?: fail(400, "INVALID_DATES", "endDate is required")
            Reply.ok(cost(start, end, call.query["voucherCode"]))
        })

        // Bookings.
        r.post("api/v2/bookings", authed { call ->
            val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "INVALID_BODY", "A booking is required")
            val vehicle = glide.vehicle(body.objOf("vehicle")?.str("id")) ?: fail(400, "VEHICLE_REQUIRED", "Unknown vehicle ${body.objOf("vehicle")?.str("id")}")
            val start = startDate(body) ?: fail(400, "INVALID_DATES", "A start date is required")
            val end = endDate(body) ?: fail(400, "INVALID_DATES", "An end date is required")
            if (!end.after(start)) fail(400, "INVALID_DATES", "The end must come after the start")
            if (busy(vehicle.str("id")!!, start, end)) fail(409, "VEHICLE_NOT_AVAILABLE", "The vehicle is booked at that time")
            val booking = newBooking(UUID.randomUUID().toString(), vehicle, start, end, body)
            glide.bookings[booking.str("id")!!] = booking
            Reply.ok(booking)
        })
        r.post("api/v2/bookings/{bookingId}/update", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "SCHEDULED")
            val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "INVALID_BODY", "A booking is required")
            val vehicle = glide.vehicle(body.objOf("vehicle")?.str("id")) ?: b.objOf("vehicle")!!
            val start = startDate(body) ?: startDate(b)!!
            val end = endDate(body) ?: endDate(b)!!
            if (!end.after(start)) fail(400, "INVALID_DATES", "The end must come after the start")
            if (busy(vehicle.str("id")!!, start, end, except = b.str("id"))) fail(409, "VEHICLE_NOT_AVAILABLE", "The vehicle is booked at that time")
            val updated = newBooking(b.str("id")!!, vehicle, start, end, body)
            glide.bookings[b.str("id")!!] = updated
            Reply.ok(updated)
        })
        r.get("api/v2/bookings/{bookingId}/new-end-date/{newEndDate}", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "SCHEDULED", "IN_PROGRESS")
            val newEnd = newEnd(b, call.params[1])
            val price = cost(startDate(b)!!, newEnd, b.str("voucherCode")).dbl("estimatedPriceForDuration")!!
            val old = b.objOf("carSharingInfo")?.objOf("cost")?.dbl("estimatedPriceForDuration") ?: 0.0
            Reply.ok(obj("newEndDate" to newEnd, "newPrice" to price, "amountToPayIfRequired" to price - old, "paymentRequired" to false))
        })
        r.put("api/v2/bookings/{bookingId}/new-end-date/{newEndDate}", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "SCHEDULED", "IN_PROGRESS")
            val newEnd = newEnd(b, call.params[1])
            b.objOf("end")?.addProperty("date", Dates.iso(newEnd))
            b.objOf("carSharingInfo")?.add("cost", cost(startDate(b)!!, newEnd, b.str("voucherCode")))
            Reply.ok(b)
        })
        r.post("api/v2/bookings/{bookingId}/cancel", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "SCHEDULED", "PRE_BOOKED")
            setStatus(b, "CANCELED")
            Reply.ok(b)
        })
        r.post("api/v3/bookings/{bookingId}/start", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "SCHEDULED")
            if (endDate(b)?.before(Date()) == true) fail(409, "BOOKING_EXPIRED", "The booking time is over")
            setStatus(b, "IN_PROGRESS")
            b.objOf("carSharingInfo")?.addProperty("effectiveStartDate", Dates.iso(Date()))
            Reply.ok(b)
        })
        r.post("api/v2/bookings/{bookingId}/key", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "SCHEDULED", "IN_PROGRESS", "REQUESTED_TO_COMPLETE")
            val vehicle = b.objOf("vehicle")!!
            val connected = vehicle.str("systemType") == "INVERSE"
            val spInfo = call.json?.takeIf { it.isJsonObject }?.asJsonObject?.str("spInfoToken")
            Reply.ok(obj("called" to true, "deviceId" to if (connected) "box-${vehicle.str("id")}" else null, "sessionKey" to if (connected) b64("session-${b.str("id")}") else null,
                "token" to if (connected) b64("key-${b.str("id")}") else null, "downloaded" to false,
                "vehicleKeys" to mapOf("expiration_date" to Dates.iso(endDate(b) ?: Date()), "spInfoToken" to spInfo.orEmpty())))
        })
        r.get("api/v2/bookings/{bookingId}/vehicle/state", authed { call ->
            Reply.ok(glide.vehicleState(booking(call.params[0]).objOf("vehicle")!!.str("id")!!))
        })
        lockRoute(r, "vehicle/unlock", doors = "OPEN", immobilizer = "UNLOCKED")
        lockRoute(r, "vehicle/lock", doors = "CLOSED", immobilizer = "LOCKED")
        lockRoute(r, "doors/unlock", doors = "OPEN", immobilizer = null)
        lockRoute(r, "immobilizer/unlock", doors = null, immobilizer = "UNLOCKED")
        lockRoute(r, "immobilizer/lock", doors = null, immobilizer = "LOCKED")
        r.post("api/v2/bookings/{bookingId}/update-starting-data", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "SCHEDULED", "IN_PROGRESS")
            val report = call.json?.takeIf { it.isJsonObject } ?: fail(400, "INVALID_BODY", "A report is required")
            b.objOf("carSharingInfo")?.add("inputAtStartForMember", report)
            Reply.ok(b)
        })
        r.post("api/v2/bookings/{bookingId}/request-completion", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "IN_PROGRESS")
            call.json?.takeIf { it.isJsonObject }?.asJsonObject?.let { m ->
                b.add("endAutonomyAndMileage", obj("mileageInKm" to m.int("endMileageInKm"), "autonomyInPercentage" to m.int("endAutonomyInPercentage")))
            }
            setStatus(b, "REQUESTED_TO_COMPLETE")
            Reply.ok(b)
        })
        r.post("api/v2/bookings/{bookingId}/finish", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "IN_PROGRESS", "REQUESTED_TO_COMPLETE")
            if (call.query["withVehicleInspectionReportCheck"] == "true" && b.bool("endDamageReportCompleted") != true) {
                fail(409, "END_INSPECTION_REQUIRED", "The end inspection report is missing")
            }
            call.json?.takeIf { it.isJsonObject }?.asJsonObject?.let { info ->
                info.get("startBluetoothInfo")?.let { b.add("bluetoothInfoStart", it) }
                info.get("endBluetoothInfo")?.let { b.add("bluetoothInfoEnd", it) }
            }
            val state = glide.vehicleState(b.objOf("vehicle")!!.str("id")!!)
            state.addProperty("vehicleDoorsState", "CLOSED")
            state.addProperty("vehicleImmobilizerState", "LOCKED")
            setStatus(b, "COMPLETED")
            b.objOf("carSharingInfo")?.addProperty("effectiveEndDate", Dates.iso(Date()))
            Reply.ok(b)
        })
        r.post("api/v2/bookings/{bookingId}/report", authed { call ->
            val b = booking(call.params[0])
            val feedback = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "INVALID_BODY", "A report is required")
            when (feedback.str("type")) {
                "START_BOOKING" -> b.addProperty("startDamageReportCompleted", true)
                "END_BOOKING" -> b.addProperty("endDamageReportCompleted", true)
                else -> fail(400, "INVALID_REPORT_TYPE", "type must be START_BOOKING or END_BOOKING")
            }
            feedback.getAsJsonArray("reports")?.forEach { e ->
                val report = e.asJsonObject.copy()
                val fileId = report.str("fileId")
                report.addProperty("id", UUID.randomUUID().toString())
                report.addProperty("bookingId", b.str("id"))
                report.addProperty("vehicleId", b.objOf("vehicle")?.str("id"))
                report.addProperty("createdDate", Dates.iso(Date()))
                report.addProperty("currentStatus", "ACTIVE")
                if (fileId != null) {
                    report.addProperty("fileUrl", "${server.baseUrl}files/$fileId")
                    report.addProperty("fileThumbnailUrl", "${server.baseUrl}files/$fileId")
                }
                glide.reports += report
            }
            Reply.empty()
        })
        r.get("api/v2/bookings/{bookingId}/report/damages", authed { call ->
            val vehicleId = booking(call.params[0]).objOf("vehicle")?.str("id")
            Reply.ok(glide.reports.filter { it.str("vehicleId") == vehicleId && it.str("currentStatus") == "ACTIVE" })
        })
        r.get("api/v2/bookings/{bookingId}", authed { call -> Reply.ok(booking(call.params[0])) })
        r.post("api/v2/scores/bookings/{bookingId}", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "COMPLETED", "CLOSED")
            glide.scores[b.str("id")!!] = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "INVALID_BODY", "A score is required")
            Reply.empty()
        })

        // Payment card.
        r.post("api/v2/member/credit-cards/stripe", authed {
            val id = "seti_${UUID.randomUUID().toString().take(12).replace("-", "")}"
            glide.setupIntents += id
            // The part after "_secret_" is fixed text, whereas Stripe's client secrets end in a
            // random part.
            Reply.ok(obj("clientSecret" to "${id}_secret_stand_in"))
        })
        // Stripe's gateway confirming a setup intent the backend issued: the card is attached only when a test lets card set-ups succeed.
        r.post("v1/setup_intents/{id}/confirm") { call ->
            when {
                // Unlike Stripe, no API key is checked; Stripe refuses a request without one with
                // 401.
                !glide.setupIntents.remove(call.params[0]) -> error(404, "resource_missing", "No setup intent ${call.params[0]}")
                // The intent is removed before this check, so a declined intent cannot be
                // confirmed again (a second confirm gives 404), whereas Stripe keeps a declined
                // setup intent and lets it be confirmed again. Errors here use the GlideError
                // shape, not Stripe's {"error": {"type", "code", "message"}} wrapper.
                !glide.cardSetupsSucceed -> error(402, "card_declined", "Your card was declined")
                else -> Reply.ok(obj("id" to call.params[0], "status" to "succeeded")).also {
                    glide.creditCard = obj("brand" to "mastercard", "number" to "**** **** **** 4444", "expiryMonth" to "10", "expiryYear" to "2031", "isValid" to true)
                }
            }
        }
        r.get("api/v2/member/credit-cards", authed { Reply.ok(glide.creditCard ?: fail(404, "CREDIT_CARD_NOT_FOUND", "No credit card")) })
        r.delete("api/v2/member/credit-cards", authed {
            glide.creditCard ?: fail(404, "CREDIT_CARD_NOT_FOUND", "No credit card")
            glide.creditCard = null
            Reply.empty()
        })

        // Files: an upload URL, then a PUT of the content to it.
        r.post("api/v3/files/upload-url", authed { call ->
            val id = UUID.randomUUID().toString()
            Reply.ok(obj("url" to "${server.baseUrl}files/$id${if (call.query["publicFile"] == "true") "?public=true" else ""}", "fileId" to id))
        })
        r.put("files/{fileId}") { call ->
            glide.files[call.params[0]] = call.bodyBytes
            Reply.empty()
        }
        r.get("files/{fileId}") { call ->
            glide.files[call.params[0]]?.let { Reply(200, String(it, Charsets.ISO_8859_1), "application/octet-stream") } ?: error(404, "FILE_NOT_FOUND", "No file ${call.params[0]}")
        }
    }

    /** The box's keys are base64, as the app decodes them. */
    private fun b64(text: String) = java.util.Base64.getEncoder().encodeToString(text.toByteArray())

    private fun lockRoute(r: Routes, action: String, doors: String?, immobilizer: String?) {
        r.post("api/v2/bookings/{bookingId}/$action", authed { call ->
            val b = booking(call.params[0])
            requireStatus(b, "IN_PROGRESS", "REQUESTED_TO_COMPLETE")
            val state = glide.vehicleState(b.objOf("vehicle")!!.str("id")!!)
            doors?.let { state.addProperty("centralLockLastCommand", it) } // the central lock; the doors themselves (vehicleDoorsState) stay as the user left them
            immobilizer?.let { state.addProperty("vehicleImmobilizerState", it) }
            Reply.empty()
        })
    }

    private fun newEnd(b: JsonObject, text: String): Date {
        // The path was URL-decoded, which turned the "+" of a zone offset into a space.
        val newEnd = Dates.parse(text.replace(Regex(" (\\d{2}:\\d{2})$"), "+$1")) ?: fail(400, "INVALID_DATES", "Unreadable date $text")
        if (!newEnd.after(endDate(b))) fail(400, "INVALID_DATES", "The new end must come after the current end")
        if (busy(b.objOf("vehicle")!!.str("id")!!, endDate(b)!!, newEnd, except = b.str("id"))) fail(409, "VEHICLE_NOT_AVAILABLE", "The vehicle is booked after this booking")
        return newEnd
    }

    /** The free stretches of [vehicleId] between [from] and [to], around its active bookings. */
    private fun freeSlots(vehicleId: String, from: Date, to: Date): List<JsonObject> {
        val taken = glide.bookings.values.filter { it.objOf("vehicle")?.str("id") == vehicleId && status(it) in ACTIVE }
            .mapNotNull { b -> startDate(b)?.let { s -> endDate(b)?.let { e -> s to e } } }.sortedBy { it.first }
        val slots = mutableListOf<JsonObject>()
        var cursor = from
        taken.forEach { (s, e) ->
            if (s.after(cursor) && s.before(to)) slots += obj("id" to "$vehicleId-${slots.size}", "start" to cursor, "end" to s, "parkingClosed" to false)
            if (e.after(cursor)) cursor = e
        }
        if (cursor.before(to)) slots += obj("id" to "$vehicleId-${slots.size}", "start" to cursor, "end" to to, "parkingClosed" to false)
        return slots
    }

    companion object {
        private val ACTIVE = setOf("PRE_BOOKED", "SCHEDULED", "IN_PROGRESS", "REQUESTED_TO_COMPLETE")
        private const val HOUR = 3_600_000L
        private const val DAY = 24 * HOUR
    }
}
