/*
 * A dialog for choosing the Zity map filters: a minimum autonomy on a seek bar, which vehicle
 * types to hide in a two-column checkbox grid, and switches for baby-seat vehicles, bonus zones
 * and parking zones. init copies the shared MapManager.zityMapFilters into local fields and keeps
 * a snapshot of autonomy and unselected types. Edits change only these local fields until apply
 * writes them back, notifies observers and the listener, tracks analytics and dismisses. Clear
 * resets the shared filters at once and rebuilds the controls from them. Every change re-runs
 * setRemoveFilterButtonState.
 */
package es.milevik.carsharing.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.MapFilterVehicleItemBinding
import es.milevik.carsharing.databinding.ZityMapFilterDialogBinding
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import kotlinx.coroutines.launch

class ZityMapFilterDialog : BaseMapFilterDialog<ZityMapFilterDialogBinding>() {

    /**
     * A getter, so each access reads MapManager again and sees a reset or replaced filter object.
     */
    private val zityMapFilters get() = MapManager.zityMapFilters

    private var selectedAutonomy = ZityMapFilters.MIN_AUTONOMY
    private var unselectedVehicleTypes = mutableListOf<String>()

    /**
     * Snapshot taken in init, used by trackUserClickEvents and by the close button.
     */
    private var initialSelectedAutonomy = ZityMapFilters.MIN_AUTONOMY
    private val initialUnselectedVehicleTypes = mutableListOf<String>()

    /**
     * These three read the shared filters when the dialog is constructed, not in init;
     * clearFilters syncs them again after a reset.
     */
    private var areVehiclesWithBabySeatVisible = zityMapFilters.areVehiclesWithBabySeatVisible
    private var areBonusZonesVisible = zityMapFilters.areBonusZonesVisible
    private var areParkingZonesVisible = zityMapFilters.areParkingZonesVisible

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ZityMapFilterDialogBinding::inflate

    override fun init() {
        // A copy, so unchecking types does not touch the shared list until setFilterState hands
        // this list over.
        unselectedVehicleTypes = zityMapFilters.unselectedVehicleTypes.toMutableList()

        selectedAutonomy = zityMapFilters.selectedAutonomy
        initialSelectedAutonomy = selectedAutonomy

        // Cleared first, so running init again does not add the types twice.
        initialUnselectedVehicleTypes.run {
            clear()
            addAll(unselectedVehicleTypes)
        }

        initButtons()
        // Must follow the copy above, because the adapter's bind reads unselectedVehicleTypes to
        // check each box.
        setupFilterWith(zityMapFilters.vehicleTypes)
        setupSlider()
        setupBonusView()
        setRemoveFilterButtonState()
    }

    private fun setupBonusView() {
        with(binding) {
            babySeatFilter.run {
                isChecked = areVehiclesWithBabySeatVisible
                setOnSwipeClickListener {
                    areVehiclesWithBabySeatVisible = !areVehiclesWithBabySeatVisible
                    setRemoveFilterButtonState()
                }
            }
            bonusFilter.run {
                isChecked = areBonusZonesVisible
                setOnSwipeClickListener {
                    areBonusZonesVisible = !areBonusZonesVisible
                    setRemoveFilterButtonState()
                }
            }
            parkingFilter.run {
                isChecked = areParkingZonesVisible
                setOnSwipeClickListener {
                    areParkingZonesVisible = !areParkingZonesVisible
                    setRemoveFilterButtonState()
                }
            }
            lifecycleScope.launch {
                // If the market config or its flag is null, the bonus switch keeps its layout
                // visibility.
                val isVisible = FirebaseConfigHelper.getCurrentMarketConfig()?.isParkHereVisible ?: return@launch
                binding.bonusFilter.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
            }

        }
    }

    private fun initButtons() {
        with(binding) {
            btnFilterApply.setOnClickListener { applyFilters() }
            btnFilterCancel.setOnClickListener { clearFilters() }
            // Autonomy and the switches live only in local fields until apply, so only the vehicle
            // types are put back here.
            closeButton.setOnClickListener {
                // Restore initial values. (-> reverse changes)
                zityMapFilters.unselectedVehicleTypes = initialUnselectedVehicleTypes
                dismissAllowingStateLoss()
            }
        }
    }

