/*
 * Keeps the app-wide list of markets and the selected market, and works out which market the
 * device is in by testing its position against each market's polygon with PolyUtil. The markets
 * come from local storage at first. findCurrentMarket downloads them through GetLocationsUseCase
 * when the list is empty. getCurrentMarketOrDefault and getCurrentMarketOrNull write
 * currentMarket, which getSelectedMarketOrDefault then reuses instead of searching again.
 */
package es.milevik.carsharing.common.managers

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.bounds
import es.milevik.carsharing.model.polygon
import es.milevik.carsharing.usecases.glide.GetGlideCountriesUseCase
import es.milevik.carsharing.usecases.map.GetLocationsUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MarketManager{

private const val TAG = "MarketManager"

/**
 * Read from local storage once, when the object is first touched; after that only setMarkets or
 * findCurrentMarket replace it.
 */
var markets: List<Location> = Injector.localStorageManager.locations
var currentMarket: Location? = null
private var locationsList: ArrayList<Location>? = null

@JvmName("marketsOf")
fun getMarkets(): List<Location> {
    return markets
}

@JvmName("updateMarkets")
fun setMarkets(markets: List<Location>) {
    this.markets = markets
}

@JvmName("currentMarketOf")
fun getCurrentMarket(): Location? {
    return currentMarket
}

@JvmName("updateCurrentMarket")
fun setCurrentMarket(currentMarket: Location?) {
    this.currentMarket = currentMarket
}

fun getLocationsList(): ArrayList<Location>? {
    return locationsList
}

fun setLocationsList(locationsList: ArrayList<Location>?) {
    this.locationsList = locationsList
}

/**
 * Gives the first market, in list order, whose polygon contains LocationManager.currentLocation,
 * treating the edges as geodesic; it gives null when there is no current location or no polygon
 * contains it.
 */
suspend fun findCurrentMarket():Location? = withContext(Dispatchers.Default){
    markets.let { nnMarkets ->
        if (nnMarkets.isNotEmpty()) {
          return@withContext LocationManager.currentLocation?.let { nnCurrentLocation ->
                nnMarkets.forEach { market ->
                    val poly = market.polygon()
                    if (PolyUtil.containsLocation(LocationManager.toLatLng(nnCurrentLocation), poly, true)) {
                        return@withContext market
                    }
                }
                return@withContext null
            }
        } else {
            val gluc = GetLocationsUseCase()
            // A failed download becomes an empty list, so markets stays empty and the next call
            // downloads again.
            val result = when (val result = gluc.getLocations(true)) {
                is Result.Success -> {
                    result.data.toArrayList()
                }
                else -> {
                    arrayListOf()
                }
            }
            // Both fields end up holding the same downloaded list.
            locationsList = result
            setMarkets(result)
            return@withContext LocationManager.currentLocation?.let { nnCurrentLocation ->
                result.forEach { market ->
                    val poly = market.polygon()
                    if (PolyUtil.containsLocation(LocationManager.toLatLng(nnCurrentLocation), poly, true)) {
                        return@withContext market
                    }
                }
                return@withContext null
            }
        }
    }
}

suspend fun getCurrentMarketOrDefault(): Location = withContext(Dispatchers.Default) {
    // The fallback order is the containing market, then the first market flagged isDefault, then
    // the first market. For example, with the device outside markets [A, B(default)], the result
    // is B. The locationsList branch runs only when markets is empty. This overwrites any earlier
    // selection.
    currentMarket = (findCurrentMarket() ?:
    if(markets.isNotEmpty())
        markets.firstOrNull {
            it.isDefault
        } ?: markets.firstOrNull()
    else locationsList?.firstOrNull { it.isDefault }
        ?: locationsList?.firstOrNull()
    )
    // MADRID is used only when every lookup gives null, and it is not stored in currentMarket.
    return@withContext currentMarket ?: Location.MADRID
}

suspend fun getCurrentMarketOrNull(): Location? = withContext(Dispatchers.Default) {
    // A cached selection is returned without checking the position again.
    currentMarket?.let {
        return@withContext it
    }
    // Unlike findCurrentMarket, this keeps the last containing market rather than the first, and
    // never downloads when markets is empty.
    currentMarket = LocationManager.currentLocation?.let { nnCurrentLocation ->
        var lastPos: Location? = null
        markets.forEach { market ->
            val poly = market.polygon()
            if (PolyUtil.containsLocation(LocationManager.toLatLng(nnCurrentLocation), poly, true)) {
                lastPos =  market
            }
        }
        return@let lastPos
    }
    return@withContext currentMarket
}

suspend fun isZityLocation(): Boolean = withContext(Dispatchers.Default){
    // May trigger the market download as a side effect.
    findCurrentMarket() != null
}

suspend fun isGlideLocation(): Boolean = withContext(Dispatchers.Default) {
    if (LocationManager.currentLocation == null) {
        return@withContext false
    }
    // True only when a country code is known and getGlideCompany finds a company for it.
    LocationManager.getCurrentUserCountryCode()?.let {
        val ggcuc = GetGlideCountriesUseCase()
        return@withContext ggcuc.getGlideCompany(it) != null
    }
    return@withContext false
}

/**
 * Uses the fused provider's last known location instead of currentLocation, keeps the last
 * containing market and leaves currentMarket untouched.
 */
suspend fun getMarketByLocationOrNull(): Location? {
    val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(Injector.appContext)
     return LocationManager.awaitLastLocation(mFusedLocationClient)?.let { lastKnownLocation ->
         var resultLoc: Location? = null
         markets.forEach { loc: Location ->
             val poly = loc.polygon()
             if (PolyUtil.containsLocation(LocationManager.toLatLng(lastKnownLocation), poly, true)) {
                 resultLoc= loc
             }
         }
         return@let resultLoc
    }
}

suspend fun getSelectedMarketOrDefault(): Location {
    // Any existing selection wins, so the position-based search runs only while nothing is
    // selected.
    return currentMarket ?: getCurrentMarketOrDefault()
}

fun hasMarkets(): Boolean = markets.isNotEmpty()

fun getVisibleMarket(visibleRegion: LatLngBounds): Location? {
    return markets.firstOrNull {
        // Returns the first market, in list order, whose bounding box overlaps the visible map
        // area.
        areRegionsOverlapping(visibleRegion, it.bounds())
    }
}

/**
 * Reports overlap when any corner of either box lies inside the other. For example, market
 * (0,0)–(2,2) and visible (1,1)–(3,3) overlap because the point (1,1) lies inside the market.
 */
private fun areRegionsOverlapping(visibleRegion: LatLngBounds, marketRegion: LatLngBounds): Boolean {
        val region1NE = marketRegion.southwest
        val region1SE = LatLng(marketRegion.southwest.latitude, marketRegion.northeast.longitude)
        val region1SW = marketRegion.northeast
        val region1NW = LatLng(marketRegion.northeast.latitude, marketRegion.southwest.longitude)

        val region2NE = visibleRegion.southwest
        val region2SE = LatLng(visibleRegion.southwest.latitude, visibleRegion.northeast.longitude)
        val region2SW = visibleRegion.northeast
        val region2NW = LatLng(visibleRegion.northeast.latitude, visibleRegion.southwest.longitude)

        return (marketRegion.contains(region2NE) || marketRegion.contains(region2SE) || marketRegion.contains(region2SW) || marketRegion.contains(region2NW)) ||
                (visibleRegion.contains(region1NE) || visibleRegion.contains(region1SE) || visibleRegion.contains(region1SW) || visibleRegion.contains(region1NW))
    }


}
