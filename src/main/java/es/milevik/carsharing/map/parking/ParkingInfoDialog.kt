/*
 * Shows one parking site in a dialog that switches between a list of vehicles and a details panel.
 * The companion keeps at most one dialog at a time: showInstance builds it, copies in the data and
 * wraps the caller's callbacks, and a dismiss listener clears it again. When init runs, it starts
 * a coroutine that fetches the parking details. It then fills in the texts and picks the layout
 * from the Mode. setInfoView and setVehicleView switch which views are visible and record the
 * current page in viewType, which the switch button reads to decide which page to show next.
 */
package es.milevik.carsharing.map.parking

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.databinding.ParkingInfoDialogBinding
import es.milevik.carsharing.map.parking.recyclerview.ParkingInfoVehicleListAdapter
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.ParkingInfo
import es.milevik.carsharing.usecases.map.GetParkingInfoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Possible values of viewType: the vehicle list page.
 */
private const val VIEW_TYPE_VEHICLES = 1

private const val VIEW_TYPE_INFO = 2

class ParkingInfoDialog(context: Context) : ViewBindingBaseDialog<ParkingInfoDialogBinding>(context, R.style.TranslucentDialogTheme) {

    private var mParking: Parking? = null
    private var parkingInfo: ParkingInfo? = null
    /**
     * These lateinit callbacks are only set inside showInstance, so init must not run on a dialog
     * built any other way, or the first read throws.
     */
    private lateinit var onActivateClickListener: () -> Unit
    private lateinit var onCancelClickListener: () -> Unit
    private lateinit var onBookClickListener: (CarouselItem) -> Unit
    private lateinit var onUnlockClickListener: (CarouselItem) -> Unit
    private lateinit var onBonusClickListener: (CarouselItem) -> Unit
    private lateinit var onVehicleImageClickListener: (CarouselItem) -> Unit

    /**
     * The Main dispatcher keeps the fetch coroutine on the UI thread, so it may touch binding
     * directly, and SupervisorJob stops one failed launch from cancelling the scope.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var currentMode: Mode = Mode.NO_RENTAL

    /**
     * showTabs controls whether the page-switch button is visible, so active rentals and bookings
     * at another site can only see the details page.
     */
    enum class Mode(val showTabs: Boolean) {
        NO_RENTAL(showTabs = true),
        BOOKED_RENTAL(showTabs = true),
        ACTIVE_RENTAL(showTabs = false),
        BOOKED_RENTAL_IN_OTHER_PARK(showTabs = false)
    }

    private var vehicles: List<CarouselItem>? = null


    companion object {
        private const val TAG = "ParkingInfoDialog"
        /**
         * The single open dialog; it is null between dismissal and the next showInstance call.
         */
        private var instance: ParkingInfoDialog? = null

        fun showInstance(
            context: Context,
            parking: Parking,
            mode: Mode,
            list: List<CarouselItem>,
            onClickBook: (CarouselItem) -> Unit,
            onClickUnlock: (CarouselItem) -> Unit,
            onClickActivate: () -> Unit,
            onClickCancel: () -> Unit,
            onClickVehicleWithBonus: (CarouselItem) -> Unit,
            onClickVehicleImage: (CarouselItem) -> Unit
        ) {
            // Mode, list and callbacks are only applied when a new dialog is built, so a later
            // call with an existing instance changes only mParking.
            if (instance == null) {
                instance = ParkingInfoDialog(context).also {
                    it.mParking = parking
                    it.currentMode = mode
                    it.vehicles = list
                    // Each action wrapper runs the caller's callback and then closes the dialog,
                    // so the instance is cleared after any book, unlock, activate, cancel or bonus
                    // tap.
                    it.onBookClickListener = { vehicle ->
                        onClickBook(vehicle)
                        it.dismiss()
                    }
                    it.onUnlockClickListener = { vehicle ->
                        onClickUnlock(vehicle)
                        it.dismiss()
                    }
                    it.onActivateClickListener = {
                        onClickActivate()
                        it.dismiss()
                    }
                    it.onCancelClickListener = {
                        onClickCancel()
                        it.dismiss()
                    }
                    it.onBonusClickListener = { vehicle ->
                        onClickVehicleWithBonus(vehicle)
                        it.dismiss()
                    }
                    // The image tap is passed through unwrapped, so the dialog stays open.
                    it.onVehicleImageClickListener = onClickVehicleImage

                    // Clearing instance here lets the next showInstance call build a new dialog
                    // with new arguments.
                    it.setOnDismissListener {
                        instance = null
                    }
                }
            }

            // If the dialog is already showing, nothing happens, not even the parking update.
            instance?.let {
                if (!it.isShowing) {
                    it.mParking = parking
                    it.show()
                }
            }
        }

        /**
         * Does nothing when there is no instance or it is already hidden.
         */
        fun dismissInstance() {
            instance?.takeIf { it.isShowing }?.dismiss()
        }
    }

    override fun onCreateBinding(): ParkingInfoDialogBinding = ParkingInfoDialogBinding.inflate(layoutInflater)

