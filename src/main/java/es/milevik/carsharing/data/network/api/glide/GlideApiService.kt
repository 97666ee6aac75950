/*
 * Declares the HTTP endpoints of the car-sharing backend as Retrofit suspend functions and builds
 * their implementation. Ids go into path segments, filters into query parameters and models into
 * JSON bodies, and each call becomes one request. Results come back in two styles: wrapped in
 * NetworkResponse with GlideError as the error type, or as the bare model. The companion's create
 * assembles the service from GlideRetrofitFactory, a host resolved by HostSetting.url and a
 * RefreshTokenInterceptor.
 */
package es.milevik.carsharing.data.network.api.glide

import com.haroldadmin.cnradapter.NetworkResponse

import es.milevik.carsharing.common.dates.addDays
import es.milevik.carsharing.common.dates.formatToServerDateTimeNoTimeZone
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.api.glide.model.GlideAvailabilityTimelineResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothToken
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingBluetoothInfo
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import es.milevik.carsharing.data.network.api.glide.model.GlideCompanyCustomFields
import es.milevik.carsharing.data.network.api.glide.model.GlideCost
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.data.network.api.glide.model.GlideExtendBookingPrice
import es.milevik.carsharing.data.network.api.glide.model.GlideFileUrlResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideMember
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberBookingResult
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.data.network.api.glide.model.GlideNPS
import es.milevik.carsharing.data.network.api.glide.model.GlideNotificationSettings
import es.milevik.carsharing.data.network.api.glide.model.GlideParking
import es.milevik.carsharing.data.network.api.glide.model.GlidePaymentUrl
import es.milevik.carsharing.data.network.api.glide.model.GlideRequestFinishModel
import es.milevik.carsharing.data.network.api.glide.model.GlideSchedule
import es.milevik.carsharing.data.network.api.glide.model.GlideSearchBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideSearchResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideStripeSecret
import es.milevik.carsharing.data.network.api.glide.model.GlideSuperCompany
import es.milevik.carsharing.data.network.api.glide.model.GlideVehicleState
import es.milevik.carsharing.data.network.api.glide.model.MemberBookingQuery
import es.milevik.carsharing.data.network.api.glide.model.MobileDeviceData
import es.milevik.carsharing.data.network.api.glide.model.UsageType
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedback
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.data.network.api.interceptors.RefreshTokenInterceptor

import java.util.Date

import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Methods returning NetworkResponse report HTTP failures and I/O errors as values, with a failed
 * body parsed into GlideError. Methods returning a bare type, such as GlideMember or GlideCost,
 * throw instead, so their callers need try/catch.
 */
interface GlideApiService {
    /**
     * The me segment takes the place of an explicit member id.
     */
    @GET("api/v2/members/me/profiles")
    suspend fun getMemberProfiles(): NetworkResponse<List<GlideMemberProfile>, GlideError>

    /**
     * Returns a GlideMember rather than a profile, so the reply can refresh member state directly.
     */
    @POST("api/v2/members/{profileId}/activate")
    suspend fun activateProfile(@Path("profileId") profileId: String): NetworkResponse<GlideMember, GlideError>

    /**
     * Bare return type, so a failed request throws, unlike the neighbouring NetworkResponse calls.
     */
    @GET("api/v2/customizations/{companyId}/fields")
    suspend fun getCustomFields(
        @Path("companyId") companyId: String,
    ): GlideCompanyCustomFields

    /**
     * An unknown short id comes back as a NetworkResponse error, not an exception.
     */
    @GET("api/v2/companies/invitation/{shortId}")
    suspend fun getCompanyWithShortId(
        @Path("shortId") shortId: String,
    ): NetworkResponse<GlideCompany, GlideError>

