/*
 * Watches the device location while at least one observer is registered, and reports the banners
 * the user has newly entered. start registers an observer and launches one location-collecting
 * coroutine if none is active. stop cancels that coroutine once the last observer leaves. Each
 * location goes through checkBanners, which tests the set loaded by setBanners, updates
 * enteredBanners, and passes only fresh entries to notify on the main thread.
 */
package es.milevik.carsharing.map.banners

import android.location.Location
import com.google.android.gms.location.LocationServices
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.calculatePoints
import es.milevik.carsharing.model.contains
import es.milevik.carsharing.model.getUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.onEach

object BannerMonitor {

    private const val TAG = "BannerMonitor"

    /**
     * Null, finished or cancelled all mean start will launch a new collection.
     */
    private var job: Job? = null

    internal val banners = mutableSetOf<Banner>()

    // Banners the user has entered
    internal val enteredBanners = mutableSetOf<Banner>()

    private val observers = ArrayList<Observer>()

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later start calls can
     * still launch.
     */
    private val monitorScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    fun start(observer: Observer) {
        // Prevents double registration, which would deliver each batch twice.
        if (observer !in observers) {
            observers.add(observer)
        }
        Logger.d(TAG, "Adding observer $observer")
        if (job?.isActive != true) {
            job = monitorScope.launch {
                // conflate drops locations that arrive while checkBanners is busy, so only the
                // newest is checked. catch logs the error and collection then ends, leaving the
                // job inactive so the next start relaunches it.
                LocationManager
                    .locationFlow(
                        LocationServices.getFusedLocationProviderClient(Injector.appContext)
                    )
                    .conflate()
                    .onEach { location ->
                        checkBanners(location)
                    }
                    .catch { e ->
                        Logger.e(TAG, "Unable to get location", e)
                    }
                    .collect()
            }
        }
    }

    fun stop(observer: Observer) {
        observers.remove(observer)
        Logger.d(TAG, "Removing observer $observer")
        // Only removing the last observer stops monitoring.
        if (observers.isEmpty()) {
            job?.cancel()
            job = null
            Logger.d(TAG, "Stopping banner monitor as there are no more observers.")
        }
    }

    fun setBanners(banners: List<Banner>) {
        Logger.d(TAG, "Setting ${banners.size} banners")
        // enteredBanners is not cleared here, so a reloaded banner equal to one already entered
        // will not be reported again.
        this.banners.clear()
        // Points are calculated before the banners are added, so checkBanners never sees a banner
        // without them.
        calculateBannerPoints(banners)
        this.banners.addAll(banners)
    }

    private fun calculateBannerPoints(banners: List<Banner>) {
        banners.forEach { banner ->
            banner.calculatePoints()
        }
    }

    internal suspend fun checkBanners(location: Location) {
        withContext(Dispatchers.Default) {
            val newEnteredBanners = mutableSetOf<Banner>()
            banners.forEach { banner ->
                if (banner.localizedImages.getUrl().isEmpty()) {
                    return@forEach
                }
                // A banner without geoLocation is matched by its locationId against the current
                // market's id. It is never removed from enteredBanners.
                if (banner.geoLocation == null) {
                    MarketManager.getMarketByLocationOrNull()?.apply {
                        if (banner.locationId == id) {
                            if (banner in enteredBanners) {
                                Logger.d(TAG, "The user already was inside this market banner ${banner.bannerId}")
                            } else {
                                Logger.d(TAG, "The user has entered a new market banner ${banner.bannerId}")
                                enteredBanners.add(banner)
                                newEnteredBanners.add(banner)
                            }
                        }
                    }
                    return@forEach
                }
                // Example: the first update inside A adds A and notifies. A second update inside A
                // only logs. An update outside A removes it, so re-entering A notifies again.
                if (banner.contains(location)) {
                    if (banner in enteredBanners) {
                        Logger.d(TAG, "The user already was inside this banner ${banner.bannerId}")
                    } else {
                        Logger.d(TAG, "The user has entered a new banner ${banner.bannerId}")
                        enteredBanners.add(banner)
                        newEnteredBanners.add(banner)
                    }
                } else {
                    if (banner in enteredBanners) {
                        Logger.d(TAG, "The user has exited a banner ${banner.bannerId}")
                        enteredBanners.remove(banner)
                    }
                }
            }
            // Observers are called on the main thread, and only when the batch is non-empty.
            withContext(Dispatchers.Main) {
                if (newEnteredBanners.isNotEmpty()) {
                    notify(newEnteredBanners)
                }
            }
        }
    }

    internal fun notify(newBanners: Set<Banner>) {
        observers.forEach {
            it.onBannersEntered(newBanners)
        }
    }

    /**
     * Receives only the banners newly entered on a single location update.
     */
    interface Observer {
        fun onBannersEntered(banners: Set<Banner>)
    }
}
