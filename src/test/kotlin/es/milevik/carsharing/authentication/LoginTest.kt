/*
 * Drives the log-in journey end to end under Robolectric, from a signed-out landing screen through
 * the browser sign-in to whatever screen the app opens next. Activities are not chained for the
 * test, so each step reads the intent the previous activity started and builds the next activity
 * from that intent. Cases that change the backend's seeded customer copy it first and put the copy
 * back in a finally block, so later cases see it unchanged. Two cases watch the user-queue
 * subscription from another thread through a CompletableFuture that records how the flow ended.
 */
package es.milevik.carsharing.authentication

import android.app.Activity
import android.view.View
import android.widget.EditText
import backend.BackendState
import backend.Tokens
import camera.CameraStandIn
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.DocumentCaptureActivity
import es.milevik.carsharing.authentication.signup.SelectDocumentCountryActivity
import es.milevik.carsharing.authentication.signup.SignUpPhoneNumberActivity
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.ApiErrorException
import es.milevik.carsharing.data.network.api.hermes.model.ApiCaller
import es.milevik.carsharing.data.network.api.hermes.model.ApiErrorResponse
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.startup.landing.LandingActivity
import es.milevik.carsharing.startup.splash.SplashActivity
import es.milevik.carsharing.usecases.authentication.LogoutUseCase
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationManagementActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.hildan.krossbow.stomp.WebSocketClosedUnexpectedly
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.CompletableFuture

