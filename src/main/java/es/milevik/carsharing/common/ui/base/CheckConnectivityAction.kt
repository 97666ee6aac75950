/*
 * Once the map is ready, resumes the fragment's observers and does nothing else.
 */
package es.milevik.carsharing.common.ui.base

import com.google.android.gms.maps.GoogleMap

internal class CheckConnectivityAction(private val fragment: BaseMapFragment) : suspend (GoogleMap) -> Unit {
    override suspend fun invoke(map: GoogleMap) {
        fragment.resumeObservers()
    }
}
