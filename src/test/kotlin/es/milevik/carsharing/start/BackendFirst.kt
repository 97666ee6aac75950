/*
 * Touches the lazy AppHost.backend when Robolectric sets up application state, so the server is
 * running and its host property is set before the app starts.
 */
package es.milevik.carsharing.start

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Starts the backend stand-in, with its `carsharing.host` setting, before Robolectric creates the
 * application (as a device's network is there before an app starts), so that the app's own start
 * (the push SDK's configuration) already sees it. Robolectric finds it through META-INF/services.
 */
class BackendFirst : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AppHost.backend
    }
}
