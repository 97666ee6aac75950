/*
 * Supplies the content for Google Maps marker info windows. The marker's tag picks the data: a
 * Vehicle shows estimated walking time and distance from the current location, and a Parking shows
 * its description. Any other tag, or none, returns null. One inflated binding is reused for every
 * marker, so each bind sets the visibility of every view it toggles.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.databinding.ZityInfoWindowBinding
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.location
import java.util.Locale

class ZityInfoWindow(private val context: Context) : GoogleMap.InfoWindowAdapter {

    private val binding: ZityInfoWindowBinding =
        ZityInfoWindowBinding.inflate(LayoutInflater.from(context))

    override fun getInfoWindow(marker: Marker): View? {
        // Returning null keeps the map's default window frame, and the map then calls
        // getInfoContents for the inner view.
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        val data = marker?.tag ?: return null

        // We need to set the width of the view manually
        binding.infoWindowContainer.apply {
            // The width is the screen width in pixels minus getDp(96).
            val width = (resources.displayMetrics.widthPixels - getDp(96)).toFloat()
            // COMPLEX_UNIT_PX returns the value unchanged, so this stays in pixels.
            val mapMenuViewWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                width,
                resources.displayMetrics
            )

            // This cast needs the container's layout params to be FrameLayout.LayoutParams; any
            // other parent type throws ClassCastException.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.width = mapMenuViewWidth.toInt()
            setLayoutParams(layoutParams)
        }

        when (data) {
            is Vehicle -> bind(data)
            is Parking -> bind(data)
            else -> return null
        }

        // The same root view is returned on every call, filled with the latest marker's data.
        return binding.root
    }

    private fun bind(vehicle: Vehicle) {
        binding.apply {
            // The reused binding may still hold a parking layout, so all three visibilities are
            // reset here.
            tvInfoWindowParking.visibility = View.GONE
            tvInfoWindowTime.visibility = View.VISIBLE
            tvInfoWindowDistance.visibility = View.VISIBLE

            ivInfoWindowImage.setImageResource(R.drawable.walking_icon)

            // distanceTo gives metres as a float, and toLong truncates it, so 812.9 becomes 812.
            val distance = LocationManager.currentLocation?.distanceTo(vehicle.location)?.toLong()

            if (distance != null) {
                tvInfoWindowTime.text = getFormattedTime(distance)
                tvInfoWindowDistance.text = getFormattedDistance(distance)
            } else {
                tvInfoWindowTime.text = context.getString(R.string.empty_info)
                tvInfoWindowDistance.text = ""
            }

            tvInfoWindowAddress.text = vehicle.lastAddress ?: ""
        }
    }

    private fun bind(parking: Parking) {
        binding.apply {
            tvInfoWindowParking.visibility = View.VISIBLE
            tvInfoWindowTime.visibility = View.GONE
            tvInfoWindowDistance.visibility = View.GONE

            ivInfoWindowImage.setImageResource(R.drawable.parking_icon)

            tvInfoWindowParking.text = parking.description
            tvInfoWindowAddress.text = parking.address ?: ""
        }
    }

    /**
     * The check is strictly greater than, so 1000 m shows as metres. At 1500 m, the kilometres
     * string gets 1.5.
     */
    private fun getFormattedDistance(distance: Long): String =
        if (distance > 1000) {
            context.getString(R.string.kilometres, distance / 1000f)
        } else {
            context.getString(R.string.metres, distance)
        }

    private fun getFormattedTime(distance: Long): String {
        val averageRunningSpeedConstant = 1.25f

        // Speed is 1.25 m/s. For 1500 m: 1500 / 1.25 = 1200 s, and 1200 / 60 = 20 minutes.
        val timeInMinutes = (distance / averageRunningSpeedConstant).toLong() / 60

        // Exactly 60 minutes still uses the minutes string. At 5000 m: 4000 s, which is 66
        // minutes, so the result is "~ 01:06".
        val result = if (timeInMinutes <= 60) {
            context.getString(R.string.walking_distance, timeInMinutes.toString())
        } else {
            val hours = timeInMinutes / 60
            val minutes = timeInMinutes - (hours * 60)
            String.format(Locale.getDefault(), "~ %02d:%02d", hours, minutes)
        }

        return result
    }
}
