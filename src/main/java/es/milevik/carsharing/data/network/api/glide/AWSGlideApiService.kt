/*
 * Reads the companies list with a client that has only the call tracking from
 * GlideRetrofitFactory, because create() passes no interceptors and so adds no token refresh.
 */
package es.milevik.carsharing.data.network.api.glide

import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.api.glide.model.GlideCompany
import retrofit2.Retrofit
import retrofit2.http.GET

/**
 * The list of station-bookings companies, published apart from the API and read without a token.
 */
interface AWSGlideApiService {

    /**
     * The plain list return type means a failed request throws rather than returning a value.
     */
    @GET("companies/companies.json")
    suspend fun getCompanies(): List<GlideCompany>

    companion object {
        private const val BASE_URL = "https://companies.carsharing.example/"

        fun create(): AWSGlideApiService {
            val client: Retrofit = GlideRetrofitFactory.createRetrofit(HostSetting.url(BASE_URL))
            return client.create(AWSGlideApiService::class.java)
        }
    }
}
