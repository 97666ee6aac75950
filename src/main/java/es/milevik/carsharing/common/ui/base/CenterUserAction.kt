package es.milevik.carsharing.common.ui.base

import com.google.android.gms.maps.GoogleMap

/**
 * Acción que centra el mapa en el usuario una vez el mapa está disponible.
 */
internal class CenterUserAction(private val fragment: BaseMapFragment) : suspend (GoogleMap) -> Unit {
    /**
     * The map argument is ignored; centering goes through the fragment.
     */
    override suspend fun invoke(map: GoogleMap) {
        fragment.centerOnUser()
    }
}
