/*
 * Signs a user in through an OpenID Connect authorization-code flow with AppAuth, or opens a
 * password-change prompt, and reports the outcome through the caller's callbacks. A launch creates
 * a fresh AuthState and AuthorizationService, fetches the discovery document asynchronously,
 * builds the request and starts it through the caller's launcher. The caller must pass that
 * launcher's result to handleLoginResult, which trades the code for tokens, stores them in local
 * storage and then runs LoginUseCase in the activity's lifecycle scope. authService and
 * currentAuthState are shared between these steps and replaced on each launch, so
 * handleLoginResult relies on an earlier launch.
 */
package es.milevik.carsharing.startup.landing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.model.errors.MobilizeError
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import java.util.Locale
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder

/**
 * onSuccess is optional. Whether it is null decides the flag passed to loginAndRedirect after the
 * token exchange.
 */
class LoginManager(
    private val loginWebViewLauncher: ActivityResultLauncher<Intent>,
    val onSuccess: (() -> Unit)? = null,
    val onCancel: () -> Unit,
    val onError: (MobilizeError) -> Unit
) {

    // AppAuth's default opens https only; the host setting may point the sign-in at a plain http server.
    private val connectionBuilder = ConnectionBuilder { uri ->
        if (System.getProperty(HostSetting.PROPERTY) != null) URL(uri.toString()).openConnection() as HttpURLConnection
        else DefaultConnectionBuilder.INSTANCE.openConnection(uri)
    }

    /**
     * Both stay null until the first launch, so the safe calls in the result and exchange paths do
     * nothing if no launch has happened.
     */
    private var authService: AuthorizationService? = null
    private var currentAuthState: AuthState? = null
    private val localStorageManager = Injector.localStorageManager

    fun launchAuthFlow(activity: AppCompatActivity) {
        // A user who is already logged in never sees the browser and goes straight to onSuccess.
        // If onSuccess is null, nothing happens.
        if (!localStorageManager.isUserLoggedIn) {
            launchAppAuthWebView(activity)
        } else {
            onSuccess?.invoke()
        }
    }

    fun launchChangePassFlow(activity: AppCompatActivity) {
        launchAppAuthWebView(activity, isChangePass = true)
    }

    private fun launchAppAuthWebView(activity: Activity, isChangePass: Boolean = false) {
        // Each launch drops the previous state and service, so only the latest flow's result
        // updates the state.
        currentAuthState = AuthState()
        authService = AuthorizationService(activity, AppAuthConfiguration.Builder().setConnectionBuilder(connectionBuilder).build())

        fetchAuthConfiguration(activity, isChangePass)
    }

    fun handleLoginResult(result: ActivityResult, activity: AppCompatActivity) {
        // Any result other than RESULT_OK, or one without a data intent, counts as a cancel. An OK
        // result with neither a code nor an exception invokes no callback.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val response = AuthorizationResponse.fromIntent(result.data!!)
            val exception = AuthorizationException.fromIntent(result.data!!)
            if (response?.authorizationCode != null) {
                try {
                    // The state takes in the authorization response before the exchange, so it
                    // already holds it when the token callback updates it.
                    currentAuthState?.update(response, exception)
                    exchangeAuthorizationCode(response, activity)
                } catch (method: ClientAuthentication.UnsupportedAuthenticationMethod) {
                    method.printStackTrace()
                    onError.invoke(MobilizeError.fromThrowable(method))
                }
            } else if (exception != null) {
                exception.printStackTrace()
                onError.invoke(MobilizeError.fromThrowable(exception))
            }
        } else {
            onCancel()
        }
        authService?.dispose()
    }

    private fun fetchAuthConfiguration(activity: Activity, isChangePass: Boolean = false) {
        // The fetch runs asynchronously, and its callback gets either an exception or a
        // configuration. It uses the same connection builder as the token request.
        AuthorizationServiceConfiguration.fetchFromUrl(
            Uri.parse(HostSetting.url("https://auth.example/auth/realms/fleet/.well-known/openid-configuration")),
            { config, ex ->
            if (ex != null) {
                onError.invoke(MobilizeError.fromThrowable(ex))
            } else if (config != null) {
                val authRequest = buildAuthRequest(config, activity, isChangePass)
                // authService is set in launchAppAuthWebView just before the fetch begins, which
                // the non-null assertion relies on.
                val authRequestIntent = authService!!.getAuthorizationRequestIntent(
                    authRequest
                )
                loginWebViewLauncher.launch(authRequestIntent)
            }
        }, connectionBuilder)
    }

    private fun buildAuthRequest(
        serviceConfiguration: AuthorizationServiceConfiguration,
        activity: Activity,
        isChangePass: Boolean = false
    ): AuthorizationRequest {
        // A password change uses a fixed authorization URL that carries kc_action=UPDATE_PASSWORD
        // as its redirect URI. A login instead uses the app scheme plus ":/oauth", for example
        // "default.scheme:/oauth" when no scheme is configured.
        val redirectUri = if (isChangePass)
            Uri.parse(
                "https://auth.example/auth/realms/fleet/protocol/openid-connect/auth" +
                    "?client_id=CLIENT_ID" +
                    "&redirect_uri=" +
                    "https://web.example/map" +
                    "&response_type=code" +
                    "&kc_action=UPDATE_PASSWORD"
            )
        else Uri.parse(
            "${getRedirectUri(activity.packageName, activity)}:/oauth"
        )
        // prompt=login asks the server to show its login screen even if a session exists. The UI
        // locale is the device's language code, for example "es".
        val authRequestBuilder = AuthorizationRequest.Builder(
            serviceConfiguration,
            "CLIENT_ID",
            "code",
            redirectUri
        ).setPrompt("login")
            .setUiLocales(Locale.getDefault().language)

        return authRequestBuilder.build()
    }

    /**
     * Reads the appAuthRedirectScheme manifest meta-data. It keeps "default.scheme" when the
     * package is not found, there is no meta-data, or the key is absent.
     */
    private fun getRedirectUri(packageName: String, activity: Activity): String {
        var redirectScheme = "default.scheme"
        try {
            val applicationInfo = activity.packageManager?.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            if (applicationInfo != null) {
                val metaData = applicationInfo.metaData
                if (metaData != null)
                    redirectScheme =
                        metaData.getString("appAuthRedirectScheme") ?: redirectScheme
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Falls back to the default scheme
        }
        return redirectScheme
    }

    private fun exchangeAuthorizationCode(
        response: AuthorizationResponse,
        activity: AppCompatActivity
    ) {
        val authExchangeRequest = response.createTokenExchangeRequest()
        authService?.performTokenRequest(authExchangeRequest) { tokenResponse, tokenException ->
            currentAuthState?.update(tokenResponse, tokenException)
            if (tokenException != null) {
                onError.invoke(MobilizeError.fromThrowable(tokenException))
            } else if (tokenResponse?.accessToken != null && tokenResponse.refreshToken != null) {
                localStorageManager.refreshToken = tokenResponse.refreshToken
                localStorageManager.token = tokenResponse.accessToken
                // lifecycleScope cancels this coroutine if the activity is destroyed before
                // loginAndRedirect returns.
                activity.lifecycleScope.launch {
                    val result =
                        LoginUseCase().loginAndRedirect(activity, onSuccess == null)
                    when (result) {
                        is Result.Error -> {
                            onError.invoke(
                                MobilizeError(messageId = result.errorMessageResId)
                            )
                        }
                        is Result.Success -> {
                            // Success(true) leads to onSuccess, and Success(false) is reported as
                            // a cancel.
                            if (result.data) onSuccess?.invoke()
                            else onCancel()
                        }
                    }
                }
            }
        }
    }
}
