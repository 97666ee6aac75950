/*
 * Callback for reacting when a user taps a service location.
 */
package es.milevik.carsharing.authentication.signup

import es.milevik.carsharing.authentication.signup.models.ServiceLocation

interface OnLocationClickListener {
    fun onLocationClick(location: ServiceLocation)
}
