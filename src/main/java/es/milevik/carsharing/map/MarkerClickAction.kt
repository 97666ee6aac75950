/*
 * Forwards a click on a publicity icon marker to the map fragment observer's
 * onPublicityIconClicked callback.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.ui.base.BaseMapFragment
import es.milevik.carsharing.data.network.socket.model.MapPubIcon

internal class MarkerClickAction(
    private val observer: BaseMapFragment.Observer,
    private val pubIcon: MapPubIcon,
) {
    suspend operator fun invoke() {
        observer.onPublicityIconClicked(pubIcon)
    }
}
