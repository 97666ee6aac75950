/*
 * Runs the document sign-up steps end to end under Robolectric. A country is picked in
 * SelectDocumentCountryActivity, first for the ID card and then for the driving licence. Each pick
 * starts DocumentCaptureActivity, whose capture-part screens DocumentCapture drives on a camera
 * fed a drawn card image, and the backend's zeroDocuments list is checked after each upload.
 * IdentityUploadErrorTest points the storage at an unusable directory to check the failure path.
 * DocumentCapture keeps one shared list of screens, so captures run one after another.
 */
package es.milevik.carsharing.authentication

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import camera.CameraStandIn
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.DocumentCaptureActivity
import es.milevik.carsharing.authentication.signup.SelectDocumentCountryActivity
import es.milevik.carsharing.authentication.signup.TakeDocumentsActivity
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.start.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

/** A5: each document's country picked, both sides of the ID card, then of the driving licence, captured with the camera and uploaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentityDocumentsTest {

    /** Types the start of [name] in the step's country field, picks it from the suggestions and continues; returns the capture's start. */
    private fun pickCountry(select: Activity, typed: String, name: String): Intent {
        val next = select.findViewById<View>(R.id.continue_btn)
        // Continue must start disabled because no country is chosen yet.
        assertFalse(next.isEnabled)
        val country = select.findViewById<AutoCompleteTextView>(R.id.contry_text)
        country.requestFocus()
        // Setting text on the focused field makes the auto-complete filter and show its
        // suggestions, which the test then waits for.
        country.setText(typed)
        AppHost.until("the suggestions for $typed") { country.isPopupShowing }
        AppHost.show(select, "a5-country-$name")
        // AutoCompleteTextView keeps its popup in the private mPopup field, so it is read by
        // reflection to reach the list view. This breaks if the framework renames that field.
        val list = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(country) as ListPopupWindow).listView!!
        // first throws NoSuchElementException if name is not among the suggestions, failing the
        // test at this point.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        // performItemClick needs the child view of the visible row, hence index minus
        // firstVisiblePosition; index 3 with first visible 1 clicks child 2.
        list.performItemClick(list.getChildAt(index - list.firstVisiblePosition), index, index.toLong())
        AppHost.settle()
        // The chosen suggestion replaces the typed prefix, so Portu becomes Portugal.
        assertEquals(name, country.text.toString())
        assertTrue(next.isEnabled)
        AppHost.tap(next)
        // The capture is started for a result. Its intent is returned so the result can later be
        // fed back with receiveResult.
        val toCapture = shadowOf(select).nextStartedActivityForResult.intent
        shadowOf(select).nextStartedActivity // the same start, as the plain list records it
        return toCapture
    }

    @Test
    fun `the ID card's country is picked, both sides are captured and uploaded, then the licence's, the preview and the selfie`() {
        AppHost.start()
        AppHost.signedIn()
        val main = AppHost.launchToMain()
        Navigator.goToTakeDocuments(main)
        // Each screen is built from the intent the previous one started, as Android would launch
        // it.
        val take = Robolectric.buildActivity(TakeDocumentsActivity::class.java, AppHost.awaitNextActivity(main)).setup().get()
        AppHost.tap(take.findViewById(R.id.continue_btn))
        val select = Robolectric.buildActivity(SelectDocumentCountryActivity::class.java, AppHost.awaitNextActivity(take))
            .setup().windowFocusChanged(true).get() // the front window has the focus, as on a device
        AppHost.settle()

        val idCapture = pickCountry(select, "Portu", "Portugal")
        // Portugal must map to country code PT, and this first step captures the IDENTIFICATION
        // document.
        assertEquals("PT", idCapture.getStringExtra("country_code"))
        assertEquals("IDENTIFICATION", idCapture.getStringExtra("document"))
        val capture = DocumentCapture.captureBothSides(idCapture)
        AppHost.show(capture, "a5-capture")
        // sent reads the backend's zeroDocuments list afresh on each call, so later assertions see
        // new uploads.
        fun sent() = AppHost.backend.state.customer.getAsJsonArray("zeroDocuments").map { it.asJsonObject }
        // Front and back arrive as two entries, in that order.
        assertEquals(listOf("IDENTIFICATION_FRONT", "IDENTIFICATION_BACK"), sent().map { it.get("type").asString })
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
        // The capture's result is delivered to the selection screen by hand, since these
        // activities were built separately and Robolectric does not pass results between them.
        shadowOf(select).receiveResult(idCapture, Activity.RESULT_OK, shadowOf(capture).resultIntent)
        AppHost.settle()
        // After the ID card, the same screen moves to the licence step, which its title shows.
        assertEquals(select.getString(R.string.ABOUT_TITLE_DOCUMENTS_INSTRUCTIONS_LICENSE), select.findViewById<TextView>(R.id.title).text.toString())

        val licenceCapture = pickCountry(select, "Ital", "Italy")
        assertEquals("IT", licenceCapture.getStringExtra("country_code"))
        assertEquals("DRIVER_LICENSE", licenceCapture.getStringExtra("document"))
        val licence = DocumentCapture.captureBothSides(licenceCapture)
        AppHost.show(licence, "a5-capture-licence")
        // The licence sides are appended after the ID card's, giving four entries in upload order.
        assertEquals(listOf("IDENTIFICATION_FRONT", "IDENTIFICATION_BACK", "DRIVINGLICENSE_FRONT", "DRIVINGLICENSE_BACK"), sent().map { it.get("type").asString })
        // Every entry must carry a non-empty URL from the storage upload.
        assertTrue(sent().all { it.get("documentUrl").asString.isNotEmpty() })
        assertEquals(Activity.RESULT_OK, shadowOf(licence).resultCode)

        // The preview of the four sides, then on to the selfie.
        shadowOf(select).receiveResult(licenceCapture, Activity.RESULT_OK, shadowOf(licence).resultIntent)
        AppHost.settle()
        AppHost.show(select, "a5-preview")
        assertEquals(select.getString(R.string.ZENRATRO_VERIFICATION_TITLE), select.findViewById<TextView>(R.id.title).text.toString())
        // The preview shows one image per uploaded side, in image1 to image4.
        assertTrue(listOf(R.id.image1, R.id.image2, R.id.image3, R.id.image4).all { select.findViewById<android.widget.ImageView>(it).drawable != null })
        AppHost.tap(select.findViewById(R.id.continue_btn))
        AppHost.settle()
        assertTrue(select.getString(R.string.ZENRATRO_DESCRIPTION_SELFIE) in AppHost.visibleTexts())
        AppHost.tap(select.findViewById(R.id.continue_btn))
        // The second continue starts the selfie capture for a result, with document SELFIE.
        val toSelfie = shadowOf(select).nextStartedActivityForResult.intent
        assertEquals("SELFIE", toSelfie.getStringExtra("document"))
        val selfie = Robolectric.buildActivity(DocumentCaptureActivity::class.java, toSelfie).setup().get()
        AppHost.show(selfie, "a5-selfie")
        assertTrue(selfie.getString(R.string.ZENRATRO_INFO_TOOLBAR_DESC_SELFIE_2) in AppHost.visibleTexts())
    }
}

