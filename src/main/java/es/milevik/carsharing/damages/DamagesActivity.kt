/*
 * Lets the user report damage to a rental's vehicle before continuing. The rental comes as JSON in
 * the launching intent. init then loads the incident types and the car's existing damages in a
 * coroutine. Every zone already damaged, whether known to the server or chosen in this session,
 * shows its damaged image and loses its zone button. Tapping a zone opens the damage types screen
 * for a result, and the chosen types are kept per zone until the send button reports them, or
 * leaves as "same state" when none are pending. Analytics observers are added in onStart and
 * cleared in onStop, so events only go out while the screen is visible.
 */
package es.milevik.carsharing.damages

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.DamagesActivityBinding
import es.milevik.carsharing.model.IncidentType
import es.milevik.carsharing.model.IncidentZone
import es.milevik.carsharing.model.ModelType
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.incidentZone
import es.milevik.carsharing.usecases.damages.GetCarDamagesUseCase
import es.milevik.carsharing.usecases.damages.GetIncidentTypesUseCase
import es.milevik.carsharing.usecases.damages.IncidentAddReportUseCase
import java.util.Locale
import kotlinx.coroutines.launch

class DamagesActivity : ViewBindingBaseActivity<DamagesActivityBinding>() {

    /**
     * Callbacks that receive the reservation code for each user action here; the activity sends
     * each event to every entry in observers.
     */
    interface Observer {
        fun onInfoClicked(reservationCode: String)
        fun onZoneClicked(reservationCode: String, zone: IncidentZone)
        fun onSameStateClicked(reservationCode: String)
        fun onCancelClicked(reservationCode: String)
    }

    companion object {
        private const val TAG = "DamagesActivity"

        const val EXTRA_RENTAL = "extra_rental"
    }

    /**
     * Reads through to the lateinit rental, so any use before getRental assigns it throws.
     */
    private val reservationCode: String
        get() = rental.reservation.code

    private lateinit var rental: Rental
    private lateinit var vehicleModel: ModelType

    /**
     * Fetched once in getIncidentTypesAndDamages and handed unchanged to the damage types screen;
     * it stays empty if that fetch fails.
     */
    private var incidentTypes: List<IncidentType> = listOf()
    /**
     * Zones damaged before this session, filled from the car damages use case with duplicates
     * skipped.
     */
    private val currentIncidentZones = arrayListOf<IncidentZone>()
    /**
     * Zone to selected types for this session; a linked map keeps insertion order, and picking the
     * same zone again replaces its list. A zone found here or in currentIncidentZones counts as
     * damaged.
     */
    private val pendingIncidents = linkedMapOf<IncidentZone, List<IncidentType>>()

    /**
     * Filled in onStart and emptied in onStop, so clicks made while stopped notify no one.
     */
    private val observers = mutableSetOf<Observer>()

    override val bindingInflater: (LayoutInflater) -> ViewBinding = DamagesActivityBinding::inflate

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 806: result of the damage types screen
        if (requestCode == 806 &&
            resultCode == Activity.RESULT_OK) {
            // A null result intent is ignored; other request codes and non-OK results go to the
            // base class.
            data?.let { getSelectedIncidents(it) }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.damagesObserver)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    /**
     * Order matters: rental must be set before images and buttons read it, and buttons are drawn
     * once with empty data before the async load redraws them.
     */
    override fun init(savedInstanceState: Bundle?) {
        getRental()
        initVehicleImages()
        initButtons()

        getIncidentTypesAndDamages()
        updateButtonsState()
    }

    private fun getRental() {
        // A missing extra leaves rental null, which opens the error popup whose accept action
        // cancels the result and closes the screen.
        val rentalJson = intent?.extras?.getString(EXTRA_RENTAL)
        val rental = if (intent?.extras != null && rentalJson != null)
            Injector.serializer.fromJson(rentalJson, Rental::class.java) else null
        if (rental == null) {
            showErrorPopup(R.string.GENERIC_ERROR) {
                setResult(Activity.RESULT_CANCELED)
                goBack()
            }
        } else {
            this.rental = rental
        }
    }

    private fun initVehicleImages() {
        val binding = this.binding
        // Locale.ROOT keeps the lowercase match independent of the device language, for example a
        // Turkish locale changing the letter I.
        val modelName = rental.vehicle.model.toLowerCase(Locale.ROOT)
        vehicleModel = ModelType.from(modelName)
        // Only the SPRING model gets its undamaged images set here; other models keep the images
        // from the layout.
        if (vehicleModel.model == ModelType.SPRING.model) {
            binding.vehicleBackImage.setImageResource(vehicleModel.back_ok)
            binding.vehicleFrontImage.setImageResource(vehicleModel.front_ok)
            binding.vehicleLeftImage.setImageResource(vehicleModel.left_ok)
            binding.vehicleRightImage.setImageResource(vehicleModel.right_ok)
            binding.vehicleTopImage.setImageResource(vehicleModel.top_ok)
        }
    }

