package es.milevik.carsharing.map

import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment

/**
 * Base filter dialog that contains glide filters and Zity car filters.
 */
abstract class BaseMapFilterDialog<T : ViewBinding> : ViewBindingBaseDialogFragment<T>() {

    /**
     * Interface for dialog filter listeners.
     */
    interface Listener {
        fun onFiltersApplied()
        fun onFiltersCancelled()
    }

    /**
     * Interface for observers of the [BaseMapFilterDialog].
     */
    interface Observer {
        fun onFiltersOpened()
        fun onFiltersCancelled()
        fun onFiltersRemoved()
        fun onZityFiltersApplied(autonomy: Int, models: List<String>)
        fun onGlideFiltersApplied(glideMapFilters: GlideMapFilters)
    }

    /**
     * A listener that handles filter action responses.
     *
     * @see [BaseMapFilterDialog]
     */
    protected var listener: Listener? = null

    /**
     * An observer that handles filter open, cancel, removal filter responses.
     *
     * @see [BaseMapFilterDialog]
     */
    protected val observers = mutableSetOf<Observer>()

    companion object {

        private const val TAG = "BaseMapFilterDialog"
    }

    /**
     * Observers are dropped when the dialog stops, so each show starts from only the analytics
     * observer.
     */
    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    /**
     * Show the dialog.
     *
     * @param fragmentManager the manager of the dialog
     */
    fun show(fragmentManager: FragmentManager) {
        // The analytics observer is re-added on every show; the set keeps it from being
        // duplicated, and onStop clears it.
        observers.add(Injector.analyticsObservers.mapObserver)
        // After state is saved, showing would throw, so neither observers are notified nor the
        // dialog shown.
        if (!fragmentManager.isStateSaved) {
            observers.forEach { e ->
                e.onFiltersOpened()
            }
            // The tag lets the fragment manager find this dialog by name.
            show(fragmentManager, TAG)
        }
    }

    /**
     * Set the filter result listener.
     *
     * @param listener the listener
     */
    fun setFilterListener(listener: Listener) {
        this.listener = listener
    }
}
