/*
 * Describes a trip received from JSON through Gson field names, and carries it between Android
 * components through hand-written Parcelable code. writeToParcel and createFromParcel share one
 * field order. Booleans travel as ints 1 or 0 and strings as strings. Each nullable object first
 * writes a presence int, 0 for null, before its body, and the incentive list also writes its size
 * before its items. Two extension functions at the end check a nullable incentive list for car or
 * park bonuses, treating null as having none.
 */
package es.milevik.carsharing.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.model.Vehicle.ParkPlace
import kotlinx.parcelize.parcelableCreator

data class Trip(
    @SerializedName("toMigrate") val isToMigrate: Boolean = false,
    @SerializedName("imgURL") val imgUrl: String = "",
    @SerializedName("parkOn") val isParkOn: Boolean = false,
    @SerializedName("carClubId") val carClubId: String = "",
    @SerializedName("authorizeStatus") val isAuthorizeStatus: Boolean = false,
    @SerializedName("lateDelivery") val isLateDelivery: Boolean = false,
    @SerializedName("underReview") val isUnderReview: Boolean = false,
    @SerializedName("isAgent") val isAgent: Boolean = false,
    @SerializedName("blocked") val isBlocked: Boolean = false,
    @SerializedName("locationId") val locationId: String = "",
    @SerializedName("paid") val isPaid: Boolean = false,
    @SerializedName("longTrip") val isLongTrip: Boolean = false,
    @SerializedName("assetName") val assetName: String = "",
    @SerializedName("asset") val asset: Asset? = null,
    @SerializedName("incentives") val incentives: List<TripIncentive>? = null,
    @SerializedName("parkPlaceBegin") val parkPlaceBegin: ParkPlace? = null,
    @SerializedName("parkPlaceEnd") val parkPlaceEnd: ParkPlace? = null,
    @SerializedName("profileId") val profileId: String? = null
) : BaseTrip(), Parcelable {

    /**
     * This order is the parcel format; any reordering or new field must be mirrored in
     * createFromParcel, or later reads pick up the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (isToMigrate) 1 else 0)
        writeString(imgUrl)
        writeInt(if (isParkOn) 1 else 0)
        writeString(carClubId)
        writeInt(if (isAuthorizeStatus) 1 else 0)
        writeInt(if (isLateDelivery) 1 else 0)
        writeInt(if (isUnderReview) 1 else 0)
        writeInt(if (isAgent) 1 else 0)
        writeInt(if (isBlocked) 1 else 0)
        writeString(locationId)
        writeInt(if (isPaid) 1 else 0)
        writeInt(if (isLongTrip) 1 else 0)
        writeString(assetName)
        // Presence marker: 0 means null and nothing follows, 1 means the object's own parcel data
        // follows.
        if (asset == null) {
            writeInt(0)
        } else {
            writeInt(1)
            asset.writeToParcel(this, flags)
        }
        if (incentives == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The count goes first so the reader knows how many items to read; two incentives
            // write 1, 2, then two parcelables.
            writeInt(incentives.size)
            incentives.forEach { writeParcelable(it, flags) }
        }
        if (parkPlaceBegin == null) {
            writeInt(0)
        } else {
            writeInt(1)
            parkPlaceBegin.writeToParcel(this, flags)
        }
        if (parkPlaceEnd == null) {
            writeInt(0)
        } else {
            writeInt(1)
            parkPlaceEnd.writeToParcel(this, flags)
        }
        // No presence marker here, because writeString accepts null and the matching readString
        // returns a nullable value.
        writeString(profileId)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR exposes it as the static field Android looks up when recreating
     * a Trip from a parcel.
     */
    companion object CREATOR: Parcelable.Creator<Trip> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Trip = with(parcel) {
            // Arguments are positional, in exactly the order writeToParcel wrote them; the !! on
            // the four non-null strings throws if a null string comes back.
            Trip(
                 readInt() != 0,
                 readString()!!,
                 readInt() != 0,
                 readString()!!,
                 readInt() != 0,
                 readInt() != 0,
                 readInt() != 0,
                 readInt() != 0,
                 readInt() != 0,
                 readString()!!,
                 readInt() != 0,
                 readInt() != 0,
                 readString()!!,
                if (readInt() == 0) null else parcelableCreator<Asset>().createFromParcel(this),
                if (readInt() == 0) null else mutableListOf<TripIncentive?>().apply {
                    // Reads the size written after the marker; a size of 0 yields an empty list,
                    // not null, since null was already handled by the marker.
                    var remaining = readInt()
                    while (remaining != 0) {
                        // readParcelable returns a nullable value, so the list holds nullable
                        // items and is cast to List<TripIncentive> below, which the suppression
                        // covers.
                        add(readParcelable<TripIncentive>(Trip::class.java.classLoader))
                        remaining -= 1
                    }
                } as List<TripIncentive>,
                if (readInt() == 0) null else ParkPlace.CREATOR.createFromParcel(this),
                if (readInt() == 0) null else ParkPlace.CREATOR.createFromParcel(this),
                readString()
            )
        }

        /**
         * Returns an array of the given size filled with nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<Trip?> = arrayOfNulls(size)
    }
}

/**
 * A null list gives false; otherwise true as soon as any item has isCarBonus set.
 */
fun List<TripDetailIncentive>?.hasCarBonus() = this?.any{
    it.isCarBonus
} ?: false

/**
 * Same rule as hasCarBonus, checking isParkBonus instead.
 */
fun List<TripDetailIncentive>?.hasParkBonus() = this?.any{
    it.isParkBonus
} ?: false
