/*
 * Declares the app's contract for Glide network calls, covering members and companies, vehicle
 * search, the booking lifecycle from price quote through creation, start, extension and finish,
 * remote vehicle commands, payments, reports and notification settings. Every member except
 * recreateService is a suspend function, so callers must run them inside a coroutine. Two result
 * styles are mixed: most calls return a NetworkResponse whose error branch carries a GlideError
 * body, while the rest return the bare model, and for those the signature exposes no typed error.
 * Identifiers travel as plain Strings, and bookingId keys most booking and vehicle operations.
 */
package es.milevik.carsharing.data.network.api.glide

import com.haroldadmin.cnradapter.NetworkResponse

import es.milevik.carsharing.data.network.api.glide.model.GlideAvailabilityTimelineResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothInfo
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothToken
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import es.milevik.carsharing.data.network.api.glide.model.GlideCompanyCustomFields
import es.milevik.carsharing.data.network.api.glide.model.GlideCost
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.data.network.api.glide.model.GlideExtendBookingPrice
import es.milevik.carsharing.data.network.api.glide.model.GlideFile
import es.milevik.carsharing.data.network.api.glide.model.GlideMember
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberBookingResult
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.data.network.api.glide.model.GlideNPS
import es.milevik.carsharing.data.network.api.glide.model.GlideNotificationSettings
import es.milevik.carsharing.data.network.api.glide.model.GlideParking
import es.milevik.carsharing.data.network.api.glide.model.GlidePaymentUrl
import es.milevik.carsharing.data.network.api.glide.model.GlideSchedule
import es.milevik.carsharing.data.network.api.glide.model.GlideSearchResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideStripeSecret
import es.milevik.carsharing.data.network.api.glide.model.GlideSuperCompany
import es.milevik.carsharing.data.network.api.glide.model.GlideVehicleState
import es.milevik.carsharing.data.network.api.glide.model.MemberBookingQuery
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedback
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport

import java.util.Date

import kotlin.Unit

import okhttp3.RequestBody

interface GlideApiRepository {

    /**
     * Success carries Unit, so only the error branch holds data worth reading.
     */
    suspend fun sendReport(
        feedbackReport: GlideFeedback
    ): NetworkResponse<Unit, GlideError>

    /**
     * The success body is a List and may be empty, which means no reports for that booking rather
     * than a failure.
     */
    suspend fun getDamageHistory(
        bookingId: String
    ): NetworkResponse<List<GlideFeedbackReport>, GlideError>

    suspend fun activateProfile(
        profileId: String
    ): NetworkResponse<GlideMember, GlideError>

