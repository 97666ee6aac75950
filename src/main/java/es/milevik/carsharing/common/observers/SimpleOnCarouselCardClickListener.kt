/*
 * Gives the rent, book and bonused card click callbacks empty bodies, so a subclass overrides only
 * the clicks it handles and ignores the rest.
 */
package es.milevik.carsharing.common.observers

import es.milevik.carsharing.common.ui.widget.CarouselView
import es.milevik.carsharing.model.CarouselItem

abstract class SimpleOnCarouselCardClickListener : CarouselView.OnCarouselCardClickListener {

    override fun onRentVehicleClick(vehicle: CarouselItem) {
    }

    override fun onBookVehicleClick(vehicle: CarouselItem) {
    }

    override fun onBonusedVehicleClick(vehicle: CarouselItem) {
    }
}
