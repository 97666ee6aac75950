/*
 * Checks the Context extensions that turn backend names into resources. getTranslationFromName
 * gives the string for a known name and returns the name itself otherwise. getResIdFromName falls
 * back to UNKNOWN_ERROR_DESCRIPTION for unknown, numeric or null names. getDrawableFromName gives
 * null for an unknown drawable.
 */
package es.milevik.carsharing.common.extensions

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import es.milevik.carsharing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Error codes from the backend become messages through the app's resources. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // until the application class is in the build
class ContextExtensionsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun `a known error code resolves to its message, an unknown one stays as it came`() {
        assertEquals(context.getString(R.string.ACTIVATE_ADVANCE_ERROR), context.getTranslationFromName("ACTIVATE_ADVANCE_ERROR"))
        assertEquals("NO_SUCH_CODE", context.getTranslationFromName("NO_SUCH_CODE"))
    }

    @Test
    fun `an unknown or numeric error code falls back to the unknown error`() {
        assertEquals(R.string.ACTIVATE_ADVANCE_ERROR, context.getResIdFromName("ACTIVATE_ADVANCE_ERROR"))
        assertEquals(R.string.UNKNOWN_ERROR_DESCRIPTION, context.getResIdFromName("NO_SUCH_CODE"))
        // A resource id written as digits is not taken as an id, because the name has to match a
        // string's name.
        assertEquals(R.string.UNKNOWN_ERROR_DESCRIPTION, context.getResIdFromName(R.string.ACTIVATE_ADVANCE_ERROR.toString()))
        assertEquals(R.string.UNKNOWN_ERROR_DESCRIPTION, context.getResIdFromName(null))
    }

    @Test
    fun `drawables are found by name`() {
        assertNotNull(context.getDrawableFromName("alert_bell"))
        assertNull(context.getDrawableFromName("no_such_drawable"))
    }
}
