// Stand-in for the app's backend (a server that commands vehicles): the REST paths of Hermes (the
// free-floating API: markets, vehicles, zones, prices, banners, login, sign-up, password reset, SMS codes), the BFF (the user account
// and its service profiles), the AWS companies list, the landing slides, and the OpenID endpoints
// (discovery, an authorization that signs the test customer in at once, and the token endpoint that
// exchanges codes and refreshes tokens).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

internal class HermesApi(private val server: BackendServer) {
    private val state get() = server.state

    private fun error(status: Int, code: String, message: String) =
        Reply.json(status, obj("status" to status, "errorCode" to code, "message" to message, "developerMessage" to message))

    /** The BFF's error shape: {"errors": [ErrorDetail]}. */
    private fun bffError(status: Int, type: String, message: String) = Reply.json(status, obj("errors" to listOf(obj(
        "errorCode" to status, "errorMessage" to message, "errorLevel" to "ERROR", "errorType" to type, "documentationUrl" to "",
    ))))

    /** A BFF call: 401 in the BFF's error shape without a valid token. */
    private fun bff(handler: (Call) -> Reply): (Call) -> Reply = { call ->
        if (call.token == null || Tokens.isExpired(call.token)) bffError(401, "UNAUTHORIZED", "A valid token is required") else handler(call)
    }

    private fun market(id: String?) = state.market(id)

    // Hermes.
    private fun locations(call: Call): Reply {
        val club = call.params.first()
        if (club != BackendState.CAR_CLUB) return error(404, "CAR_CLUB_NOT_FOUND", "No car club $club")
        return Reply.ok(state.markets.map { it.toJson() })
    }

    private fun withMarket(call: Call, answer: (Market) -> Any?): Reply {
        val id = call.params.firstOrNull() ?: call.query["locationId"]
        val market = market(id) ?: return error(404, "LOCATION_NOT_FOUND", "No location $id")
        return Reply.ok(answer(market))
    }

    private fun login(call: Call): Reply {
        if (call.token == null || Tokens.isExpired(call.token)) return error(401, "UNAUTHORIZED", "A valid token is required")
        if (call.form["carClub"] != BackendState.CAR_CLUB) return error(400, "CAR_CLUB_NOT_FOUND", "No car club ${call.form["carClub"]}")
        val smsCode = call.form["smsCode"]
        if (call.path.endsWith("/code") && smsCode != SMS_CODE) return error(401, "INVALID_SMS_CODE", "Wrong code")
        return Reply.ok(obj("customerCode" to BackendState.CUSTOMER_CODE, "success" to true)).apply {
            headers["Set-Cookie"] = "SESSION=${UUID.randomUUID()}; Path=/; HttpOnly"
        }
    }

    private fun fees() = obj(
        "normal" to obj("minTripCost" to 5.0f, "bonusCondition" to "ON_TRIP", "bonusConfig" to 10.0f, "bonusExpireDays" to 30, "feeConfig" to 0.0f),
        "referral" to obj("referrerBonusCondition" to "ON_TRIP", "minTripCost" to 5.0f, "referrerBonusExpireDays" to 30, "bonusConfig" to 10.0f,
            "bonusCondition" to "ON_TRIP", "bonusExpireDays" to 30, "feeConfig" to 0.0f, "referrerBonusConfig" to 10.0f),
    )

    private fun landingSlides() = listOf("en", "es", "fr", "it", "pt").map { lang ->
        obj("lang" to lang, "title" to "Car sharing", "slides" to listOf(
            obj("order" to 1, "img" to "", "text" to "Find a car near you"),
            obj("order" to 2, "img" to "", "text" to "Open it with your phone"),
            obj("order" to 3, "img" to "", "text" to "Park it in the service area"),
        ))
    }

    // BFF.
    private val bffUserId = "bff-user-0001"

