/*
 * Callback through which the delete dialog reports the confirmed card, possibly null.
 */
package es.milevik.carsharing.profile.deletepaymentdialog

import es.milevik.carsharing.model.MyMethodPayments

interface IPaymentDeleteClicked {

    fun onPaymentDeleteButtonClicked(card: MyMethodPayments?)

}