    /**
     * Kotlin evaluates the date defaults at each call, so omitting them searches from the current
     * moment to seven days later. A call made at 10:00 on day 1 covers up to 10:00 on day 8. Both
     * bounds go through formatToServerDateTimeNoTimeZone, and usageType falls back to PRIVATE.
     */
    @GET("api/v2/bookings/flexible-search")
    suspend fun flexibleSearch(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("companyId") companyId: String,
        @Query("usageType") usageType: UsageType = UsageType.PRIVATE,
        @Query("startDate") startDate: String = Date().formatToServerDateTimeNoTimeZone(),
        @Query("endDate") endDate: String = Date().addDays(7).formatToServerDateTimeNoTimeZone(),
    ): List<GlideAvailabilityTimelineResponse>

    /**
     * Fetches the current member with no id, and throws on failure.
     */
    @GET("api/v2/members/me")
    suspend fun getMember(): GlideMember

    /**
     * The filters travel in a POST body rather than as query parameters.
     */
    @POST("api/v2/bookings/search-filtered")
    suspend fun filteredSearch(@Body searchBooking: GlideSearchBooking): GlideSearchResponse

    /**
     * start and end are passed as ready-made strings and are not formatted here, so callers must
     * supply the form the server expects.
     */
    @GET("api/v2/parkings/{parkingId}/schedule/computed")
    suspend fun getParkingSchedule(
        @Path("parkingId") parkingId: String,
        @Query("start") start: String,
        @Query("end") end: String,
    ): GlideSchedule

    /**
     * Same company path segment as other calls, but the reply is parsed as GlideSuperCompany.
     */
    @GET("api/v2/companies/{companyId}")
    suspend fun getSuperCompany(
        @Path("companyId") companyId: String,
    ): NetworkResponse<GlideSuperCompany, GlideError>

    /**
     * The nullable return lets a successful reply without a body yield null instead of failing.
     * Callers must therefore handle both null and an empty list, while HTTP errors still throw.
     */
    @GET("api/v2/parkings/companies/{companyId}")
    suspend fun getParkings(
        @Path("companyId") companyId: String,
    ): MutableList<GlideParking>?

    @GET("api/v2/members/{memberId}/settings")
    suspend fun getNotificationSettings(
        @Path("memberId") memberId: String,
    ): NetworkResponse<GlideNotificationSettings, GlideError>

    /**
     * Sends the whole settings object given and returns the version in the reply.
     */
    @PUT("api/v2/members/{memberId}/settings")
    suspend fun saveNotificationSettings(
        @Path("memberId") memberId: String,
        @Body settings: GlideNotificationSettings,
    ): NetworkResponse<GlideNotificationSettings, GlideError>