    fun userDetails(): JsonObject {
        val c = state.customer
        return obj(
            "id" to bffUserId, "email" to c.str("email"), "phoneNumber" to c.str("homeMobile"), "gender" to (c.str("gender") ?: "MALE"),
            "platform" to obj("termsOfUseAccepted" to true, "termsOfSubscriptionAccepted" to true, "privacyPolicyRead" to true, "commercialOffers" to false),
            "firstName" to c.str("name"), "lastName" to c.str("surname"),
            "address" to obj("zipCode" to c.str("postalCode"), "city" to c.str("homeCity"), "country" to c.str("addressCountryCode"), "address" to c.str("streetAddress")),
            "birthDate" to c.str("birthDate"), "birthPlace" to "Madrid", "locale" to "en", "nationality" to (c.str("nationality") ?: "ES"), "italianFiscalCode" to c.str("italianFiscalCode"),
            "mobileValidationStatus" to c.str("mobileValidation"), "drivingLicense" to c.objOf("drivingLicense"), "identityDocument" to c.objOf("identity"),
            "backupEmail" to c.str("email"), "code" to c.str("code"), "profiles" to bffProfiles, "onboarded" to (c.bool("onboarded") == true),
            "selfieUploaded" to (c.bool("selfieUploaded") == true), "acceptedLegalDocuments" to state.acceptedDocuments.toList(), "customFields" to customFields,
        )
    }

    /** The customer's service profiles. */
    private val bffProfiles: JsonArray get() = state.customer.getAsJsonArray("profiles")

    private val customFields = JsonArray()

    private fun missingData(serviceId: String?, scope: String?) = obj("scope" to (scope ?: "REGISTRATION"), "fields" to listOf(
        obj("name" to "firstName", "placeHolder" to "First name", "fieldType" to "STRING", "mandatory" to true, "order" to 1, "minimumSize" to 1, "maximumSize" to 50,
            "id" to "firstName", "custom" to false, "serviceId" to serviceId, "translations" to listOf(obj("label" to "First name", "language" to "en"))),
        obj("name" to "lastName", "placeHolder" to "Last name", "fieldType" to "STRING", "mandatory" to true, "order" to 2, "minimumSize" to 1, "maximumSize" to 50,
            "id" to "lastName", "custom" to false, "serviceId" to serviceId, "translations" to listOf(obj("label" to "Last name", "language" to "en"))),
    ).filter { f -> state.customer.str(if (f.str("id") == "firstName") "name" else "surname").isNullOrEmpty() } + companyFields(serviceId, scope))

    /** A station-bookings company asks its members, to validate them, for their employee number and a photo of their badge. */
    private fun companyFields(serviceId: String?, scope: String?) = if (!state.companyCustomFields || scope != "SERVICE_VALIDATION" || state.glide.company(serviceId) == null) emptyList() else listOf(
        obj("name" to "employeeNumber", "placeHolder" to "Employee number", "fieldType" to "STRING", "mandatory" to true, "order" to 1, "minimumSize" to 1, "maximumSize" to 20,
            "id" to "cf-employee-$serviceId", "custom" to true, "serviceId" to serviceId, "translations" to listOf(obj("label" to "Employee number", "language" to "en"))),
        obj("name" to "badge", "placeHolder" to "Badge photo", "fieldType" to "FILE", "mandatory" to false, "order" to 2,
            "id" to "cf-badge-$serviceId", "custom" to true, "serviceId" to serviceId, "translations" to listOf(obj("label" to "Badge photo", "language" to "en"))),
    )

    private val addressKeys = mapOf("address" to "streetAddress", "city" to "homeCity", "zipCode" to "postalCode", "country" to "addressCountryCode")

