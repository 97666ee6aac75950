/*
 * Every Retrofit built here shares one setup: a fresh OkHttp client with the caller's interceptors
 * and tracking added last, Gson with one date format, and the NetworkResponse call adapter
 * alongside the Gson converter.
 */
package es.milevik.carsharing.data.network.api.glide

import com.google.gson.GsonBuilder
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import es.milevik.carsharing.data.network.api.interceptors.TrackDynatraceInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit clients of the station-bookings API and its token service: JSON through
 * Gson, dates with their time zone, and calls that can return NetworkResponse.
 */
object GlideRetrofitFactory {

    /**
     * XXX is the ISO 8601 offset, so dates are read and written with offsets such as +02:00, or Z
     * at zero offset.
     */
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /**
     * The [interceptors] run in the given order, before the call tracking.
     */
    fun createRetrofit(baseUrl: String, vararg interceptors: Interceptor): Retrofit {
        val client = OkHttpClient.Builder().apply {
            interceptors.forEach { addInterceptor(it) }
            addInterceptor(TrackDynatraceInterceptor())
        }.build()
        val gson = GsonBuilder().setDateFormat(DATE_FORMAT).create()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
