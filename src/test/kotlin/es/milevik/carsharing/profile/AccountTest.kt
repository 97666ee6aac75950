/*
 * Exercises log-out and account deletion from the profile screen through AppHost helpers that tap
 * views, idle the looper and poll with until. Log-out is judged by the stored session: the
 * logged-in flag, the token and the customer code must all be cleared, and the map must be shown.
 * Deletion needs a ToggleSwitch slid before its confirm button enables, and drawFrames is what
 * makes that slide run. The backend's record of delete requests is the final proof.
 */
package es.milevik.carsharing.profile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import backend.BackendState
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.common.ui.widget.ToggleSwitch
import es.milevik.carsharing.main.MainActivity
import es.milevik.carsharing.map.ZityMapFragment
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Draws [view] for [millis], as its window does, so that its MotionLayout transitions (a ToggleSwitch's slide) run. */
internal fun drawFrames(view: View, millis: Long) {
    // coerceAtLeast(1) guards a view not yet laid out, because createBitmap throws on a zero width
    // or height.
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    // One draw per 20 ms: 1000 ms gives 50 draws, each followed by AppHost.settle(20); integer
    // division drops any remainder, so 30 ms draws once.
    repeat((millis / 20).toInt()) { view.draw(Canvas(bitmap)); AppHost.settle(20) }
}

/** A10 log out and A11 delete account, from the profile screen the drawer opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {


    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun `log out, confirmed, clears the session and shows the map as a guest`() {
        val main = profileScreen()
        AppHost.clickText(main.getString(R.string.profile_logout))
        AppHost.idle()
        AppHost.clickText(main.getString(R.string.YES))
        // Waits for both the cleared session and the map fragment before the detailed checks
        // below.
        AppHost.until("the guest's map after the log-out") { !Injector.localStorageManager.isUserLoggedIn && main.shown() is ZityMapFragment }
        val storage = Injector.localStorageManager
        assertFalse(storage.isUserLoggedIn)
        assertNull(storage.token)
        assertEquals("", storage.customer.code)
        assertTrue(main.shown() is ZityMapFragment)
    }

    @Test
    fun `delete account asks to confirm with the switch, then sends the request`() {
        val main = profileScreen()
        assertTrue(main.shown() is ProfileFragment)
        // The dialog is a child of the shown fragment, so it is looked up in that fragment's child
        // manager; singleOrNull yields null when there are none or several.
        fun shownDialog() = main.shown()!!.childFragmentManager.fragments.filterIsInstance<GlideCustomDialogFragment>().singleOrNull()
        AppHost.tap(main.findViewById(R.id.info_icon))
        // The dialog is opened, closed with its close button and opened again, so reopening after
        // a close is covered.
        AppHost.tap(AppHost.until("the deletion's dialog") { shownDialog()?.view }.findViewById(R.id.btn_close)) // closed, then opened again
        AppHost.until("the dialog closed") { shownDialog() == null }
        AppHost.tap(main.findViewById(R.id.info_icon))
        // Waits for a dialog whose view exists, since the fragment can be attached before its view
        // is created.
        val dialog = AppHost.until("the deletion's dialog") { shownDialog()?.takeIf { it.view != null } }
        val confirm = dialog.requireView().findViewById<View>(R.id.btn_positive)
        // Confirming stays disabled until the switch has been touched and its slide has finished.
        assertFalse(confirm.isEnabled)
        AppHost.touch(dialog.requireView().findViewById<ToggleSwitch>(R.id.dialog_switch))
        drawFrames(dialog.requireView(), 1000) // the switch's slide runs as its window draws
        assertTrue(confirm.isEnabled)
        AppHost.tap(confirm)
        AppHost.until("the deletion's confirmation") { main.getString(R.string.DELETE_USER_SUCCESS) in AppHost.visibleTexts() }
        // Exactly one delete request reached the backend, for the seeded customer code.
        assertEquals(listOf(BackendState.CUSTOMER_CODE), AppHost.backend.state.deleteRequests)
        assertTrue(main.getString(R.string.DELETE_USER_SUCCESS) in AppHost.visibleTexts())
    }
}
