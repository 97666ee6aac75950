/*
 * A function object that inflates the trip detail view binding from a LayoutInflater, with no
 * parent view attached.
 */
package es.milevik.carsharing.profile.trips

import android.view.LayoutInflater
import es.milevik.carsharing.databinding.MyTravelDetailFragmentBinding

internal object TripDetailBindingInflater : (LayoutInflater) -> MyTravelDetailFragmentBinding {
    override fun invoke(inflater: LayoutInflater): MyTravelDetailFragmentBinding {
        return MyTravelDetailFragmentBinding.inflate(inflater)
    }
}