    private fun applyFilters() {
        // Runs first so the shared filters already hold the new values when observers and the
        // listener react.
        setFilterState()
        // Example: types [A, B, C] with [B] unselected give [A, C].
        val selectedVehicleTypes =
            zityMapFilters.vehicleTypes.toMutableList().apply { removeAll(unselectedVehicleTypes) }

        observers.forEach {
            it.onZityFiltersApplied(
                autonomy = selectedAutonomy,
                models = selectedVehicleTypes
            )
        }

        trackUserClickEvents()

        listener?.onFiltersApplied()

        dismissAllowingStateLoss()
    }

    private fun clearFilters() {
        // Observers are told before the reset, while the shared filters still hold the old values.
        observers.forEach { it.onFiltersCancelled() }

        zityMapFilters.reset()

        unselectedVehicleTypes.clear()
        // Clearing the snapshot too means closing after a clear keeps the empty list.
        initialUnselectedVehicleTypes.clear()

        // Progress 0 stands for MIN_AUTONOMY; a change in progress fires onSeekBarChangeListener,
        // which also sets selectedAutonomy back.
        binding.sliderFilterAutonomy.progress = 0
        binding.tvFilterSelectedAutonomy.text =
            getString(R.string.VEHICLE_FILTER_DISTANCE, ZityMapFilters.MIN_AUTONOMY.toString())

        // A new adapter rebinds every checkbox against the now empty list, so all types show as
        // checked.
        setupFilterWith(zityMapFilters.vehicleTypes)

        with(binding) {
            babySeatFilter.isChecked = zityMapFilters.areVehiclesWithBabySeatVisible
            areVehiclesWithBabySeatVisible = zityMapFilters.areVehiclesWithBabySeatVisible

            bonusFilter.isChecked = zityMapFilters.areBonusZonesVisible
            areBonusZonesVisible = zityMapFilters.areBonusZonesVisible

            parkingFilter.isChecked = zityMapFilters.areParkingZonesVisible
            areParkingZonesVisible = zityMapFilters.areParkingZonesVisible
        }

        setRemoveFilterButtonState()
    }

    private fun trackUserClickEvents() {
        if (selectedAutonomy != initialSelectedAutonomy) {
            TrackUserClickEventUseCase.trackEvent(UserClickEvent.VehicleAutonomyFilter)
        }

        // Two-way containsAll compares the lists as sets. An empty new list is never tracked:
        // initial [B] to [] sends nothing, while [] to [B] sends VehicleTypeFilter.
        val hasUnselectedVehicleTypesModified =
            unselectedVehicleTypes.isNotEmpty() &&
                    !(unselectedVehicleTypes.containsAll(initialUnselectedVehicleTypes) &&
                            initialUnselectedVehicleTypes.containsAll(unselectedVehicleTypes))
        if (hasUnselectedVehicleTypesModified) {
            TrackUserClickEventUseCase.trackEvent(UserClickEvent.VehicleTypeFilter)
        }
    }

    private fun setupFilterWith(vehicleTypes: List<String>) {
        binding.rvFilterVehicleTypes.apply {
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = VehicleTypesAdapter(vehicleTypes = vehicleTypes, onOptionCheckChangeListener = onOptionCheckChangeListener)
        }
    }

    private fun setupSlider() {
        with(binding) {
            tvFilterSelectedAutonomy.text =
                getString(R.string.VEHICLE_FILTER_DISTANCE, selectedAutonomy.toString())

            sliderFilterAutonomy.run {
                // Progress runs from 0 to 260 minus MIN_AUTONOMY and is offset by MIN_AUTONOMY
                // to give the autonomy value.
                max = (260 - ZityMapFilters.MIN_AUTONOMY)
                // Example: a selectedAutonomy of MIN_AUTONOMY + 40 gives progress 40; the top
                // progress maps to 260.
                progress = selectedAutonomy - ZityMapFilters.MIN_AUTONOMY
                // Set after progress, so the starting progress does not call the listener.
                setOnSeekBarChangeListener(onSeekBarChangeListener)
            }
        }
    }

