/*
 * Carries one vehicle's availability timeline from the Glide API and shows it as a carousel item,
 * turning the Glide vehicle and parking into app models each time those properties are read. It
 * can build a private-usage booking for a chosen date range at the timeline's parking. For
 * parceling, writeToParcel puts a 0/1 presence int before each nullable part, and the parcel
 * constructor reads them back in the same order.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle

import java.util.ArrayList
import java.util.Date

data class GlideAvailabilityTimelineResponse(
    val id: String? = "",
    @SerializedName("vehicle") val glideVehicle: GlideVehicle?,
    @SerializedName("parking") val glideParking: GlideParking?,
    val availabilityTimeSlots: ArrayList<GlideAvailabilityTimeSlot?>? = arrayListOf()
) : CarouselItem(), Parcelable {
    /**
     * Vehicle.fromGlide runs on every read and is given the parking as well, so the result can
     * change only if these fields change.
     */
    override val vehicle: Vehicle
        get() = Vehicle.fromGlide(glideVehicle, glideParking)

    /**
     * Null when the timeline has no Glide parking, with no conversion tried.
     */
    override val parking: Parking?
        get() = glideParking?.let { Parking.fromGlide(it) }

    /**
     * Each read mirrors a write in writeToParcel, and the order of reads is the order in which
     * arguments are evaluated.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else GlideVehicle.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else GlideParking.CREATOR.createFromParcel(parcel),
        availabilityTimeSlots = if (parcel.readInt() == 0) null
        else ArrayList<GlideAvailabilityTimeSlot?>().apply {
            // The count is read first, then a marker for each slot, and a slot's fields are read
            // only when its marker is non-zero.
            repeat(parcel.readInt()) {
                add(if (parcel.readInt() == 0) null else GlideAvailabilityTimeSlot(parcel))
            }
        }
    )

    /**
     * Start and end both use the timeline's parking and its coordinates, so the booking begins and
     * ends at the same place; cost stays null unless one is given.
     */
    fun toBooking(startDate: Date?, endDate: Date?, cost: GlideCost? = null): GlideBooking {
        return GlideBooking().apply {
            carSharingInfo = GlideCarSharingInfo().apply {
                usageType = UsageType.PRIVATE
                this.cost = cost
            }
            start = GlideDateLocation(
                date = startDate,
                coordinates = glideParking?.coordinates,
                parking = glideParking
            )
            end = GlideDateLocation(
                date = endDate,
                coordinates = glideParking?.coordinates,
                parking = glideParking
            )
            // The qualified this is needed because inside apply a plain glideVehicle would mean
            // the booking's own property.
            glideVehicle = this@GlideAvailabilityTimelineResponse.glideVehicle
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (glideVehicle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            glideVehicle.writeToParcel(dest, flags)
        }
        if (glideParking == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            glideParking.writeToParcel(dest, flags)
        }
        // A null list writes 0, while an empty list writes 1 then 0, so the two stay distinct
        // after a round trip.
        if (availabilityTimeSlots == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(availabilityTimeSlots.size)
            // For example, the list [slot, null] is written as 1, 2, 1, the slot's fields, then 0.
            availabilityTimeSlots.forEach {
                if (it == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlideAvailabilityTimelineResponse> = object : Parcelable.Creator<GlideAvailabilityTimelineResponse> {
            override fun createFromParcel(parcel: Parcel) = GlideAvailabilityTimelineResponse(parcel)
            override fun newArray(size: Int) = arrayOfNulls<GlideAvailabilityTimelineResponse?>(size)
        }
    }
}
