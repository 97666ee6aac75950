/*
 * Extends MapManager to download a publicity icon as SVG over HTTP on the IO dispatcher. It
 * renders the SVG into a bitmap, scales it and sets it as the marker icon, then posts the marker's
 * creation to the main thread. A new marker replaces any earlier one with the same pub id in
 * publicityMarkers. Any error is logged, no marker is added, and an existing marker stays.
 */
package es.milevik.carsharing.common.managers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.PictureDrawable
import android.os.Handler
import android.os.Looper
import com.caverock.androidsvg.SVG
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MapManager.loadPublicityMarkerSvg(pub: MapPubIcon, markerOptions: MarkerOptions, map: GoogleMap): Unit =
    withContext(Dispatchers.IO) {
        try {
            val website = URL(pub.icon).openConnection() as HttpURLConnection
            website.connect()
            val responseInputStream: InputStream = website.inputStream
            val svg = SVG.getFromInputStream(responseInputStream)

            // When the SVG document has no positive width or height, the bitmap takes the rendered
            // picture's own size for that side instead; for example, a document width of 0 uses
            // the picture's width.
            val drawable = PictureDrawable(svg.renderToPicture())
            responseInputStream.close()
            website.disconnect()

            //convert drawable to bitmap
            val bmp = Bitmap.createBitmap(
                if (svg.documentWidth > 0) svg.documentWidth.toInt() else drawable.picture.width,
                if (svg.documentHeight > 0) svg.documentHeight.toInt() else drawable.picture.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bmp)
            canvas.drawPicture(drawable.picture)

            // Same argument as PublicityMarkerTarget uses, so SVG icons and bitmap icons are
            // scaled the same way.
            val bitmap = resizeBitmapToFixedRadius(bmp, 60)
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))

            // GoogleMap must be changed on the main thread, but this block runs on IO, so adding
            // the marker is posted to the main looper.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                map.addMarker(markerOptions)?.let {
                    it.tag = pub
                    // Removing the old marker before storing the new one keeps a single marker per
                    // pub id when an icon is loaded again.
                    val oldMarker = publicityMarkers.get(pub.id) as? Marker
                    oldMarker?.remove()
                    publicityMarkers.put(pub.id, it)
                }
            }

        } catch (e: Exception) {
            Logger.e(tag, "Failed to load SVG into map pub icon. Cause: ${e.message}")
            Logger.e(tag, "trace: ${e.printStackTrace()}")
        }
    }
