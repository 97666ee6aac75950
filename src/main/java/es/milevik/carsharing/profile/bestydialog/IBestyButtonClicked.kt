/*
 * Callback a host implements to learn that the card dialog's button was pressed.
 */
package es.milevik.carsharing.profile.bestydialog

interface IBestyButtonClicked {
    fun onBestyButtonClicked()
}
