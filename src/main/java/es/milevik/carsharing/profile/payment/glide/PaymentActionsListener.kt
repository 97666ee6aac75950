/*
 * Callbacks that payment profile rows raise to add, edit or delete a card, or select a profile.
 */
package es.milevik.carsharing.profile.payment.glide

import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile

interface PaymentActionsListener {
    fun onAddCreditCard()
    fun onEditCreditCard()
    fun onDeleteCreditCard()
    fun onSelectInactiveProfile(profile: GlideMemberProfile?)
}
