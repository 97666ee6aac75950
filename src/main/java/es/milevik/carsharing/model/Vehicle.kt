/*
 * Models a map vehicle that Gson fills from JSON field names or that fromGlide builds from
 * station-bookings data, and that Parcelize lets Android pass between components. As a
 * CarouselItem it stands for itself: vehicle returns the same object and location is rebuilt from
 * latitude and longitude on each read. ParkPlace writes and reads its five strings by hand, in one
 * fixed order. Extension functions below the class resolve the provider from providerName and
 * build the fuel text and icon for display.
 */
package es.milevik.carsharing.model

import android.content.Context
import android.location.Location
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.R
import es.milevik.carsharing.data.network.api.glide.model.GlideParking
import es.milevik.carsharing.data.network.api.glide.model.GlideVehicle
import es.milevik.carsharing.data.network.socket.model.ProviderType

import kotlinx.parcelize.Parcelize

/**
 * A vehicle on the map: a free-floating car as the socket and the REST API send it, or a
 * station-bookings vehicle built by fromGlide (isGlide). Its own coordinates place it, so it is
 * valid wherever it is not at 0.0, 0.0.
 */
@Parcelize
data class Vehicle(
    @SerializedName("carToken")
    override val carToken: String = "",
    @SerializedName("licensePlate")
    override val licensePlate: String = "",
    @SerializedName("vin")
    val vinNumber: String = "",
    @SerializedName("deviceToken")
    val deviceToken: String = "",
    @SerializedName("model")
    val model: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("latitude")
    var latitude: Double = 0.0,
    @SerializedName("longitude")
    var longitude: Double = 0.0,
    @SerializedName("locationId")
    val locationId: String = "",
    @SerializedName("lastAddress")
    val lastAddress: String? = null,
    @SerializedName("parkId")
    val parkId: String? = null,
    @SerializedName("parkPlace")
    val parkPlace: ParkPlace? = null,
    @SerializedName("fuelLevel")
    val fuelLevel: Int? = null,
    @SerializedName("remainingRange")
    val remainingRangeInKm: Int? = null,
    @SerializedName("fuelType")
    val fuelType: FuelType? = null,
    @SerializedName("transmission")
    val transmission: TransmissionType? = null,
    @SerializedName("numberSeats")
    val numberSeats: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("provider")
    val providerName: String? = null,
    @SerializedName("babySeat")
    val isBabySeat: Boolean = false,
    @SerializedName("goldPin")
    val isGoldPin: Boolean = false,
    @SerializedName("operational")
    val operational: Boolean = true,
    @SerializedName("selectable")
    val isSelectable: Boolean = true,
    @SerializedName("incentivesIds")
    val incentivesIds: List<String>? = null,
    /**
     * Epoch milliseconds of the end of the last reservation.
     */
    @SerializedName("lastReservationDate")
    val lastReservationDate: Long? = null,
    val isGlide: Boolean = false,
    val type: VehicleType? = null,
    val isConnected: Boolean? = null,
    val price: Double? = null,
    val glideParking: GlideParking? = null,
    override val parking: Parking? = null,
) : CarouselItem() {

    // Returns the same instance, so code holding a CarouselItem reaches the vehicle without a
    // cast.
    override val vehicle: Vehicle
        get() = this

    override val location: Location
        get() {
            // A new Location is built on each read, so a later change to the var coordinates shows
            // up on the next read, and editing the returned object does not move the vehicle.
            val vehicleLocation = Location("")
            vehicleLocation.latitude = latitude
            vehicleLocation.longitude = longitude
            return vehicleLocation
        }

    // Zero on either axis counts as missing: the defaults stay 0.0 when JSON has no coordinates,
    // and fromGlide uses 0.0 when there is no parking. A real point on the equator or the prime
    // meridian is rejected too.
    override fun isValid(): Boolean = latitude != 0.0 && longitude != 0.0

    // False for a null list as well as an empty one.
    fun hasIncentives(): Boolean = !incentivesIds.isNullOrEmpty()

    /**
     * Where in a park the vehicle stands; each part may be missing.
     */
    data class ParkPlace(
        @SerializedName("floor")
        val floor: String? = null,
        @SerializedName("module")
        val module: String? = null,
        @SerializedName("subcategory")
        val subcategory: String? = null,
        @SerializedName("space")
        val space: String? = null,
        @SerializedName("parkId")
        val parkId: String? = null
    ) : Parcelable {

        // Reads the fields in the same order writeToParcel writes them; changing one order without
        // the other would shift every value into the wrong field.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(floor)
            parcel.writeString(module)
            parcel.writeString(subcategory)
            parcel.writeString(space)
            parcel.writeString(parkId)
        }

        override fun describeContents(): Int = 0

        // Named CREATOR so that Android finds it on the Parcelable class when it rebuilds a
        // ParkPlace from a Parcel.
        companion object CREATOR : Parcelable.Creator<ParkPlace> {
            override fun createFromParcel(parcel: Parcel): ParkPlace = ParkPlace(parcel)

            override fun newArray(size: Int): Array<ParkPlace?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * A station-bookings vehicle, placed at its parking: the given one, else the vehicle's
         * own. [price] is the booking estimate to show, when known.
         */
        fun fromGlide(glideVehicle: GlideVehicle?, glideParking: GlideParking?, price: Double? = null): Vehicle {
            // The parking passed in wins over the one nested in glideVehicle, and either may be
            // null. The chosen raw value is also stored as glideParking, next to its converted
            // Parking.
            val vehicleParking = glideParking ?: glideVehicle?.parking
            val parking = Parking.fromGlide(vehicleParking)
            // Missing ids, plates and names become empty strings, and missing coordinates become
            // 0.0, so a vehicle with no parking fails isValid. A seat count of zero or less gives
            // a null numberSeats, not the text "0".
            return Vehicle(
                carToken = glideVehicle?.id.orEmpty(),
                licensePlate = glideVehicle?.plateNumber.orEmpty(),
                model = glideVehicle?.name.orEmpty(),
                imageUrl = glideVehicle?.pictureUrl,
                latitude = parking?.latitude ?: 0.0,
                longitude = parking?.longitude ?: 0.0,
                fuelLevel = glideVehicle?.fuelLevel?.percentage,
                fuelType = glideVehicle?.fuelType,
                transmission = glideVehicle?.transmissionType,
                numberSeats = glideVehicle?.seats?.takeIf { it > 0 }?.toString(),
                color = glideVehicle?.color,
                isGlide = true,
                type = glideVehicle?.type,
                isConnected = glideVehicle?.isConnected,
                price = price,
                glideParking = vehicleParking,
                parking = parking
            )
        }
    }
}

