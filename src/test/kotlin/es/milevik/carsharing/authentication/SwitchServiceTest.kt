package es.milevik.carsharing.authentication

import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.map.GlideMapFragment
import es.milevik.carsharing.map.banners.SwitchServiceConfirmDialog
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A15: the drawer's "switch service" offers the other service; selecting it opens its map and confirms. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SwitchServiceTest {

    @Test
    fun `selecting the other service opens its map with the confirmation`() {
        AppHost.start()
        val main = AppHost.launchToMain()
        assertTrue(Injector.localStorageManager.currentService?.isZity() == true)
        MainNavigator.showSwitchServicePopup()
        AppHost.idle()
        AppHost.show(main, "switch-service")
        fun find(v: View): View? = if (v.id == R.id.select_button && v.isShown) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val select = find(main.findViewById(R.id.switchServiceBottomView))!!
        select.performClick()
        AppHost.idle(1500)
        val shown = main.supportFragmentManager.findFragmentById(R.id.main_container)
        assertTrue(shown is GlideMapFragment)
        assertTrue(Injector.localStorageManager.currentService?.isGlide() == true)
        assertTrue(shown!!.childFragmentManager.fragments.any { it is SwitchServiceConfirmDialog })
    }
}
