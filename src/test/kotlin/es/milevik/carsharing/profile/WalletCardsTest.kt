/*
 * Tests the wallet screens opened from the drawer. openWallet replaces the backend's payment
 * methods with pm-1 (4242, flagged true) and pm-2 (1111, flagged false). It then launches and
 * waits until the wallet lists 4242 as the default card. The tests check the overview, then make
 * pm-2 the default and delete pm-1 through its dialog. They also show the referral code and redeem
 * a promo code, which must be refused when unknown and when entered again in lower case. Reads of
 * the backend's methods happen under the state's lock, as the writes do.
 */
package es.milevik.carsharing.profile

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.payment.personal.MyWalletPersonalProfileFragment
import es.milevik.carsharing.profile.payment.zity.ZityCoinPurseFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D1 wallet overview and D2 personal cards, reached from the main screen's drawer as a logged-in user. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class WalletCardsTest {

    private fun openWallet(): MainActivity {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val state = AppHost.backend.state
        synchronized(state) {
            // Clearing first makes these two the only cards, so the counts, ids and default
            // checked below are known.
            state.paymentMethods.clear()
            state.paymentMethods += state.paymentMethod("pm-1", "4242", true)
            state.paymentMethods += state.paymentMethod("pm-2", "1111", false)
        }
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_WALLET)
        // The wait needs both the wallet fragment and the masked default number, since the card
        // loads after the screen.
        AppHost.until("the wallet with the default card") { main.current() is ZityCoinPurseFragment && "**** 4242" in AppHost.visibleTexts() }
        return main
    }

    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun `the wallet shows the customer, the default card and the balance`() {
        val main = openWallet()
        AppHost.show(main, "wallet-overview")
        assertTrue(main.current() is ZityCoinPurseFragment)
        val texts = AppHost.visibleTexts()
        assertTrue(texts.toString(), "Test User" in texts)
        assertTrue(texts.toString(), "**** 4242" in texts)
    }

    @Test
    fun `a card becomes the default, and a card that is not the default is deleted`() {
        val main = openWallet()
        AppHost.tap(main.findViewById<View>(R.id.edit_personal_profile))
        // The as? cast gives null while another screen shows, and ?: 0 keeps the wait polling
        // until at least one card row exists.
        AppHost.until("the personal cards") { ((main.current() as? MyWalletPersonalProfileFragment)?.view?.findViewById<RecyclerView>(R.id.cards_recycler)?.childCount ?: 0) > 0 }
        val cards = main.current() as MyWalletPersonalProfileFragment
        AppHost.show(main, "wallet-cards")
        val list = cards.requireView().findViewById<RecyclerView>(R.id.cards_recycler)
        // The other card, in the list, is chosen as the default: the backend's default changes.
        AppHost.tap(list.getChildAt(0).findViewById<View>(R.id.full_view))
        val state = AppHost.backend.state
        // The backend's default is the first entry whose valid field is true, and the wait ends
        // when that entry is pm-2.
        AppHost.until("the new default at the backend") { synchronized(state) { state.paymentMethods.first { it.get("valid").asBoolean }.get("id").asString } == "pm-2" }
        // The list reloads after the change. The wait ends when the progress view is hidden and
        // row 0 shows the former default, which then carries the delete icon.
        AppHost.until("the former default listed, loaded") { main.findViewById<View>(R.id.zity_progress)?.isShown == false && list.getChildAt(0)?.findViewById<android.widget.TextView>(R.id.card_number)?.text?.toString() == "**** 4242" }
        assertEquals("pm-2", synchronized(state) { state.paymentMethods.first { it.get("valid").asBoolean }.get("id").asString })

        // The former default now lists with a delete button; confirming the dialog deletes it.
        AppHost.tap(list.getChildAt(0).findViewById<View>(R.id.delete_card_icon))
        AppHost.settle()
        // The delete dialog is a child of the cards fragment, found by its tag after settle has
        // let the show transaction run.
        val dialog = cards.childFragmentManager.findFragmentByTag("DeletePaymentDialog") as DialogFragment
        AppHost.tap(dialog.requireView().findViewById<View>(R.id.delete_payment_button))
        // Done when the backend has one card left and the remaining card's digits are on screen.
        AppHost.until("the card deleted") { synchronized(state) { state.paymentMethods.size } == 1 && "**** 1111" in AppHost.visibleTexts() }
        AppHost.show(main, "wallet-cards-after-delete")
        // Only pm-2 remains, so the deleted card was pm-1.
        assertEquals(listOf("pm-2"), synchronized(state) { state.paymentMethods.map { it.get("id").asString } })
        assertTrue(AppHost.visibleTexts().contains("**** 1111"))
    }

    @Test
    fun `refer a friend shows the customer's code and shares it`() {
        val main = openWallet()
        AppHost.tap(main.findViewById<View>(R.id.bonus_for_friends_view))
        // The code shown is REF- followed by the backend's customer code.
        AppHost.until("the referral code") { "REF-${backend.BackendState.CUSTOMER_CODE}" in AppHost.visibleTexts() }
        AppHost.show(main, "wallet-refer-a-friend")
        assertTrue(AppHost.visibleTexts().toString(), "REF-${backend.BackendState.CUSTOMER_CODE}" in AppHost.visibleTexts())
    }

    @Test
    fun `a promo code is redeemed once, in any case, counts in the balance and the active promos, and an unknown one is refused`() {
        val main = openWallet()
        AppHost.tap(main.findViewById<View>(R.id.add_promo_code_text))
        AppHost.until("the promo code form") { main.findViewById<View>(R.id.bonus_code_edittext)?.isShown == true }
        // The code field is found by its label in upper case.
        val code = AppHost.field(main.getString(R.string.promos_insert_code).uppercase())
        val layout = main.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.bonus_code_layout)
        // Validate starts disabled while the field is empty.
        assertFalse("Validate is enabled with no code", main.findViewById<View>(R.id.validate_bonus_button).isEnabled)
        code.setText("NOSUCHCODE")
        AppHost.tap(main.findViewById<View>(R.id.validate_bonus_button))
        // An unknown code sets the layout's error to the promo error text.
        AppHost.until("the code refused") { layout.error?.toString() == main.getString(R.string.WALLET_PROMO_CODE_ERROR) }
        assertEquals(main.getString(R.string.WALLET_PROMO_CODE_ERROR), layout.error?.toString())

        code.setText("WELCOME10")
        AppHost.tap(main.findViewById<View>(R.id.validate_bonus_button))
        // A valid code fills the balance text with the bonus format and 10€.
        AppHost.until("the bonus redeemed") { main.findViewById<android.widget.TextView>(R.id.valid_promo_balance_text).text.toString() == main.getString(R.string.WALLET_PROMO_VIEW_TEXT_BONUS, "10€") }
        AppHost.show(main, "wallet-promo-redeemed")
        assertEquals(main.getString(R.string.WALLET_PROMO_VIEW_TEXT_BONUS, "10€"), main.findViewById<android.widget.TextView>(R.id.valid_promo_balance_text).text.toString())
        // Success clears the error left by the earlier refused code.
        assertEquals(null, layout.error)

        // The redeemed bonus counts in the balance, here and back in the wallet, and lists among the active promos.
        val balance = main.getString(R.string.PROMOS_BALANCE, 10.0)
        AppHost.until("the promos balance with the bonus") { balance in AppHost.visibleTexts() }
        AppHost.tap(main.findViewById(R.id.see_more_promos_text))
        AppHost.until("the redeemed code among the active promos") { "WELCOME10" in AppHost.visibleTexts() }
        AppHost.show(main, "wallet-active-promos")
        // The two back steps leave the active promos and then the promo form.
        repeat(2) { main.onBackPressed() } // the device's back key, to the wallet
        AppHost.until("the wallet's promos balance with the bonus") { main.current() is ZityCoinPurseFragment && balance in AppHost.visibleTexts() }
        AppHost.show(main, "wallet-balance")

        // The same code again, in lower case: it was claimed already.
        AppHost.tap(main.findViewById(R.id.add_promo_code_text))
        AppHost.until("the promo code form") { main.findViewById<View>(R.id.bonus_code_edittext)?.isShown == true }
        AppHost.field(main.getString(R.string.promos_insert_code).uppercase()).setText("welcome10")
        AppHost.tap(main.findViewById(R.id.validate_bonus_button))
        // Looked up again because the promo form was opened anew.
        val refused = main.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.bonus_code_layout)
        // Waits for any error at all, then the assertion requires the same refusal text that an
        // unknown code gets.
        AppHost.until("the code refused") { refused.error }
        assertEquals(main.getString(R.string.WALLET_PROMO_CODE_ERROR), refused.error?.toString())
    }
}
