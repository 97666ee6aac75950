/*
 * Callback through which vehicle rows report the booking the user picked.
 */
package es.milevik.carsharing.booking

import es.milevik.carsharing.data.network.api.glide.model.GlideBooking

interface OnBookClickListener {
    fun onBook(booking: GlideBooking)
}
