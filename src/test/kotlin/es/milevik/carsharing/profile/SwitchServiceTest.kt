package es.milevik.carsharing.profile

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.widget.MainMenuHeaderView
import es.milevik.carsharing.map.GlideMapFragment
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.start.ShadowDeviceLocation
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A15: switch to the other service from the drawer's header. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SwitchServiceTest {

    @Test
    fun `the drawer's switch opens the services, selecting the other one shows its map and confirm dialog`() {
        AppHost.start()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        AppHost.settle(1500)
        AppHost.openDrawer(main)
        main.findViewById<MainMenuHeaderView>(R.id.main_menu_header_view).findViewById<View>(R.id.switch_service).performClick()
        AppHost.settle(1000)
        val pager = main.findViewById<ViewPager2>(R.id.services_pager)
        assertTrue(pager.isShown)
        pager.findViewById<View>(R.id.select_button).performClick()
        AppHost.settle(2000)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is GlideMapFragment)
        assertEquals(Service.Glide, Injector.localStorageManager.currentService)
        val map = main.supportFragmentManager.findFragmentById(R.id.main_container)!!
        val confirm = map.childFragmentManager.findFragmentByTag("SWITCH_SERVICE_POPUP") as DialogFragment
        confirm.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        AppHost.idle()
        assertTrue(map.childFragmentManager.findFragmentByTag("SWITCH_SERVICE_POPUP") == null)
    }
}
