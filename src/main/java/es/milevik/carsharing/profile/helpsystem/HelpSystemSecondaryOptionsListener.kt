/*
 * Callback with one method that takes the selected option as an untyped value.
 */
package es.milevik.carsharing.profile.helpsystem

interface HelpSystemSecondaryOptionsListener {
    fun onOptionClick(source: Any)
}
