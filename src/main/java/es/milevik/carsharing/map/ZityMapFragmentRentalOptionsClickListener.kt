/*
 * Routes rental-option button taps to the matching actions on ZityMapFragment and logs each one
 * under the shared flow tag. Apart from login, each override is a direct pass-through with no
 * checks of its own.
 */
package es.milevik.carsharing.map

import androidx.appcompat.app.AppCompatActivity

import es.milevik.carsharing.common.observers.SimpleOnRentalOptionsViewClickListener
import es.milevik.carsharing.common.utils.Logger

class ZityMapFragmentRentalOptionsClickListener(private val fragment: ZityMapFragment) :
    SimpleOnRentalOptionsViewClickListener() {

    override fun onLoginClick() {
        Logger.d("ZityMapFragment_flow", "fun onLoginClick")

        // The auth flow needs an AppCompatActivity; if the fragment is detached or hosted by
        // another activity type, the tap does nothing.
        val activity = fragment.activity as? AppCompatActivity
        activity?.let {
            fragment.loginManager.launchAuthFlow(it)
        }
    }

    override fun onStartStandbyClick() {
        Logger.d("ZityMapFragment_flow", "fun onStartStandbyClick")
        fragment.startStandby()
    }

    override fun onFinishStandbyClick() {
        Logger.d("ZityMapFragment_flow", "fun onFinishStandbyClick")
        fragment.finishStandby()
    }

    override fun onCancelRentalClick() {
        Logger.d("ZityMapFragment_flow", "fun onCancelRentalClick")
        fragment.cancelRental()
    }

    override fun onFinishRentalClick() {
        Logger.d("ZityMapFragment_flow", "fun onFinishRentalClick")
        fragment.finishRental()
    }
}
