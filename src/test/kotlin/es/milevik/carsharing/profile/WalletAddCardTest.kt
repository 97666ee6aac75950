/*
 * Tests adding a card from the wallet. Each test sets the 3-D Secure result it needs on
 * ThreeDSecureClient, then runs addCard to fill in and submit the form. It then counts the
 * backend's stored payment methods that end in 4444. The passing case expects exactly one more
 * such card, with expiry 08/28 and type mastercard, and its expiry listed on screen. The failing
 * case expects the count unchanged and an error with Accept. The After step sets the status back
 * to failed, so a test that sets nothing sees a failing authentication.
 */
package es.milevik.carsharing.profile

import android.view.View
import com.braintreepayments.api.threedsecure.ThreeDSecureClient
import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.payment.zity.AddPaymentMethodFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D3 add a card: the wallet's card list, the add-card form, Braintree with 3-D Secure (stand-in), the backend's card list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class WalletAddCardTest {

    @After
    fun unauthenticated() {
        // The status is a shared static, so it is reset after every test and the next test starts
        // from a failing authentication unless it sets success itself.
        ThreeDSecureClient.authenticationStatus = "authenticate_failed"
    }

    /** Fills the add-card form reached from the wallet's cards with a card ending in 4444, valid until 08/28, and taps next. */
    private fun addCard(): MainActivity {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_WALLET)
        AppHost.until("the wallet") { main.findViewById<View>(R.id.edit_personal_profile)?.isShown == true }
        AppHost.tap(main.findViewById<View>(R.id.edit_personal_profile))
        AppHost.until("the personal cards") { main.findViewById<View>(R.id.add_payment_method)?.isShown == true }
        AppHost.tap(main.findViewById<View>(R.id.add_payment_method))
        AppHost.until("the add-card form") { main.findViewById<View>(R.id.card_number_edittext)?.isShown == true }
        // The form must be the fragment in the main container, not a dialog over the wallet.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is AddPaymentMethodFragment)
        // Read top down, in the order the form reads them.
        val tops = mapOf(R.string.sign_up_payment_method_number to "5555555555554444", R.string.SIGN_UP_BASIC_DATA_NAME to "Test",
            R.string.SIGN_UP_BASIC_DATA_SURNAME to "User", R.string.sign_up_payment_method_date to "08/28", R.string.sign_up_payment_method_cvv to "123").map { (label, text) ->
            AppHost.field(main.getString(label).uppercase()).apply { setText(text) }.let { IntArray(2).apply(it::getLocationOnScreen)[1] }
        }
        // mapOf keeps insertion order, so tops holds each field's on-screen y in the listed order.
        // It equals its sorted copy only if no field sits above one listed before it. Each field
        // is found by its upper-cased label and filled as it is located.
        assertEquals(tops.sorted(), tops)
        AppHost.settle()
        AppHost.show(main, "wallet-add-card")
        AppHost.tap(main.findViewById<View>(R.id.next_button))
        return main
    }

    /**
     * Counts the stored methods whose JSON text contains the quoted 4444, under the state's lock.
     * A count lets the tests compare before and after.
     */
    private fun cardsEndingIn4444() = AppHost.backend.state.let { s -> synchronized(s) { s.paymentMethods.count { it.toString().contains("\"4444\"") } } }

    @Test
    fun `a card that passes 3-D Secure is added to the customer's cards with its expiry`() {
        ThreeDSecureClient.authenticationStatus = "authenticate_successful"
        val before = cardsEndingIn4444()
        val main = addCard()
        // The count must be exactly one more than before, so a card with those digits that was
        // already there does not satisfy it.
        AppHost.until("the card at the backend") { cardsEndingIn4444() == before + 1 }
        // Takes the last matching entry, the one just added, and reads its paymentMethod.card_data
        // object from the stored JSON.
        val card = AppHost.backend.state.let { s -> synchronized(s) { s.paymentMethods.last { it.toString().contains("\"4444\"") }.getAsJsonObject("paymentMethod").getAsJsonObject("card_data") } }
        assertEquals("08" to "28", card.get("month_expire").asString to card.get("year_expire").asString)
        assertEquals("mastercard", card.get("credit_card_type").asString)
        AppHost.until("the new card's expiry in the cards") { "08/28" in AppHost.visibleTexts() }
        AppHost.show(main, "wallet-card-added")
    }

    @Test
    fun `a card that fails 3-D Secure is not added`() {
        val before = cardsEndingIn4444()
        val main = addCard()
        // The failing authentication surfaces as an error notice with an Accept button.
        AppHost.until("the card's error") { main.getString(R.string.ACCEPT) in AppHost.visibleTexts() }
        AppHost.show(main, "wallet-add-card-declined")
        assertEquals(before, cardsEndingIn4444())
    }
}