    private val onSeekBarChangeListener = object : SimpleOnSeekBarChangeListener() {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // The inverse of the offset in setupSlider.
            selectedAutonomy = progress + ZityMapFilters.MIN_AUTONOMY

            binding.tvFilterSelectedAutonomy.text =
                getString(R.string.VEHICLE_FILTER_DISTANCE, selectedAutonomy.toString())

            setRemoveFilterButtonState()
        }
    }

    private fun setRemoveFilterButtonState() {
        // Enabled when autonomy is not MIN_AUTONOMY, any type is unselected, bonus or parking
        // zones are hidden, or baby-seat vehicles are shown.
        binding.btnFilterCancel.isEnabled = selectedAutonomy != ZityMapFilters.MIN_AUTONOMY ||
                unselectedVehicleTypes.isNotEmpty() || !areBonusZonesVisible || !areParkingZonesVisible ||
                areVehiclesWithBabySeatVisible
    }

    private fun setFilterState() {
        zityMapFilters.also {
            it.selectedAutonomy = selectedAutonomy
            // Hands over the working list itself, not a copy.
            it.unselectedVehicleTypes = unselectedVehicleTypes
            it.areVehiclesWithBabySeatVisible = areVehiclesWithBabySeatVisible
            it.areBonusZonesVisible = areBonusZonesVisible
            it.areParkingZonesVisible = areParkingZonesVisible
        }
    }

    private val onOptionCheckChangeListener = object : OnOptionCheckChangeListener {
        override fun onOptionCheckedChanged(vehicleType: String, isChecked: Boolean) {
            // A checked type leaves the list. An unchecked type is added if it is absent and
            // removed if it is already there.
            if (isChecked || vehicleType in unselectedVehicleTypes) {
                unselectedVehicleTypes.remove(vehicleType)
            } else {
                unselectedVehicleTypes.add(vehicleType)
            }

            Logger.d(TAG, unselectedVehicleTypes.toString())

            setRemoveFilterButtonState()
        }
    }

    /**
     * No-op base, so onSeekBarChangeListener overrides only onProgressChanged.
     */
    private open class SimpleOnSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit
        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
        override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
    }

    /**
     * Inner class, so its view holders read the dialog's current unselectedVehicleTypes on each
     * bind.
     */
    private inner class VehicleTypesAdapter(
        private val vehicleTypes: List<String> = emptyList(),
        private val onOptionCheckChangeListener: OnOptionCheckChangeListener,
    ) : RecyclerView.Adapter<VehicleTypesAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.map_filter_vehicle_item,
                parent,
                false,
            )
            return ViewHolder(view = itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(vehicleType = vehicleTypes[position])
        }

        override fun getItemCount(): Int = vehicleTypes.size

        private inner class ViewHolder(
            view: View,
        ) : RecyclerView.ViewHolder(view) {

            private val binding = MapFilterVehicleItemBinding.bind(view)

            fun bind(vehicleType: String) = with(binding) {
                filterCheckbox.run {
                    text = vehicleType
                    // The checked state comes from the list on every bind, not from recycled view
                    // state.
                    isChecked = vehicleType !in unselectedVehicleTypes

                    setOnClickListener {
                        // Keep at least one vehicle type selected
                        if (unselectedVehicleTypes.size == vehicleTypes.size - 1 && !filterCheckbox.isChecked) {
                            filterCheckbox.isChecked = true
                        } else {
                            onOptionCheckChangeListener.onOptionCheckedChanged(
                                vehicleType = vehicleType,
                                isChecked = filterCheckbox.isChecked,
                            )
                        }
                    }
                }
            }
        }
    }

    private interface OnOptionCheckChangeListener {
        fun onOptionCheckedChanged(vehicleType: String, isChecked: Boolean)
    }

    companion object {
        /**
         * Takes no arguments; the dialog reads all its state from MapManager in init.
         */
        fun newInstance() = ZityMapFilterDialog()

        private const val TAG = "ZityMapFilterDialog"
    }
}
