/*
 * Watches the default network through a ConnectivityManager callback and reports internet
 * availability to a single listener, posting each report to the main thread. startListening and
 * stopListening bracket the callback registration, and isMonitoring tells whether a listener is
 * currently set.
 */
package es.milevik.carsharing.common.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.google.android.material.snackbar.Snackbar
import es.milevik.carsharing.R
import es.milevik.carsharing.common.navigation.ActivitiesStack

/**
 * Tells one listener whether the device has internet: the current state when listening starts,
 * then every change, on the main thread.
 */
class ConnectivityMonitor(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Network callbacks arrive off the main thread; this handler moves listener calls and
     * snackbars onto it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: ((Boolean) -> Unit)? = null
    private var showSnackbar = true

    // Each change tells the state that isConnectivityAvailable reads, so the listener and the screens that ask agree.
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = notifyListener(currentState())

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = notifyListener(currentState())

        override fun onLost(network: Network) = notifyListener(currentState())
    }

    /**
     * The JvmName stops this getter from clashing on the JVM with the function below, which would
     * also compile to isConnectivityAvailable().
     */
    @get:JvmName("connectivityAvailable")
    val isConnectivityAvailable: Boolean
        get() = currentState()

    fun isConnectivityAvailable(): Boolean = currentState()

    fun isMonitoring(): Boolean = listener != null

    /**
     * Replaces any previous listener. With showSnackbar, a lost connection is also shown as a
     * snackbar on the screen in front.
     */
    fun startListening(listener: (Boolean) -> Unit, showSnackbar: Boolean = true) {
        // Unregisters any earlier callback first, since registering the same callback twice
        // throws.
        stopListening()
        this.listener = listener
        this.showSnackbar = showSnackbar
        // Tracks the default network, so a switch between networks also reaches the callback.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        // The current state is reported at once; registering also calls onAvailable when a network
        // exists, so the listener may hear the same value twice.
        notifyListener(currentState())
    }

    fun stopListening() {
        if (listener != null) {
            listener = null
            // Caught so stopping after the callback is already gone does not crash.
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: IllegalArgumentException) {
                // Not registered
            }
        }
    }

    private fun currentState(): Boolean {
        // No active network counts as no internet.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Relies on the INTERNET capability, and only when the capabilities are null does it fall
        // back to the older connected flag.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: (connectivityManager.activeNetworkInfo?.isConnected == true)
    }

    private fun notifyListener(isAvailable: Boolean) {
        // The listener of this moment is told, even if another screen stops listening before the post runs.
        val current = listener ?: return
        mainHandler.post {
            // A snackbar appears only for a loss, only when enabled and only when some screen is
            // in the stack; it goes on the last one.
            if (!isAvailable && showSnackbar && ActivitiesStack.size() > 0) {
                val content = ActivitiesStack.last().findViewById<android.view.View>(android.R.id.content)
                content?.let { Snackbar.make(it, R.string.TOAST_NO_INTERNET, Snackbar.LENGTH_LONG).show() }
            }
            // Called after any snackbar, on the main thread.
            current(isAvailable)
        }
    }
}