/** A5's error answer: the storage refuses the upload (one JVM per class: the capture part keeps its session state). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentityUploadErrorTest {
    @Test
    fun `when the storage refuses the upload, an error is shown and the capture ends cancelled`() {
        AppHost.start()
        AppHost.signedIn()
        // The backend's list is kept as text to prove later that nothing was added.
        val before = AppHost.backend.state.customer.getAsJsonArray("zeroDocuments").toString()
        val full = java.io.File.createTempFile("storage", "") // a file where the bucket's directory would be
        // The storage reads its directory from this system property. It is cleared in finally so
        // nothing after this test inherits it.
        System.setProperty("firebase.storage.dir", full.path)
        try {
            // untilFinished is false because the capture waits on the error dialog instead of
            // finishing by itself.
            val capture = DocumentCapture.captureBothSides(android.content.Intent(RuntimeEnvironment.getApplication(), DocumentCaptureActivity::class.java)
                .putExtra("document", "IDENTIFICATION").putExtra("documentType", "card").putExtra("country_code", "ES"), untilFinished = false)
            // The error dialog is recognised by its ACCEPT button text.
            AppHost.until("the upload's error") { capture.getString(R.string.ACCEPT) in AppHost.visibleTexts() }
            AppHost.show(capture, "a5-upload-error")
            AppHost.clickText(capture.getString(R.string.ACCEPT))
            AppHost.idle()
            // Accepting must finish the capture with RESULT_CANCELED and leave the backend list as
            // it was.
            assertTrue(capture.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).resultCode)
            assertEquals(before, AppHost.backend.state.customer.getAsJsonArray("zeroDocuments").toString())
        } finally {
            System.clearProperty("firebase.storage.dir")
        }
    }
}

/** The device's camera and the capture part's screens, as a user goes through them. */
object DocumentCapture {
    /** The device's back camera (autofocus, allowed) shows an ID card on a desk; its shared storage is mounted. */
    fun cameraOnCard() {
        val app = RuntimeEnvironment.getApplication()
        // Shared storage is reported as mounted, with an sdcard directory, for capture code that
        // checks for it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("sdcard")
        // Camera permission is granted up front, so no permission request interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true)
        // A 1280x720 dark grey frame with a white 680x430 rectangle (x 300 to 980, y 160 to 590)
        // drawn as the card.
        val photo = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply { drawColor(Color.DKGRAY); drawRect(300f, 160f, 980f, 590f, android.graphics.Paint().apply { color = Color.WHITE }) }
        // install comes before feed, so the photo goes to the camera just installed.
        CameraStandIn.install()
        CameraStandIn.feed(photo)
    }