    private fun getSelectedIncidents(data: Intent) {
        // The zone and its types arrive as JSON extras; they are stored only if both parse and the
        // list is non-empty, so an empty selection leaves any earlier entry for that zone as it
        // was.
        val zoneJson = data.extras?.getString("extra_zone")
        val zone = if (data.extras != null && zoneJson != null)
            Injector.serializer.fromJson(zoneJson, IncidentZone::class.java) else null
        val selectedTypes = if (data.extras != null) {
            // The TypeToken keeps the generic List<IncidentType> type for Gson, which a plain
            // class literal would lose to erasure.
            val selectedTypesType = object : TypeToken<List<IncidentType>>() {}.type
            val selectedTypesJson = data.extras?.getString("extra_zone_incidents")
            if (selectedTypesJson != null) {
                Injector.serializer.fromJson<List<IncidentType>>(selectedTypesJson, selectedTypesType)
            } else null
        } else null
        if (zone != null && selectedTypes != null && selectedTypes.isNotEmpty()) {
            pendingIncidents[zone] = selectedTypes
            Logger.d(TAG, "Pending incidents: $pendingIncidents")
        }
        // Redraws even when nothing was stored, which leaves the screen unchanged in that case.
        updateButtonsState()
    }

    private fun initButtons() {
        val binding = this.binding
        binding.closeIcon.setOnClickListener {
            goBack()
        }
        binding.btnDamagesSend.setOnClickListener {
            // With nothing pending the button means "same state": observers get
            // onSameStateClicked, and goBack(false) skips the cancel event.
            if (pendingIncidents.isEmpty()) {
                observers.forEach { observer -> observer.onSameStateClicked(reservationCode) }
                goBack(false)
            } else sendDamages()
        }
        binding.ivDamagesInfoIcon.setOnClickListener {
            observers.forEach { observer -> observer.onInfoClicked(reservationCode) }
            binding.pvDamagesPopupInfo.visibility = View.VISIBLE
        }
        binding.vehicleFrontButton.setOnClickListener {
            goToDamageTypes(IncidentZone.FRONT)
        }
        binding.vehicleBackButton.setOnClickListener {
            goToDamageTypes(IncidentZone.BACK)
        }
        binding.vehicleLeftButton.setOnClickListener {
            goToDamageTypes(IncidentZone.LEFT)
        }
        binding.vehicleRightButton.setOnClickListener {
            goToDamageTypes(IncidentZone.RIGHT)
        }
        binding.vehicleTopButton.setOnClickListener {
            goToDamageTypes(IncidentZone.TOP)
        }
    }

    /**
     * updateImages only ever switches a zone to damaged and hides its button, never back, so a
     * flagged zone stays flagged. The label follows pendingIncidents: an empty map shows
     * DAMAGES_REPORT_SAME_STATE, and a single FRONT entry shows DAMAGES_LIST_REPORT_DAMAGES.
     */
    private fun updateButtonsState() {
        // Disable buttons where an incident is already shown in the image
        val binding = this.binding
        updateImages(IncidentZone.FRONT)
        updateImages(IncidentZone.BACK)
        updateImages(IncidentZone.RIGHT)
        updateImages(IncidentZone.LEFT)
        updateImages(IncidentZone.TOP)
        binding.btnDamagesSend.text = getString(when {
            pendingIncidents.isEmpty() -> R.string.DAMAGES_REPORT_SAME_STATE
            else -> R.string.DAMAGES_LIST_REPORT_DAMAGES
        })
    }

