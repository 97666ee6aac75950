package es.milevik.carsharing.common.ui.base

import android.view.LayoutInflater
import es.milevik.carsharing.databinding.MapFragmentBinding

/**
 * Reexpone la función de inflado generada por view-binding ([MapFragmentBinding.inflate]).
 */
internal object MapFragmentInflater : (LayoutInflater) -> MapFragmentBinding {
    /**
     * Inflates with no parent view, so the caller must attach the returned root itself.
     */
    override fun invoke(inflater: LayoutInflater): MapFragmentBinding = MapFragmentBinding.inflate(inflater)
}
