/*
 * Builds the custom views a Google Map shows for a tapped marker, choosing a layout by the type of
 * object stored in the marker's tag. getInfoWindow supplies a whole window for Incentive, Zone and
 * Parking tags. getInfoContents supplies only the inner contents for Vehicle and Parking tags; the
 * map calls it only when getInfoWindow returns null. Each bind overload inflates a fresh binding
 * and fills it from the model and from the shared LocationManager and RentalManager state. It then
 * stores the binding in the single binding field, and the vehicle, incentive and zone views are
 * widened to the screen width less 96.dp.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.dp
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.databinding.ParkingInfoViewBinding
import es.milevik.carsharing.databinding.VehicleMapInfoWindowBinding
import es.milevik.carsharing.databinding.ZoneFeeInfoViewBinding
import es.milevik.carsharing.databinding.ZoneIncentiveInfoViewBinding
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.Zone
import java.util.Locale

class MapInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Holds the most recently inflated binding, and every bind call replaces it, so it only ever
     * reflects the last marker rendered. getInfoContents depends on it because bind(vehicle)
     * returns nothing.
     */
    private var binding: ViewBinding? = null

    /**
     * Any other tag, including null, yields null, which tells the map to fall back to
     * getInfoContents.
     */
    override fun getInfoWindow(marker: Marker): View? = when (marker.tag) {
        is Incentive -> bind(marker.tag as Incentive)
        is Zone -> bind(marker.tag as Zone)
        is Parking -> bind(marker.tag as Parking)
        else -> null
    }

    override fun getInfoContents(marker: Marker): View? {
        if (marker.tag == null) {
            return null
        }

        // Both branches work by assigning binding, which is read below; the View returned by
        // bind(parking) is discarded here.
        when (marker.tag) {
            is Vehicle -> bind(marker.tag as Vehicle)
            is Parking -> bind(marker.tag as Parking)
            else -> return null
        }

        // Only reached after a Vehicle or Parking bind, so binding is the view just inflated for
        // this marker.
        return binding?.root
    }

    private fun bind(vehicle: Vehicle) {
        binding = VehicleMapInfoWindowBinding.inflate(LayoutInflater.from(context)).also {
            // Null when there is no current location. The float distance is truncated to a whole
            // number, and getFormattedDistance treats it as meters, switching to kilometers above
            // 1000.
            val distance: Long? = LocationManager.currentLocation?.distanceTo(vehicle.location)?.toLong()
            it.tvInfoWindowParking.visibility = View.GONE
            it.tvInfoWindowTime.visibility = View.VISIBLE
            it.tvInfoWindowDistance.visibility = View.VISIBLE
            it.ivInfoWindowImage.setImageResource(R.drawable.walking_icon)

            // Without a location, the time slot shows the EMPTY_INFO placeholder and the distance
            // slot is set to empty text rather than hidden.
            if(distance != null) {
                it.tvInfoWindowTime.text = getFormattedTime(distance)
                it.tvInfoWindowDistance.text = getFormattedDistance(distance)
            } else {
                it.tvInfoWindowTime.text = context.getString(R.string.EMPTY_INFO)
                it.tvInfoWindowDistance.text = ""
            }
            it.tvInfoWindowAddress.text = vehicle.lastAddress ?: ""
            val view: View = it.infoWindowContainer
            val displayMetrics = view.resources.displayMetrics
            // Target width is the screen width in pixels minus 96.dp, so dp already holds a pixel
            // count. applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so px equals
            // dp; if 96.dp were 288 on a 1080-pixel screen, the width would be 792.
            val dp: Float = (displayMetrics.widthPixels - 96.dp).toFloat()
            val px: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, displayMetrics)
            // The cast requires the container's layout params to be FrameLayout.LayoutParams, so
            // the container must sit inside a FrameLayout in the inflated layout; otherwise this
            // line throws.
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = px.toInt()
            }
        }
    }

    private fun bind(parking: Parking): View {
        binding = ParkingInfoViewBinding.inflate(LayoutInflater.from(context)).also {
            it.title.text = parking.name
            // A null or blank address hides the row instead of leaving an empty line in the
            // window.
            it.addressText.visibility = if(parking.address.isNullOrBlank()) View.GONE else View.VISIBLE
            it.addressText.text = parking.address ?: ""

            // When the active rental's vehicle belongs to this parking, the reserved message
            // replaces the car count. With no active rental, the right-hand side is null.
            if(parking.id == RentalManager.currentRental?.vehicle?.parkId) {
                it.moreInfoText.text = context.getString(R.string.PARK_INFO_VEHICLE_RESERVED_INFO_WINDOW)
            } else {
                // numberCars is passed both as the plural quantity and as the format argument, so
                // it picks the plural form and also appears in the text.
                it.moreInfoText.text = context.resources.getQuantityString(
                    R.plurals.PARK_INFO_QNT_CARS_AVAILABLE_INFO_WINDOW,
                    parking.numberCars,
                    parking.numberCars
                )
            }
        }
        // binding was assigned just above, so the !! reads the view inflated in this call.
        return binding!!.root
    }

    private fun bind(incentive: Incentive): View {
        binding = ZoneIncentiveInfoViewBinding.inflate(LayoutInflater.from(context)).also {
            // The incentive value, formatted with at most two optional decimals, is inserted into
            // the discount description below.
            val multiplier: String = incentive.value.format(NumberFormats.TwoOptionalDecimals)
            it.title.text = context.getString(
                R.string.INCETIVES_ZONES_INFO_VIEW_NAME,
                incentive.name ?: ""
            )
            val bonusText: String = context.getString(R.string.BOOK_THIS_CAR_MORE_INFO)
            val discountText: String = context.getString(R.string.INCETIVES_ZONES_INFO_VIEW_DESCRIPTION, multiplier)
            // SpanUtils receives the full discount description plus the BOOK_THIS_CAR_MORE_INFO
            // text as greenText, and the spanned result becomes the body.
            it.bonusText.text =
                SpanUtils.createBonusHighlightWithGreentextSpan(context, discountText, greenText = bonusText)

            val view: View = it.infoWindowContainer

            val displayMetrics = view.resources.displayMetrics
            // Same width rule as the vehicle view: screen width in pixels minus 96.dp, left
            // unchanged by the PX conversion.
            val dp: Float = (displayMetrics.widthPixels - 96.dp).toFloat()
            val px: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, displayMetrics)
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = px.toInt()
            }
        }
        return binding!!.root
    }

    private fun bind(zone: Zone): View {
        // Set when any fee shown is above zero. It stays false when every present fee is zero or
        // negative, or when neither fee exists, and then the yellow styling below applies.
        var isUrban = false
        // Collects the start and end sentences and becomes the body text once all branches have
        // run.
        var zoneFeeString = StringBuilder()
        binding = ZoneFeeInfoViewBinding.inflate(LayoutInflater.from(context)).also {
            it.title.text = zone.description

            // This block and the two after it cover both fees, start only and end only; for the
            // same zone their conditions exclude each other, and with neither fee the text stays
            // empty.
            if(zone.startZoneFee != null && zone.endZoneFee != null) {
                // A fee of exactly zero fails this test and uses the NEGATIVE string variant.
                if(zone.startZoneFee!!.zoneFee > 0) {
                    isUrban = true
                    val feeValue = zone.startZoneFee!!.zoneFee.toString()
                    // Strips an all-zero fraction: "3.0" or "3.00" matches the whole pattern and
                    // becomes "3", while "1.5" is kept. The pattern has no sign, so "-2.0" is not
                    // stripped and stays "-2.0".
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            // The substring starts at the dot, so length 1 means the string ends
                            // in a dot and gets a trailing 0, turning "5." into "5.0"; longer
                            // fractions such as ".25" pass through.
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_START_DESCRIPTION, cleanZone))
                } else {
                    val feeValue = zone.startZoneFee!!.zoneFee.toString()
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_START_DESCRIPTION_NEGATIVE, cleanZone))
                }
                // The blank line appears only here, between the start and end sentences, when both
                // fees exist.
                zoneFeeString.append("\n\n")
                // The end fee follows the same positive-versus-zero-or-negative choice and
                // cleaning as the start fee.
                if(zone.endZoneFee!!.zoneFee > 0) {
                    isUrban = true
                    val feeValue = zone.endZoneFee!!.zoneFee.toString()
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_END_DESCRIPTION, cleanZone))
                } else {
                    val feeValue = zone.endZoneFee!!.zoneFee.toString()
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_END_DESCRIPTION_NEGATIVE, cleanZone))
                }
            }

            // Start fee alone gives a single sentence with no separator.
            if(zone.startZoneFee != null && zone.endZoneFee == null) {
                if(zone.startZoneFee!!.zoneFee > 0) {
                    isUrban = true
                    val feeValue = zone.startZoneFee!!.zoneFee.toString()
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_START_DESCRIPTION, cleanZone))
                } else {
                    val feeValue = zone.startZoneFee!!.zoneFee.toString()
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_START_DESCRIPTION_NEGATIVE, cleanZone))
                }
            }

            // End fee alone gives a single sentence with no separator.
            if(zone.startZoneFee == null && zone.endZoneFee != null) {
                if(zone.endZoneFee!!.zoneFee > 0) {
                    isUrban = true
                    val feeValue = zone.endZoneFee!!.zoneFee.toString()
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_END_DESCRIPTION, cleanZone))
                } else {
                    val feeValue = zone.endZoneFee!!.zoneFee.toString()
                    val regex = """([0-9]+)(\.)(0+)$""".toRegex()
                    val cleanZone = when {
                        feeValue.matches(regex) -> {
                            feeValue.replace("""(\.)(0+)""".toRegex(), "")
                        }
                        feeValue.contains('.') -> {
                            val substring = feeValue.substring(feeValue.indexOf('.'))
                            when (substring.length) {
                                1 -> feeValue + "0"
                                else -> feeValue
                            }
                        }
                        else -> feeValue
                    }
                    zoneFeeString.append(context.getString(R.string.GEOFEE_ZONES_INFO_VIEW_END_DESCRIPTION_NEGATIVE, cleanZone))
                }
            }

            it.bonusText.text = zoneFeeString.toString()
            // Zones with no positive fee switch the title tint, background and pointer triangle to
            // yellow variants; otherwise the layout's own styling stays.
            if(!isUrban) {
                it.title.backgroundTintList = ContextCompat.getColorStateList(context, R.color.sun_yellow)
                it.background.background = ResourcesCompat.getDrawable(it.root.resources, R.drawable.discount_zone_info_view_background, null)
                it.triangleColor.background = ResourcesCompat.getDrawable( it.root.resources, R.drawable.white_yellow_triangle, null)
            }

            val view: View = it.infoWindowContainer

            val displayMetrics = view.resources.displayMetrics
            // Same width rule as the vehicle and incentive views.
            val dp: Float = (displayMetrics.widthPixels - 96.dp).toFloat()
            val px: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, displayMetrics)
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = px.toInt()
            }
        }
        return binding!!.root
    }

    /**
     * Only values strictly over 1000 use kilometers, passed as a float: 2500 gives 2.5, while
     * exactly 1000 still goes through METERS.
     */
    private fun getFormattedDistance(distance: Long) = when {
        distance > 1000 -> context.getString(R.string.KILOMETERS, (distance/1000f))
        else -> context.getString(R.string.METERS, distance)
    }

    /**
     * Divides the distance by 1.25, then by 60, to get timeHours, and both steps truncate. For
     * example, 500 gives 400 and then 6, shown through WALKING_TIME; 6000 gives 4800 and then 80.
     */
    private fun getFormattedTime(distance: Long): String {
        val averageWalkingSpeed = 1.25f
        val timeToWalk = (distance/averageWalkingSpeed).toLong()
        val timeHours = timeToWalk / 60
        return when {
            // Above 60, timeHours is split into its quotient and remainder by 60, zero-padded: 80
            // becomes "~ 01:20". A value of exactly 60 still uses WALKING_TIME.
            timeHours > 60 -> "~ ${String.format(Locale.getDefault(),"%02d:%02d", timeHours / 60, timeHours - ((timeHours / 60) * 60))}"
            else -> context.getString(R.string.WALKING_TIME, "$timeHours")
        }
    }
}
