/*
 * Runs one step of signup identity capture: both sides of an ID card or driving licence, or a live
 * selfie, chosen by the "document" extra. Once camera permission is granted and a hint has shown
 * for two seconds, it starts the capture SDK with colours and texts. Each SDK capture callback
 * saves a PNG copy, whose URI goes back to the caller, and a JPEG in the cache dir, which is
 * queued in imageFiles. When the SDK reports the process finished, it fetches the member if
 * needed, uploads each queued JPEG and registers its URL, then finishes with RESULT_OK. Any
 * failure shows a blocking dialog that finishes with RESULT_CANCELED.
 */
package es.milevik.carsharing.authentication.signup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.talbetro.vddocumentcapture.VDDocumentCapture
import com.talbetro.vddocumentcapture.other.VDDocument
import com.talbetro.vddocumentcapture.other.VDEnums
import com.talbetro.vdphotoselfiecapture.VDPhotoSelfieCapture

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.UserDetails
import es.milevik.carsharing.data.network.socket.model.DocumentImage
import es.milevik.carsharing.data.network.socket.model.DocumentType
import es.milevik.carsharing.data.network.socket.model.ZenratroDocumentCountry
import es.milevik.carsharing.databinding.DocumentCaptureActivityBinding
import es.milevik.carsharing.usecases.authentication.UploadImageUseCase
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import es.milevik.carsharing.usecases.profile.GetZenratroDocumentCountriesUseCase
import es.milevik.carsharing.usecases.profile.UpdateDocumentUseCase

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.launch

/**
 * The SDK delivers captured images and end-of-process events to this instance through the two
 * callback interfaces it implements.
 */