    /**
     * The id to update is passed apart from the booking object, so originalBookingId selects the
     * target even if booking holds another id.
     */
    suspend fun updateBooking(
        originalBookingId: String,
        booking: GlideBooking
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * Unlike most booking calls, this returns the bare GlideBooking, so no GlideError reaches the
     * caller through the return type.
     */
    suspend fun getBooking(bookingId: String): GlideBooking

    suspend fun getBookingBluetoothToken(bookingId: String): NetworkResponse<GlideBluetoothToken, GlideError>


    suspend fun cancelBooking(bookingId: String): NetworkResponse<GlideBooking, GlideError>

    suspend fun getStripeSecret(): GlideStripeSecret

    /**
     * This is the only member with a nullable return type, so callers must handle both null and a
     * present card.
     */
    suspend fun getCreditCard(): GlideCreditCard?


    suspend fun deleteCreditCard(): NetworkResponse<Unit, GlideError>

    suspend fun getWorldpayUrl(memberId: String, companyId: String): GlidePaymentUrl

    /**
     * [voucherCode]: null for no voucher
     */
    suspend fun getBookingPrice(
        vehicleId: String,
        startDate: String,
        endDate: String,
        voucherCode: String? = null
    ): GlideCost

    /**
     * Dates here are java.util.Date, whereas getBookingPrice takes its dates as Strings, so
     * callers format them for that call only.
     */
    suspend fun getExtendBookingPrice(
        bookingId: String,
        newEndDate: Date
    ): NetworkResponse<GlideExtendBookingPrice, GlideError>

    /**
     * Takes the same bookingId and newEndDate as getExtendBookingPrice, so a quoted extension can
     * be applied with the same values.
     */
    suspend fun extendBooking(bookingId: String, newEndDate: Date): NetworkResponse<GlideBooking, GlideError>

    /**
     * Any filtering travels inside MemberBookingQuery, and success returns one
     * GlideMemberBookingResult, not a list.
     */
    suspend fun getBookingHistory(
        memberId: String,
        query: MemberBookingQuery
    ): NetworkResponse<GlideMemberBookingResult, GlideError>

    suspend fun startBooking(
        bookingId: String
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * Same parameters and return type as sendFuelReport; both send an AutonomyAndMileageReport for
     * a booking and get the booking back.
     */
    suspend fun requestFinishBooking(
        bookingId: String,
        autonomyAndMileageReport: AutonomyAndMileageReport
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * The body is nullable, so the contract lets callers pass no body at all.
     */
    suspend fun uploadFile(createBodyFromPath: RequestBody?): NetworkResponse<GlideFile, GlideError>

    /**
     * Both Bluetooth values share one type, so passing start and end in the wrong order still
     * compiles.
     */
    suspend fun finishBooking(
        bookingId: String,
        startBluetoothInfo: GlideBluetoothInfo,
        endBluetoothInfo: GlideBluetoothInfo
    ): NetworkResponse<GlideBooking, GlideError>

    suspend fun sendNPS(bookingId: String, nps: GlideNPS): NetworkResponse<Unit, GlideError>

    suspend fun getMember(): GlideMember

    suspend fun getCompanies(): List<GlideCompany>

    suspend fun getSuperCompany(serviceId: String): NetworkResponse<GlideSuperCompany, GlideError>

    /**
     * The only member that neither suspends nor returns a value, so it can be called outside a
     * coroutine.
     */
    fun recreateService()

    suspend fun createBooking(booking: GlideBooking): NetworkResponse<GlideBooking, GlideError>

    /**
     * Finds one company by short id, whereas getCompanies returns every company as a bare list
     * with no GlideError.
     */
    suspend fun getCompanyWithShortId(shortId: String): NetworkResponse<GlideCompany, GlideError>

    /**
     * Unlike filteredSearch, this takes no date range and returns a list of availability timelines
     * rather than one GlideSearchResponse.
     */
    suspend fun flexibleSearch(

        latitude: Double,

        longitude: Double,

        companyId: String

    ): List<GlideAvailabilityTimelineResponse>



    /**

     * [latitude]: Start latitude

     * [longitude]: Start longitude

     * [startDate]: Date

     * [endDate]: Date

     */

    suspend fun filteredSearch(

        latitude: Double,

        longitude: Double,

        startDate: Date,

        endDate: Date,

        companyId: String

    ): GlideSearchResponse



    /**

     * [startDate]: Date

     * [endDate]: Date

     */

    suspend fun filteredSearchForModify(

        startDate: Date,

        endDate: Date,

        booking: GlideBooking,

        companyId: String

    ): GlideSearchResponse


    suspend fun getMemberProfiles(): NetworkResponse<List<GlideMemberProfile>, GlideError>


    /**
     * start and end are Strings, not Date, so the caller must format the range before calling.
     */
    suspend fun getParkingSchedule(
        id: String,
        start: String,
        end: String
    ): GlideSchedule

    /**
     * Takes a whole GlideCompany rather than an id, so the caller needs a company already fetched,
     * for example through getCompanies or getCompanyWithShortId.
     */
    suspend fun getParkings(
        company: GlideCompany
    ): List<GlideParking>

    suspend fun sendFuelReport(
        bookingId: String,
        autonomyAndMileageReport: AutonomyAndMileageReport
    ): NetworkResponse<GlideBooking, GlideError>

    suspend fun getCustomFields(companyId: String): GlideCompanyCustomFields

    /**
     * This and the four lock or unlock commands that follow key on bookingId rather than a vehicle
     * id and return Unit on success.
     */
    suspend fun unlockVehicle(bookingId: String): NetworkResponse<Unit, GlideError>

    suspend fun lockVehicle(bookingId: String): NetworkResponse<Unit, GlideError>

    suspend fun unlockDoors(bookingId: String): NetworkResponse<Unit, GlideError>

    suspend fun unlockImmobilizer(bookingId: String): NetworkResponse<Unit, GlideError>

    suspend fun lockImmobilizer(bookingId: String): NetworkResponse<Unit, GlideError>

    /**
     * Keyed by booking like the lock commands, so the state of the same vehicle can be read after
     * sending one of them.
     */
    suspend fun getVehicleState(bookingId: String): NetworkResponse<GlideVehicleState, GlideError>

    suspend fun getNotificationSettings(memberId: String): NetworkResponse<GlideNotificationSettings, GlideError>

    /**
     * The saved settings come back in the success body, so callers can keep that copy instead of
     * the one they sent.
     */
    suspend fun saveNotificationSettings(
        memberId: String,
        settings: GlideNotificationSettings
    ): NetworkResponse<GlideNotificationSettings, GlideError>
}
