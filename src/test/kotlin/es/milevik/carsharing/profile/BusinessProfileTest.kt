/*
 * Robolectric tests manage a business profile through the wallet screens against the test
 * backend's state, which they seed and read inside synchronized(state) blocks. Most tests begin
 * with openBusinessProfile, which seeds an approved profile and two payment methods, opens the
 * wallet from the drawer, and waits for MyWalletBusinessProfileFragment to list cards. Each test
 * then drives the screen and polls either the backend state or the fragment in main_container. The
 * last test starts without a profile and fills in the request form, including the country dropdown
 * and the document result.
 */
package es.milevik.carsharing.profile

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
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
import es.milevik.carsharing.profile.payment.business.document.AddDocumentBusinessProfileActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D4 business profile: an approved profile with two cards, managed from the wallet's business profile screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceLocation::class])
class BusinessProfileTest {

    private val state = AppHost.backend.state
    /**
     * Reads the profile from the customer record rather than from state.businessProfile; returns
     * null while the customer has none.
     */
    private fun businessProfile() = synchronized(state) { state.customer.getAsJsonObject("businessProfile") }
    /**
     * The fragment in the main container shows which wallet screen is current.
     */
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.main_container)

    /** The shown row of [field]'s dropdown whose text starts with [prefix]. */
    private fun dropdownRow(field: android.widget.AutoCompleteTextView, prefix: String): View? {
        // Without a showing popup there is no row to find.
        if (!field.isPopupShowing) return null
        // AutoCompleteTextView keeps its dropdown in the private field mPopup, read by reflection
        // to reach the list.
        val popup = android.widget.AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as android.widget.ListPopupWindow
        val list = popup.listView ?: return null
        // Only rows already laid out as children of the list are searched; the first whose text
        // starts with the prefix is returned.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it as? android.widget.TextView)?.text?.startsWith(prefix) == true }
    }

    /**
     * Seeds the state before launching, so the first load already sees an approved profile with
     * bp-1 (the true flag) and bp-2.
     */
    private fun openBusinessProfile(): MainActivity {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        synchronized(state) {
            state.businessProfile = JsonParser.parseString("""{"nifCompany":"B12345678","company":{"name":"Acme SL","nif":"B12345678","address":"Calle Mayor 2",
                "country":"ES","city":"Madrid","zipCode":"28013","email":"billing@acme.example","locationId":"${backend.BackendState.MADRID}"}}""").asJsonObject
            state.approveBusinessProfile()
            // Cleared first so cards left by other tests do not add to the two.
            state.profilePaymentMethods.clear()
            state.profilePaymentMethods += state.paymentMethod("bp-1", "5555", true)
            state.profilePaymentMethods += state.paymentMethod("bp-2", "4444", false)
        }
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_WALLET)
        AppHost.until("the wallet's business profile") { main.findViewById<View>(R.id.edit_business_profile)?.isShown == true }
        AppHost.tap(main.findViewById<View>(R.id.edit_business_profile))
        // Waits for at least one laid-out card row, not necessarily both.
        AppHost.until("the business profile's cards") { ((main.current() as? MyWalletBusinessProfileFragment)?.view?.findViewById<RecyclerView>(R.id.cards_recycler)?.childCount ?: 0) > 0 }
        AppHost.show(main, "business-profile")
        assertTrue(main.current() is MyWalletBusinessProfileFragment)
        return main
    }

    @Test
    fun `the billing frequency and the cost centre of the business profile are changed`() {
        val main = openBusinessProfile()
        val group = main.findViewById<RadioGroup>(R.id.radio_group)
        // The radio button is picked by its text, so the order of buttons in the layout does not
        // matter.
        AppHost.tap((0 until group.childCount).map { group.getChildAt(it) as RadioButton }
            .first { it.text == main.getString(R.string.MY_WALLET_MONTHLY_LABEL) })
        AppHost.until("the frequency at the backend") { businessProfile()?.get("chargeFrequency")?.asString == "MONTHLY" }
        assertEquals("MONTHLY", businessProfile().get("chargeFrequency").asString)

        AppHost.tap(main.findViewById<View>(R.id.edit_business_info))
        // The app only starts the edit screen; it is built here from the intent that
        // AppHost.awaitNextActivity returns.
        val edit = Robolectric.buildActivity(AddBusinessProfileActivity::class.java, AppHost.awaitNextActivity(main)).setup().get()
        AppHost.until("the business data") { edit.findViewById<ZityEditText>(R.id.name_field)?.text == "Acme SL" }
        AppHost.field(edit.getString(R.string.ADD_BUSINESS_PROFILE_COST_CENTER)).setText("CC-42")
        AppHost.tap(edit.findViewById<View>(R.id.continue_button))
        // Both the saved cost centre and the screen finishing are awaited before asserting.
        AppHost.until("the cost centre at the backend") { businessProfile()?.get("costCenter")?.asString == "CC-42" && edit.isFinishing }
        assertEquals("CC-42", businessProfile().get("costCenter").asString)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun `a business card that is not the default is deleted, then the business profile`() {
        val main = openBusinessProfile()
        val fragment = main.current() as MyWalletBusinessProfileFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.cards_recycler)
        // Takes the first shown delete icon; the assertion below expects it to have removed bp-2,
        // leaving bp-1.
        AppHost.tap((0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.delete_card_icon) }.first { it.isShown })
        // Lets the confirmation dialog be added before it is looked up by its tag.
        AppHost.settle()
        AppHost.tap((fragment.childFragmentManager.findFragmentByTag("DeletePaymentDialog") as DialogFragment)
            .requireView().findViewById(R.id.delete_payment_button))
        AppHost.until("the card deleted at the backend") { synchronized(state) { state.profilePaymentMethods.size } == 1 }
        assertEquals(listOf("bp-1"), synchronized(state) { state.profilePaymentMethods.map { it.get("id").asString } })

        deleteProfile(fragment)
        AppHost.until("the wallet after the deletion") { main.current() is ZityCoinPurseFragment }
        AppHost.show(main, "business-profile-deleted")
        // After deletion, the customer record loses businessProfile and the wallet shows
        // ZityCoinPurseFragment.
        assertFalse(synchronized(state) { state.customer.has("businessProfile") })
        assertTrue(main.current() is ZityCoinPurseFragment)
    }

    /**
     * Two taps, first the screen's delete button and then the confirmation dialog's; settle in
     * between lets the dialog appear.
     */
    private fun deleteProfile(fragment: MyWalletBusinessProfileFragment) {
        AppHost.tap(fragment.requireView().findViewById<View>(R.id.delete_profile_btn))
        AppHost.settle()
        AppHost.tap((fragment.childFragmentManager.findFragmentByTag("DeleteBusinessProfileInfoDialog") as DialogFragment)
            .requireView().findViewById(R.id.delete_button))
    }

    @Test
    fun `a business profile the back office no longer holds is not deleted, the screen says so and stays`() {
        val main = openBusinessProfile()
        // Clearing the backend's profile after the screen has loaded makes the deletion be refused
        // while the screen still shows the profile.
        synchronized(state) { state.businessProfile = null }
        deleteProfile(main.current() as MyWalletBusinessProfileFragment)
        AppHost.until("the deletion refused") { main.getString(R.string.ALERT_DELETE_PROFILE_TITLE) in AppHost.visibleTexts() }
        assertTrue(main.current() is MyWalletBusinessProfileFragment)
    }

    @Test
    fun `back from adding a card, then the network lost and back, the business cards are listed once`() {
        val main = openBusinessProfile()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The callback count before leaving. The same count after coming back shows the return
        // left no extra network registration.
        val listening = shadowOf(connectivity).networkCallbacks.size
        AppHost.tap(main.findViewById<View>(R.id.add_payment_method))
        AppHost.until("the add card screen") { main.current() !is MyWalletBusinessProfileFragment }
        main.onBackPressed() // the device's back key
        // A lambda, so each call reads the adapter of the fragment shown at that moment.
        val cards = { (main.current() as? MyWalletBusinessProfileFragment)?.view?.findViewById<RecyclerView>(R.id.cards_recycler)?.adapter }
        // Two items with the progress hidden means the reload after back has finished.
        AppHost.until("the business profile's cards again") { cards()?.itemCount == 2 && main.findViewById<View>(R.id.zity_progress)?.isShown == false }
        assertEquals("connectivity callbacks the device holds", listening, shadowOf(connectivity).networkCallbacks.size)

        val shown = cards()
        AppHost.networkLostAndBack()
        // A different adapter object (!==) shows the list was rebuilt after the network returned;
        // itemCount 2 then shows the cards were not listed twice.
        AppHost.until("the cards reloaded") { cards() !== shown && main.findViewById<View>(R.id.zity_progress)?.isShown == false }
        AppHost.settle(1000)
        AppHost.show(main, "business-profile-network-back")
        assertEquals(2, cards()?.itemCount)
    }

    @Test
    fun `a business profile is requested from the wallet with the company's data and its document`() {
        AppHost.start()
        AppHost.locatedDevice()
        AppHost.signedIn()
        // Both the pending request and the customer's profile are removed, so the wallet offers to
        // add a profile.
        synchronized(state) { state.businessProfile = null; state.customer.remove("businessProfile") }
        val main = AppHost.launchToMain()
        AppHost.clickDrawerItem(main, R.string.LATERAL_MENU_WALLET)
        AppHost.until("the wallet's add-business button") { main.findViewById<View>(R.id.add_business_profile)?.isShown == true }
        AppHost.tap(main.findViewById<View>(R.id.add_business_profile))
        AppHost.settle()
        AppHost.clickText(main.getString(R.string.ADD_BUSINESS_PROFILE_INFO_CONTINUE_BTN))
        // AutoCompleteTextView shows its dropdown only while its window has focus, which the
        // country step below relies on.
        val form = Robolectric.buildActivity(AddBusinessProfileActivity::class.java, AppHost.awaitNextActivity(main)).setup().windowFocusChanged(true).get() // its window in front, focused
        AppHost.until("the cities") { "MADRID" in AppHost.visibleTexts() }
        AppHost.clickText("MADRID")
        mapOf(R.string.ADD_BUSINESS_PROFILE_NAME to "Acme SL", R.string.ADD_BUSINESS_PROFILE_TAX_NUMBER to "B12345678", R.string.ADD_BUSINESS_PROFILE_ADDRESS to "Calle Mayor 2",
            R.string.ADD_BUSINESS_PROFILE_CITY to "Madrid", R.string.ADD_BUSINESS_PROFILE_ZIP_CODE to "28013", R.string.ADD_BUSINESS_PROFILE_EMAIL to "billing@acme.example")
            .forEach { (label, text) -> AppHost.field(form.getString(label)).setText(text) }
        // Cast so dropdownRow can read the field's autocomplete popup; the label is looked up in
        // upper case.
        val country = AppHost.field(form.getString(R.string.ADD_BUSINESS_PROFILE_COUNTRY).uppercase()) as android.widget.AutoCompleteTextView
        // Touching first gives the field focus, which it needs before the typed text brings up
        // matches.
        AppHost.touch(country)
        country.setText("ES, ") // typed: the dropdown offers the one country that matches
        AppHost.touch(AppHost.until("the country offered") { dropdownRow(country, "ES,") })
        AppHost.show(form, "business-profile-form")
        AppHost.clickText(form.getString(R.string.CONTINUE))
        // The document's photo is the camera's part (no stand-in): its screen hands back the uploaded image's address.
        val document = shadowOf(form).nextStartedActivityForResult
        assertEquals(AddDocumentBusinessProfileActivity::class.java.name, document.intent.component?.className)
        shadowOf(form).receiveResult(document.intent, Activity.RESULT_OK, Intent().putExtra("result", "https://storage.example/BUSINESS_PROFILE/acme.jpg"))
        // The request reaching the backend sets state.businessProfile back to a non-null value.
        AppHost.until("the request at the backend") { synchronized(state) { state.businessProfile } != null }
        AppHost.show(form, "business-profile-requested")
        val request = synchronized(state) { state.businessProfile!! }
        assertEquals("Acme SL", request.getAsJsonObject("company").get("name").asString)
        assertEquals("ES", request.getAsJsonObject("company").get("country").asString)
        assertEquals("https://storage.example/BUSINESS_PROFILE/acme.jpg", request.get("docUrlImage").asString)
    }
}
