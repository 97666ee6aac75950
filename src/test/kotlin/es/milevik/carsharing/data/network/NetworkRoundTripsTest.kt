/*
 * Runs the app's use cases against the backend that AppHost starts before each test and checks the
 * Result values they return. A guest fetches the markets over Hermes. A signed-in session logs in,
 * reads its customer, receives a pushed message on the socket subscription and gets a mapped error
 * for an unknown car. A last test shows that an expired token is replaced before a member call
 * goes out.
 */
package es.milevik.carsharing.data.network

import backend.BackendState
import backend.Tokens
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.SignUpStatus
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.usecases.authentication.LoginUseCase
import es.milevik.carsharing.usecases.map.GetLocationsUseCase
import es.milevik.carsharing.usecases.map.vehicles.AssetDetailsUseCase
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import es.milevik.carsharing.usecases.profile.GetCustomerUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's repositories and use cases against the backend stand-in: REST (Hermes, BFF) and the STOMP socket. */
@RunWith(RobolectricTestRunner::class)
class NetworkRoundTripsTest {

    @Before
    fun host() = AppHost.start()

    @Test
    fun `a guest's Hermes call returns the markets`() {
        val result = AppHost.await { GetLocationsUseCase().getLocations(forceNetworkCall = true) }
        assertTrue("$result", result is Result.Success && result.data.any { it.name == "Madrid" })
    }

    @Test
    fun `a logged-in session connects, subscribes, gets replies, pushes and error answers`() {
        AppHost.signedIn()
        assertEquals(Result.Success(SignUpStatus.VALIDATED), AppHost.await { LoginUseCase().loginKeycloak() })

        val customer = AppHost.await { GetCustomerUseCase().getCustomer() }
        assertEquals(BackendState.CUSTOMER_CODE, (customer as Result.Success).data.code)

        // The push is sent from inside the collector, once for every message that lacks
        // BONUS_GRANTED, so it cannot go out before the subscription is listening. withTimeout
        // stops the wait after 5,000 ms.
        val pushed = AppHost.await {
            withTimeout(5_000) {
                Injector.sessionManager.getSubscription().first {
                    if ("BONUS_GRANTED" !in it) AppHost.backend.push("CUSTOMER", "BONUS_GRANTED", mapOf("id" to "B1"))
                    "BONUS_GRANTED" in it
                }
            }
        }
        assertTrue(pushed, "\"B1\"" in pushed)

        val unknownCar = AppHost.await { AssetDetailsUseCase().assetDetails("no-such-car") }
        // An unknown car id comes back as an error that carries the vehicle-not-available message.
        assertEquals(R.string.MAP_CAROUSEL_CURRENT_VEHICLE_NOT_AVAILABLE, (unknownCar as Result.Error).errorMessageResId)
    }

    @Test
    fun `an expired access token is refreshed before the call goes out`() {
        AppHost.signedIn()
        // An offset of -60 issues a token that has already expired when the call is made.
        val expired = Tokens.issue(BackendState.CUSTOMER_EMAIL, -60)
        Injector.localStorageManager.token = expired
        val member = AppHost.await { GetBffMemberUseCase().getMember() }
        assertTrue("$member", member is Result.Success)
        // A different stored token after the call shows that a refresh took place, and the user is
        // still logged in.
        assertNotEquals(expired, Injector.localStorageManager.token)
        assertTrue(Injector.localStorageManager.isUserLoggedIn)
    }
}
