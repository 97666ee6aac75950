/*
 * Shows vehicles as a horizontally snapping row of cards and reports which card is centred.
 * initWithListener must run first, because it creates the lateinit adapter that moveTo,
 * setVehicles and the item-changed callback all use. setVehicles hands the list to the adapter,
 * which either rebinds everything or diffs it. Scrolling by the user goes through onItemChanged,
 * which passes the new vehicle to the selection listener, while moveTo scrolls from code. Both
 * share currentPosition to skip repeated work. Card clicks go to the caller's listener and to the
 * analytics listener.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.extensions.slideDown
import es.milevik.carsharing.common.extensions.slideUp
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.discretescrollview.DiscreteScrollView
import es.milevik.carsharing.common.utils.discretescrollview.transform.Pivot
import es.milevik.carsharing.common.utils.discretescrollview.transform.ScaleTransformer
import es.milevik.carsharing.databinding.MapCarouselItemBinding
import es.milevik.carsharing.model.CarouselItem

class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : DiscreteScrollView(context, attrs, defStyleAttr) {

    private lateinit var carouselAdapter: CarouselAdapter
    /**
     * Index of the centred card, or NO_POSITION when none is tracked; moveTo and onItemChanged
     * both read and write it.
     */
    private var currentPosition = NO_POSITION
    private var onVehicleSelected: (CarouselItem) -> Unit = {}

    init {
        setUpCarousel()
    }

    fun initWithListener(onCarouselCardClickListener: OnCarouselCardClickListener?) =
        resetAdapter(onCarouselCardClickListener)

    fun show(onAnimationEnd: () -> Unit = {}) {
        slideUp { onAnimationEnd() }
    }

    fun hide(onAnimationEnd: () -> Unit = {}) {
        slideDown { onAnimationEnd() }
    }

    fun moveTo(vehicle: CarouselItem, smooth: Boolean = true) {
        // With no cards there is nothing to scroll to.
        if (carouselAdapter.itemCount <= 0) {
            return
        }
        val position = carouselAdapter.getPosition(vehicle)
        // getPosition gives -1 for an unknown vehicle. Position 0 always passes, so the first card
        // is scrolled to and redrawn even when it is already current. Example: currentPosition 2
        // and a vehicle at 2 means the call is skipped.
        if (currentPosition != position || position == 0) {
            Logger.d(TAG, "moveTo position ${position}")
            // The scroll and redraw run on a later turn of the UI message queue, not inside this
            // call.
            post {
                // An unknown vehicle falls back to the first card.
                val pos = if (position == NO_POSITION) 0 else position
                // A hidden carousel jumps straight to the card instead of animating.
                if (visibility == VISIBLE) {
                    if (smooth) {
                        try {
                            // smoothScrollToPosition may throw; fall back to an instant scroll
                            smoothScrollToPosition(pos)
                        } catch (e: Exception) {
                            scrollToPosition(pos)
                        }
                    } else {
                        scrollToPosition(pos)
                    }
                } else {
                    scrollToPosition(pos)
                }
                // This is set before any item-changed callback for the same position arrives, so
                // onItemChanged skips it and a move made from code does not call
                // onVehicleSelected.
                currentPosition = pos
                // The card is drawn again, since what it shows (its prices) depends on the selection.
                carouselAdapter.updateItem(pos)
            }
        }
    }

    fun setVehicles(vehicles: List<CarouselItem>, refreshAll: Boolean = false) =
        carouselAdapter.setVehicles(vehicles, refreshAll)

    fun setOnVehicleSelectedListener(onVehicleSelected: (CarouselItem) -> Unit) {
        this.onVehicleSelected = onVehicleSelected
    }

    private fun setUpCarousel() {
        // Pulls each card 16 dp into its neighbours; see CarouselItemDecoration.
        addItemDecoration(CarouselItemDecoration())
        // The room beside a centred card (its 24 dp side padding and its 16 dp overlap), so the
        // first and last cards scroll to the centre as the others do.
        setPadding(getDp(24 + 16), 0, getDp(24 + 16), 0)
        // Lets neighbouring cards draw inside the padding, so they peek in at the edges.
        clipToPadding = false
        // Off-centre cards shrink toward 75% around their bottom edge, so every card stays aligned
        // along the bottom.
        setItemTransformer(
            ScaleTransformer.Builder().apply {
                setMinScale(0.75f)
                setPivotY(Pivot.Y.BOTTOM)
            }.build()
        )
        (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        addOnItemChangedListener { _, position -> onItemChanged(position) }
    }

    /**
     * A NO_POSITION callback clears the tracked index, so the next real position is always
     * reported.
     */
    private fun onItemChanged(position: Int) {
        if (position == NO_POSITION) {
            currentPosition = NO_POSITION
            return
        }
        // Positions at or past the end map to the last card.
        val vehicle = carouselAdapter.getVehicle(position)
        if (currentPosition != position) {
            // The redraw is posted, so it runs after this callback returns.
            this@CarouselView.post {
                carouselAdapter.updateItem(position)
            }
            Logger.d(TAG, "onVehicleScrolled: ${vehicle.licensePlate}, position $position.")
            onVehicleSelected(vehicle)
            currentPosition = position
        }
    }

    /**
     * The -16 dp on both sides makes neighbouring cards overlap by 32 dp in all.
     */
    private class CarouselItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            outRect.left = getDp(-16)
            outRect.right = getDp(-16)
            outRect.top = 0
            outRect.bottom = 0
        }
    }

    /**
     * Click listener for the cards in the carousel.
     */
    interface OnCarouselCardClickListener {
        fun onVehicleModelClick(vehicle: CarouselItem)
        fun onVehicleAddressClick(vehicle: CarouselItem)
        fun onBookVehicleClick(vehicle: CarouselItem)
        fun onRentVehicleClick(vehicle: CarouselItem)
        fun onNCVTutorialClick(vehicle: CarouselItem)
        fun onBonusedVehicleClick(vehicle: CarouselItem)
    }

    /**
     * Each call builds a new adapter with an empty list, so setVehicles must follow. Because the
     * listeners sit in a Set, the same object passed twice gets each click once, and a null entry
     * is skipped at click time.
     */
    private fun resetAdapter(onCarouselCardClickListener: OnCarouselCardClickListener?) {
        currentPosition = NO_POSITION
        val observers = setOf(
            onCarouselCardClickListener,
            Injector.analyticsObservers.onCarouselCardClickListener
        )
        carouselAdapter = CarouselAdapter(observers)
        adapter = carouselAdapter
    }

    private class CarouselAdapter(
        val onCarouselCardClickListeners: Set<OnCarouselCardClickListener?>,
    ) :
        RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {

        /**
         * A copy of the caller's list, so later changes to that list do not reach the adapter
         * unnoticed.
         */
        private var vehicles = listOf<CarouselItem>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder =
            CarouselViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.map_carousel_item, parent, false,
                )
            )

        override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) =
            holder.bind(vehicles[position])

        override fun getItemCount(): Int = vehicles.size

        fun setVehicles(vehicles: List<CarouselItem>, refreshAll: Boolean = false) {
            val oldPlateIds = this.vehicles
            this.vehicles = vehicles.toList()
            // An empty old list or refreshAll rebinds every card. Otherwise DiffUtil sends only
            // inserts, removals and moves.
            if (refreshAll || oldPlateIds.isEmpty()) {
                notifyDataSetChanged()
            } else {
                val diffResult =
                    DiffUtil.calculateDiff(VehiclesDiffCallback(oldPlateIds, vehicles))
                diffResult.dispatchUpdatesTo(this)
            }
        }

        fun getVehicle(position: Int): CarouselItem =
            if (position >= vehicles.size) vehicles.last() else vehicles[position]

        /**
         * Matches by equals and returns the first match, or -1 when the vehicle is absent.
         */
        fun getPosition(vehicle: CarouselItem): Int = vehicles.indexOf(vehicle)

        /**
         * Positions beyond the list are ignored, for example one held from before the list shrank.
         */
        fun updateItem(position: Int) {
            if (position < vehicles.size) {
                notifyItemChanged(position)
            }
        }

        private class VehiclesDiffCallback(
            private val oldVehicles: List<CarouselItem>,
            private val newVehicles: List<CarouselItem>,
        ) : DiffUtil.Callback() {
            override fun getOldListSize() = oldVehicles.size

            override fun getNewListSize() = newVehicles.size

            /**
             * Cards are matched when both carToken and licensePlate are equal. areContentsTheSame
             * uses the same test, so a diff never rebinds a matched card whatever else changed;
             * refreshAll is the way to force that.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldVehicles[oldItemPosition].carToken == newVehicles[newItemPosition].carToken &&
                        oldVehicles[oldItemPosition].licensePlate == newVehicles[newItemPosition].licensePlate

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldVehicles[oldItemPosition].carToken == newVehicles[newItemPosition].carToken &&
                        oldVehicles[oldItemPosition].licensePlate == newVehicles[newItemPosition].licensePlate
        }

        inner class CarouselViewHolder(itemView: View) : ViewHolder(itemView) {
            /**
             * In dp, for each side.
             */
            private val padding: Int = 24
            private val binding = MapCarouselItemBinding.bind(itemView)

            /**
             * COMPLEX_UNIT_PX returns the value unchanged. Example: on a 1080 px screen where
             * getDp(48) is 144, the card is 936 px wide.
             */
            init {
                // Card width is the screen width minus the horizontal padding on both sides
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    ((itemView.resources.displayMetrics.widthPixels) - getDp(
                        padding * 2
                    )).toFloat(),
                    itemView.resources.displayMetrics
                )
                val layoutParams =
                    itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.width = px.toInt()
                itemView.layoutParams = layoutParams
            }

            /**
             * All six click handlers are set again on every bind, capturing this item, so a
             * recycled card never reports the vehicle it showed before. Each click goes to every
             * non-null listener in the set.
             */
            fun bind(carouselItem: CarouselItem) {
                with(binding) {
                    carouselVehicleInfoView.setMode(VehicleInfoView.Mode.ParkedVehicle)
                    carouselVehicleInfoView.bind(carouselItem.vehicle, false, pricingPlanListener)
                    carouselVehicleInfoView.setOnBookButtonClickListener {
                        onCarouselCardClickListeners.forEach { it?.onBookVehicleClick(carouselItem) }
                    }
                    carouselVehicleInfoView.setOnUnlockButtonClickListener {
                        onCarouselCardClickListeners.forEach { it?.onRentVehicleClick(carouselItem) }
                    }
                    carouselVehicleInfoView.setOnAddressClickListener {
                        onCarouselCardClickListeners.forEach {
                            it?.onVehicleAddressClick(carouselItem)
                        }
                    }
                    carouselVehicleInfoView.setOnVehicleModelClickListener {
                        onCarouselCardClickListeners.forEach { it?.onVehicleModelClick(carouselItem) }
                    }
                    carouselVehicleInfoView.setOnNCVTutorialClickListener {
                        onCarouselCardClickListeners.forEach { it?.onNCVTutorialClick(carouselItem) }
                    }
                    carouselVehicleInfoView.setOnBonusButtonClickListener {
                        onCarouselCardClickListeners.forEach {
                            it?.onBonusedVehicleClick(
                                carouselItem
                            )
                        }
                    }
                }
            }

            /**
             * While pricing loads, the view is marked transiently stateful, so RecyclerView keeps
             * it from being recycled mid-load. The property is set when the holder is built,
             * before any bind call.
             */
            val pricingPlanListener = object : VehicleInfoView.PricingPlanListener {
                override fun onStart() = itemView.setHasTransientState(true)
                override fun onFinish() = itemView.setHasTransientState(false)
            }
        }
    }

    companion object {
        /**
         * Equals the -1 that indexOf returns for a missing vehicle, which moveTo relies on.
         */
        private const val NO_POSITION = -1
        private const val TAG = "CarouselView"
    }
}
