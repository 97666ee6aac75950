// Stand-in for the geocoding service of the station map (address search and reverse geocoding, not
// served): its places path answers, in its feature shape, with the station addresses of the
// backend's state that match the text, or the one nearest to a "lng,lat" point.
package backend

import kotlin.math.hypot

internal class GeocodingApi(private val server: BackendServer) {
    private val glide get() = server.state.glide

    private fun feature(site: com.google.gson.JsonObject) = site.objOf("address")!!.let { a ->
        val c = a.objOf("coordinates")!!
        obj("place_name" to a.str("formattedAddress"), "text" to a.str("streetName"), "address" to a.str("streetNumber"),
            "place_type" to listOf("address"), "center" to listOf(c.dbl("longitude"), c.dbl("latitude")),
            "context" to listOf(obj("id" to "place.${site.str("id")}", "text" to a.str("city")), obj("id" to "country.${site.str("id")}", "text" to a.str("country"))))
    }

    fun register(r: Routes) {
        r.get("geocoding/v5/mapbox.places/{query}", { call ->
            val query = call.params[0].removeSuffix(".json")
            // Unlike Mapbox, which geocodes any place, both searches here only return station
            // addresses: a substring match, or the single nearest station.
            val sites = glide.allParkings.mapNotNull { it.objOf("site") }
            val point = query.split(",").mapNotNull { it.trim().toDoubleOrNull() }.takeIf { it.size == 2 }
            val found = if (point != null) {
                sites.sortedBy { s -> s.objOf("address")!!.objOf("coordinates")!!.let { hypot(it.dbl("longitude")!! - point[0], it.dbl("latitude")!! - point[1]) } }.take(1)
            } else {
                sites.filter { it.objOf("address")?.str("formattedAddress")?.contains(query, ignoreCase = true) == true }
            }
            Reply.ok(obj("type" to "FeatureCollection", "features" to found.map { feature(it) }))
        })
    }
}
