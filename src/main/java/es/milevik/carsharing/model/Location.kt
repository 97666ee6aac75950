/*
 * Holds the Gson-mapped service area model plus helpers that turn its string-encoded geometry into
 * map types. The outline is stored twice: geoLocation is a bracketed list like
 * "[lat,lng],[lat,lng]" that bounds() and polygon() split by hand, while _geoPolygon is a GeoJSON
 * string parsed by geoPolygon. The icon property reads resources through Injector.appContext, so
 * that context must be set before any marker is built. The location property copies only the
 * centre coordinates into a platform Location.
 */
package es.milevik.carsharing.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.annotations.SerializedName
import com.google.maps.android.PolyUtil
import com.google.maps.android.data.geojson.GeoJsonParser
import com.google.maps.android.data.geojson.GeoJsonPolygon
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Every property is filled from the JSON key in its annotation, so the key "geoPolygn" lands in
 * _geoPolygon; only countryCode, updateUser, locationImg and disabled may be null.
 */
class Location(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("defaultLoc") val isDefault: Boolean,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("geoLocation") val geoLocation: String,
    @SerializedName("geoPolygn") val _geoPolygon: String,
    @SerializedName("carclubCode") val carClubCode: String,
    @SerializedName("carclubId") val carClubId: String,
    @SerializedName("createDate") val createDate: String,
    @SerializedName("updateDate") val updateDate: String,
    @SerializedName("updateUser") val updateUser: String?,
    @SerializedName("locationImg") val locationImg: String?,
    @SerializedName("disabled") val disabled: Boolean?
) {
    val geoPolygon: GeoJsonPolygon
        @Throws(JSONException::class)
        get() {
            // Parsing runs on every read with no caching; malformed JSON throws JSONException, and
            // a geometry that is not a polygon makes the as cast throw.
            val geometry = GeoJsonParser.parseGeometry(JSONObject(_geoPolygon)) as GeoJsonPolygon
            return geometry
        }

    companion object {
        /**
         * Fixed instance whose arguments follow constructor order, centred at 40.416742, -3.703777
         * and marked as the default location.
         */
        val MADRID = Location("84fc41e9-8484-4321-b9a9-8a69b9c3eba6","Madrid",true,40.416742, -3.703777,"ES","[41.71840948239406,-5.028330184570311],[40.41022297426002,-3.8888419643554673],[40.222397343647714,-3.907896377197264],[40.27303732541188,-3.6891139522705063],[40.21204194687479,-3.5129035488281235],[40.42407647534274,-3.319956161132811],[41.817251434550954,-3.642679549804686],[41.71840948239406,-5.028330184570311],[41.71840948239406,-5.028330184570311],[41.71840948239406,-5.028330184570311],[41.71840948239406,-5.028330184570311]\",\"geoPolygn\":\"{\\\"type\\\": \\\"Polygon\\\", \\\"coordinates\\\" : [[[41.71840948239406,-5.028330184570311],[40.41022297426002,-3.8888419643554673],[40.222397343647714,-3.907896377197264],[40.27303732541188,-3.6891139522705063],[40.21204194687479,-3.5129035488281235],[40.42407647534274,-3.319956161132811],[41.817251434550954,-3.642679549804686],[41.71840948239406,-5.028330184570311],[41.71840948239406,-5.028330184570311],[41.71840948239406,-5.028330184570311],[41.71840948239406,-5.028330184570311]]]}","","ZTY", "7f7de905-ec7a-4b93-bdbe-971bed1c6bb6", "2020-03-25T18:28:50.765+00:00", "2024-02-07T13:25:30.995+00:00","","https://cdn.example/cities/madrid.png", false)
    }
}

/**
 * Chooses a drawable by city name, renders it at its intrinsic size, then rescales it to the
 * marker dimensions so every marker has the same size.
 */
val Location.icon: Bitmap
    get() {

        val resources = Injector.appContext.resources

        // getDimension returns pixels as a Float, and toInt drops the fraction.
        val width = resources.getDimension(R.dimen.marker_width).toInt()
        val height = resources.getDimension(R.dimen.marker_height).toInt()

        // A case-insensitive match, so "Madrid" becomes "madrid" and gets its own icon, while any
        // name not listed gets the blank pin.
        val resourceId: Int = when(name.lowercase(Locale.getDefault())){
            "madrid" -> R.drawable.no_location_icon_mad
            "milan" -> R.drawable.no_location_icon_mil
            "lisbon" -> R.drawable.no_location_icon_lis
            else -> R.drawable.no_location_pin_blank
        }

        return try {
            // AppCompatResources can inflate vector drawables; when it returns null,
            // decodeResource is tried on the same id.
            val drawable = AppCompatResources.getDrawable(Injector.appContext, resourceId)

            if (drawable != null) {
                val bitmap = drawable.toBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                // filter=false scales without smoothing.
                Bitmap.createScaledBitmap(bitmap, width, height, false)
            } else Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resourceId), width, height, false)
        } catch (ex: Exception) {
            // Any failure is logged and replaced by a generic pin; that fallback is outside the
            // try, so an error there propagates to the caller.
            Logger.e("Location.icon", "Failed to create icon for: $name", ex)
            Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(
                    resources, R.drawable.zity_pin_blank
                ), width, height, false
            )
        }
    }

fun Location.bounds(): LatLngBounds {
    val coordinates = geoLocation.split("],[").run {
        map {
            it.replace("[", "").replace("]", "")
        }
    }

    val builder = LatLngBounds.builder()

    coordinates.forEach {
        it.split(",").let {
            latLan -> builder.include(LatLng(latLan[0].toDouble(), latLan[1].toDouble()))
        }
    }

    val pointList: MutableList<LatLng> = ArrayList()

    // The containment check result is not used; the bounds always cover every point.
    PolyUtil.containsLocation(LatLng(latitude, longitude), pointList, true)
    // build() throws IllegalStateException if no point was included.
    val bounds = builder.build()

    return bounds
}

/**
 * Uses the same parsing as bounds() but keeps every point in source order, duplicates included,
 * without adding a closing point.
 */
fun Location.polygon(): List<LatLng> {
    val coordinates = geoLocation.split("],[").run {
        map {
            it.replace("[", "").replace("]", "")
        }
    }

    val pointList: MutableList<LatLng> = ArrayList()

    coordinates.forEach {
        val coordinatesArr = it.split(",")
        // Field 0 is read as latitude and field 1 as longitude; a piece with fewer than two fields
        // throws IndexOutOfBoundsException, and extra fields are ignored.
        pointList.add(LatLng(coordinatesArr[0].toDouble(), coordinatesArr[1].toDouble()))
    }

    return pointList
}

/**
 * Only latitude and longitude are set; every other field of the platform Location keeps its
 * default.
 */
val Location.location: android.location.Location
    get() {
        val location = android.location.Location("")
        location.latitude = latitude
        location.longitude = longitude

        return location
    }