class DocumentCaptureActivity :
    ViewBindingBaseActivity<DocumentCaptureActivityBinding>(),
    VDDocumentCapture.IVDDocumentCapture,
    VDPhotoSelfieCapture.IVDPhotoSelfieCapture {
    override val bindingInflater: (LayoutInflater) -> ViewBinding = DocumentCaptureActivityBinding::inflate

    /**
     * The capture flow this screen runs; it is set only when the "document" extra holds a Document
     * constant name, so later code checks isInitialized.
     */
    private lateinit var step: Document
    /**
     * PNG file URIs in capture order; uploadDocument reads index 0 as the front and index 1 as the
     * back, so the front must be captured before the back.
     */
    private val imagesUri = mutableListOf<String>()
    /**
     * Format sent with each document, "card" by default; init overwrites the current step's entry
     * with the documentType extra.
     */
    private val typeOfDocument = mutableMapOf( Document.IDENTIFICATION to "card", Document.DRIVER_LICENSE to "card")
    private lateinit var countryCode: String
    /**
     * Filled in onStart and cleared in onStop, so onDocumentSent reaches observers only while the
     * screen is started.
     */
    private val observers = mutableSetOf<Observer>()
    /**
     * Cached after the first member fetch, so later sendDocument calls skip the request.
     */
    private var customer: UserDetails? = null
    /**
     * URLs of uploaded documents whose update succeeded; its size decides when uploadDocument
     * finishes the screen.
     */
    private val images = mutableListOf<String>()
    /**
     * Captures waiting to upload, at most one per DocumentType; an entry is removed only when the
     * server update succeeds.
     */
    private val imageFiles = mutableListOf<DocumentImage>()
    private val CAMERA_PERMISSION_REQUEST_CODE = 100
    /**
     * Set just before an SDK session starts; onResume uses it to tell that the user came back from
     * the SDK with nothing queued.
     */
    private var isCameraWorking = false

    /**
     * Reads the intent extras, asks for the camera and starts the country fetch, then sets up the
     * screen for the step.
     */
    override fun init(savedInstanceState: Bundle?) {

        intent.getStringExtra("document")?.let {
            step = Document.valueOf(it)
        }
        // If the extra is absent, toString on null yields the text "null", and that becomes the
        // stored format.
        documentType = intent.getStringExtra("documentType").toString()
        typeOfDocument[step] = documentType
        countryCode = intent.getStringExtra("country_code") ?: ""

        // When permission is already granted, both this call and the when below schedule
        // setUpTemporaryMessage; each delayed launch first checks the SDK's isStarted.
        requestPermissionsForCamera()
        loadZenratroCountries()

        if (::step.isInitialized) {
            when (step) {
                Document.IDENTIFICATION -> {
                    setUpTemporaryMessage()
                }
                Document.DRIVER_LICENSE -> {
                    setUpTemporaryMessage()
                }
                Document.SELFIE -> {
                    // The selfie step hides the preview and shows the phone icon with the hold
                    // hint, which is rendered from HTML.
                    binding.previewContainer.isVisible = false
                    binding.mobileIcon.isVisible = true
                    binding.holdText.isVisible = true
                    binding.holdText.text = Html.fromHtml(getString(R.string.ZENRATRO_INFO_TOOLBAR_DESC_SELFIE_2), Html.FROM_HTML_MODE_LEGACY)
                    setUpTemporaryMessage()
                }
                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The analytics observer registered here is told of each document that
        // sendDocumentAndContinue sends.
        observers.add(Injector.analyticsObservers.documentCaptureObserver)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }


    /**
     * Without permission, the request's answer arrives in onRequestPermissionsResult, which
     * schedules the capture there instead.
     */
    private fun requestPermissionsForCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        } else {
            if (::step.isInitialized)
                setUpTemporaryMessage()
        }
    }

    override fun onResume() {
        super.onResume()

        // Example: the user closes the SDK without capturing, so the flag is true and imageFiles
        // is empty, and the screen ends as cancelled. The flag is reset so that this happens only
        // once.
        if(isCameraWorking && imageFiles.size == 0){
            isCameraWorking = false
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // Android hands back an empty grantResults when the request is interrupted, which is
            // treated like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (::step.isInitialized)
                    setUpTemporaryMessage()
            } else {
                // On denial the only way on is a non-cancelable dialog that opens the app
                // settings; no capture is scheduled from this branch.
                DialogFactory.showAlertDialog(
                    context = this@DocumentCaptureActivity,
                    message = getString(R.string.CAMERA_PERMISSION_ENABLE_IN_SETTINGS),
                    positiveButtonText = getString(R.string.SETTINGS),
                    onPositiveButtonClick = { Navigator.goToAppSettingsForResult(this) },
                    isCancelable = false
                )
            }
        }
    }

    /**
     * Shows the front-document hint, then posts the SDK launch on the main looper after 2000 ms.
     * SELFIE, or any step other than the two document steps, goes to the selfie path.
     */
    private fun setUpTemporaryMessage() {
        binding.tempMessage.text = Html.fromHtml(getString(R.string.FIT_THE_FRONT_DOCUMENT), Html.FROM_HTML_MODE_LEGACY)
        Handler(Looper.getMainLooper()).postDelayed({
            if (step != Document.IDENTIFICATION && step != Document.DRIVER_LICENSE) {
                takeSelfie()
            } else {
                startDocumentCapture()
            }
        }, 2000) // Delay of 2 seconds
    }

    /**
     * Runs once per instance, since a non-empty list returns early. The fetch is asynchronous, so
     * a capture started before it completes gets null from getZenratroCountry and uses the
     * fallback ID.
     */
    private fun loadZenratroCountries() {
        if (zenratroCountries.isNotEmpty())
            return

        lifecycleScope.launch {

            when (val result = GetZenratroDocumentCountriesUseCase(Injector.sessionManager).getZenratroCountries()) {
                is Result.Success -> {
                    zenratroCountries = result.data
                }
                is Result.Error -> {
                    result.errorMessageResId
                    result.socketErrorDescription
                    // A failed fetch shows the dialog that cancels the whole screen.
                    showPopup(R.string.GENERIC_ERROR)
                }
            }
        }
    }

    /**
     * Works out the document IDs the SDK may accept for this country and step, then launches the
     * SDK; it does nothing while a session is running.
     */
    private fun startDocumentCapture() {

        if (!VDDocumentCapture.isStarted()) {

            var filteredDocArray: List<String>? = emptyList()
            // The SDK's map from country code to document IDs; it is used only to check that the
            // SDK knows countryCode.
            val document: Map<String, List<String>> = VDDocumentCapture.getCountryDocuments(applicationContext)!!
            val newDocument = LinkedHashMap<String, List<String>>()

            // Keys are unique, so newDocument holds at most the one entry that matches
            // countryCode.
            for (entry in document.entries) {
                if (entry.key == countryCode) {
                    newDocument.put(entry.key, entry.value)
                }
            }

            // Only when the SDK knows the country are the formats read from the fetched countries:
            // type "IDCard" for identification and "DrivingLicense" for a licence, each mapped to
            // its format strings. Any other step returns without launching.
            if(newDocument.isNotEmpty()) {
                when (step) {
                    Document.IDENTIFICATION -> filteredDocArray = getZenratroCountry(countryCode)?.types?.firstOrNull { it.type == "IDCard" }?.formats?.map { it.format }
                    Document.DRIVER_LICENSE -> filteredDocArray = getZenratroCountry(countryCode)?.types?.firstOrNull { it.type == "DrivingLicense" }?.formats?.map { it.format }
                    else -> return
                }
            }

            // Used when the country is unknown to the SDK, missing from the fetched list, or has
            // no formats for the type: a single fixed ID.
            if (filteredDocArray.isNullOrEmpty())
                filteredDocArray = listOf("XX_XX_XXXX")

            // SDK options. Each colour drops its alpha byte and is written as #RRGGBB; for example
            // 0xFFFF8800 masked with 0xFFFFFF gives 0xFF8800, which is formatted as "#FF8800".
            val map = mapOf<String, String>(
                "closebutton" to "YES",
                "arrowcolor1" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "arrowcolor2" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "arrowcolor3" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "arrowcolor4" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "arrowcolor5" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "checkdocumenttextcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "continuebuttonbackgroundcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "documentdetectedoklevel1color" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "documentdetectedoklevel2color" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "documentdetectedoklevel3color" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                "informativetextcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.black))),
                "repeatbuttonbackgroundcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.tertiaryGrey))),
                "repeatbuttontextcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.black))),
                "textbackgroundcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.colorWhite))),
                "validationbackgroundcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.colorWhite))),
                "checkdocumenttext" to getString(R.string.ZENRATRO_CHECK_DOCUMENT_TEXT),
                "continuebuttontext" to getString(R.string.ZENRATRO_CONTINUE_BUTTON_TEXT),
                "documentveryclose" to getString(R.string.ZENRATRO_DOC_TOO_CLOSE),
                "documentveryfar" to getString(R.string.ZENRATRO_DOC_TOO_FAR),
                "infoalert" to getString(R.string.ZENRATRO_INFO_ALERT),
                "infoalertpass" to getString(R.string.ZENRATRO_INFO_ALERT_PASS),
                "obversenotfoundtext" to getString(R.string.ZENRATRO_OBSERVE_NOT_FOUND_TEXT),
                "passportnotfoundtext" to getString(R.string.ZENRATRO_PASSPORT_NOT_FOUND_TEXT),
                "permissionrefused" to getString(R.string.ZENRATRO_PERMISSION_REFUSED),
                "permissionrefusedtitle" to getString(R.string.ZENRATRO_PERMISSION_REFUSED_TITLE),
                "positivebuttontext" to getString(R.string.CONTINUE),
                "repeatbuttontext" to getString(R.string.ZENRATRO_REPEAT_BUTTON_TEXT),
                "reversenotfoundtext" to getString(R.string.ZENRATRO_REVERSE_NOT_FOUND_TEXT),
                "shutterbuttonmessage" to getString(R.string.ZENRATRO_SHUTTER_BTN_MSG),
                "tutorialcontinuebuttontext" to getString(R.string.CONTINUE),
                "tutorialtext" to getString(R.string.ZENRATRO_TUTORIAL_TEXT),
                "tutorialtitle" to getString(R.string.ZENRATRO_TUTORIAL_TITLE),
                "userinfo" to getString(R.string.ZENRATRO_USER_INFO),
                "badqualitypictureinfo" to getString(R.string.ZENRATRO_BAD_QUALITY_IMAGE)
            )
            // The flag is set before the launch, so an abandoned session is seen in onResume.
            isCameraWorking = true
            VDDocumentCapture.startWithDocumentIDs(this, applicationContext, filteredDocArray, map)
            return
        }
    }

    /**
     * Starts the selfie SDK unless it is already running. Any exception while building the options
     * or starting is logged and reported as "NOK". "OK" is sent right after the start, before any
     * capture.
     */
    private fun takeSelfie() {

        try {

            if (!VDPhotoSelfieCapture.isStarted()) {

                // The map literal lists "continuebuttontext" and "repeatbuttontext" twice; in
                // mapOf the later pair wins, and both pairs hold the same strings.
                val photoSelfieCaptureParams = mapOf<String, String>(
                    "closebutton" to "YES",
                    "smartselfie" to "NO",
                    "livephoto" to "YES",
                    "showtutorial" to "NO",
                    "veridaslogoshow" to "NO",
                    "mobileovalcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                    "backgroundcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.colorWhite))),
                    "continuebuttontext" to getString(R.string.ZENRATRO_CONTINUE_BUTTON_TEXT),
                    "repeatbuttontext" to getString(R.string.ZENRATRO_REPEAT_BUTTON_TEXT),
                    "repeatbuttontextcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.black))),
                    "continuebuttonbackgroundcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.citrus))),
                    "repeatbuttonbackgroundcolor" to String.format("#%06X", (0xFFFFFF and getColor(R.color.colorWhite))),
                    "userinfo" to getString(R.string.ZENRATRO_USER_INFO_SELFIE),
                    "deviceincorrectposition" to getString(R.string.ZENRATRO_INFO_TOOLBAR_DESC_SELFIE_2),
                    "searchingfacestepinstruction" to getString(R.string.ZENRATRO_SEARCHING_FACE),
                    "smilerequestsmile" to getString(R.string.ZENRATRO_SMILE_REQUEST_SMILE),
                    "smilerequestserious" to getString(R.string.ZENRATRO_SERIOUS_REQUEST),
                    "checkselfietext" to getString(R.string.ZENRATRO_CHECK_SELFIE_TEXT),
                    "continuebuttontext" to getString(R.string.ZENRATRO_CONTINUE_BUTTON_TEXT),
                    "repeatbuttontext" to getString(R.string.ZENRATRO_REPEAT_BUTTON_TEXT),
                    "positivebuttontext" to getString(R.string.CONTINUE),
                    "infoalert" to getString(R.string.ZENRATRO_INFO_ALERT_SELFIE),
                    "bringcloserfacetext" to getString(R.string.ZENRATRO_BRING_CLOSER_FACE_TEXT),
                    "selfiengaserroralerttitle" to getString(R.string.ZENRATRO_ERROR_NGAS_ALERT_SELFIE),
                    "selfiengaserroralertbuttontext" to getString(R.string.ZENRATRO_ERROR_NGAS_ALERT),
                    "smiletimeoutmessage" to getString(R.string.ZENRATRO_SELFIE_SMILE_TIMEOUT_MSG)
                    )

                isCameraWorking = true
                VDPhotoSelfieCapture.start(this, applicationContext, photoSelfieCaptureParams)
                Injector.salesforceService.sendCustomerRegistrationSelfieEvent("OK")
            }

        } catch (e: Exception) {
            Logger.e("DOCUMENT_CAPTURE_ACTIVITY", "Failed to take selfie")
            Injector.salesforceService.sendCustomerRegistrationSelfieEvent("NOK")
        }
    }

    /**
     * Null when the country list has not arrived or has no entry for the code.
     */
    private fun getZenratroCountry(country: String) = zenratroCountries.firstOrNull { it.country == country }

    /**
     * Every failure path ends here: it hides the loading state and shows a dialog whose only
     * button finishes the screen with RESULT_CANCELED.
     */
    private fun showPopup(message: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = this@DocumentCaptureActivity,
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = {
                setResult(Activity.RESULT_CANCELED)
                finish()
            },
            isCancelable = false
        )
    }

    /**
     * Starts the upload of everything queued, using the cached member when there is one.
     */
    private fun sendDocument() {

        setLoading(true)

        lifecycleScope.launch {

            customer?.let {
                uploadDocuments(it)
            } ?: run {
                getCustomer()
            }
        }
    }


    /**
     * A failed member fetch shows its own message and uploads nothing.
     */
    private suspend fun getCustomer() {
        when (val result = GetBffMemberUseCase().getMember()) {
            is Result.Success -> {
                uploadDocuments(result.data)
            }
            is Result.Error -> {
                showPopup(result.errorMessageResId)
            }
        }
    }

    /**
     * Caching the member is required, because uploadDocument and sendDocumentAndContinue read
     * customer with !!. The loop runs over a snapshot: sendDocumentAndContinue removes entries
     * from imageFiles, and removing from the live list while iterating it throws
     * ConcurrentModificationException. One intent collects every document's extras. The
     * scan-complete "OK" event is sent even if an upload showed an error dialog.
     */
    private suspend fun uploadDocuments(customer: UserDetails) {
        this.customer = customer
        val list = imageFiles.toList()

        var returnIntent = Intent()

        for (document in list) {
            uploadDocument(document, returnIntent)
        }

        Injector.salesforceService.sendCustomerRegistrationScanCompleteEvent("OK")
    }

    private suspend fun uploadDocument(doc: DocumentImage, returnIntent: Intent) {

        // The object name is the millisecond time followed by the member code; for example time
        // 123 with code "M1" gives "123M1".
        val timestamp = System.currentTimeMillis()
        val name = "$timestamp${customer!!.code}"

        // Each image goes in a folder named after its DocumentType constant.
        when (val result2 = UploadImageUseCase(
            observers = setOf(Injector.analyticsObservers.singUpUploadImageObserver),
            folderName = doc.docType.name
        ).uploadImage(doc.file!!,name)) {
            is Result.Success -> doc.url = result2.data
            is Result.Error -> {
                showPopup(result2.errorMessageResId)
                return
            }
        }

        // sendDocumentAndContinue removes the document only on success, so if it is still queued,
        // the update failed and its dialog is already showing.
        sendDocumentAndContinue(doc)
        if (imageFiles.contains(doc)) return
        // The cached JPEG is deleted only after the server has accepted the document.
        doc.file?.delete()
        images.add(doc.url!!)

        // Front types put imagesUri[0] and back types imagesUri[1] under their keys; the selfie
        // goes to the else branch and puts index 0 as the front.
        when (doc.docType.name) {
            "IDENTIFICATION_FRONT" -> returnIntent.putExtra("frontImageUri", imagesUri[0])
            "IDENTIFICATION_BACK" -> returnIntent.putExtra("backImageUri", imagesUri[1])
            "DRIVINGLICENSE_BACK" -> returnIntent.putExtra("backImageUri", imagesUri[1])
            "DRIVINGLICENSE_FRONT" -> returnIntent.putExtra("frontImageUri", imagesUri[0])
            else -> returnIntent.putExtra("frontImageUri", imagesUri[0])
        }
        // A two-sided document finishes once both sides are uploaded and registered.
        if(images.size == 2){
            setResult(RESULT_OK, returnIntent)
            finish()
        }
        // A selfie needs only its single PHOTO_FRONT image.
        if (doc.docType.name == "PHOTO_FRONT" && images.size == 1) {
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Writes the bitmap as a PNG named by the current milliseconds in internal storage and returns
     * its file URI, or null if writing throws IOException. PNG is lossless, so Android ignores the
     * quality value of 100.
     */
    fun saveImageToInternalStorage(context: Context, bitmap: Bitmap): Uri? {
        val filename = "${System.currentTimeMillis()}.png"
        val directory = context.filesDir  // Obtiene el directorio de archivos internos de la aplicación
        val file = File(directory, filename)

        return try {
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            Uri.fromFile(file)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    @Throws(IOException::class)
    private fun saveFile(bytes: ByteArray, docType: DocumentType) {

        // Keeps two copies. The PNG URI is handed back to the caller, and the raw JPEG bytes in
        // the app cache dir are what gets uploaded.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The PNG's URI string is appended on every capture, even when the JPEG below is not
        // queued.
        val imageUri :Uri? = saveImageToInternalStorage(this,bitmap!!)
        imagesUri.add(imageUri.toString())
        val mediaDir = cacheDir
        val fileJPEG = File(mediaDir, "${System.currentTimeMillis()}.jpg")
        val fos = FileOutputStream(fileJPEG)

        fos.write(bytes)

        fos.flush()
        fos.close()

        // Only the first capture of each DocumentType is queued; a later capture of the same side
        // is written to the cache but not uploaded.
        if (!imageFiles.any { it.docType == docType }) {

            // Only the document steps carry a country; the selfie's null is sent as an empty
            // string.
            val country = when (step) {
                Document.IDENTIFICATION -> getZenratroCountry(countryCode)?.country
                Document.DRIVER_LICENSE -> getZenratroCountry(countryCode)?.country
                else -> null
            }

            val format = typeOfDocument[step]

            val d = DocumentImage(
                docType = docType,
                file = fileJPEG,
                countryCode = country,
                format = format
            )

            imageFiles.add(d)
        }

        // Clears the loading state that VDDocumentCaptured turned on.
        setLoading(false)
    }

    /**
     * Filled by loadZenratroCountries; stays empty until the fetch succeeds.
     */
    private var zenratroCountries: List<ZenratroDocumentCountry> = emptyList()
    /**
     * Taken from the documentType extra and stored as the current step's format.
     */
    private var documentType=""

    /**
     * Registers the uploaded URL with the member, sending null optional fields as empty strings. A
     * true result removes the document from the queue and notifies observers; false or an error
     * shows the cancelling dialog and leaves the document queued, which uploadDocument then
     * checks.
     */
    private suspend fun sendDocumentAndContinue(doc: DocumentImage) {

        Injector.localStorageManager.customer
        val use = UpdateDocumentUseCase(
            observers = setOf(Injector.analyticsObservers.singUpUpdateDocumentObserver)
        )
        val result2 = use.updateDocument(customer!!.code, doc.docType, doc.url!!, doc.urlFlash.orEmpty(), doc.countryCode.orEmpty(), doc.format.orEmpty())

        when (result2) {
            is Result.Success -> {
                if (result2.data) {
                    removeImage(doc)
                    observers.forEach { it.onDocumentSent(doc.docType) }
                } else
                    showPopup(R.string.GENERIC_ERROR)
            }
            is Result.Error -> showPopup(result2.errorMessageResId)
        }
    }
    /**
     * Removal is the success signal that uploadDocument reads through imageFiles.contains.
     */
    private fun removeImage(img: DocumentImage) {
        imageFiles.remove(img)
    }

    /**
     * Called once per captured side. A capture type whose name contains "OBVERSE" maps to the
     * front, and every other type to the back. Steps other than the two document steps map to
     * PHOTO_FRONT.
     */
    @Throws(IOException::class)
    override fun VDDocumentCaptured(byteArray: ByteArray?, captureType: VDEnums.VDCaptureType?, documentType: List<VDDocument?>?) {

        if(captureType == null) {
            showPopup(R.string.GENERIC_ERROR)
            return
        }

        setLoading(true)
        val docType = when(step) {
            Document.IDENTIFICATION -> if(captureType.name.contains("OBVERSE")) DocumentType.IDENTIFICATION_FRONT else DocumentType.IDENTIFICATION_BACK
            Document.DRIVER_LICENSE -> if(captureType.name.contains("OBVERSE")) DocumentType.DRIVINGLICENSE_FRONT else DocumentType.DRIVINGLICENSE_BACK
            else -> { DocumentType.PHOTO_FRONT }
        }

        byteArray?.let { saveFile(it, docType)}
    }

    /**
     * Uploading starts only when the SDK reports the whole process finished; false is ignored.
     */
    override fun VDDocumentCaptureFinished(processFinished: Boolean) {
        if (processFinished) {
            if (VDDocumentCapture.isStarted()) {
                VDDocumentCapture.stop(applicationContext)
            }
            sendDocument()
        }
    }

    /**
     * Only the face image is saved and queued; the selfie bytes are not used.
     */
    @Throws(IOException::class)
    override fun VDPhotoSelfieAndFaceCapturedWithLiveDetection(selfie: ByteArray, face: ByteArray) {
        if(face != null)
            // create photo file
            saveFile(face, DocumentType.PHOTO_FRONT)
    }

    /**
     * A finished selfie session triggers the upload of the queued face image.
     */
    override fun VDPhotoSelfieFinished(processFinished: Boolean) {
        if (processFinished) {
            VDDocumentCapture.stop(applicationContext)
            sendDocument()
        }
    }

    /**
     * The remaining callbacks exist to satisfy the SDK interfaces and do nothing; only the
     * byte-array document callback and the live-detection selfie callback feed images into the
     * upload flow.
     */
    override fun VDPhotoSelfieAndFaceCaptured(selfie: ByteArray, face: ByteArray) {
        return
    }

    @Deprecated("Deprecated in Java")
    override fun VDDocumentCutCaptured(
        p0: ByteArrayInputStream?,
        p1: VDEnums.VDCaptureType?,
        p2: List<VDEnums.VDDocumentType?>?
    ) {
        return
    }

    @Deprecated("Deprecated in Java")
    override fun VDPhotoSelfieAndFaceCaptured(selfie: ByteArrayInputStream, face: ByteArrayInputStream) {
        return
    }

    override fun VDTimeWithoutPhotoTaken(p0: Int, p1: VDEnums.VDCaptureType?) {
        return
    }

    override fun VDDocumentCaptured(p0: ByteArrayInputStream?, p1: VDEnums.VDCaptureType?, p2: List<VDEnums.VDDocumentType?>?) {
        return
    }

    @Deprecated("Deprecated in Java")
    override fun VDDocumentCutCaptured(p0: ByteArray?, p1: VDEnums.VDCaptureType?, vdDoc: List<VDDocument?>?) {
        return
    }

    @Deprecated("Deprecated in Java")
    override fun VDPhotoSelfieAndFaceCapturedWithLiveDetection(p0: ByteArrayInputStream, p1: ByteArrayInputStream) {
        return
    }

    @Deprecated("Deprecated in Java")
    override fun VDPhotoSelfieAndChallengeVideoCaptured(p0: ByteArrayInputStream, p1: String) {
        return
    }

    override fun VDPhotoSelfieAndChallengeVideoCaptured(p0: ByteArray, p1: String) {
        return
    }

    override fun VDPhotoSelfieChallengeFinishedWithError() {
        return
    }

    /**
     * onDocumentSent is called once for each document whose update returns true, with that
     * document's type.
     */
    interface Observer {
        fun onDocumentSent(documentType: DocumentType)
    }
}