    /**
     * The app name and version are fixed query parameters written into the path. Changing them
     * means editing both this and createBooking.
     */
    @POST("api/v2/bookings/{bookingId}/update?app_name=Mobilize_Share&app_version=5.3.0")
    suspend fun updateBooking(
        @Path("bookingId") bookingId: String,
        @Body booking: GlideBooking,
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * Carries the same fixed query parameters as updateBooking.
     */
    @POST("api/v2/bookings?app_name=Mobilize_Share&app_version=5.3.0")
    suspend fun createBooking(
        @Body booking: GlideBooking,
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * Throws on failure rather than returning a GlideError.
     */
    @GET("api/v2/bookings/{bookingId}")
    suspend fun getBooking(
        @Path("bookingId") bookingId: String,
    ): GlideBooking

    /**
     * On success the reply carries the booking, not Unit.
     */
    @POST("api/v2/bookings/{bookingId}/cancel")
    suspend fun cancelBooking(@Path("bookingId") bookingId: String): NetworkResponse<GlideBooking, GlideError>

    /**
     * With the default empty body Retrofit sends no Bluetooth info;
     * withVehicleInspectionReportCheck is always sent, false unless set.
     */
    @POST("api/v2/bookings/{bookingId}/finish")
    suspend fun finishBooking(
        @Path("bookingId") bookingId: String,
        @Query("withVehicleInspectionReportCheck") withVehicleInspectionReportCheck: Boolean = false,
        @Body bookingBluetoothInfo: GlideBookingBluetoothInfo = GlideBookingBluetoothInfo(),
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * The body is optional; the default empty model sends the request without a report.
     */
    @POST("api/v2/bookings/{bookingId}/request-completion")
    suspend fun requestFinishBooking(
        @Path("bookingId") bookingId: String,
        @Body autonomyAndMileageReport: GlideRequestFinishModel = GlideRequestFinishModel(),
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * Success carries no body, so only the error side holds data.
     */
    @POST("api/v2/bookings/{bookingId}/report")
    suspend fun sendReport(
        @Path("bookingId") bookingId: String,
        @Body feedback: GlideFeedback,
    ): NetworkResponse<Unit, GlideError>

    /**
     * Returns the damage reports for the booking as a list.
     */
    @GET("api/v2/bookings/{bookingId}/report/damages")
    suspend fun getDamageHistory(
        @Path("bookingId") bookingId: String,
    ): NetworkResponse<List<GlideFeedbackReport>, GlideError>

    /**
     * Sends the starting autonomy and mileage figures for the booking and returns the updated
     * booking.
     */
    @POST("api/v2/bookings/{bookingId}/update-starting-data")
    suspend fun startFuelReport(
        @Path("bookingId") bookingId: String,
        @Body fuelReport: AutonomyAndMileageReport
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * newEndDate is a path segment, so Retrofit percent-encodes characters not allowed there; for
     * example, a slash becomes %2F. This GET only returns a price for the new end date, while
     * extendBooking uses the same path with PUT.
     */
    @GET("api/v2/bookings/{bookingId}/new-end-date/{newEndDate}")
    suspend fun getExtendBookingPrice(
        @Path("bookingId") bookingId: String,
        @Path("newEndDate") newEndDate: String
    ): NetworkResponse<GlideExtendBookingPrice, GlideError>

    /**
     * Same path as getExtendBookingPrice, sent with PUT, and returns a GlideBooking.
     */
    @PUT("api/v2/bookings/{bookingId}/new-end-date/{newEndDate}")
    suspend fun extendBooking(
        @Path("bookingId") bookingId: String,
        @Path("newEndDate") newEndDate: String
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * Retrofit drops a query whose value is null, so a null voucherCode sends no voucherCode
     * parameter at all. usageType defaults to PRIVATE, and failures throw.
     */
    @GET("api/v2/bookings/booking-pricing")
    suspend fun getBookingPrice(
        @Query("vehicleId") vehicleId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("voucherCode")
        voucherCode: String?,
        @Query("usageType") usageType: UsageType = UsageType.PRIVATE,
    ): GlideCost

    /**
     * Each vehicle command is addressed by booking id rather than vehicle id. Success carries
     * Unit, so the outcome is only success or GlideError.
     */
    @POST("api/v2/bookings/{bookingId}/vehicle/unlock")
    suspend fun unlockVehicle(@Path("bookingId") bookingId: String): NetworkResponse<Unit, GlideError>

    @POST("api/v2/bookings/{bookingId}/vehicle/lock")
    suspend fun lockVehicle(@Path("bookingId") bookingId: String): NetworkResponse<Unit, GlideError>

    /**
     * A separate endpoint from vehicle/unlock, addressing the doors path.
     */
    @POST("api/v2/bookings/{bookingId}/doors/unlock")
    suspend fun unlockVehicleDoors(@Path("bookingId") bookingId: String): NetworkResponse<Unit, GlideError>

    /**
     * The immobilizer has its own unlock and lock pair, apart from the vehicle commands.
     */
    @POST("api/v2/bookings/{bookingId}/immobilizer/unlock")
    suspend fun unlockImmobilizer(@Path("bookingId") bookingId: String): NetworkResponse<Unit, GlideError>

    @POST("api/v2/bookings/{bookingId}/immobilizer/lock")
    suspend fun lockImmobilizer(@Path("bookingId") bookingId: String): NetworkResponse<Unit, GlideError>

    /**
     * Reads the vehicle state through the booking id.
     */
    @GET("api/v2/bookings/{bookingId}/vehicle/state")
    suspend fun getVehicleState(@Path("bookingId") bookingId: String): NetworkResponse<GlideVehicleState, GlideError>

    /**
     * Returns a payment URL for the given member and company, and throws on failure.
     */
    @GET("api/v2/members/payment/url")
    suspend fun getWorldpayUrl(
        @Query("memberId") memberId: String,
        @Query("companyId") companyId: String,
    ): GlidePaymentUrl

    /**
     * A POST without a body; the bare return type means errors throw.
     */
    @POST("api/v2/member/credit-cards/stripe")
    suspend fun getStripeSecret(): GlideStripeSecret

    /**
     * Reads the member's stored card with no id, and throws on failure.
     */
    @GET("api/v2/member/credit-cards")
    suspend fun getCreditCard(): GlideCreditCard

    /**
     * Success carries no body.
     */
    @DELETE("api/v2/member/credit-cards")
    suspend fun deleteCreditCard(): NetworkResponse<Unit, GlideError>

    /**
     * Starting uses version 3 of the API while the other booking calls here use version 2, and it
     * sends MobileDeviceData in the body.
     */
    @POST("api/v3/bookings/{bookingId}/start")
    suspend fun startBooking(
        @Path("bookingId") bookingId: String,
        @Body mobileDeviceData: MobileDeviceData
    ): NetworkResponse<GlideBooking, GlideError>

    /**
     * Takes the same MobileDeviceData body as startBooking, at a separate v2 endpoint, and returns
     * a GlideBluetoothToken.
     */
    @POST("api/v2/bookings/{bookingId}/key")
    suspend fun getBookingBluetoothToken(
        @Path("bookingId") bookingId: String,
        @Body mobileDeviceData: MobileDeviceData
    ): NetworkResponse<GlideBluetoothToken, GlideError>

    /**
     * The paging query for the history is sent as a POST body.
     */
    @POST("api/v2/members/{memberId}/bookings/page")
    suspend fun getBookingHistory(
        @Path("memberId") memberId: String,
        @Body memberBookingQuery: MemberBookingQuery
    ): NetworkResponse<GlideMemberBookingResult, GlideError>

    /**
     * Posts a score for the booking; success has no body.
     */
    @POST("api/v2/scores/bookings/{bookingId}")
    suspend fun sendNPS(
        @Path("bookingId") bookingId: String,
        @Body nps: GlideNPS
    ): NetworkResponse<Unit, GlideError>

    /**
     * publicFile defaults to false, so a public file must be asked for explicitly, while
     * withThumbnails has no default.
     */
    @POST("api/v3/files/upload-url")
    suspend fun getFileUploadUrl(
        @Query("withThumbnails") withThumbnails: Boolean,
        @Query("publicFile") publicFile: Boolean = false,
    ): NetworkResponse<GlideFileUrlResponse, GlideError>

    @PUT
    suspend fun uploadFile(
        @Url url: String,
        @Body requestBody: RequestBody,
        @Header("x-amz-acl") isPublic: String,
    ): NetworkResponse<Unit, GlideError>

    companion object {
        // Passed through HostSetting.url in create rather than used directly.
        private const val BASE_URL = "https://api.carsharing.example/"

        // Each call builds a fresh Retrofit instance and proxy, and nothing is cached here.
        fun create(): GlideApiService {
            // The interceptor's repository is read from Injector at the moment create runs.
            val client: Retrofit = GlideRetrofitFactory.createRetrofit(
                HostSetting.url(BASE_URL),
                RefreshTokenInterceptor(Injector.refreshTokenRepository),
            )
            // Retrofit generates the proxy that turns each annotated interface method into a
            // request.
            return client.create(GlideApiService::class.java)
        }
    }
}