/**
 * True only when ProviderType.from maps the name to something other than Unknown. A null vehicle
 * hands null to from.
 */
fun Vehicle?.hasValidProviderName(): Boolean = ProviderType.from(this?.providerName) != ProviderType.Unknown

fun Vehicle?.provider(): ProviderType = ProviderType.from(this?.providerName)

fun Vehicle.getFuelDisplayInfo(context: Context): FuelDisplayInfo {
    // Autonomy is shown only for vehicles not built by fromGlide that report a fuel level.
    val showAutonomy = !isGlide && fuelLevel != null
    // With fuelLevel 45 this is BATTERY_LVL_PERCENT formatted with 45; with a null level it is a
    // dash.
    val fuelLevelText = fuelLevel?.let {
        context.getString(R.string.BATTERY_LVL_PERCENT, it)
    } ?: "-"
    val autonomyText = if (showAutonomy) {
        context.getString(R.string.BATTERY_LVL_AUTONOMY, remainingRangeInKm)
    } else {
        ""
    }
    // Only ELECTRIC gets the battery icon; every other fuel type, including null, gets the fossil
    // fuel icon.
    val iconResId = if (fuelType == FuelType.ELECTRIC) {
        R.drawable.battery_level_icon
    } else {
        R.drawable.fossil_fuel
    }
    return FuelDisplayInfo(fuelLevelText, showAutonomy, autonomyText, iconResId)
}
