/*
 * Holds an incentive record read by Gson through its SerializedName keys, plus its map zones. Each
 * zone's coordinate string is parsed into a LatLng polygon. isVisible requires the enable flag and
 * at least one zone. Both classes implement Parcelable by hand. writeToParcel writes the fields in
 * constructor order, and each Creator reads them back in that same order, so adding, removing or
 * reordering a field must be mirrored on both sides. Nullable non-string fields are written as an
 * int presence flag (0 for null, 1 for present) followed by the value.
 */
package es.milevik.carsharing.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.common.extensions.orEmpty
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.utils.Logger

data class Incentive(
    @SerializedName("id") val id: String?,
    @SerializedName("vehicleTrigger") val vehicleTrigger: Boolean?,
    @SerializedName("zonesTrigger") val zonesTrigger: Boolean?,
    @SerializedName("updateDate") val updateDate: String?,
    @SerializedName("endDate") val endDate: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("updateName") val updateName: String?,
    @SerializedName("bonusExpire") val bonusExpire: Int?,
    @SerializedName("geoInformation") val geoInformation: List<IncentiveZone>?,
    @SerializedName("userCreate") val userCreate: String?,
    @SerializedName("incompatibility") val incompatibility: Boolean?,
    @SerializedName("enable") val enable: Boolean?,
    @SerializedName("locationId") val locationId: String?,
    @SerializedName("percentage") val percentage: Double?,
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: Double?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("createDate") val createDate: String?,
    @SerializedName("firstEnable") val firstEnable: Boolean?,
    @SerializedName("tripCost") val tripCost: Float?
) : Parcelable {

    /**
     * A null enable flag counts as disabled.
     */
    val isEnabled: Boolean get() = enable == true

    /**
     * Each zone contributes a list even when its parse fails, so this is true whenever
     * geoInformation has at least one zone, even if every polygon is empty. Each call re-parses
     * all coordinate strings.
     */
    fun hasPolygons(): Boolean = polygons.isNotEmpty()

    val isVisible: Boolean get() = isEnabled && hasPolygons()

    // Each zone's coords look like "[lat,lng],[lat,lng],..."; a zone that fails to parse yields an empty polygon.
    val polygons: List<List<LatLng>>
        get() = geoInformation?.map { incentiveZone ->
                try {
                    // For example, "[40.4,-3.7],[40.5,-3.6]" splits into "[40.4,-3.7" and
                    // "40.5,-3.6]". Stripping the brackets and splitting on the comma then gives
                    // LatLng(40.4,-3.7) and LatLng(40.5,-3.6).
                    incentiveZone.coords
                        .split("],[")
                        .map { it.replace("[", "").replace("]", "") }
                        .map { positions ->
                            positions.split(",")
                                .let { position -> LatLng(position[0].toDouble(), position[1].toDouble()) }
                        }
                        .toArrayList()

                } catch (e: Exception) {
                    // A pair with no comma (index out of bounds) or non-numeric text
                    // (NumberFormatException) ends up here. Only the current zone is replaced by
                    // an empty list, and the remaining zones are still parsed.
                    Logger.w(
                        "Incentive",
                        "Couldn't extract $id's incentive zone's coordinates.",
                        e
                    )
                    arrayListOf<LatLng>()
                }
            }
            ?.toArrayList()
            .orEmpty()

    /**
     * Only a null check, so a value of 0.0 still counts as present. hasPercentage below works the
     * same way.
     */
    fun hasValue(): Boolean = value != null

    fun hasPercentage(): Boolean = percentage != null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written directly because writeString accepts null. Every other nullable field
     * gets the 0/1 flag first, so the reader knows whether a value follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (vehicleTrigger == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A Boolean is stored as a second int, 1 for true and 0 for false. The Creator turns
            // it back with readInt() != 0.
            dest.writeInt(if (vehicleTrigger) 1 else 0)
        }
        if (zonesTrigger == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (zonesTrigger) 1 else 0)
        }
        dest.writeString(updateDate)
        dest.writeString(endDate)
        dest.writeString(description)
        dest.writeString(updateName)
        if (bonusExpire == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(bonusExpire)
        }
        if (geoInformation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The zone list is written as its flag, then its size, then each zone's fields inline.
            // The Creator uses that size to read exactly that many zones before moving on to
            // userCreate.
            dest.writeInt(geoInformation.size)
            for (elem in geoInformation) {
                elem.writeToParcel(dest, flags)
            }
        }
        dest.writeString(userCreate)
        if (incompatibility == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (incompatibility) 1 else 0)
        }
        if (enable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (enable) 1 else 0)
        }
        dest.writeString(locationId)
        if (percentage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(percentage)
        }
        dest.writeString(name)
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(value)
        }
        dest.writeString(startDate)
        dest.writeString(createDate)
        if (firstEnable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (firstEnable) 1 else 0)
        }
        if (tripCost == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // tripCost is a Float, so it is written with writeFloat and must be read with
            // readFloat, not readDouble.
            dest.writeFloat(tripCost)
        }
    }

    data class IncentiveZone(
        @SerializedName("currString") val coords: String,
        @SerializedName("latitude") val latitude: Double?,
        @SerializedName("longitude") val longitude: Double?
    ) : Parcelable {

        /**
         * Built only from latitude and longitude, independent of the coords polygon string. It is
         * null if either value is missing.
         */
        val markerCoordinates: LatLng?
            get() = if (latitude != null && longitude != null)
                LatLng(latitude, longitude) else null

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Uses the same flag-then-value scheme as the outer class. These bytes sit inside the
         * Incentive parcel, so the outer reader depends on this exact layout.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(coords)
            if (latitude == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(latitude)
            }
            if (longitude == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(longitude)
            }
        }

        class Creator : Parcelable.Creator<IncentiveZone> {
            /**
             * Kotlin evaluates arguments left to right, so each readInt() flag is consumed before
             * its readDouble(). The !! on coords holds because writeToParcel always writes a
             * non-null coords string.
             */
            override fun createFromParcel(parcel: Parcel): IncentiveZone =
                IncentiveZone(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble()
                )

            override fun newArray(size: Int): Array<IncentiveZone?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks it up.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<IncentiveZone> = Creator()
        }
    }

    class Creator : Parcelable.Creator<Incentive> {
        /**
         * Arguments are evaluated left to right, matching the constructor order used by
         * writeToParcel. Each `if (parcel.readInt() == 0)` reads the presence flag, and only a
         * nonzero flag goes on to read the value. Skipping a read here would shift every later
         * field.
         */
        override fun createFromParcel(parcel: Parcel): Incentive =
            Incentive(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null
                else (List(parcel.readInt()) { IncentiveZone.CREATOR.createFromParcel(parcel) }),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires for
         * typed array reads.
         */
        override fun newArray(size: Int): Array<Incentive?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Incentive> = Creator()
    }
}
