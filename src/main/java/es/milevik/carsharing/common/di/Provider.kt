/*
 * Builds and holds the concrete implementations behind the service interfaces that Injector
 * exposes. Most provide methods follow one pattern: read the nullable field into a local, return
 * it if set, otherwise construct the implementation, store it in the field through apply and
 * return it. The first call therefore fixes the instance for the life of this Provider.
 * Notification, analytics and Salesforce objects are built when the Provider itself is
 * constructed. The three monitors are never stored and are rebuilt on each call.
 */
package es.milevik.carsharing.common.di

import android.content.Context

import com.google.gson.Gson

import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.FirebaseAnalyticsEngine
import es.milevik.carsharing.analytics.observers.AnalyticsObservers
import es.milevik.carsharing.analytics.salesforce.SalesforceService
import es.milevik.carsharing.common.helpers.BluetoothMonitor
import es.milevik.carsharing.common.helpers.ConnectivityMonitor
import es.milevik.carsharing.common.helpers.GPSMonitor
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.local.prefs.SharedPreferencesManager
import es.milevik.carsharing.data.network.AuthenticationRepository
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.bff.BffApiRepositoryImpl
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.GlideApiRepositoryImpl
import es.milevik.carsharing.data.network.api.hermes.ApiAuthenticationRepository
import es.milevik.carsharing.data.network.api.hermes.ApiRepository
import es.milevik.carsharing.data.network.api.refresh.RefreshTokenRepository
import es.milevik.carsharing.data.network.directions.DirectionsService
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.data.network.socket.session.SocketSessionManager
import es.milevik.carsharing.data.network.storage.FirebaseStorageManager
import es.milevik.carsharing.data.network.storage.RemoteStorageManager
import es.milevik.carsharing.notifications.local.NotificationObserverHolder

class Provider {

    private val notificationObserverHolder: NotificationObserverHolder = NotificationObserverHolder()
    /**
     * Refers to the AnalyticsObservers object itself rather than creating a new instance, so every
     * holder of this Provider sees the same observers.
     */
    private val analyticsObservers = AnalyticsObservers
    private val analyticsEngine: AnalyticsEngine<*> = FirebaseAnalyticsEngine()
    private val salesforceService = SalesforceService()

    /**
     * Each of these fields stays null until its provide method first runs. From then on it holds
     * the instance that every later call returns.
     */
    private var localStorageManager: LocalStorageManager? = null
    private var remoteStorageManager: RemoteStorageManager? = null
    private var authenticationRepository: AuthenticationRepository? = null
    /**
     * Typed as the concrete ApiRepository, although provideRepository hands it out only as the
     * Repository interface.
     */
    private var repository: ApiRepository? = null
    private var glideRepository : GlideApiRepository? = null
    private var bffRepository: BffApiRepository? = null
    private var refreshTokenRepository: RefreshTokenRepository? = null
    private var directionsService: DirectionsService? = null
    private var sessionManager: SessionManager? = null
    private var serializer: Gson? = null

    /**
     * The context is used only when no manager is cached yet. A later call with a different
     * context still returns the manager built from the first one.
     */
    fun provideLocalStorageManager(context: Context): LocalStorageManager {
        val sharedPreferencesManager = localStorageManager
        return sharedPreferencesManager ?: SharedPreferencesManager(context)
            .apply { localStorageManager = this }
    }

    fun provideRemoteStorageManager(): RemoteStorageManager {
        val firebaseStorageManager = remoteStorageManager
        return firebaseStorageManager ?: FirebaseStorageManager()
            .apply { remoteStorageManager = this }
    }

    fun provideAuthenticationService(): AuthenticationRepository {
        val authenticationService = authenticationRepository
        return authenticationService ?: ApiAuthenticationRepository()
            .apply { authenticationRepository = this }
    }

    fun provideRepository(): Repository {
        val apiRepository = repository
        return apiRepository ?: ApiRepository().apply { repository = this }
    }

    fun provideGlideRepository(): GlideApiRepository {
        val glideApiRepository = glideRepository
        return glideApiRepository ?: GlideApiRepositoryImpl().apply { glideRepository = this }
    }
    fun provideBffRepository(): BffApiRepository {
        val bffRepository = bffRepository
        // The local val shadows the field, so this@Provider is needed to assign the field. A bare
        // bffRepository here would name the read-only local and would not compile.
        return bffRepository ?: BffApiRepositoryImpl().apply { this@Provider.bffRepository = this }
    }
    fun provideRefreshRepository(): RefreshTokenRepository {
        val repository = refreshTokenRepository
        return repository ?: RefreshTokenRepository().apply { refreshTokenRepository = this }
    }

    fun provideDirectionsService(): DirectionsService {
        val service = directionsService
        return service ?: DirectionsService().apply { directionsService = this }
    }

    fun provideSessionManager(): SessionManager {
        val localSessionManager = sessionManager
        return localSessionManager ?: SocketSessionManager()
            .apply { sessionManager = this }
    }

    /**
     * Not cached: every call, and so every Injector.connectivityMonitor read, constructs a new
     * monitor. The Bluetooth and GPS methods below work the same way.
     */
    fun provideConnectivityMonitor(context: Context) = ConnectivityMonitor(context)

    fun provideBluetoothMonitor(context: Context) = BluetoothMonitor(context)

    fun provideGpsMonitor(context: Context) = GPSMonitor(context)

    /**
     * One Gson is created on the first call and shared by all later callers of
     * Injector.serializer.
     */
    fun provideSerializer(): Gson {
        val gson = serializer
        return gson ?: Gson().apply { serializer = this }
    }

    /**
     * Returns the holder made when the Provider was constructed, so every call gives the same
     * object. The analytics engine, observers and Salesforce methods below return their fields in
     * the same way.
     */
    fun provideNotificationObserverHolder() = notificationObserverHolder

    fun provideAnalyticsEngine() = analyticsEngine

    fun provideAnalyticsObserverHolder() = analyticsObservers

    fun provideSalesforceServiceHolder() = salesforceService
}