    /**
     * Starts on the vehicle page, and setInfoView and setVehicleView are the only code that
     * changes it.
     */
    private var viewType = VIEW_TYPE_VEHICLES


    override fun init() {
        // The fetch starts first but finishes later, so the bind below uses whatever parkingInfo
        // holds now, and the coroutine binds again once data arrives.
        doAsyncWork()

        mParking?.let {
            setupTexts(it)
            binding.parkingDialogInfoView.bind(it, parkingInfo)
        }

        binding.closeIcon.setOnClickListener {
            dismiss()
        }
        // The empty icon shows only on the vehicle page when the list is null or empty.
        binding.iconNoVehicles.visibility =
            if (vehicles.orEmpty()
                    .isEmpty() && viewType == VIEW_TYPE_VEHICLES
            ) View.VISIBLE else View.GONE

        binding.switchViewButton.isVisible = currentMode.showTabs
        when (currentMode) {
            Mode.NO_RENTAL -> {
                binding.parkingDialogVehicleListView.apply {
                    adapter = ParkingInfoVehicleListAdapter(
                        vehicles = vehicles ?: emptyList(),
                        onClickBook = onBookClickListener,
                        onClickUnlock = onUnlockClickListener,
                        onClickBonus = onBonusClickListener,
                        onClickVehicleImage = onVehicleImageClickListener,
                        hasBookedRental = false
                    )
                    layoutManager = LinearLayoutManager(context)
                }

                binding.switchViewButton.setOnClickListener {
                    if (viewType == VIEW_TYPE_VEHICLES)
                        setInfoView()
                    else
                        setVehicleView()
                }
            }

            Mode.BOOKED_RENTAL -> {
                // Keeps only the vehicles whose carToken matches the current rental's car; for
                // example, tokens A, B and C with a rental on B leave just B.
                val bookedVehicle = vehicles?.filter {
                    it.carToken == RentalManager.currentRental?.vehicle?.carToken
                } ?: emptyList()
                binding.parkingDialogVehicleListView.apply {
                    adapter = ParkingInfoVehicleListAdapter(
                        vehicles = bookedVehicle,
                        onClickBook = onBookClickListener,
                        onClickUnlock = onUnlockClickListener,
                        onClickActivate = onActivateClickListener,
                        onClickCancel = onCancelClickListener,
                        onClickBonus = onBonusClickListener,
                        onClickVehicleImage = onVehicleImageClickListener,
                        hasBookedRental = true
                    )
                    layoutManager = LinearLayoutManager(context)
                }
                binding.parkingDialogVehicleViewTitle.text = getString(R.string.PARK_INFO_VEHICLE_RESERVED_INFO_WINDOW)

                binding.switchViewButton.setOnClickListener {
                    if (viewType == VIEW_TYPE_VEHICLES)
                        setInfoView()
                    else
                        setVehicleView()
                }
            }

            // These modes have no switch button, so they open straight on the details page.
            Mode.ACTIVE_RENTAL, Mode.BOOKED_RENTAL_IN_OTHER_PARK -> {
                setInfoView()
            }
        }
    }

    /**
     * Hides all vehicle-page views and turns the button into a back arrow.
     */
    private fun setInfoView() {
        binding.parkingDialogInfoView.visibility = View.VISIBLE
        binding.parkingDialogVehicleViewTitle.visibility = View.GONE
        binding.parkingDialogVehicleListView.visibility = View.GONE
        binding.iconNoVehicles.visibility = View.GONE

        binding.switchViewButton.setImageResource(R.drawable.ic_back_arrow)
        viewType = VIEW_TYPE_INFO
    }

    private fun setVehicleView() {
        binding.parkingDialogInfoView.visibility = View.GONE
        binding.parkingDialogVehicleViewTitle.visibility = View.VISIBLE
        binding.parkingDialogVehicleListView.visibility = View.VISIBLE
        // A null or empty list shows the empty icon.
        binding.iconNoVehicles.visibility = if(vehicles!=null &&vehicles!!.isNotEmpty()) View.GONE else View.VISIBLE
        binding.switchViewButton.setImageResource(R.drawable.info_circle)
        viewType = VIEW_TYPE_VEHICLES
    }

    private fun setupTexts(mParking: Parking) {
        binding.title.text = mParking.name
        // The count comes from vehicles: three items give "3", and a null list gives "0".
        binding.parkingDialogVehicleViewTitle.text =
            context.getString(R.string.PARK_INFO_QNT_CARS_AVAILABLE,
                    vehicles?.size?.toString() ?: "0"
            )
    }

    /**
     * Any exception from the fetch or the bind is caught and logged, so the dialog stays open with
     * the details it already had.
     */
    private fun doAsyncWork() {
        viewScope.launch {
            try {
                // With no parking set, parkingInfo becomes null, and a thrown call leaves the
                // previous value unchanged.
                parkingInfo = mParking?.let { GetParkingInfoUseCase().getParkingInfo(it.id)?.successOr(null) }
                mParking?.let { binding.parkingDialogInfoView.bind(it, parkingInfo) }
            } catch (e: Exception) {
                Logger.e(TAG, "Could not doAsyncWork")
            }
        }
    }
}
