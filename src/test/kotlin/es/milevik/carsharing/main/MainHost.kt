/*
 * Prepares the app in a fixed order and launches the main screen. The host is started, permissions
 * are granted and the session is set. The leftover cache, pending deep link and chosen service are
 * then reset before the launch.
 */
package es.milevik.carsharing.main

import android.Manifest
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.local.InMemoryCache
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.start.AppHost
import es.milevik.carsharing.usecases.authentication.LogoutUseCase
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main screen as a user reaches it: location, notifications allowed, a fresh run's popups, as a
 * guest (the app's own log-out clears a session an earlier test left) or signed in, in [service].
 */
internal fun launchMain(signedIn: Boolean, service: Service = Service.Zity): MainActivity {
    AppHost.start()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
    )
    if (signedIn) AppHost.signedIn() else runBlocking { LogoutUseCase().logout() }
    if (!signedIn) AppHost.installBrowser() // a guest's log-in opens the sign-in page in a browser
    // Clearing the cache and any pending deep link keeps an earlier test's data or link out of
    // this launch; the service is set before launch so the first screen belongs to it.
    InMemoryCache.clear()
    Injector.localStorageManager.pendingDeepLink = null
    Injector.localStorageManager.currentService = service
    return AppHost.launchToMain().also { AppHost.endFinished() }
}
