package es.milevik.carsharing.model

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.data.network.api.glide.model.GlideParking
import es.milevik.carsharing.data.network.api.glide.model.GlideSite

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Parcelable parking, filled from the JSON keys named in each SerializedName annotation or mapped
 * from a Glide parking.
 */
@Parcelize
data class Parking (
    @SerializedName("id")
    val id: String,
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("address")
    var address : String? = null,
    @SerializedName("description")
    val description: String,
    @SerializedName("locationId")
    val locationId: String = "",
    @SerializedName("type")
    val type: Type,
    @SerializedName("enabled")
    val isEnabled: Boolean,
    @SerializedName("imageUrl")
    val imageUrl: String? = "",
    @SerializedName("geoInformation")
    val geoInformation: String? = null,
    @SerializedName("parkFloor")
    val floor: Boolean = false,
    @SerializedName("parkModel")
    val module: Boolean = false,
    @SerializedName("parkSpace")
    val space: Boolean = false,
    @SerializedName("parkSubcategory")
    val section: Boolean = false,
    @SerializedName("numberCars")
    var numberCars: Int = 0,
    @SerializedName("name")
    val name: String?,
    @SerializedName("disabledSign")
    val disabledSign: Boolean = false,
    @SerializedName("modelList")
    val modelList: List<String>?= null,
    val isGlide : Boolean = false,
    val site : GlideSite? = null,
): Parcelable {

    /**
     * Set on the client, kept out of the parcel, so it is null after unparcelling.
     */
    @IgnoredOnParcel
    var distanceToUser: Double? = null

    enum class Type {
        PLUG,
        FREE,
        NORMAL,
        AIRPORT
    }

    companion object {

        /**
         * Null input gives null. Missing coordinates become 0.0 and a missing description becomes
         * empty. Glide parkings are always NORMAL, enabled and marked isGlide.
         */
        fun fromGlide(parking: GlideParking?): Parking? {
            return parking?.let {
                Parking(
                    id = parking.id,
                    name = parking.name,
                    latitude = parking.coordinates?.latitude ?: 0.0,
                    longitude = parking.coordinates?.longitude ?: 0.0,
                    type = Type.NORMAL,
                    description = parking.additionalInformation ?: "",
                    locationId = "",
                    address = parking.site?.address?.formattedAddress,
                    imageUrl = "",
                    geoInformation = null,
                    module = false,
                    floor = false,
                    section = false,
                    numberCars = 0,
                    space = false,
                    disabledSign = false,
                    modelList = null,
                    isEnabled = true,
                    isGlide = true,
                    site = parking.site
                )
            }
        }
    }

    /**
     * Two parkings are equal when their ids match, whatever their other fields; this overrides the
     * data-class equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Parking

        if (id != other.id) return false

        return true
    }

    /**
     * Uses only the id, to match equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    val latLng: LatLng
        get() = LatLng(location.latitude, location.longitude)
}
