package es.milevik.carsharing.data.network.api.interceptors

import android.content.Intent
import com.auth0.android.jwt.JWT
import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.api.refresh.RefreshTokenRepository
import es.milevik.carsharing.startup.landing.LandingActivity
import es.milevik.carsharing.usecases.authentication.LogoutUseCase
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Adds the stored access token to every request, refreshing it first when it is near expiry, and
 * logs the user out when no usable token can be obtained. isGlide picks which header carries the
 * token.
 */
class RefreshTokenInterceptor(private val refreshTokenRepository: RefreshTokenRepository, private val isGlide: Boolean = true) : Interceptor {

    companion object{
        /**
         * Depending on the backend the authorization header may be different
         */
        const val ZITY_AUTH_HEADER = "Authorization"
        const val GLIDE_AUTH_HEADER = "X-AUTH-TOKEN"

        /**
         * Seconds of margin of error for the 401.
         */
        const val TOKEN_EXPIRATION_DELTA = 120
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        // We get a `Request` created by earlier processing
        val original = chain.request()

        // We've created a `Request` builder for the purpose of adding/overriding headers
        // like `Authorization`
        val builder =
            original.newBuilder().method(original.method, original.body) //Allows to add headers

        // Both values are read once per request, so a refresh done by another request after this
        // point is not seen here.
        val token = Injector.localStorageManager.token
        val refreshToken = Injector.localStorageManager.refreshToken

        // If we have an authorization token we add it to the requests. Depending on the back-end the
        // authorization token header will be different
        if(!token.isNullOrEmpty()){
            //If the token is not expired we add it to the request
            if(isTokenValid(token)){
                addAccessToken(token, builder)
            }else if(isTokenValid(refreshToken)){
                //If we have a refresh token and it hasn't expired we refresh the token and add it to the request
                val refreshTokenResponse = runBlocking {
                    // runBlocking holds the OkHttp thread until the refresh finishes, since
                    // intercept must return a Response synchronously.
                    refreshTokenRepository.refreshToken(refreshToken.toString())
                }
                if(refreshTokenResponse is NetworkResponse.Error){
                    return logoutAndPresentSplash(original)
                }
                // The refresh has already written the new token into local storage, so it is read
                // back from there instead of from the response.
                addAccessToken(Injector.localStorageManager.token, builder)
            }else{
                return logoutAndPresentSplash(original)
            }

            // We then proceed with the request to the next interceptor
            val response = chain.proceed(builder.build())

            //In case we have a 401 the user is logged out
            if(response.code == 401){
                // The original request is passed in, so the synthetic 401 answers what the caller
                // sent.
                return logoutAndPresentSplash(original)
            }

            return response
        }
        // With no stored token the request goes out unchanged and a 401 here does not trigger a
        // logout.
        return chain.proceed(builder.build())
    }

    /**
     * Logs out the user, restarts the task with the landing screen and returns a 401 response
     */
    private fun logoutAndPresentSplash(original: Request): Response{
        //Log out the current user
        runBlocking {
            LogoutUseCase().logout()
            val intent = Intent(Injector.appContext, LandingActivity::class.java)
            // makeRestartActivityTask clears the current task so the landing screen becomes its
            // root.
            Injector.appContext.startActivity(Intent.makeRestartActivityTask(intent.component))
        }
        return unauthResponse(original)
    }

    /**
     * Builds an empty 401 response for the given request.
     */
    private fun unauthResponse(original: Request) = Response.Builder()
        .request(original)
        .protocol(Protocol.HTTP_1_1)
        .message("")
        .body("".toResponseBody(null))
        .code(401)
        .build()

    /**
     * Checks if a token is valid, that is not expired and not close to it while taking into account
     * the margin [TOKEN_EXPIRATION_DELTA]. If it's null it means it's invalid.
     */
    private fun isTokenValid(token: String?): Boolean {
        if(token == null) return false
        return try{
            val parsedToken = JWT(token)
            val expireAt = parsedToken.expiresAt?.time
            // A token without an expiry claim, or with zero, is treated as never expiring.
            if(expireAt != null && expireAt != 0L){
                (expireAt - Date().time) > TOKEN_EXPIRATION_DELTA * 1000L
            }else{
                true
            }
        }catch (exception: Exception){
            // Any string that fails to parse as a JWT counts as invalid instead of crashing the
            // request.
            false
        }
    }

    /**
     * Adds the access token to the request
     */
    private fun addAccessToken(accessToken: String?, requestBuilder: Request.Builder) : Request.Builder {
        // header replaces any value already set under that name rather than adding a second one.
        if(isGlide){
            requestBuilder.header(
                GLIDE_AUTH_HEADER,
                accessToken.toString()
            )
        }else{
            requestBuilder.header(
                ZITY_AUTH_HEADER,
                accessToken.toString()
            )
        }
        return requestBuilder
    }

}
