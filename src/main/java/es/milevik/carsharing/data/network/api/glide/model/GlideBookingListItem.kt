/*
 * Carries one booking entry from the network API and lets Android pass it between components by
 * flattening it into a Parcel and rebuilding it. writeToParcel and the private Parcel constructor
 * must handle the fields in the same order with the same encoding. Nullable non-string fields get
 * an int flag first (1 present, 0 absent), strings are written directly, and dates go through
 * serialization. CREATOR is what Android calls to rebuild single instances and arrays.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class GlideBookingListItem(
    val origin: BookingOrigin? = null,
    val endUserId: String? = null,
    val bookingId: String? = null,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val realStart: Date? = null,
    val realEnd: Date? = null,
    val startAddress: String? = null,
    val endAddress: String? = null,
    val parkPlaceBegin: GlideParkPlace? = null,
    val parkPlaceEnd: GlideParkPlace? = null,
    val incentives: List<GlideIncentives>? = null,
    val isAgent: Boolean = false,
    val distance: Int? = null,
    val serviceId: String? = null,
    val endUserEmail: String? = null,
    val state: GlideBookingStatus? = null,
    val underReview: Boolean = false,
    val edited: Boolean = false,
    val inUseTime: Int? = null,
    val standByTime: Int? = null,
    val totalTripCost: Double? = null,
    val paid: Boolean = false,
    val asset: GlideAsset? = null,
    val creationDate: Date? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or adding a field on
     * one side only makes every later read consume the wrong bytes. Enum values are rebuilt by
     * name with valueOf, which throws if the name is not a constant of that enum.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if(it != 0) BookingOrigin.valueOf(parcel.readString()!!) else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if(it != 0) GlideParkPlace.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if(it != 0) GlideParkPlace.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if(it != 0) mutableListOf<GlideIncentives>().apply { repeat(parcel.readInt()) { add(GlideIncentives.CREATOR.createFromParcel(parcel)) } } else null },
        parcel.readInt() != 0,
        parcel.readInt().let { if(it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if(it != 0) GlideBookingStatus.valueOf(parcel.readString()!!) else null },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().let { if(it != 0) parcel.readInt() else null },
        parcel.readInt().let { if(it != 0) parcel.readInt() else null },
        parcel.readInt().let { if(it != 0) parcel.readDouble() else null },
        parcel.readInt() != 0,
        parcel.readInt().let { if(it != 0) GlideAsset.CREATOR.createFromParcel(parcel) else null },
        parcel.readSerializable() as Date?
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // A null origin writes only 0, so the reader sees 0 and skips the string read; a present
        // one writes 1 and then the constant name.
        origin?.let { writeInt(1); writeString(origin.name) } ?: writeInt(0)
        writeString(endUserId)
        writeString(bookingId)
        writeSerializable(startDate)
        writeSerializable(endDate)
        writeSerializable(realStart)
        writeSerializable(realEnd)
        writeString(startAddress)
        writeString(endAddress)
        // Park places write their own fields after the flag, so their layout must match
        // GlideParkPlace.CREATOR.
        parkPlaceBegin?.let { writeInt(1); it.writeToParcel(this, flags) } ?: writeInt(0)
        parkPlaceEnd?.let { writeInt(1); it.writeToParcel(this, flags) } ?: writeInt(0)
        // Writes flag, count, then each item, so an empty list (1, 0) reads back as an empty list,
        // distinct from null (0).
        incentives?.let { writeInt(1); writeInt(it.size); it.forEach { inc -> inc.writeToParcel(this, flags) } } ?: writeInt(0)
        // Booleans are plain 1 or 0 ints with no flag; the reader treats any nonzero value as
        // true.
        writeInt(if(isAgent) 1 else 0)
        distance?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        writeString(serviceId)
        writeString(endUserEmail)
        state?.let { writeInt(1); writeString(it.name) } ?: writeInt(0)
        writeInt(if(underReview) 1 else 0)
        writeInt(if(edited) 1 else 0)
        inUseTime?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        standByTime?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        // The Double uses the same flag scheme, so a null cost is not confused with 0.0.
        totalTripCost?.let { writeInt(1); writeDouble(it) } ?: writeInt(0)
        writeInt(if(paid) 1 else 0)
        asset?.let { writeInt(1); it.writeToParcel(this, flags) } ?: writeInt(0)
        // Dates rely on Serializable, and the reader casts the result back to Date?, so a null
        // date round-trips as null.
        writeSerializable(creationDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks the creator up by that field name.
     */
    companion object CREATOR : Parcelable.Creator<GlideBookingListItem> {
        override fun createFromParcel(parcel: Parcel): GlideBookingListItem {
            return GlideBookingListItem(parcel)
        }

        override fun newArray(size: Int): Array<GlideBookingListItem?> {
            return arrayOfNulls(size)
        }
    }
}
