/*
 * Declares the free-floating backend's endpoints for Retrofit and builds its client. Market data
 * calls return bare bodies, so a non-2xx answer throws HttpException and a connection failure
 * throws. The login, sign-up, reset and SMS calls return Response<Unit>, which leaves the HTTP
 * status for the caller to check. create() wires its own OkHttp client and Gson, without
 * GlideRetrofitFactory's date format or NetworkResponse adapter.
 */
package es.milevik.carsharing.data.network.api.hermes

import com.google.gson.GsonBuilder
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.api.hermes.model.LandingScreen
import es.milevik.carsharing.data.network.api.hermes.model.VehicleResponse
import es.milevik.carsharing.data.network.api.interceptors.RefreshTokenInterceptor
import es.milevik.carsharing.data.network.api.interceptors.TrackDynatraceInterceptor
import es.milevik.carsharing.data.network.socket.message.messages.PubBannersMapAndTripResponse
import es.milevik.carsharing.data.network.socket.model.BannerResponse
import es.milevik.carsharing.data.network.socket.model.FeesResponse
import es.milevik.carsharing.data.network.socket.model.FlatRateResponse
import es.milevik.carsharing.data.network.socket.model.LegalDocumentResponse
import es.milevik.carsharing.data.network.socket.model.MapPubBanner
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.Zone
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The free-floating backend's REST API: market data (also for guests) and the login that opens
 * the socket session. Requests carry the user's token when there is one.
 */
interface HermesApiService {

    /**
     * Locations are listed per car club; the other market calls are keyed by a location id.
     */
    @GET("api/carclubs/{carClub}/locations")
    suspend fun getLocations(@Path("carClub") carClub: String): List<Location>

    /**
     * Legal documents here come as a list keyed by location, while BffApiService keys them by
     * service.
     */
    @GET("api/locations/{locationId}/legal-documents")
    suspend fun getLegalDocuments(@Path("locationId") locationId: String): List<LegalDocumentResponse>

    @GET("api/locations/{locationId}/vehicles")
    suspend fun getVehicles(@Path("locationId") locationId: String): VehicleResponse

    @GET("api/locations/{locationId}/zones")
    suspend fun getZones(@Path("locationId") locationId: String): List<Zone>

    @GET("api/locations/{locationId}/banners")
    suspend fun getBanners(@Path("locationId") locationId: String): BannerResponse

    @GET("api/locations/{locationId}/pricing-plan")
    suspend fun getPricingPlan(@Path("locationId") locationId: String): PricingPlan

    /**
     * Sent as flat-rates?model=…, so the flat rates returned are for one vehicle model of the
     * location.
     */
    @GET("api/locations/{locationId}/flat-rates")
    suspend fun getFlatRates(
        @Path("locationId") locationId: String,
        @Query("model") model: String,
    ): FlatRateResponse

    /**
     * The landing slides are a file of their own, read from [url].
     */
    @GET
    suspend fun getLandingConfig(@Url url: String): ArrayList<LandingScreen>?

    @GET("api/locations/{locationId}/publicity")
    suspend fun getMapIconsAndTripDetails(@Path("locationId") locationId: String): PubBannersMapAndTripResponse

    @GET("api/publicity-banners/{bannerId}")
    suspend fun getPubBannersNotLoggedIn(@Path("bannerId") bannerId: String): MapPubBanner

    @GET("api/locations/{locationId}/fees")
    suspend fun getFees(@Path("locationId") locationId: String): FeesResponse

    /**
     * A refused login is an unsuccessful response, not an exception.
     */
    @FormUrlEncoded
    @POST("api/auth/login")
    suspend fun login(
        @Field("carClub") carClub: String,
        @Field("lang") lang: String,
        @Field("deviceInformation") deviceInformationRequest: String,
    ): Response<Unit>

    /**
     * Adds smsCode to the login form; as a Response<Unit>, its HTTP status is for the caller to
     * read.
     */
    @FormUrlEncoded
    @POST("api/auth/login/code")
    suspend fun loginWithCode(
        @Field("carClub") carClub: String,
        @Field("lang") lang: String,
        @Field("smsCode") smsCode: String,
        @Field("deviceInformation") deviceInformationRequest: String,
    ): Response<Unit>

    /**
     * These three send a JSON body through the Gson converter, unlike the form-encoded logins, and
     * ApiAuthenticationService turns their unsuccessful responses into exceptions.
     */
    @POST("api/auth/password-reset")
    suspend fun requestResetPassword(
        @retrofit2.http.Body resetPasswordRequest: es.milevik.carsharing.data.network.api.model.ResetPasswordRequest,
    ): Response<Unit>

    @POST("api/auth/sms-code")
    suspend fun requestSmsCode(
        @retrofit2.http.Body smsCodeRequest: es.milevik.carsharing.data.network.api.model.SmsCodeRequest,
    ): Response<Unit>

    @POST("api/auth/sign-up")
    suspend fun signUp(
        @retrofit2.http.Body signUpRequest: es.milevik.carsharing.data.network.api.model.SignUpRequest,
    ): Response<Unit>

    companion object {
        private const val BASE_URL = "https://hermes.carsharing.example/"

        // Builds a separate client on each call, with the refresh interceptor first and tracking
        // second. FloatTypeAdapter is registered for java.lang.Float, which is what Kotlin Float?
        // compiles to, so it covers nullable Float fields and not primitive float ones.
        fun create(): HermesApiService {
            val client = OkHttpClient.Builder()
                .addInterceptor(RefreshTokenInterceptor(Injector.refreshTokenRepository, isGlide = false))
                .addInterceptor(TrackDynatraceInterceptor())
                .build()
            // Prices may come as empty strings, which read as null.
            val gson = GsonBuilder()
                .registerTypeAdapter(Float::class.javaObjectType, FloatTypeAdapter())
                .create()
            // No call adapter is added, so methods here can only return a body Gson can read or a
            // Retrofit Response, not NetworkResponse.
            return Retrofit.Builder()
                .baseUrl(HostSetting.url(BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(HermesApiService::class.java)
        }
    }
}
