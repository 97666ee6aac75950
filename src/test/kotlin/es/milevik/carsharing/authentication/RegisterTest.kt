package es.milevik.carsharing.authentication

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.BasicDataActivity
import es.milevik.carsharing.authentication.signup.ChooseYourLocationActivity
import es.milevik.carsharing.authentication.signup.SelectDesiredServiceActivity
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A4: a signed-in user the services do not know yet picks a service and a city, then gives the data it misses. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {

    @Test
    fun `a new user picks the service and the city, and is asked only for the missing data`() {
        AppHost.start()
        val customer = AppHost.backend.state.customer
        val name = customer.get("name")
        customer.addProperty("name", "") // the service has no first name for this user
        try {
            AppHost.signedIn()
            val select = Robolectric.buildActivity(SelectDesiredServiceActivity::class.java).setup().get()
            select.findViewById<View>(R.id.choose_zity_btn).performClick()
            val toLocation = AppHost.awaitNextActivity(select)
            val location = Robolectric.buildActivity(ChooseYourLocationActivity::class.java, toLocation).setup().get()
            AppHost.until("the cities") { "MADRID" in AppHost.visibleTexts() }
            AppHost.show(location, "signup-location")
            AppHost.clickText("MADRID")
            val toData = AppHost.awaitNextActivity(location)
            assertEquals(BasicDataActivity::class.java.name, toData.component?.className)
            val data = Robolectric.buildActivity(BasicDataActivity::class.java, toData).setup().get()
            AppHost.until("the missing data's fields") { data.findViewById<RecyclerView>(R.id.fields_recycler_view).adapter?.itemCount == 1 }
            AppHost.show(data, "signup-basic-data")
            assertEquals(1, data.findViewById<RecyclerView>(R.id.fields_recycler_view).adapter!!.itemCount)
        } finally {
            customer.add("name", name)
        }
    }
}
