/*
 * Shows one tab's bookings in a RecyclerView wrapped in a SwipeRefreshLayout, and reports detail
 * clicks, refreshes and page requests to the host activity through Callbacks. The list arrives by
 * assigning bookingList, usually from BookingListPagerAdapter, and every assignment redraws the
 * rows and ends any refresh or page request in progress. The tab comes from the arguments that
 * newInstance sets; requireArguments throws for an instance built without them.
 */
package es.milevik.carsharing.booking.views.bookingList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import es.milevik.carsharing.common.dates.prettyDateTime
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingList
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingListItem
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingListTab
import es.milevik.carsharing.databinding.BookingListItemBinding

/**
 * One tab of the bookings screen: its bookings, pulled down to reload, and the next page asked for
 * when the end of the list is reached and more pages exist.
 */
class BookingListPagerFragment : Fragment() {

    /**
     * Implemented by the host activity; a host that does not implement it turns every callback
     * into a no-op.
     */
    interface Callbacks {
        fun onDetailsClicked(booking: GlideBookingListItem)
        fun onSwipeRefresh(tab: GlideBookingListTab)
        fun onAddData(tab: GlideBookingListTab, bookingList: GlideBookingList)
    }

    /**
     * Read from the arguments on each use, falling back to UPCOMING if the parcelable is absent.
     */
    private val tab: GlideBookingListTab
        get() = requireArguments().getParcelable(ARG_TAB) ?: GlideBookingListTab.UPCOMING

    private val callbacks: Callbacks?
        get() = activity as? Callbacks

    private var swipeRefresh: SwipeRefreshLayout? = null
    private val itemsAdapter = ItemsAdapter()
    /**
     * Set when a page is asked for, so later scroll events at the bottom do not ask again until
     * bookingList is replaced.
     */
    private var pageRequested = false

    var bookingList: GlideBookingList? = null
        set(value) {
            field = value
            pageRequested = false
            // Null before onCreateView and after onDestroyView, when there is no spinner to stop.
            swipeRefresh?.isRefreshing = false
            // Full redraw, since a reload or an appended page can change the whole list.
            itemsAdapter.notifyDataSetChanged()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = itemsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val list = bookingList ?: return
                    // canScrollVertically(1) false means the bottom is reached; the current list
                    // is passed so the host can fetch the page after it.
                    if (!recyclerView.canScrollVertically(1) && !list.isLastPage && !pageRequested) {
                        pageRequested = true
                        callbacks?.onAddData(tab, list)
                    }
                }
            })
        }
        return SwipeRefreshLayout(inflater.context).apply {
            addView(recyclerView)
            // Only reports the refresh; the spinner stops when the next bookingList is assigned.
            setOnRefreshListener { callbacks?.onSwipeRefresh(tab) }
            swipeRefresh = this
        }
    }

    override fun onDestroyView() {
        // Dropped so the fragment does not keep the destroyed view.
        swipeRefresh = null
        super.onDestroyView()
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.Holder>() {

        inner class Holder(val binding: BookingListItemBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Zero rows while no list is set.
         */
        override fun getItemCount() = bookingList?.bookings?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(BookingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Skips binding if the list no longer has this position.
            val item = bookingList?.bookings?.getOrNull(position) ?: return
            val context = holder.binding.root.context
            // A missing make or model is left out, so only the parts present are joined by a
            // space.
            holder.binding.vehicleModel.text = listOfNotNull(item.asset?.make, item.asset?.model).joinToString(" ")
            holder.binding.plateNumber.text = item.asset?.licensePlate
            holder.binding.bookingStatus.text = item.state?.name
            // Date and address go on separate lines, each left out when null.
            holder.binding.departureInfo.text = listOfNotNull(item.startDate?.prettyDateTime(context), item.startAddress).joinToString("\n")
            holder.binding.arrivalInfo.text = listOfNotNull(item.endDate?.prettyDateTime(context), item.endAddress).joinToString("\n")
            // The image is loaded only when the asset has a url.
            item.asset?.imageUrl?.let { Glide.with(holder.binding.carImage).load(it).into(holder.binding.carImage) }
            // Replaces the recycled holder's listener with one for this item.
            holder.binding.btnDetails.setOnClickListener { callbacks?.onDetailsClicked(item) }
        }
    }

    companion object {
        private const val ARG_TAB = "tab"

        fun newInstance(tab: GlideBookingListTab) = BookingListPagerFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_TAB, tab) }
        }
    }
}
