/*
 * Walks three paid products reached from the drawer's products and services list on a signed-in,
 * located device. A shared helper opens the list and taps an entry by its title, and carts are
 * paid through a synthetic slide on the slide-to-pay bar. The backend's chargesSucceed flag is
 * flipped mid-test to script a declined charge followed by a successful one. The @After resets
 * that flag, so every test starts with charges declined. Follow-up screens that Robolectric does
 * not run on its own are built by hand, and their results are fed back to the main activity.
 */
package es.milevik.carsharing.profile

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.widget.ToggleSwitch
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.savingpacks.RebuySavingPacksActivity
import es.milevik.carsharing.profile.savingpacks.SavingPacksFragment
import es.milevik.carsharing.profile.savingpacks.shoppingcart.SavingPacksShoppingCartFragment
import es.milevik.carsharing.profile.subscriptions.SubscriptionsFragment
import es.milevik.carsharing.profile.subscriptions.shoppingcart.SubscriptionsShoppingCartFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** E1 saving packs, E2 subscriptions and E3 Protection Plus, from the drawer's products and services, on a device in Madrid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class ProductsTest {

    /**
     * Runs after each test and puts the shared backend back to declining charges, because the
     * tests set it to true partway through.
     */
    @After
    fun unpaid() {
        AppHost.backend.state.chargesSucceed = false
    }

    /**
     * Returns the fragment in the main container; the waits below check its type or identity.
     */
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals text
     * exactly; it returns null if there is none.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Opens the drawer's products and services (on [main], or on a new start) and taps the entry titled [entry]. */
    private fun openProduct(entry: Int, main: MainActivity = AppHost.run { start(); locatedDevice(); signedIn(); launchToMain() }): MainActivity {
        // The default main is evaluated only when the caller passes none, so every test here that
        // omits it starts a fresh signed-in, located session.
        AppHost.clickDrawerItem(main, R.string.PRODUCTS_AND_SERVICES_MENU_LABEL)
        // The list fragment counts only once its view holds the entry's title; it is kept so the
        // next wait can tell when a different fragment has replaced it.
        val products = AppHost.until("the products and services") { main.current()?.takeIf { it.view?.let { view -> findText(view, main.getString(entry)) } != null } }
        AppHost.tap(findText(main.current()!!.requireView(), main.getString(entry))!!)
        // Waits until the current fragment is not the list itself and has a view, meaning the
        // product's screen is showing.
        AppHost.until("the product's screen") { main.current()?.takeIf { it !== products }?.view }
        return main
    }

    /** Slides the cart's slide-to-pay bar to its end, as a finger does. */
    private fun slide(main: MainActivity) {
        val bar = main.findViewById<View>(R.id.unlockButton)
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        // Sends a single ACTION_UP, with no preceding DOWN or MOVE, at the bar's right edge and
        // vertical middle; for a 400×80 bar that is the point (400, 40).
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.width.toFloat(), y, 0))
    }

    /**
     * findViewById searches depth-first in child order, so this returns the button of the first
     * item laid out in the list.
     */
    private fun firstButtonIn(list: View): View =
        list.findViewById<View>(R.id.button)

    @Test
    fun `a saving pack is bought with auto-rebuy after a declined charge, and the auto-rebuy is then cancelled`() {
        val main = openProduct(R.string.LATERAL_MENU_SAVING_PACK)
        AppHost.until("the packs") { main.current() is SavingPacksFragment && main.findViewById<View>(R.id.ptv_form)?.findViewById<View>(R.id.button) != null }
        AppHost.tap(firstButtonIn(main.findViewById(R.id.ptv_form)))
        AppHost.until("the pack's cart") { main.current() is SavingPacksShoppingCartFragment && main.findViewById<View>(R.id.unlockButton) != null }
        // This first payment runs with charges still declined, so it must end on the purchase
        // error notice.
        slide(main)
        AppHost.until("the declined charge's notice") { main.getString(R.string.SAVING_PACK_PURCHASE_ERROR_TITLE) in AppHost.visibleTexts() }

        // The error's button returns to the pack list, and the pack is picked again from there.
        AppHost.clickText(main.getString(R.string.SAVING_PACK_PURCHASE_ERROR_BUTTON))
        AppHost.until("the packs again") { main.current() is SavingPacksFragment && main.findViewById<View>(R.id.ptv_form)?.findViewById<View>(R.id.button) != null }
        AppHost.tap(firstButtonIn(main.findViewById(R.id.ptv_form)))
        // Waits for the saved card's masked number and for the progress indicator to be hidden, so
        // the auto-rebuy switch is tapped only on a loaded cart.
        AppHost.until("the pack's cart with the customer's card, loaded") { main.current() is SavingPacksShoppingCartFragment && "**** 4242" in AppHost.visibleTexts() && main.findViewById<View>(R.id.zity_progress)?.isShown == false }
        val autoRebuy = main.findViewById<ToggleSwitch>(R.id.sv_filter_option_check).also { AppHost.touch(it) }
        drawFrames(autoRebuy, 1000)
        assertTrue(autoRebuy.isChecked)
        // Charges succeed only from here on, so the second slide completes the purchase.
        AppHost.backend.state.chargesSucceed = true
        slide(main)
        AppHost.until("the pack bought") { main.getString(R.string.SAVING_PACK_SUCCESS_TITLE) in AppHost.visibleTexts() }
        AppHost.show(main, "saving-packs-bought")
        assertTrue(main.getString(R.string.SAVING_PACK_SUCCESS_TITLE) in AppHost.visibleTexts())

        AppHost.clickText(main.getString(R.string.SAVING_PACK_SUCCESS_BUTTON_1))
        AppHost.until("the auto-rebuy's buttons") { main.findViewById<View>(R.id.buttonsLayout)?.isShown == true }
        assertTrue(main.findViewById<View>(R.id.buttonsLayout).isShown)
        AppHost.tap(main.findViewById<View>(R.id.rebuySavingPacks))
        // The rebuy screen is started for a result; Robolectric records the request instead of
        // running it, so the intent is taken from the shadow.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(RebuySavingPacksActivity::class.java.name, request.intent.component?.className)
        // Builds the rebuy screen by hand from the recorded intent so that its switch and save
        // button can be driven.
        val rebuy = Robolectric.buildActivity(RebuySavingPacksActivity::class.java, request.intent).setup().get()
        AppHost.tap(rebuy.findViewById<CompoundButton>(R.id.renovation_saving_pack_switch))
        AppHost.tap(rebuy.findViewById<View>(R.id.saveButton))
        AppHost.clickText(main.getString(R.string.YES))
        AppHost.until("the auto-rebuy cancelled") { rebuy.isFinishing }
        // Hands the rebuy screen's result code back to the main activity manually, which is what
        // lets the auto-rebuy buttons disappear.
        shadowOf(main).receiveResult(request.intent, shadowOf(rebuy).resultCode, null)
        AppHost.until("the auto-rebuy's buttons gone") { !main.findViewById<View>(R.id.buttonsLayout).isShown }
        AppHost.show(main, "saving-packs-rebuy-cancelled")
        assertFalse(main.findViewById<View>(R.id.buttonsLayout).isShown)
    }

    @Test
    fun `a plan is subscribed only with its terms accepted, on a retry after a declined charge, then cancelled`() {
        val main = openProduct(R.string.LATERAL_SUBSCRIPTIONS)
        AppHost.until("the plans") { main.current() is SubscriptionsFragment && "Monthly plan" in AppHost.visibleTexts() }
        AppHost.show(main, "subscriptions")
        assertTrue("Monthly plan" in AppHost.visibleTexts())
        AppHost.tap(firstButtonIn(main.findViewById(R.id.recycler_view)))
        AppHost.until("the plan's cart") { main.current() is SubscriptionsShoppingCartFragment && main.findViewById<View>(R.id.unlockButton) != null }
        // This slide comes before the terms box is ticked and should be blocked at the terms.
        slide(main)
        AppHost.until("the terms' notice") { main.findViewById<View>(R.id.error_text).isShown }
        // The charge error title is absent, which shows the block came from the unaccepted terms
        // and not from a declined charge.
        assertFalse(main.getString(R.string.MY_SUBSCRIPTIONS_ERROR_TITLE) in AppHost.visibleTexts())

        AppHost.tap(main.findViewById<CheckBox>(R.id.cb_check))
        // With the terms accepted, this charge still runs while charges are declined, so the
        // charge error must appear.
        slide(main)
        AppHost.until("the declined charge's notice") { main.getString(R.string.MY_SUBSCRIPTIONS_ERROR_TITLE) in AppHost.visibleTexts() }
        // Set before tapping retry, so the retried charge succeeds.
        AppHost.backend.state.chargesSucceed = true
        AppHost.clickText(main.getString(R.string.MY_SUBSCRIPTIONS_ERROR_BOTTOM_BUTTON))
        AppHost.until("the plan subscribed") { main.getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_TITLE) in AppHost.visibleTexts() }
        AppHost.show(main, "subscriptions-bought")
        assertTrue(main.getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_TITLE) in AppHost.visibleTexts())

        AppHost.clickText(main.getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_BOTTOM_BUTTON))
        // The plan's cancel button appears only after leaving the success screen, so the test
        // waits for it to be shown.
        AppHost.until("the plan's cancel button") { main.findViewById<View>(R.id.button_unsub)?.isShown == true }
        AppHost.tap(main.findViewById<View>(R.id.button_unsub))
        AppHost.until("the cancel's question") { main.getString(R.string.YES) in AppHost.visibleTexts() }
        AppHost.clickText(main.getString(R.string.YES))
        AppHost.until("the plan cancelled") { main.getString(R.string.MY_SUBSCRIPTIONS_CANCELED_TITLE) in AppHost.visibleTexts() }
        AppHost.show(main, "subscriptions-cancelled")
        assertTrue(main.getString(R.string.MY_SUBSCRIPTIONS_CANCELED_TITLE) in AppHost.visibleTexts())
    }

    @Test
    fun `Protection Plus is opted into, and saving is offered only for a change`() {
        val main = openProduct(R.string.LATERAL_EXTRA_FEE_TITLE)
        assertTrue(main.current() is es.milevik.carsharing.profile.products_and_services.ProductsAndServicesSettingsFragment)
        val switch = main.findViewById<android.widget.CompoundButton>(R.id.extra_fee_switch)
        val save = main.findViewById<View>(R.id.save_button)
        // Protection Plus starts off, and saving starts disabled because there is no change yet.
        assertFalse(switch.isChecked || save.isEnabled)
        AppHost.tap(switch)
        assertTrue(save.isEnabled)
        AppHost.tap(save)
        // The safe-call chain yields null until the backend customer has a first extrafees entry
        // with a valid field.
        AppHost.until("the opt-in at the backend") { AppHost.backend.state.let { s -> synchronized(s) { s.customer.getAsJsonArray("extrafees")?.firstOrNull()?.asJsonObject?.get("valid")?.asBoolean } } }
        AppHost.show(main, "protection-plus")
        val state = AppHost.backend.state
        assertTrue(synchronized(state) { state.customer.getAsJsonArray("extrafees")[0].asJsonObject.get("valid").asBoolean })
        // After the save there is no pending change left, so the button is expected to become
        // disabled again.
        AppHost.until("the saved answer") { !save.isEnabled }
        assertFalse(save.isEnabled)
    }
}
