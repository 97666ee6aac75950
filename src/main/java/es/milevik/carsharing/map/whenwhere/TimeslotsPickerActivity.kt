/*
 * Lets the user pick a time window for one vehicle from a grid of timeslots and hands the outcome
 * back to the calling screen. The vehicle's availability timeline and the last searched location
 * arrive as intent extras. The adapter reports picks through onDatesSelected, which stores
 * startDate and endDate, the state shared by every path, and refreshes the views. Confirming
 * prices the window and returns a booking. Choosing specific dates opens a time picker instead,
 * and its result triggers a vehicle search that ends the activity with either a matching booking
 * or just the chosen dates.
 */
package es.milevik.carsharing.map.whenwhere

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.model.LatLng
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.bookForText
import es.milevik.carsharing.common.dates.prettyDateTime
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideAvailabilityTimelineResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.TimeslotPickerActivityBinding
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.usecases.booking.CreateBookingUseCase
import es.milevik.carsharing.usecases.map.vehicles.GetGlideVehiclesUseCase
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Callers tell the two outcomes apart by these codes, which differ from Activity.RESULT_OK and
 * RESULT_CANCELED.
 */
const val RESULT_TIMESLOT_SELECTED = 3
const val RESULT_CUSTOM_DATE_SELECTED = 4

class TimeslotsPickerActivity : ViewBindingBaseActivity<TimeslotPickerActivityBinding>(),
    OnDatesSelectionListener {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = TimeslotPickerActivityBinding::inflate

    /**
     * Null until the adapter or the time picker supplies a value; confirming needs both dates.
     */
    private var startDate: Date? = null

    private var endDate: Date? = null

    private var timelineResponse: GlideAvailabilityTimelineResponse? = null

    private var lastSearchedLocation: LatLng? = null

    private lateinit var recyclerViewAdapter: TimeslotsAdapter

    companion object {
        const val ARG_PICKER_STATE = "pickerState"
    }

    override fun shouldShowBanners(): Boolean {
        return false
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        setupToolbar(binding.toolbar, R.string.GL_SCHEDULE_TITLE_1)
        // The safe cast leaves the field null when the extra is missing or of another type, and
        // the adapter then receives null.
        timelineResponse = intent.getParcelableExtra<Parcelable>("vehicle") as? GlideAvailabilityTimelineResponse
        lastSearchedLocation = intent.getParcelableExtra<Parcelable>("location") as? LatLng
        recyclerViewAdapter = TimeslotsAdapter(this, this, timelineResponse)
        val columnsCount =
            TimeslotsAdapter.calculateNoOfColumns(this, 80f)
        val gridLayoutManager = GridLayoutManager(this, columnsCount)
        // Items whose section view type is 0 or 1 span the full width. With 4 columns, such an
        // item fills a row while ordinary slots sit four to a row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Section view types 0 and 1 take the whole row
                return when (recyclerViewAdapter.getSectionItemViewType(position)) {
                    0, 1 -> columnsCount
                    else -> 1
                }
            }
        }
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = recyclerViewAdapter
        binding.btnConfirm.setOnClickListener { onConfirmDates() }
        updateViews()
    }

    override fun onDatesSelected(startDate: Date?, endDate: Date?) {
        this.startDate = startDate
        this.endDate = endDate
        updateViews()
    }

    internal suspend fun loadSpecificDatesVehicle(
        vehicle: CarouselItem?,
        startDate: Date?,
        endDate: Date?,
    ) {
        // When any input is missing, the method returns without closing the activity or setting a
        // result.
        if (vehicle == null || lastSearchedLocation == null || startDate == null || endDate == null) {
            return
        }
        setLoading(true)

        val vehicleUC = GetGlideVehiclesUseCase()
        val lat = lastSearchedLocation?.latitude ?: 0.0
        val lng = lastSearchedLocation?.longitude ?: 0.0
        val result = vehicleUC.searchFiltered(lat, lng, startDate, endDate)
        setLoading(false)
        when (result) {
            is Result.Success -> {
                // The returned vehicle is matched by license plate. Only a match that is a
                // GlideBooking ends the activity here; no match, another type or an error falls
                // through to the custom-date result.
                val selectedVehicle =
                    result.data.firstOrNull { it.licensePlate == vehicle.licensePlate }
                if (selectedVehicle is GlideBooking) {
                    val intent = Intent().apply {
                        putExtra("vehicle", selectedVehicle)
                    }
                    setResult(RESULT_TIMESLOT_SELECTED, intent)
                    finish()
                    return
                }
            }

            is Result.Error -> Unit
        }
        // The search result, success or error, is handed to VehicleManager with the same
        // coordinates and dates before the activity closes with only the dates.
        VehicleManager.getGlideVehicles(lat, lng, startDate, endDate, true, result)
        val intent = Intent().apply {
            putExtra("startDate", startDate)
            putExtra("endDate", endDate)
        }
        setResult(RESULT_CUSTOM_DATE_SELECTED, intent)
        finish()
    }

    override fun onSearchSpecificDates() {
        Navigator.goToTimePicker(
            this,
            startDate,
            endDate,
            PickerState.SCHEDULE_TRIP,
            timePickerLauncher
        )
    }

    override fun showError(errorId: Int) {
        showWarningPopup(errorId)
    }

    private fun onConfirmDates() {
        // The loading state is cleared once the price call returns, whatever its outcome.
        setLoading(true)

        lifecycleScope.launch {
            val createUC = CreateBookingUseCase()
            val result = createUC.getBookingPrice(
                timelineResponse?.glideVehicle?.id,
                startDate,
                endDate
            )
            setLoading(false)
            when (result) {
                is Result.Success -> {
                    val intent = Intent().apply {
                        putExtra(
                            "vehicle",
                            timelineResponse?.toBooking(startDate, endDate, result.data)
                        )
                    }
                    setResult(RESULT_TIMESLOT_SELECTED, intent)
                    finish()
                }

                is Result.Error -> showError(result.errorMessageResId)
            }
        }
    }

    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val timePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Any result code other than RESULT_OK leaves the current dates untouched.
            if (it.resultCode == Activity.RESULT_OK) {
                // A missing or non-Date extra becomes null. The views are then cleared, and
                // loadSpecificDatesVehicle returns early, leaving the activity open.
                startDate = it.data?.getSerializableExtra("startDate") as? Date
                endDate = it.data?.getSerializableExtra("endDate") as? Date
                updateViews()

                lifecycleScope.launch {
                    loadSpecificDatesVehicle(timelineResponse, startDate, endDate)
                }
            }
        }

    private fun updateViews() {
        // The dates panel shows as soon as either date is set. The confirm button below needs
        // both.
        binding.selectedDates.visibility = if (startDate != null || endDate != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.startDate.text = startDate?.let { it.prettyDateTime(this) } ?: ""
        binding.endDate.text = endDate?.let { it.prettyDateTime(this) } ?: ""

        binding.btnConfirm.isEnabled = startDate != null && endDate != null
        // The label is built even when no date is selected, because bookForText receives a
        // possibly null start date.
        binding.btnConfirm.text = startDate.bookForText(endDate, this)
    }
}
