package es.milevik.carsharing.common.ui.base

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback de `onMapReady` que reanuda la coroutine en espera con el mapa listo.
 */
class AwaitMapCallback(private val continuation: CancellableContinuation<GoogleMap>) : OnMapReadyCallback {
    /**
     * The map is handed to the waiting coroutine. Resuming an already resumed continuation throws,
     * so this callback must fire only once.
     */
    override fun onMapReady(map: GoogleMap) {
        continuation.resume(map)
    }
}
