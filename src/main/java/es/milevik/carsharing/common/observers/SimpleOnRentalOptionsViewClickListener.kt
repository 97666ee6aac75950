/*
 * Stubs the rental options view's login, continue, standby, finish and cancel click callbacks with
 * empty bodies, so a subclass overrides only what it needs.
 */
package es.milevik.carsharing.common.observers

import es.milevik.carsharing.common.ui.widget.RentalOptionsView

abstract class SimpleOnRentalOptionsViewClickListener : RentalOptionsView.OnRentalOptionsViewClickListener {

    override fun onLoginClick() {
    }

    override fun onContinueClick() {
    }

    override fun onStartStandbyClick() {
    }

    override fun onFinishStandbyClick() {
    }

    override fun onFinishRentalClick() {
    }

    override fun onCancelRentalClick() {
    }
}
