/*
 * Serves as the app-wide access point for shared services. Each property getter forwards to one
 * private Provider and returns whatever it hands back. Repeated reads give the same cached
 * instance for most services, but a fresh one for the Bluetooth, connectivity and GPS monitors.
 * appContext must be assigned before any getter that passes it on is read. The vehicle key SDK and
 * the authentication service are instead created here lazily, once, on first read.
 */
package es.milevik.carsharing.common.di

import android.content.Context

import com.google.gson.Gson

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.observers.AnalyticsObservers
import es.milevik.carsharing.analytics.salesforce.SalesforceService
import es.milevik.carsharing.common.helpers.BluetoothMonitor
import es.milevik.carsharing.common.helpers.ConnectivityMonitor
import es.milevik.carsharing.common.helpers.GPSMonitor
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.AuthenticationRepository
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.refresh.RefreshTokenRepository
import es.milevik.carsharing.data.network.directions.DirectionsService
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.data.network.storage.RemoteStorageManager
import es.milevik.carsharing.notifications.local.NotificationObserverHolder

object Injector {
    /**
     * Reading localStorageManager, connectivityMonitor, bluetoothMonitor or gpsMonitor before this
     * is assigned throws UninitializedPropertyAccessException. Only the context in place on the
     * first localStorageManager read matters, because the Provider caches the manager it builds
     * then.
     */
    lateinit var appContext: Context


    /**
     * Created when Injector is first touched. Creating it also builds the Provider's notification
     * holder, analytics engine and Salesforce service at once, before any getter asks for them.
     */
    private val injectionProvider = Provider()

    val localStorageManager: LocalStorageManager
        get() = injectionProvider.provideLocalStorageManager(appContext)

    val remoteStorageManager: RemoteStorageManager
        get() = injectionProvider.provideRemoteStorageManager()

    val authenticationRepository: AuthenticationRepository
        get() = injectionProvider.provideAuthenticationService()

    val repository: Repository
        get() = injectionProvider.provideRepository()

    val glideRepository: GlideApiRepository
        get() = injectionProvider.provideGlideRepository()

    val bffRepository: BffApiRepository
        get() = injectionProvider.provideBffRepository()

    val refreshTokenRepository: RefreshTokenRepository
        get() = injectionProvider.provideRefreshRepository()

    val directionsService: DirectionsService
        get() = injectionProvider.provideDirectionsService()

    val sessionManager: SessionManager
        get() = injectionProvider.provideSessionManager()

    /**
     * Each read builds a new monitor, so two reads never return the same object; a caller that
     * needs one monitor across calls has to keep its own reference.
     */
    val connectivityMonitor: ConnectivityMonitor
        get() = injectionProvider.provideConnectivityMonitor(appContext)

    val bluetoothMonitor: BluetoothMonitor
        get() = injectionProvider.provideBluetoothMonitor(appContext)

    val gpsMonitor: GPSMonitor
        get() = injectionProvider.provideGpsMonitor(appContext)

    val serializer: Gson
        get() = injectionProvider.provideSerializer()

    val notificationObserverHolder: NotificationObserverHolder
        get() = injectionProvider.provideNotificationObserverHolder()

    val analyticsEngine: AnalyticsEngine<*>
        get() = injectionProvider.provideAnalyticsEngine()

    val analyticsObservers: AnalyticsObservers
        get() = injectionProvider.provideAnalyticsObserverHolder()

    val salesforceService: SalesforceService
        get() = injectionProvider.provideSalesforceServiceHolder()

    /**
     * The vehicle key SDK; one instance for the app, as its session and key in use live in it.
     */
    val otaSdk: com.callebex.sdk.CalleBexApplication by lazy { com.callebex.sdk.CalleBexApplication() }

    /**
     * Built on first read and reused afterwards. It is a separate object from
     * authenticationRepository, which is built and cached by the Provider instead.
     */
    val authenticationService: es.milevik.carsharing.data.network.AuthenticationService by lazy {
        es.milevik.carsharing.data.network.api.hermes.ApiAuthenticationService()
    }
}
