/*
 * Shows an error popup for the given string resource id and ignores the socket error description.
 */
package es.milevik.carsharing.map

class CarouselErrorCallback(private val fragment: ZityMapFragment) : (Int, String?) -> Unit {
    override fun invoke(errorResId: Int, socketErrorDescription: String?) {
        fragment.showErrorPopup(errorResId)
    }
}
