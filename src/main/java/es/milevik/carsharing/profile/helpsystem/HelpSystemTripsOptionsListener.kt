/*
 * Defines a one-method callback through which a help screen hands back the option the user tapped.
 */
package es.milevik.carsharing.profile.helpsystem

import es.milevik.carsharing.model.HelpSystemOption

/**
 * Receives the help option tapped in the help screen that also offers the trip contact buttons.
 */
interface HelpSystemTripsOptionsListener {
    fun onOptionClick(option: HelpSystemOption)
}