    /** JSON-patch-like updates {"op", "path", "value"} on the user. */
    private fun updateUser(call: Call): Reply {
        val ops = call.json?.takeIf { it.isJsonArray }?.asJsonArray ?: call.json?.takeIf { it.isJsonObject }?.let { JsonArray().apply { add(it) } }
            ?: return bffError(400, "VALIDATION", "A list of updates is required")
        val keys = mapOf("firstName" to "name", "lastName" to "surname", "phoneNumber" to "homeMobile", "birthDate" to "birthDate", "email" to "email")
        ops.map { it.asJsonObject }.forEach { op ->
            val path = op.str("path")?.trim('/') ?: return bffError(400, "VALIDATION", "path is required")
            val value = op.get("value")
            when {
                path in keys -> state.customer.add(keys[path], value)
                path == "address" && value.isJsonObject -> addressKeys.forEach { (k, c) -> value.asJsonObject.get(k)?.let { state.customer.add(c, it) } }
                path.startsWith("address") -> state.customer.add(if (path.endsWith("city")) "homeCity" else if (path.endsWith("zipCode")) "postalCode" else "streetAddress", value)
                path in setOf("gender", "nationality", "italianFiscalCode") -> state.customer.add(path, value)
                path == "customFields" && value.isJsonArray -> { while (customFields.size() > 0) customFields.remove(0); customFields.addAll(value.asJsonArray) }
                path.startsWith("customFields") -> customFields.add(value)
                else -> return bffError(400, "VALIDATION", "Unknown field $path")
            }
        }
        return Reply.empty()
    }

    private fun createProfile(call: Call): Reply {
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return bffError(400, "VALIDATION", "A profile is required")
        val serviceId = body.str("serviceId") ?: return bffError(400, "VALIDATION", "serviceId is required")
        if (bffProfiles.any { it.asJsonObject.str("serviceId") == serviceId }) return bffError(409, "CONFLICT", "A profile for $serviceId exists")
        body.getAsJsonArray("acceptedLegalDocuments")?.forEach { state.acceptedDocuments += it.asString }
        val profile = obj("id" to "bff-profile-${UUID.randomUUID().toString().take(8)}", "serviceId" to serviceId, "status" to "ACCEPTED")
        bffProfiles.add(profile)
        return Reply.empty()
    }

