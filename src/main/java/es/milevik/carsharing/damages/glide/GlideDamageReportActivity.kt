/*
 * Runs a step-by-step vehicle inspection for a booking and submits it as one feedback: cleanliness
 * ratings, photos of the vehicle sides, an optional instructions screen, a photo preview, the
 * vehicle's known damages and the damages the user adds. A State value mirrors the fragment on
 * screen. goToNextState moves forward by enum order, while a back-stack listener maps the top
 * fragment's tag back to a State so the toolbar stays right after Back. Fragments push data into
 * the shared fields through the public methods. Photos and damage entries come back from other
 * activities through result launchers, and the damage history is fetched at most once and then
 * cached.
 */
package es.milevik.carsharing.damages.glide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseCameraActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.damagereport.FeedbackType
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedback
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideVehicleInspectionReportPhotos
import es.milevik.carsharing.data.network.api.glide.model.damagereport.VehicleSideType
import es.milevik.carsharing.data.onSuccess
import es.milevik.carsharing.databinding.GlideDamageReportActivityBinding
import es.milevik.carsharing.usecases.booking.DamageReportUseCase
import kotlinx.coroutines.launch
import es.milevik.carsharing.model.VehicleType

class GlideDamageReportActivity : BaseCameraActivity<GlideDamageReportActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideDamageReportActivityBinding::inflate

    companion object {
        const val ARG_BOOKING = "booking"
        const val ARG_IS_START_BOOKING = "isStartBooking"
    }

    private var state = State.VEHICLE_CLEANLINESS

    /**
     * The declaration order is the wizard order, because goToNextState advances by ordinal + 1, so
     * reordering or inserting entries changes the flow.
     */
    enum class State {
        VEHICLE_CLEANLINESS,
        VEHICLE_PHOTOS,
        INSTRUCTIONS,
        VEHICLE_PHOTOS_PREVIEW,
        EXISTING_DAMAGES,
        USER_DAMAGES,
    }

    private var isStartBookingReport = false
    private var booking: GlideBooking? = null
    /**
     * Set after the first history request completes, whether or not it succeeded, so a failed
     * request is not retried and the list then shows an empty history.
     */
    private var damagesFetched = false
    private val damageHistory = mutableListOf<GlideFeedbackReport>()
    private var insideCleanliness: Int = 0
    private var outsideCleanliness: Int = 0
    private var cleanlinessComment: String? = null
    private var vehicleInspectionReportPhotos: GlideVehicleInspectionReportPhotos? = null
    private val userDamages = mutableListOf<GlideFeedbackReport>()

    /**
     * Reads the extras and closes at once when no booking was passed, since every later step reads
     * booking fields. The cleanliness fragment is the root and is never put on the back stack, so
     * an empty back stack always means the cleanliness step.
     */
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        isStartBookingReport = intent.getBooleanExtra(ARG_IS_START_BOOKING, false)
        booking = intent.getParcelableExtra(ARG_BOOKING)
        if (booking == null) {
            finish()
            return
        }

        fetchExistingDamages()
        showFragment()
        supportFragmentManager.addOnBackStackChangedListener {
            val count = supportFragmentManager.backStackEntryCount
            if (count > 0) {
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(count - 1)
                val tag = backStackEntry.name
                // Returning to the existing-damages list may happen after the user added damages
                // further on, so its buttons are refreshed from userDamages here.
                if (tag == DamagesListFragment.TAG_EXISTING_DAMAGES) {
                    val damagesListFragment = supportFragmentManager.findFragmentByTag(tag) as? DamagesListFragment
                    damagesListFragment?.updateButtons(userDamages.isNotEmpty())
                }
                setupState(tag)
            } else {
                setupState(VehicleCleanlinessFragment.TAG)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back does nothing while a request is running. On a start-of-booking report it also does
        // nothing on the root step, so the user cannot leave the inspection from there.
        if (isLoading()) return

        if (supportFragmentManager.backStackEntryCount == 0 && isStartBookingReport)
            return

        super.onBackPressed()
    }

    private fun setupState(fragmentTag: String?) {
        if (fragmentTag == null) return
        // Tags not listed here keep the current state, so the toolbar is only redrawn for it.
        state = when (fragmentTag) {
            VehicleCleanlinessFragment.TAG -> State.VEHICLE_CLEANLINESS
            VehiclePhotosFragment.TAG -> State.VEHICLE_PHOTOS
            DamageReportInstructionsFragment.TAG -> State.INSTRUCTIONS
            VehiclePhotosPreviewFragment.TAG -> State.VEHICLE_PHOTOS_PREVIEW
            DamagesListFragment.TAG_EXISTING_DAMAGES -> State.EXISTING_DAMAGES
            DamagesListFragment.TAG_USER_DAMAGES -> State.USER_DAMAGES
            else -> state
        }
        setupToolbar(state)
    }

    private fun setupToolbar(state: State) {
        when (state) {
            // For a start-of-booking report, 0 is passed instead of the back-arrow drawable,
            // matching onBackPressed, which refuses to leave the root step in that case.
            State.VEHICLE_CLEANLINESS -> setupToolbar(binding.toolbar, R.string.GL_INSPECTION_TITLE, if (isStartBookingReport) 0 else R.drawable.ic_back_arrow)
            State.VEHICLE_PHOTOS -> setupToolbar(binding.toolbar, R.string.GL_INSPECTION_PHOTOS_TITLE)
            State.INSTRUCTIONS -> setupToolbar(binding.toolbar, R.string.GL_INSPECTION_PHOTOSINSTRUCTION_TITLE)
            State.VEHICLE_PHOTOS_PREVIEW -> setupToolbar(binding.toolbar, R.string.GL_INSPECTION_PHOTOS_TITLE)
            State.EXISTING_DAMAGES -> setupToolbar(binding.toolbar, R.string.GL_DAMAGE_TITLE)
            State.USER_DAMAGES -> setupToolbar(binding.toolbar, R.string.GL_DAMAGE_REPORT_TITLE)
        }
    }

    fun goToNextState() {
        // skip the instructions screen when it is not to be shown
        if (state == State.VEHICLE_PHOTOS && !Injector.localStorageManager.showDamageInstructions) {
            // The state stays VEHICLE_PHOTOS here. It only moves to VEHICLE_PHOTOS_PREVIEW when
            // the camera activity returns RESULT_OK.
            takePhotos()
        } else {
            // getOrElse keeps the last state when there is no next one. For example, from
            // USER_DAMAGES (ordinal 5) index 6 is out of range, so the state stays USER_DAMAGES
            // and its list is shown again.
            state = State.entries.getOrElse(state.ordinal + 1) { state }
            showFragment()
        }
    }

    private fun showFragment() {
        when (state) {
            State.VEHICLE_CLEANLINESS -> showVehicleCleanlinessFragment()
            State.VEHICLE_PHOTOS -> showVehiclePhotosFragment()
            State.INSTRUCTIONS -> showInstructionsFragment()
            State.VEHICLE_PHOTOS_PREVIEW -> showVehiclePhotosPreviewFragment()
            State.EXISTING_DAMAGES -> showDamageListFragment(false)
            State.USER_DAMAGES -> showDamageListFragment(true)
        }
        setupToolbar(state)
    }

    private fun showVehicleCleanlinessFragment() {
        supportFragmentManager.beginTransaction().let {
            // Replaced without addToBackStack, unlike every other step, which makes this fragment
            // the root that the back-stack listener falls back to.
            it.replace(R.id.container, VehicleCleanlinessFragment.newInstance(isStartBookingReport), VehicleCleanlinessFragment.TAG)
            it.commitAllowingStateLoss()
        }
    }

    private fun showVehiclePhotosFragment() {
        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.container, VehiclePhotosFragment.newInstance(booking?.vehicle?.type ?: VehicleType.PASSENGER, booking?.allowedActions?.fieldNameVehicleInspectionAdditionalPhoto), VehiclePhotosFragment.TAG)
            it.addToBackStack(VehiclePhotosFragment.TAG)
            it.commitAllowingStateLoss()
        }
    }

    private fun showInstructionsFragment() {
        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.container, DamageReportInstructionsFragment(), DamageReportInstructionsFragment.TAG)
            it.addToBackStack(DamageReportInstructionsFragment.TAG)
            it.commitAllowingStateLoss()
        }
    }

    private fun showVehiclePhotosPreviewFragment() {
        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.container, VehiclePhotosPreviewFragment.newInstance(vehicleInspectionReportPhotos, booking?.allowedActions?.fieldNameVehicleInspectionAdditionalPhoto), VehiclePhotosPreviewFragment.TAG)
            it.addToBackStack(VehiclePhotosPreviewFragment.TAG)
            it.commitAllowingStateLoss()
        }
    }

    private fun showDamageListFragment(isUserDamages: Boolean) {
        val fragmentTag = if (isUserDamages) DamagesListFragment.TAG_USER_DAMAGES else DamagesListFragment.TAG_EXISTING_DAMAGES
        // The list fragment is only committed after the history is available. On the first call
        // this waits for the request behind a loading indicator; after that it runs immediately.
        fetchExistingDamages(withLoading = true) {
            supportFragmentManager.beginTransaction().let {
                it.replace(R.id.container, DamagesListFragment.newInstance(if (isUserDamages) userDamages.toArrayList() else damageHistory.toArrayList()), fragmentTag)
                it.addToBackStack(fragmentTag)
                it.commitAllowingStateLoss()
            }
        }
    }

    private fun fetchExistingDamages(withLoading: Boolean = false, onComplete: () -> Unit = {}) {
        // When the history is already cached, onComplete runs synchronously on the caller's
        // thread.
        if (!damagesFetched) {
            lifecycleScope.launch {
                if (withLoading) setLoading(true)
                val result = DamageReportUseCase().getDamageHistory(booking?.id)
                if (withLoading) setLoading(false)

                damagesFetched = true

                // On success the cached history is replaced as a whole rather than appended to.
                result.onSuccess {
                    damageHistory.clear()
                    damageHistory.addAll(it)
                }

                // Runs on failure too, so the list still opens with whatever history is cached.
                onComplete()
            }
        } else onComplete()
    }

    /**
     * Only stored here; these values are read when sendDamageReport builds the feedback.
     */
    fun setCleanlinessValues(insideCleanliness: Int, outsideCleanliness: Int, cleanlinessComment: String?) {
        this.insideCleanliness = insideCleanliness
        this.outsideCleanliness = outsideCleanliness
        this.cleanlinessComment = cleanlinessComment
    }

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the activity is started.
     */
    private val photosActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            state = State.VEHICLE_PHOTOS_PREVIEW
            // Replaces the whole previous photo set; a missing extra leaves it null.
            vehicleInspectionReportPhotos = it.data?.getParcelableExtra("vehiclePhotos")
            showFragment()
        }
    }

    fun takePhotos(vehicleSideType: VehicleSideType? = null) {
        checkCameraAndStoragePermission { granted ->
            if (!granted) return@checkCameraAndStoragePermission

            // A null side means the whole flow. If photos already exist, the preview is shown
            // instead of the camera. Passing a specific side always opens the camera, for example
            // to retake that side.
            if (vehicleSideType == null && vehicleInspectionReportPhotos?.hasPhotos() == true) {
                showVehiclePhotosPreviewFragment()
            } else {
                Navigator.goToGlideVehicleSidesCamera(this, booking, vehicleInspectionReportPhotos, vehicleSideType, isStartBookingReport, photosActivityResultLauncher)
            }
        }
    }

    private val addDamageActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val report = it.data?.getParcelableExtra<GlideFeedbackReport>("report")
            // Lets the add-damage screen ask to start another new damage right after this one is
            // saved.
            val addNewDamageReport = it.data?.getBooleanExtra("addNewDamageReport", false) ?: false
            saveDamageReport(report)
            if (addNewDamageReport) goToNewDamage()
        }
    }

    fun goToEditDamage(report: GlideFeedbackReport? = null) {
        Navigator.goToAddNewDamage(this, addDamageActivityResultLauncher, report)
    }

    fun goToNewDamage() {
        Navigator.goToAddNewDamage(this, addDamageActivityResultLauncher)
    }

    /**
     * Reports are matched by localId. A new one goes to the front, so the newest is listed first,
     * while an edited one keeps its position: editing A in [B, A] gives [B, A'].
     */
    private fun saveDamageReport(report: GlideFeedbackReport?) {
        if (report != null) {
            val existingReport = userDamages.firstOrNull { it.localId == report.localId }
            if (existingReport == null) {
                userDamages.add(0, report)
            } else {
                val index = userDamages.indexOf(existingReport)
                userDamages.removeAt(index)
                userDamages.add(index, report)
            }
            setupToolbar(state)
            val damagesListFragment = supportFragmentManager.findFragmentByTag(DamagesListFragment.TAG_USER_DAMAGES) as? DamagesListFragment
            // Refreshes an already shown user-damages list in place, so no new instance is
            // pushed for it below.
            damagesListFragment?.refreshDamagesList(userDamages)
        }
        // Skips pushing a second user-damages list when one is already showing. Otherwise it jumps
        // straight to USER_DAMAGES, even from an earlier step.
        if (state == State.USER_DAMAGES && supportFragmentManager.findFragmentByTag(DamagesListFragment.TAG_USER_DAMAGES) != null) return
        state = State.USER_DAMAGES
        showFragment()
    }

    fun removeReport(report: GlideFeedbackReport) {
        // Only drops the report from the list that will be sent; the fragment showing it is not
        // refreshed here.
        userDamages.remove(report)
    }

    fun sendDamageReport() {
        val vehicleId = booking?.glideVehicle?.id

        // Attach the vehicle and booking ids to every damage report
        userDamages.forEach {
            it.vehicleId = vehicleId
            it.bookingId = booking?.id
        }

        // A blank comment is sent as null, so whitespace-only input is not submitted.
        val feedback = GlideFeedback(
            cleanlinessComment = cleanlinessComment.takeIf { !it.isNullOrBlank() },
            internalCleanliness = insideCleanliness,
            externalCleanliness = outsideCleanliness,
            bookingId = booking?.id,
            type = if (isStartBookingReport) FeedbackType.START_BOOKING else FeedbackType.END_BOOKING,
            vehicleId = vehicleId,
            vehicleInspectionReportPhotos = vehicleInspectionReportPhotos,
            reports = userDamages
        )

        // On success, the start or end flag is returned to the caller with RESULT_OK and the
        // activity closes. On error, a popup is shown and all collected data stays in place, so
        // the user can send again.
        lifecycleScope.launch {
            setLoading(true)
            val result = DamageReportUseCase().sendDamageReport(feedback)
            setLoading(false)

            when (result) {
                is Result.Success -> {
                    val intent = Intent()
                    intent.putExtra(ARG_IS_START_BOOKING, isStartBookingReport)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                is Result.Error -> {
                    showWarningPopup(result.errorMessageResId)
                }
            }
        }
    }

}
