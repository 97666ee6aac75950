package es.milevik.carsharing.profile

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import es.milevik.carsharing.R
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.savingpacks.SavingPacksFragment
import es.milevik.carsharing.profile.savingpacks.shoppingcart.SavingPacksShoppingCartFragment
import es.milevik.carsharing.profile.subscriptions.SubscriptionsFragment
import es.milevik.carsharing.profile.subscriptions.shoppingcart.SubscriptionsShoppingCartFragment
import es.milevik.carsharing.start.AppHost
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** E1 saving packs and E2 subscriptions, from the drawer's products and services, on a device in Madrid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class ProductsTest {

    @After
    fun unpaid() {
        AppHost.backend.state.chargesSucceed = false
    }

    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Opens the drawer's products and services and taps the entry titled [entry]. */
    private fun openProduct(entry: Int): MainActivity {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.PRODUCTS_AND_SERVICES_MENU_LABEL)
        AppHost.settle(1000)
        findText(main.current()!!.requireView(), main.getString(entry))!!.performClick()
        AppHost.settle(2000)
        return main
    }

    /** Slides the cart's slide-to-pay bar to its end, as a finger does. */
    private fun slide(main: MainActivity) {
        val bar = main.findViewById<View>(R.id.unlockButton)
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.width.toFloat(), y, 0))
        AppHost.settle(2000)
    }

    private fun firstButtonIn(list: View): View =
        list.findViewById<View>(R.id.button)

    @Test
    fun `a saving pack is bought from its cart, and a declined charge says so`() {
        val main = openProduct(R.string.LATERAL_MENU_SAVING_PACK)
        assertTrue(main.current() is SavingPacksFragment)
        AppHost.show(main, "saving-packs")
        firstButtonIn(main.findViewById(R.id.ptv_form)).performClick()
        AppHost.settle(1000)
        assertTrue(main.current() is SavingPacksShoppingCartFragment)
        AppHost.show(main, "saving-packs-cart")
        slide(main)
        AppHost.show(main, "saving-packs-declined")
        assertTrue(main.getString(R.string.SAVING_PACK_PURCHASE_ERROR_TITLE) in AppHost.visibleTexts())
    }

    @Test
    fun `a plan is subscribed only with its terms accepted`() {
        val main = openProduct(R.string.LATERAL_SUBSCRIPTIONS)
        assertTrue(main.current() is SubscriptionsFragment)
        AppHost.show(main, "subscriptions")
        assertTrue("Monthly plan" in AppHost.visibleTexts())
        firstButtonIn(main.findViewById(R.id.recycler_view)).performClick()
        AppHost.settle(1000)
        assertTrue(main.current() is SubscriptionsShoppingCartFragment)
        AppHost.backend.state.chargesSucceed = true
        slide(main)
        assertTrue(main.findViewById<View>(R.id.error_text).isShown)
        assertFalse(main.getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_TITLE) in AppHost.visibleTexts())

        main.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        slide(main)
        AppHost.show(main, "subscriptions-bought")
        assertTrue(main.getString(R.string.MY_SUBSCRIPTIONS_SUCCESS_TITLE) in AppHost.visibleTexts())
    }

    @Test
    fun `Protection Plus is opted into, and saving is offered only for a change`() {
        val main = openProduct(R.string.LATERAL_EXTRA_FEE_TITLE)
        assertTrue(main.current() is es.milevik.carsharing.profile.products_and_services.ProductsAndServicesSettingsFragment)
        val switch = main.findViewById<android.widget.CompoundButton>(R.id.extra_fee_switch)
        val save = main.findViewById<View>(R.id.save_button)
        assertFalse(switch.isChecked || save.isEnabled)
        switch.isChecked = true
        assertTrue(save.isEnabled)
        save.performClick()
        AppHost.settle(1500)
        AppHost.show(main, "protection-plus")
        val state = AppHost.backend.state
        assertTrue(synchronized(state) { state.customer.getAsJsonArray("extrafees")[0].asJsonObject.get("valid").asBoolean })
        assertFalse(save.isEnabled)
    }
}
