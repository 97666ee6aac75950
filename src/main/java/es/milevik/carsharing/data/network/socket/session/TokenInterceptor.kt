/*
 * Puts the token into the Authorization header of every request passing through this OkHttp
 * interceptor. header replaces any value already set, and the token is sent exactly as given.
 */
package es.milevik.carsharing.data.network.socket.session

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the user's token to the socket's opening request, in the header the free-floating backend
 * reads.
 */
internal class TokenInterceptor(private val token: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header(AUTH_HEADER, token)
                .build()
        )

    companion object {
        private const val AUTH_HEADER = "Authorization"
    }
}
