/*
 * Binds one carousel entry into a booking row. Only GlideBooking items are bound; any other item
 * leaves the row's views as they already are. The ViewModifyBookingItem is looked up on every
 * bind, given the booking, and wired so that its book click forwards that booking to the listener.
 */
package es.milevik.carsharing.booking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.booking.views.ViewModifyBookingItem
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.model.CarouselItem

/**
 * A View holder for booking items.
 */
class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    fun bindViewHolder(item: CarouselItem, listener: OnBookClickListener?) {
        val bookingItem = item as? GlideBooking
        bookingItem?.let {
            val modifyBookingItem: ViewModifyBookingItem =
                rootView.findViewById(R.id.view_modify_booking)

            modifyBookingItem.booking = it
            // A null listener makes the click do nothing.
            modifyBookingItem.setOnBookClickListener { listener?.onBook(it) }
        }
    }
}
