/*
 * Declares a Retrofit endpoint that posts a form-encoded refresh-token grant to an OpenID Connect
 * token path. The reply is typed as a NetworkResponse of LoginToken on success or GlideError on
 * failure. create() builds the client through GlideRetrofitFactory, with a base URL passed through
 * HostSetting.url.
 */
package es.milevik.carsharing.data.network.api.refresh

import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.api.glide.GlideRetrofitFactory
import es.milevik.carsharing.data.network.api.glide.model.GlideError
import es.milevik.carsharing.data.network.api.glide.model.LoginToken
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RefreshTokenService {

    @FormUrlEncoded
    @POST("protocol/openid-connect/token")
    suspend fun refreshToken(@Field("refresh_token") refreshToken: String, @Field("client_id") clientId: String = "CLIENT_ID_PLACEHOLDER", @Field("grant_type") grantType: String = "refresh_token") : NetworkResponse<LoginToken, GlideError>

    companion object {
        fun create(): RefreshTokenService {
            // Retrofit resolves the relative path in the POST annotation against this base URL,
            // and Retrofit requires that base URL to end with a slash.
            return GlideRetrofitFactory.createRetrofit(HostSetting.url("https://keycloak.example/auth/realms/example-realm/")).create(
                RefreshTokenService::class.java)
        }
    }
}
