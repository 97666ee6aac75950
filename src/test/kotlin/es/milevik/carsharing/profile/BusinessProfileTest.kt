package es.milevik.carsharing.profile

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.widget.ZityEditText
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.profile.payment.business.AddBusinessProfileActivity
import es.milevik.carsharing.profile.payment.business.MyWalletBusinessProfileFragment
import es.milevik.carsharing.profile.payment.zity.ZityCoinPurseFragment
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D4 business profile: an approved profile with two cards, managed from the wallet's business profile screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class BusinessProfileTest {

    private val state = AppHost.backend.state
    private fun businessProfile() = synchronized(state) { state.customer.getAsJsonObject("businessProfile") }
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    private fun openBusinessProfile(): MainActivity {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        synchronized(state) {
            state.businessProfile = JsonParser.parseString("""{"nifCompany":"B12345678","company":{"name":"Acme SL","nif":"B12345678","address":"Calle Mayor 2",
                "country":"ES","city":"Madrid","zipCode":"28013","email":"billing@acme.example","locationId":"${backend.BackendState.MADRID}"}}""").asJsonObject
            state.approveBusinessProfile()
            state.profilePaymentMethods.clear()
            state.profilePaymentMethods += state.paymentMethod("bp-1", "5555", true)
            state.profilePaymentMethods += state.paymentMethod("bp-2", "4444", false)
        }
        val main = AppHost.launchToMain()
        AppHost.clickOpenedDrawerItem(main, R.string.LATERAL_MENU_WALLET)
        AppHost.settle(1500)
        main.findViewById<View>(R.id.edit_business_profile).performClick()
        AppHost.settle(1500)
        AppHost.show(main, "business-profile")
        assertTrue(main.current() is MyWalletBusinessProfileFragment)
        return main
    }

    @Test
    fun `the billing frequency and the cost centre of the business profile are changed`() {
        val main = openBusinessProfile()
        val group = main.findViewById<RadioGroup>(R.id.radio_group)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .first { it.text == main.getString(R.string.MY_WALLET_MONTHLY_LABEL) }.performClick()
        AppHost.settle(1500)
        assertEquals("MONTHLY", businessProfile().get("chargeFrequency").asString)

        main.findViewById<View>(R.id.edit_business_info).performClick()
        val edit = Robolectric.buildActivity(AddBusinessProfileActivity::class.java, AppHost.awaitNextActivity(main)).setup().get()
        AppHost.settle(1000)
        edit.findViewById<ZityEditText>(R.id.cost_center_field).setText("CC-42")
        edit.findViewById<View>(R.id.continue_button).performClick()
        AppHost.settle(1500)
        assertEquals("CC-42", businessProfile().get("costCenter").asString)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun `a business card that is not the default is deleted, then the business profile`() {
        val main = openBusinessProfile()
        val fragment = main.current() as MyWalletBusinessProfileFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.cards_recycler)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.delete_card_icon) }.first { it.isShown }.performClick()
        AppHost.settle()
        (fragment.childFragmentManager.findFragmentByTag("DeletePaymentDialog") as DialogFragment)
            .requireView().findViewById<View>(R.id.delete_payment_button).performClick()
        AppHost.settle(1500)
        assertEquals(listOf("bp-1"), synchronized(state) { state.profilePaymentMethods.map { it.get("id").asString } })

        main.findViewById<View>(R.id.delete_profile_btn).performClick()
        AppHost.settle()
        (fragment.childFragmentManager.findFragmentByTag("DeleteBusinessProfileInfoDialog") as DialogFragment)
            .requireView().findViewById<View>(R.id.delete_button).performClick()
        AppHost.settle(2000)
        AppHost.show(main, "business-profile-deleted")
        assertFalse(synchronized(state) { state.customer.has("businessProfile") })
        assertTrue(main.current() is ZityCoinPurseFragment)
    }
}
