/*
 * Exchanges a refresh token for a new token pair on Dispatchers.IO. Only a successful call writes
 * the access and refresh tokens to Injector.localStorageManager, so callers read the new access
 * token from storage afterwards. On an error response, storage keeps the old tokens.
 */
package es.milevik.carsharing.data.network.api.refresh

import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.data.network.api.glide.model.LoginToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshTokenRepository {

    //The factory always creates a new object
    private val refreshTokenService = RefreshTokenService.create()

    suspend fun refreshToken(refreshToken: String): NetworkResponse<LoginToken, GlideError> = withContext(Dispatchers.IO){
        val refreshTokenResponse = refreshTokenService.refreshToken(refreshToken)
        if(refreshTokenResponse is NetworkResponse.Success){
            Injector.localStorageManager.token = refreshTokenResponse.body.accessToken
            Injector.localStorageManager.refreshToken = refreshTokenResponse.body.refreshToken
        }
        // withContext returns this last expression, so the caller gets the full NetworkResponse,
        // success or error, and can tell the cases apart.
        refreshTokenResponse
    }
}
