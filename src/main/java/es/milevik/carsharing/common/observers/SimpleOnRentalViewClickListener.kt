/*
 * Stubs the rental view's click callbacks and its error callback with empty bodies, so a subclass
 * overrides only what it needs and the rest do nothing.
 */
package es.milevik.carsharing.common.observers

import es.milevik.carsharing.common.ui.widget.RentalView

abstract class SimpleOnRentalViewClickListener : RentalView.OnRentalViewClickListener {

    override fun onStandbyClick(isInStandByMode: Boolean) {
    }

    override fun onFinishRentalClick() {
    }

    override fun onCancelRentalClick() {
    }

    override fun onActivateRentalClick() {
    }

    override fun onNotifyDamagesClick() {
    }

    override fun onRentalViewError(message: Int) {
    }
}