    /** Waits until [id] is shown in [activity] and taps it. */
    fun tap(activity: Activity, id: Int, timeoutMillis: Long = 30_000) {
        val end = System.currentTimeMillis() + timeoutMillis
        // Polls every 100 ms for up to timeoutMillis. Past the deadline the tap is still tried, so
        // a view that never shows fails at the tap.
        while (activity.findViewById<View>(id)?.isShown != true && System.currentTimeMillis() < end) AppHost.settle(100)
        // The name passed to show is a5- plus the view's resource entry name, for example
        // a5-vd_document_like_button.
        AppHost.show(activity, "a5-" + activity.resources.getResourceEntryName(id))
        AppHost.tap(activity.findViewById(id))
        // The 500 ms settle gives the capture part time to react before the next step.
        AppHost.settle(500)
    }

    /** The capture part's screens of this capture, which the host ends once they finish, as Android does. */
    private val screens = mutableListOf<ActivityController<Activity>>()

    /** The capture part's next screen, which it starts from the application. */
    @Suppress("UNCHECKED_CAST")
    fun sdkScreen(from: Activity): Activity {
        // Each poll consumes one recorded start. Starts of other classes are dropped, and polling
        // goes on until one under com.talbetro appears.
        val next = AppHost.until("the capture part's next screen") { shadowOf(from).nextStartedActivity?.takeIf { it.component!!.className.startsWith("com.talbetro") } }
        // Built from that intent and given window focus. Its controller goes into screens so
        // captureBothSides can tear it down once it finishes.
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().windowFocusChanged(true)
            .also { screens += it }.get()
    }

    /** The capture screen for [intent]: the capture part's tutorial, then each side found in the camera's image, taken and accepted. */
    fun captureBothSides(intent: android.content.Intent, untilFinished: Boolean = true): Activity {
        // The camera is set up afresh for every capture, so each one sees the same card image.
        cameraOnCard()
        val capture = Robolectric.buildActivity(DocumentCaptureActivity::class.java, intent).setup().get()
        val tutorial = sdkScreen(capture)
        tap(tutorial, R.id.vd_document_document_continue_button)
        val sdk = sdkScreen(tutorial)
        // The like button is tapped twice on the same capture screen, once per side.
        repeat(2) { tap(sdk, R.id.vd_document_like_button) }
        // Idles in 100 ms steps for up to 20 seconds until the capture finishes; skipped when
        // untilFinished is false.
        val end = System.currentTimeMillis() + 20_000
        while (untilFinished && !capture.isFinishing && System.currentTimeMillis() < end) AppHost.idle(100)
        // A finished screen is paused, stopped and destroyed (Robolectric leaves it resumed, its receivers registered).
        screens.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); screens.remove(it) }
        return capture
    }
}
