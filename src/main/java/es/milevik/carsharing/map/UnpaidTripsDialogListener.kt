/*
 * Routes the unpaid trip dialog's two buttons to the trips list or the payments screen.
 */
package es.milevik.carsharing.map

import es.milevik.carsharing.common.navigation.MainNavigator

class UnpaidTripsDialogListener : UnpaidTripDialog.OnClickListener {
    override fun onGoToTripsClick() {
        MainNavigator.goToMyTravels()
    }

    override fun onGoToWalletClick() {
        MainNavigator.goToMyPayments()
    }

}
