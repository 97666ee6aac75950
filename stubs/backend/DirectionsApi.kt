// Stand-in for the walking-directions service (not served): its directions path answers, in its JSON
// shape, with one route from the origin to the destination given as "lat,lng", walked in a straight line.
package backend

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

internal class DirectionsApi {
    private fun point(text: String?) = text?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }?.let { LatLng(it[0], it[1]) }

    fun register(r: Routes) {
        r.get("maps/api/directions/json") { call ->
            val from = point(call.query["origin"]); val to = point(call.query["destination"])
            if (from == null || to == null) Reply.ok(obj("routes" to emptyList<Any>(), "status" to "INVALID_REQUEST"))
            else Reply.ok(obj("routes" to listOf(obj("overview_polyline" to obj("points" to PolyUtil.encode(listOf(from, to))))), "status" to "OK"))
        }
    }
}