/** A3: "log in" on the landing screen, through AppAuth and the sign-in stand-in, into the main screen, or on to the sign-up step left. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {

    /**
     * Builds a signed-out landing screen. The log-in flag and token are reset before the splash is
     * created, so the splash runs against a signed-out state. The intent the splash starts is then
     * used unchanged to build the landing screen, which keeps any extras the splash passed.
     */
    private fun landing(): LandingActivity {
        AppHost.start()
        Injector.localStorageManager.isUserLoggedIn = false // a fresh install
        Injector.localStorageManager.token = null
        AppHost.installBrowser()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = AppHost.awaitNextActivity(splash)
        return Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
    }

    /** Logs in from the landing screen and opens the sign-up step that it is sent on to, saving its screenshot. */
    private fun <T : Activity> logInTo(landing: LandingActivity, step: Class<T>, screenshot: String): T {
        // Taps log-in, completes the browser sign-in, and checks that the next started activity is
        // the expected sign-up step before building it. If the app picks a different step, the
        // test fails here and the message shows both class names.
        AppHost.tap(landing.findViewById(R.id.loginBtn))
        AppHost.browseSignIn(landing)
        val next = AppHost.awaitNextActivity(landing)
        assertEquals(step.name, next.component?.className)
        val activity = Robolectric.buildActivity(step, next).setup().get()
        AppHost.idle()
        AppHost.show(activity, screenshot)
        return activity
    }

    /** Logs in from the landing screen, which connects the socket and subscribes to the user queue, and collects that subscription as the screens do: its end completes the result, with the error it ended with, if any. */
    private fun logInCollectingUserQueue(): CompletableFuture<Throwable?> {
        val landing = landing()
        AppHost.tap(landing.findViewById(R.id.loginBtn))
        AppHost.browseSignIn(landing)
        assertEquals(MainActivity::class.java.name, AppHost.awaitNextActivity(landing).component?.className)
        // The assertion above waits until log-in has reached the main screen, so the session
        // exists by now; await blocks until the session manager hands back the subscription.
        val subscription = AppHost.await { Injector.sessionManager.getSubscription() }
        // The flow is collected on an IO coroutine so the test thread stays free to poll isDone.
        // An error completes the future with that throwable, and a normal end reaches
        // complete(null). A CompletableFuture keeps only its first completion, so after an error
        // the later complete(null) has no effect. The result is therefore null only when the flow
        // ended without an error.
        return CompletableFuture<Throwable?>().also { ended ->
            CoroutineScope(Dispatchers.IO).launch { subscription.catch { ended.complete(it) }.collect(); ended.complete(null) }
        }
    }

    @Test
    fun `log in signs in through the browser, authorises and opens the main screen`() {
        val landing = landing()
        AppHost.tap(landing.findViewById(R.id.loginBtn))
        val page = AppHost.browseSignIn(landing)
        // The page the sign-in opened must be the OpenID Connect authorization endpoint; path!!
        // fails the test if that page has no path.
        assertTrue(page.path!!.endsWith("/protocol/openid-connect/auth"))

        val toMain = AppHost.awaitNextActivity(landing)
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        // After the sign-in, storage must hold the logged-in flag, both tokens non-empty and the
        // backend's seeded customer code. landing.isFinishing shows that the landing screen closed
        // itself once it started the main screen.
        val storage = Injector.localStorageManager
        assertTrue(storage.isUserLoggedIn)
        assertTrue(!storage.token.isNullOrEmpty() && !storage.refreshToken.isNullOrEmpty())
        assertEquals(BackendState.CUSTOMER_CODE, storage.customer.code)
        assertTrue(landing.isFinishing)
    }

    @Test
    fun `a customer who registered but did not validate the phone logs in and is sent on to validate it`() {
        // deepCopy snapshots the seeded customer so the finally block can restore it after the
        // registration below changes the backend's state.
        val seeded = AppHost.backend.state.customer.deepCopy()
        try {
            val landing = landing()
            // The registration sent from the app earlier, left before the SMS code.
            val registration = """{"serviceId":"${BackendState.MADRID}","firstName":"Ana","lastName":"Ruiz","phoneNumber":"+34611222333","locale":"en"}"""
            // The registration is posted straight to the backend, with a token issued for the
            // seeded customer's email. A 200 answer is required before the log-in starts.
            val request = Request.Builder().url("${AppHost.backend.baseUrl}api/v1/users").header("Authorization", "Bearer ${Tokens.issue(BackendState.CUSTOMER_EMAIL, 3600)}")
                .post(registration.toRequestBody("application/json".toMediaType())).build()
            assertEquals(200, OkHttpClient().newCall(request).execute().use { it.code })
            val phone = logInTo(landing, SignUpPhoneNumberActivity::class.java, "login-phone-step")
            // With the registration on record but the phone not yet validated, log-in must land on
            // the phone step. Its field holds the registered number without its country prefix,
            // and the code section is already shown.
            assertEquals("611222333", phone.findViewById<EditText>(R.id.phone_number_text).text.toString())
            assertTrue(phone.findViewById<View>(R.id.code_section).isShown)
        } finally {
            AppHost.backend.state.customer = seeded
        }
    }

    @Test
    fun `a customer whose documents are in but not the selfie logs in, takes the selfie and opens the main screen`() {
        val seeded = AppHost.backend.state.customer.deepCopy()
        try {
            // Signed up earlier: phone validated, both documents uploaded, the selfie not yet taken, so no profile validated.
            AppHost.backend.state.customer.apply {
                addProperty("onboarded", false)
                addProperty("selfieUploaded", false)
                getAsJsonArray("profiles").forEach { it.asJsonObject.addProperty("status", "PENDING") }
            }
            val landing = landing()
            val select = logInTo(landing, SelectDocumentCountryActivity::class.java, "login-selfie-step")
            // Continue starts the selfie capture for a result. That intent is kept to build the
            // capture activity and later to hand its result back to the country step.
            AppHost.tap(select.findViewById(R.id.continue_btn))
            val toSelfie = shadowOf(select).nextStartedActivityForResult.intent
            shadowOf(select).nextStartedActivity // the same start, as the plain list records it
            DocumentCapture.cameraOnCard()
            val selfie = Robolectric.buildActivity(DocumentCaptureActivity::class.java, toSelfie).setup().get()
            assertTrue(selfie.getString(R.string.ZENRATRO_INFO_TOOLBAR_DESC_SELFIE_2) in AppHost.visibleTexts())
            val sdk = DocumentCapture.sdkScreen(selfie)
            // The frame is fed only once the request to look serious is visible, so the capture
            // screen is waiting for it when it arrives.
            AppHost.until("the request to look serious") { sdk.getString(R.string.ZENRATRO_SERIOUS_REQUEST) in AppHost.visibleTexts() }
            AppHost.show(sdk, "login-selfie-camera")
            CameraStandIn.feed(android.graphics.Bitmap.createBitmap(1280, 720, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLACK) }) // the user looks serious
            DocumentCapture.tap(sdk, R.id.vd_photo_positive_button) // the selfie taken is kept
            // The capture activity finishes once the upload is done, and this wait is given a
            // limit of 60_000. The backend's selfieUploaded flag then confirms that the upload
            // arrived.
            AppHost.until("the selfie's upload", 60_000) { selfie.isFinishing }
            assertTrue(AppHost.backend.state.customer.get("selfieUploaded").asBoolean)
            // Robolectric does not pass an activity's result back to its caller by itself. The
            // capture's result intent is therefore delivered to the country step by hand, and that
            // result is what moves the step on to the main screen.
            shadowOf(select).receiveResult(toSelfie, Activity.RESULT_OK, shadowOf(selfie).resultIntent)
            assertEquals(MainActivity::class.java.name, AppHost.awaitNextActivity(select).component?.className)
            assertTrue(select.isFinishing)
        } finally {
            AppHost.backend.state.customer = seeded
        }
    }

    @Test
    fun `the user queue subscribed at log-in ends when the user logs out`() {
        val ended = logInCollectingUserQueue()
        // Logout is run through await and must return Result.Success; logging out ends the
        // session, and with it the subscription being collected.
        assertTrue(AppHost.await { LogoutUseCase().logout() } is Result.Success)
        AppHost.until("the user queue's end with the session") { ended.isDone }
        // A null result means the collected flow completed without an error.
        assertNull(ended.get())
    }

    @Test
    fun `the user queue subscribed at log-in fails with the error when the backend drops the socket`() {
        val ended = logInCollectingUserQueue()
        // Closing every broker connection drops the socket from the backend's side while the
        // session is still in use.
        AppHost.backend.broker.closeAll()
        AppHost.until("the user queue's error") { ended.isDone }
        // The error can arrive wrapped in other exceptions. The cause chain is therefore walked
        // from the top throwable down, stopping when a cause is null, until a
        // WebSocketClosedUnexpectedly is found.
        assertTrue(generateSequence(ended.get()) { it.cause }.any { it is WebSocketClosedUnexpectedly })
    }

    @Test
    fun `closing the sign-in page leaves the landing screen, signed out`() {
        val landing = landing()
        AppHost.tap(landing.findViewById(R.id.loginBtn))
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Polls up to 400 times, idling 50 each round, until the landing screen has started
        // AuthorizationManagementActivity for a result; once it is found, the remaining rounds do
        // nothing. Each for-result start taken from the queue that targets another activity is
        // discarded, because takeIf turns it into null.
        repeat(400) { if (request == null) { AppHost.idle(50); request = shadowOf(landing).nextStartedActivityForResult?.takeIf { it.intent.component?.className == AuthorizationManagementActivity::class.java.name } } }
        // Delivers a cancelled result with no data, as closing the sign-in page does.
        shadowOf(landing).receiveResult(request!!.intent, Activity.RESULT_CANCELED, null)
        AppHost.idle()
        assertFalse(Injector.localStorageManager.isUserLoggedIn)
        // The for-result start is also recorded in the plain list of started activities. That list
        // must hold exactly this intent and nothing after it, so the cancel started no other
        // screen.
        assertEquals(request!!.intent, shadowOf(landing).nextStartedActivity)
        assertNull(shadowOf(landing).nextStartedActivity)
        assertFalse(landing.isFinishing)
    }

    @Test
    fun `a log-in refused for a device that is not authorised shows that error, not the unregistered one`() {
        // the error the log-in call gives for the server's answer, as ApiAuthenticationRepository builds it and LoginUseCase reads it
        val refused = ApiErrorException(Injector.serializer.toJson(ApiErrorResponse(ApiCaller.LOGIN, """{"tag":"DEVICE_NOT_AUTHORIZED"}""")))
        assertEquals(R.string.DEVICE_NOT_AUTHORIZED, handleError(refused))
    }
}
