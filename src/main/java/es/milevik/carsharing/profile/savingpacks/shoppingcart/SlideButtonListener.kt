/*
 * Declares a single callback, handleSlide, which takes no arguments and returns nothing.
 */
package es.milevik.carsharing.profile.savingpacks.shoppingcart

interface SlideButtonListener {
    fun handleSlide();
}
