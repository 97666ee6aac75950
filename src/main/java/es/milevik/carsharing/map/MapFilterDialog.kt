/*
 * Lets the user exclude vehicle types and pick a minimum autonomy, then writes the choice into the
 * map filter. init copies the shared filter into two working fields. The switch list and the
 * slider edit only those copies, and each edit refreshes the Remove button. Apply writes the
 * copies back. Remove resets the filter. Cancel drops the edits. Each button reports to the
 * Listener and then closes the dialog.
 */
package es.milevik.carsharing.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.MapFilterDialogBinding
import es.milevik.carsharing.databinding.MapFilterItemBinding

class MapFilterDialog :
    ViewBindingBaseDialogFragment<MapFilterDialogBinding>() {

    /**
     * Fetched from MapManager on every access. It is read in init and changed only by the Apply,
     * Remove and Cancel handlers.
     */
    private val mapFilter: MapFilter
        get() = MapManager.getMapFilter()

    private var listener: Listener? = null
    private var selectedAutonomy: Int = MapFilter.MIN_AUTONOMY
    private var unselectedVehicleTypes: MutableList<String> = mutableListOf()

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        MapFilterDialogBinding::inflate

    override fun init() {
        // Copies the list so that switch toggles don't touch the filter until Apply.
        unselectedVehicleTypes = mapFilter.unselectedVehicleTypes.toMutableList()
        selectedAutonomy = mapFilter.selectedAutonomy
        initButtons()
        setupFilterWith(mapFilter.getVehicleTypes())
        setupSlider()
        setRemoveFilterButtonState()
    }

    fun show(fragmentManager: FragmentManager) {
        // Skips showing once the FragmentManager has saved its state, because committing a
        // fragment then would throw.
        if (!fragmentManager.isStateSaved) {
            super.show(fragmentManager, "VehicleFilterDialog")
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun initButtons() {
        binding.apply {
            btnFilterCancel.setOnClickListener {
                // If VehicleManager reports no filtered vehicles, the filter is reset and reported
                // as applied rather than left in place.
                if (VehicleManager.getFilteredVehicles().isEmpty()) {
                    mapFilter.reset()
                    listener?.onFilterApplied()
                } else {
                    listener?.onFilterCancelled()
                }
                dismissAllowingStateLoss()
            }

            btnFilterApply.setOnClickListener {
                // Copies the working values into the filter before the listener runs, so
                // onFilterApplied sees the new state.
                setFilterState()
                listener?.onFilterApplied()
                dismissAllowingStateLoss()
            }

            btnFilterRemove.setOnClickListener {
                mapFilter.reset()
                listener?.onFilterApplied()
                dismissAllowingStateLoss()
            }
        }
    }

    private fun setupFilterWith(vehicleTypes: List<String>) {
        val onOptionCheckChangeListener = object : OnOptionCheckChangeListener {
            override fun onOptionCheckedChanged(vehicleType: String, isChecked: Boolean) {
                // Unchecking adds the type once. Checking removes it, so each excluded type
                // appears in the list at most once.
                if (isChecked.not() && !unselectedVehicleTypes.contains(vehicleType)) {
                    unselectedVehicleTypes.add(vehicleType)
                } else {
                    unselectedVehicleTypes.remove(vehicleType)
                }
                Logger.d(TAG, unselectedVehicleTypes.toString())
                setRemoveFilterButtonState()
            }
        }

        VehicleTypesAdapter(vehicleTypes, onOptionCheckChangeListener).also { adapter ->
            binding.rvFilterVehicleTypes.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                setHasFixedSize(true)
                this.adapter = adapter
            }
        }
    }

    private inner class VehicleTypesAdapter(
        private val vehicleTypes: List<String> = emptyList(),
        private val onOptionCheckChangeListener: OnOptionCheckChangeListener
    ) : RecyclerView.Adapter<VehicleTypesAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.map_filter_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(vehicleTypes[position])
        }

        override fun getItemCount() = vehicleTypes.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val binding = MapFilterItemBinding.bind(itemView)

            fun bind(vehicleType: String) {
                with(binding) {
                    tvFilterOptionText.text = vehicleType
                    svFilterOptionCheck.apply {
                        // Reset before applying the current state
                        setChecked(false)
                        setChecked(!unselectedVehicleTypes.contains(vehicleType))
                        // Keeps at least one vehicle type selected
                        setOnCheckedChangedListener { isChecked ->
                            if (unselectedVehicleTypes.size == vehicleTypes.size - 1
                                && isChecked.not()
                            ) {
                                // Turning off the last checked type is undone. For example, with 3
                                // types of which 2 are already excluded, the third switch snaps
                                // back on and the listener is not called.
                                setChecked(true)
                            } else {
                                onOptionCheckChangeListener.onOptionCheckedChanged(
                                    vehicleType,
                                    isChecked
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The slider counts from 0, so the progress is shifted by MIN_AUTONOMY. For example, progress
     * 50 gives an autonomy of 60.
     */
    private val onSeekBarChangeListener = object : SimpleOnSeekBarChangeListener() {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            selectedAutonomy = progress + MapFilter.MIN_AUTONOMY
            binding.tvFilterSelectedAutonomy.text =
                getString(R.string.vehicle_filter_distance, selectedAutonomy)
            setRemoveFilterButtonState()
        }
    }

    private fun setupSlider() = binding.apply {
        tvFilterSelectedAutonomy.text =
            getString(R.string.vehicle_filter_distance, selectedAutonomy)
        tvFilterMinAutonomy.text =
            getString(R.string.vehicle_filter_distance, MapFilter.MIN_AUTONOMY)
        tvFilterMaxAutonomy.text =
            getString(R.string.vehicle_filter_distance, MapFilter.MAX_AUTONOMY)
        sliderFilterAutonomy.apply {
            // The range 0 to 250 maps onto an autonomy of 10 to 260. For example, a saved autonomy
            // of 60 sets progress to 50.
            max = MapFilter.MAX_AUTONOMY - MapFilter.MIN_AUTONOMY
            progress = selectedAutonomy - MapFilter.MIN_AUTONOMY
            // The listener is attached after the initial progress is set, so setting up the slider
            // doesn't fire onProgressChanged.
            setOnSeekBarChangeListener(onSeekBarChangeListener)
        }
    }

    private fun setRemoveFilterButtonState() {
        // Enabled only when the working copies differ from the reset defaults, following the same
        // test as MapFilter.isActive.
        binding.btnFilterRemove.isEnabled =
            selectedAutonomy > MapFilter.MIN_AUTONOMY || unselectedVehicleTypes.isNotEmpty()
    }

    private fun setFilterState() {
        mapFilter.selectedAutonomy = selectedAutonomy
        // Hands the working list itself to the filter rather than a copy. The dialog is dismissed
        // right after this.
        mapFilter.unselectedVehicleTypes = unselectedVehicleTypes
    }

    /**
     * Empty SeekBar callbacks so that a subclass overrides only the methods it needs.
     */
    private abstract class SimpleOnSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    }

    /**
     * Receives the outcome. onFilterApplied follows Apply, Remove and the reset on Cancel.
     * onFilterCancelled follows a Cancel that keeps the filter.
     */
    interface Listener {
        fun onFilterApplied()
        fun onFilterCancelled()
    }

    private interface OnOptionCheckChangeListener {
        fun onOptionCheckedChanged(vehicleType: String, isChecked: Boolean)
    }

    companion object {
        private const val TAG = "VehicleFilterDialog"

        fun newInstance() = MapFilterDialog()
    }
}
