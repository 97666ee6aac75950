package es.milevik.carsharing.profile

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.termsandconditions.MenuTermsAndConditionsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A12: the terms menu lists the market's legal documents; accepting one and saving records it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegalDocumentsTest {

    @Test
    fun `a document not yet accepted is ticked and saved, and save waits for every mandatory one`() {
        AppHost.start()
        AppHost.deviceId()
        val accepted = AppHost.backend.state.acceptedDocuments
        accepted -= "legal-privacy"
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        MainNavigator.goToTermsAndConditions()
        AppHost.idle(2000)
        AppHost.show(main, "terms")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is MenuTermsAndConditionsFragment)
        assertTrue(AppHost.visibleTexts().containsAll(listOf("I accept the terms", "I accept the privacy")))

        val list = main.findViewById<RecyclerView>(R.id.options_recyclerview)
        val boxes = (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.checkbox) }
        assertFalse(boxes[0].isEnabled) // accepted and mandatory: it stays ticked
        val privacy = boxes[1]
        privacy.isChecked = true
        privacy.isChecked = false
        assertFalse(main.findViewById<View>(R.id.save_button).isEnabled)
        privacy.isChecked = true
        assertTrue(main.findViewById<View>(R.id.save_button).isEnabled)
        main.findViewById<View>(R.id.save_button).performClick()
        AppHost.idle(1500)
        assertTrue("legal-privacy" in accepted)
    }
}