    /**
     * Each branch checks only its own zone in both collections and swaps in that side's damaged
     * image from vehicleModel.
     */
    private fun updateImages(zone: IncidentZone) {
        val binding = this.binding
        when (zone) {
            IncidentZone.FRONT -> {
                if (pendingIncidents.containsKey(IncidentZone.FRONT) ||
                    currentIncidentZones.contains(IncidentZone.FRONT)) {
                    binding.vehicleFrontImage.setImageResource(vehicleModel.front_damaged)
                    binding.vehicleFrontButton.visibility = View.GONE
                }
            }
            IncidentZone.BACK -> {
                if (pendingIncidents.containsKey(IncidentZone.BACK) ||
                    currentIncidentZones.contains(IncidentZone.BACK)) {
                    binding.vehicleBackImage.setImageResource(vehicleModel.back_damaged)
                    binding.vehicleBackButton.visibility = View.GONE
                }
            }
            IncidentZone.RIGHT -> {
                if (pendingIncidents.containsKey(IncidentZone.RIGHT) ||
                    currentIncidentZones.contains(IncidentZone.RIGHT)) {
                    binding.vehicleRightImage.setImageResource(vehicleModel.right_damaged)
                    binding.vehicleRightButton.visibility = View.GONE
                }
            }
            IncidentZone.LEFT -> {
                if (pendingIncidents.containsKey(IncidentZone.LEFT) ||
                    currentIncidentZones.contains(IncidentZone.LEFT)) {
                    binding.vehicleLeftImage.setImageResource(vehicleModel.left_damaged)
                    binding.vehicleLeftButton.visibility = View.GONE
                }
            }
            IncidentZone.TOP -> {
                if (pendingIncidents.containsKey(IncidentZone.TOP) ||
                    currentIncidentZones.contains(IncidentZone.TOP)) {
                    binding.vehicleTopImage.setImageResource(vehicleModel.top_damaged)
                    binding.vehicleTopButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Clears the loading state first; only the accept button gets a label, and its action defaults
     * to doing nothing.
     */
    private fun showErrorPopup(message: Int, onAccept: () -> Unit = { }) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            this,
            null,
            null,
            getString(message),
            null,
            {},
            null,
            {},
            getString(R.string.ACCEPT),
            onAccept)
    }

    /**
     * Closes the info popup before the zone event is sent and the types screen is opened for a
     * result, which onActivityResult handles.
     */
    private fun goToDamageTypes(incidentZone: IncidentZone) {
        val binding = this.binding
        binding.pvDamagesPopupInfo.visibility = View.GONE
        observers.forEach { observer -> observer.onZoneClicked(reservationCode, incidentZone) }
        Navigator.goToDamageTypesForResult(this, incidentZone, incidentTypes)
    }

    /**
     * Saves this reservation code in local storage as the last one whose damages screen was shown,
     * then finishes. Callers pass false for exits that are not cancellations.
     */
    private fun goBack(shouldLog: Boolean = true) {
        if (shouldLog) {
            observers.forEach { observer -> observer.onCancelClicked(reservationCode) }
        }
        with (Injector.localStorageManager) {
            lastDamagesReservationIdShown = this@DamagesActivity.rental.reservation.code
        }
        finish()
    }

    /**
     * Loads the types first and then awaits the damages in sequence. A types error popup appears
     * only after getCurrentDamages returns, while a types failure still lets the damages load.
     */
    private fun getIncidentTypesAndDamages() = lifecycleScope.launch {
        setLoading(true)

        val gituc = GetIncidentTypesUseCase(observers = setOf(Injector.analyticsObservers.getIncidentTypesObserver))
        val getIncidentTypesResult = gituc.getIncidentTypes()
        if (getIncidentTypesResult is Result.Success) {
            incidentTypes = getIncidentTypesResult.data

            Logger.d(TAG, "Incidents: ${incidentTypes.joinToString(", ") { it.value }} ")
        }

        getCurrentDamages()
        if (getIncidentTypesResult is Result.Error) {
            showErrorPopup(getIncidentTypesResult.errorMessageResId)
        }
    }

    /**
     * Runs inside the coroutine started by getIncidentTypesAndDamages and ends the loading state
     * on success as well as on error.
     */
    private suspend fun getCurrentDamages() {
        val gcduc = GetCarDamagesUseCase()
        val getCarDamagesResult = gcduc.getDamages(rental.vehicle.carToken)
        if (getCarDamagesResult is Result.Success) {
            getCarDamagesResult.data.forEach { damage ->
                val zone = damage.incidentZone
                // Damages with no zone are skipped.
                if (zone != null && !currentIncidentZones.contains(zone)) currentIncidentZones.add(zone)
            }
            updateButtonsState()
        } else if (getCarDamagesResult is Result.Error) {
            val errorMessage = getCarDamagesResult.errorMessageResId
            val errorMessageFix = getCarDamagesResult.socketErrorDescription
            showErrorPopup(errorMessage)
        }

        setLoading(false)
    }

    /**
     * On success the screen closes without the cancel event. On error the popup shows and
     * pendingIncidents is kept, so tapping send again retries the same report.
     */
    private fun sendDamages() = lifecycleScope.launch {
        setLoading(true)

        val iaruc = IncidentAddReportUseCase(observers = setOf(Injector.analyticsObservers.addIncidentReportObserver))
        val reportIncidentResult = iaruc.addReport(rental, pendingIncidents)
        if (reportIncidentResult is Result.Success) {
            goBack(false)
        } else if (reportIncidentResult is Result.Error) {
            showErrorPopup(reportIncidentResult.errorMessageResId)
        }
    }
}
