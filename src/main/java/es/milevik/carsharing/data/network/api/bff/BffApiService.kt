/*
 * Declares the account backend's endpoints, which Retrofit turns into suspend calls on the client
 * that create() builds. Most methods return NetworkResponse, so an HTTP error comes back as a
 * value holding an ErrorResponse, and a network failure comes back as a value too. getMissingData
 * and getBookingList return bare bodies instead, so their failures are thrown. create() builds on
 * GlideRetrofitFactory, which brings the NetworkResponse adapter, Gson with its zoned date format
 * and call tracking, and it puts the token refresh interceptor ahead of the tracking.
 */
package es.milevik.carsharing.data.network.api.bff

import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.authentication.signup.models.NewProfile
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.api.bff.model.ErrorResponse
import es.milevik.carsharing.data.network.api.bff.model.LegalDocuments
import es.milevik.carsharing.data.network.api.bff.model.LegalDocumentsUpdate
import es.milevik.carsharing.data.network.api.bff.model.MissingData
import es.milevik.carsharing.data.network.api.bff.model.UserDetails
import es.milevik.carsharing.data.network.api.bff.model.UserUpdateDetails
import es.milevik.carsharing.data.network.api.glide.GlideRetrofitFactory
import es.milevik.carsharing.data.network.api.glide.model.BookingOrigin
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingList
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingStatus
import es.milevik.carsharing.data.network.api.interceptors.RefreshTokenInterceptor
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * REST API of the account backend shared by both services. Requests carry the user's token.
 */
interface BffApiService {

    @GET("api/v1/users/me")
    suspend fun getUserDetails(): NetworkResponse<UserDetails, ErrorResponse>

    @PATCH("api/v1/users/me")
    suspend fun updateUser(@Body userUpdateDetails: List<UserUpdateDetails>): NetworkResponse<Unit, ErrorResponse>

    /**
     * Returns the body itself, not a NetworkResponse, so a non-2xx answer throws Retrofit's
     * HttpException and a connection failure throws an IOException to the caller.
     */
    @GET("api/v1/services/{serviceId}/missing-data")
    suspend fun getMissingData(
        @Path("serviceId") serviceId: String,
        @Query("scope") scope: String,
    ): MissingData

    @GET("api/v1/services/{serviceId}/legal-documents")
    suspend fun getLegalDocuments(@Path("serviceId") serviceId: String): NetworkResponse<LegalDocuments, ErrorResponse>

    @PUT("api/v1/users/me/legal-documents")
    suspend fun updateLegalDocuments(@Body legalDocumentsUpdate: LegalDocumentsUpdate): NetworkResponse<Unit, ErrorResponse>

    @POST("api/v1/users/me/profiles")
    suspend fun createProfile(@Body newProfile: NewProfile): NetworkResponse<Unit, ErrorResponse>

    @POST("api/v1/users/me/profiles/{serviceId}/activate")
    suspend fun activateProfile(@Path("serviceId") serviceId: String): NetworkResponse<Unit, ErrorResponse>

    @GET("api/v1/users/me/bookings")
    suspend fun getBookingList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("origin") origin: BookingOrigin?,
        @Query("state") state: @JvmSuppressWildcards List<GlideBookingStatus>?,
    ): GlideBookingList

    @POST("api/v1/users")
    suspend fun createUser(@Body userRegistration: es.milevik.carsharing.data.network.api.bff.model.UserRegistration): NetworkResponse<Unit, ErrorResponse>

    /**
     * Gson writes the map as a flat JSON object of its keys and values.
     */
    @POST("api/v1/users/me/phone-number/validation")
    suspend fun validatePhoneNumber(@Body code: Map<String, String>): NetworkResponse<Unit, ErrorResponse>

    @POST("api/v1/users/me/phone-number/code")
    suspend fun resendPhoneNumberCode(@Body resendCode: es.milevik.carsharing.authentication.signup.ResendCode): NetworkResponse<Unit, ErrorResponse>

    @PUT("api/v1/users/me/phone-number")
    suspend fun updatePhoneNumber(@Body phoneNumberUpdated: es.milevik.carsharing.authentication.signup.PhoneNumberUpdated): NetworkResponse<Unit, ErrorResponse>

    companion object {
        private const val BASE_URL = "https://bff.carsharing.example/"

        // Each call builds a new Retrofit and OkHttp client. isGlide = false goes to the refresh
        // interceptor, as HermesApiService also passes.
        fun create(): BffApiService = GlideRetrofitFactory.createRetrofit(
            HostSetting.url(BASE_URL),
            RefreshTokenInterceptor(Injector.refreshTokenRepository, isGlide = false),
        ).create(BffApiService::class.java)
    }
}