    private fun bookingList(call: Call): Reply {
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 10
        val origin = call.query["origin"]
        val states = call.queryAll["state"]?.flatMap { it.split(",") }?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }
        val glideItems = state.glide.bookings.values.map { b ->
            val start = b.objOf("start")
            val end = b.objOf("end")
            val vehicle = b.objOf("vehicle")
            obj("origin" to "GLIDE", "endUserId" to bffUserId, "bookingId" to b.str("id"), "startDate" to start?.get("date"), "endDate" to end?.get("date"),
                "startAddress" to start?.objOf("parking")?.objOf("site")?.objOf("address")?.str("formattedAddress"),
                "endAddress" to end?.objOf("parking")?.objOf("site")?.objOf("address")?.str("formattedAddress"),
                "serviceId" to state.glide.companies.firstOrNull { c -> state.glide.parkings(c).any { it.str("id") == vehicle?.objOf("parking")?.str("id") } }?.id, "endUserEmail" to BackendState.CUSTOMER_EMAIL, "state" to b.str("status"),
                "totalTripCost" to b.objOf("carSharingInfo")?.objOf("cost")?.dbl("estimatedPriceForDuration"), "paid" to (b.str("status") == "COMPLETED"),
                "asset" to obj("babySeat" to false, "licensePlate" to vehicle?.str("registrationNumber"), "imageUrl" to "", "model" to vehicle?.str("model"), "make" to vehicle?.str("brand")))
        }
        val zityItems = state.reservations.values.filter { it.state == "CLOSED" }.map { r ->
            obj("origin" to "ZITY", "endUserId" to bffUserId, "bookingId" to r.code, "startDate" to (r.activated ?: r.startDate), "endDate" to r.ended,
                "startAddress" to r.startAddress, "endAddress" to r.endAddress, "serviceId" to r.car.market.id, "endUserEmail" to BackendState.CUSTOMER_EMAIL,
                "state" to "COMPLETED", "totalTripCost" to r.cost, "paid" to true,
                "asset" to obj("babySeat" to false, "licensePlate" to r.car.licensePlate, "imageUrl" to "", "model" to r.car.model, "make" to "Renault"))
        }
        val all = (glideItems + zityItems).filter { (origin == null || it.str("origin") == origin) && (states == null || it.str("state") in states) }
        return Reply.ok(obj("bookings" to all.drop(offset).take(limit), "total" to all.size, "page" to offset / limit.coerceAtLeast(1) + 1, "size" to limit))
    }

    // OpenID token endpoint: refresh_token, plus authorization_code and password grants for a sign-in stand-in.
    private fun token(call: Call): Reply {
        val form = call.form
        val refresh = form["refresh_token"]
        // The password and client_credentials grants get tokens here with no check of a username,
        // password or client secret, unlike an OAuth 2.0 token endpoint, which must authenticate
        // them first. An authorization code is checked only for being known: its client and
        // redirect_uri are not compared, unlike OAuth 2.0, which requires both to match the
        // authorization request. Every grant gives the same response without an id_token, while an
        // OpenID Connect token endpoint returns one for the authorization code flow.
        when (form["grant_type"]) {
            "refresh_token" -> {
                if (refresh.isNullOrEmpty() || Tokens.payload(refresh) == null || Tokens.isExpired(refresh)) {
                    return Reply.json(400, obj("error" to "invalid_grant", "error_description" to "Token is not active", "status" to 400,
                        "errorCode" to "invalid_grant", "message" to "Token is not active"))
                }
            }
            "authorization_code" -> if (codes.remove(form["code"]) == null) {
                return Reply.json(400, obj("error" to "invalid_grant", "error_description" to "Unknown code", "status" to 400, "errorCode" to "invalid_grant", "message" to "Unknown code"))
            }
            "password", "client_credentials" -> Unit
            else -> return Reply.json(400, obj("error" to "unsupported_grant_type", "status" to 400, "errorCode" to "unsupported_grant_type", "message" to "grant_type ${form["grant_type"]}"))
        }
        return Reply.ok(tokenResponse())
    }

    private val codes = mutableMapOf<String, String>()

    /** The OpenID discovery document, its endpoints under the path the request came on. */
    private fun discovery(call: Call): Reply {
        val realm = "${server.baseUrl.trimEnd('/')}${call.path.substringBefore("/.well-known")}"
        return Reply.ok(obj(
            "issuer" to realm, "authorization_endpoint" to "$realm/protocol/openid-connect/auth", "token_endpoint" to "$realm/protocol/openid-connect/token",
            "end_session_endpoint" to "$realm/protocol/openid-connect/logout", "jwks_uri" to "$realm/protocol/openid-connect/certs",
            "response_types_supported" to listOf("code"), "subject_types_supported" to listOf("public"), "id_token_signing_alg_values_supported" to listOf("none"),
            "grant_types_supported" to listOf("authorization_code", "refresh_token", "password"),
        ))
    }

    /** Signs the test customer in at once: back to redirect_uri with a code for the token endpoint. */
    private fun authorize(call: Call): Reply {
        // response_type, client_id and scope are ignored in this stub, and any redirect_uri is
        // accepted, unlike OpenID Connect, where client_id and response_type are required and the
        // redirect_uri must be one registered for the client.
        val redirect = call.query["redirect_uri"] ?: return error(400, "invalid_request", "redirect_uri is required")
        val code = UUID.randomUUID().toString()
        codes[code] = BackendState.CUSTOMER_CODE
        val state = call.query["state"]?.let { "&state=${java.net.URLEncoder.encode(it, "UTF-8")}" }.orEmpty()
        return Reply.empty(302).apply { headers["Location"] = "$redirect${if ("?" in redirect) "&" else "?"}code=$code$state" }
    }

    fun register(r: Routes) {
        r.post("protocol/openid-connect/token") { token(it) }
        r.get(".well-known/openid-configuration") { discovery(it) }
        r.get("protocol/openid-connect/auth") { authorize(it) }
        // The logout in this stub only answers empty and ignores post_logout_redirect_uri, while
        // an OpenID Connect provider ends the session and redirects to that URI when it is
        // registered.
        r.get("protocol/openid-connect/logout") { Reply.empty() }
        r.post("protocol/openid-connect/logout") { Reply.empty() }

        // Landing slides (the app's landing config URL, or its path on this server).
        r.get("landings/loginSlides.json") { Reply.ok(landingSlides()) }

        // AWS companies of the station-bookings service (read without a token).
        r.get("companies/companies.json") { Reply.ok(state.glide.companies.map { state.glide.companyJson(it) }) }

        // Hermes: market data for everyone, the login for a signed-in user.
        r.get("api/carclubs/{carClub}/locations") { locations(it) }
        r.get("api/locations/{locationId}/legal-documents") { c -> withMarket(c) { state.legalDocuments(it) } }
        r.get("api/locations/{locationId}/vehicles") { c -> withMarket(c) { m -> obj("cars" to state.cars.filter { it.market == m && it.available }.map { it.toJson() }, "locationId" to m.id) } }
        r.get("api/locations/{locationId}/zones") { c -> withMarket(c) { state.zones(it) } }
        r.get("api/locations/{locationId}/banners") { c -> withMarket(c) { obj("banners" to emptyList<Any>()) } }
        r.get("api/locations/{locationId}/pricing-plan") { c -> withMarket(c) { state.pricingPlan(it) } }
        r.get("api/locations/{locationId}/flat-rates") { c -> withMarket(c) { obj("flatRates" to flatRates()) } }
        r.get("api/locations/{locationId}/publicity") { c -> withMarket(c) { obj("pubPlaces" to emptyList<Any>(), "tripBanners" to emptyList<Any>()) } }
        r.get("api/publicity-banners/{bannerId}") { c -> error(404, "BANNER_NOT_FOUND", "No banner ${c.params[0]}") }
        r.get("api/locations/{locationId}/fees") { c -> withMarket(c) { fees() } }
        r.post("api/auth/login") { login(it) }
        r.post("api/auth/login/code") { login(it) }

        // BFF: the user account and its service profiles.
        r.get("api/v1/users/me", bff { Reply.ok(userDetails()) })
        r.patch("api/v1/users/me", bff { updateUser(it) })
        r.get("api/v1/services/{serviceId}/missing-data", bff { c -> Reply.ok(missingData(c.params[0], c.query["scope"])) })
        r.get("api/v1/services/{serviceId}/legal-documents", bff { c ->
            val documents = state.legalDocuments(market(c.params[0]) ?: state.markets.first()).map { d ->
                obj("id" to d.str("id"), "mandatory" to d.bool("mandatory"), "urls" to parseJson(d.str("url")), "acceptanceTexts" to parseJson(d.str("acceptanceText")))
            }
            Reply.ok(obj("legalDocuments" to documents))
        })
        r.put("api/v1/users/me/legal-documents", bff { c ->
            val body = c.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return@bff bffError(400, "VALIDATION", "A legal documents update is required")
            body.getAsJsonArray("add")?.forEach { state.acceptedDocuments += it.asString }
            body.getAsJsonArray("remove")?.forEach { state.acceptedDocuments -= it.asString }
            Reply.empty()
        })
        r.post("api/v1/users/me/profiles", bff { createProfile(it) })
        // Activating a station-bookings company's profile makes its member profile the active one.
        r.post("api/v1/users/me/profiles/{serviceId}/activate", bff { c ->
            if (bffProfiles.none { it.asJsonObject.str("serviceId") == c.params[0] }) bffError(404, "NOT_FOUND", "No profile for ${c.params[0]}")
            else Reply.empty().also { state.glide.profiles().firstOrNull { it.str("superCompanyId") == c.params[0] }?.let { state.glide.activate(it.str("id")!!) } }
        })
        r.get("api/v1/users/me/bookings", bff { bookingList(it) })

        // Account: sign-up, password reset and SMS codes (Hermes), registration and phone validation (BFF).
        r.post("api/auth/sign-up") { Reply.empty() }
        r.post("api/auth/password-reset") { c -> if (c.json?.takeIf { it.isJsonObject }?.asJsonObject?.str("mobile").isNullOrEmpty()) error(400, "NOT_ENOUGH_PARAMETERS", "mobile is required") else Reply.empty() }
        r.post("api/auth/sms-code") { Reply.empty() }
        r.post("api/v1/users", bff { c ->
            val body = c.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return@bff bffError(400, "VALIDATION", "A registration is required")
            mapOf("firstName" to "name", "lastName" to "surname", "phoneNumber" to "homeMobile", "birthDate" to "birthDate").forEach { (from, to) ->
                body.get(from)?.let { state.customer.add(to, it) }
            }
            body.getAsJsonArray("acceptedLegalDocuments")?.forEach { state.acceptedDocuments += it.asString }
            // A new registration: its phone number waits for the SMS code, its service's profile for validation; no documents, selfie or onboarding yet.
            state.customer.addProperty("mobileValidation", "PENDING_SMS_VALIDATION")
            state.customer.addProperty("onboarded", false)
            listOf("drivingLicense", "identity", "selfieUploaded").forEach { state.customer.remove(it) }
            state.customer.add("profiles", arr(listOf(obj("id" to "bff-profile-${UUID.randomUUID().toString().take(8)}", "serviceId" to body.str("serviceId"), "status" to "PENDING"))))
            Reply.empty()
        })
        r.post("api/v1/users/me/phone-number/validation", bff { c ->
            if (c.json?.takeIf { it.isJsonObject }?.asJsonObject?.str("code") == SMS_CODE) Reply.empty().also { state.customer.addProperty("mobileValidation", "VALIDATED") }
            else bffError(400, "INVALID_SMS_CODE", "Wrong code")
        })
        r.post("api/v1/users/me/phone-number/code", bff { Reply.empty() })
        r.put("api/v1/users/me/phone-number", bff { c ->
            val phone = c.json?.takeIf { it.isJsonObject }?.asJsonObject?.str("newPhoneNumber") ?: return@bff bffError(400, "VALIDATION", "newPhoneNumber is required")
            state.customer.addProperty("homeMobile", phone)
            state.customer.addProperty("mobileValidation", "PENDING_SMS_VALIDATION")
            Reply.empty()
        })
    }

    private fun flatRates() = listOf(
        obj("unit" to "HOUR", "time" to 1, "value" to 12.0, "order" to 1), obj("unit" to "HOUR", "time" to 3, "value" to 29.0, "order" to 2),
        obj("unit" to "DAY", "time" to 1, "value" to 49.0, "order" to 3),
    )

    companion object {
        const val SMS_CODE = "123456"
        const val ACCESS_TTL = 3600L
        const val REFRESH_TTL = 30L * 24 * 3600

        /** All tokens belong to the test customer. */
        fun customerOf(token: String?): String = BackendState.CUSTOMER_CODE

        fun tokenResponse() = obj(
            "access_token" to Tokens.issue(BackendState.CUSTOMER_EMAIL, ACCESS_TTL), "expires_in" to ACCESS_TTL,
            "refresh_token" to Tokens.issue(BackendState.CUSTOMER_EMAIL, REFRESH_TTL, "Refresh"), "refresh_expires_in" to REFRESH_TTL,
            "token_type" to "Bearer", "scope" to "openid profile email",
        )
    }
}
